package analytics2;

/** The primary reporter when the app key is the built-in one. */
public class MainBackend extends EventReporter {
}
