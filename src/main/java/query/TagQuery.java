package query;

import java.util.List;

import net.RequestData;

/** Asks the server for the config sections named by their tags (the product catalogue). */
public class TagQuery extends RequestData {
    public List<String> tags;
}
