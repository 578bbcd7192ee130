/*
 * Gson-mapped data holders for form configuration, where each rule pairs a numeric id and an
 * AdConfig.OnlineCondition with a list of name, comment and field entries.
 */
package adconfig;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FormConfig {
    public static class FormField {
        public @SerializedName("name") String name;
        public @SerializedName("comment") String comment;
        public @SerializedName("field") String field;
    }

    public static class FormRule {
        public @SerializedName("id") int ruleId;
        public @SerializedName("condition") AdConfig.OnlineCondition condition;
        public @SerializedName("form") List<FormField> forms;
    }
}
