package response;

/** A reply from the game server: its text, and the method (path) it answers. */
public class RequestResult {

    public String body;

    public String path;
}
