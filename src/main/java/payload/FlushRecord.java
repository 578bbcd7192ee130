package payload;

/** An empty event that makes the reporter flush its queue. */
public class FlushRecord extends EventPayload {
}
