package analytics2;

/** The primary reporter for any other app key. */
public class FallbackBackend extends EventReporter {
}
