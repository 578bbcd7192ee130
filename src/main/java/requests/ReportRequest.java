package requests;

import net.RequestData;

/** Creates a server order for a catalogue item. */
public class ReportRequest extends RequestData {
    public long itemId;
    public String title;
}
