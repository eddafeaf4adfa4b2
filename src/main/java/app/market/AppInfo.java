/*
 * Holds one app entry that Gson parses from the JSON list, filling each field from the key named
 * in its SerializedName.
 */
package app.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppInfo implements Serializable {
    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public String id;
    @SerializedName("description")
    public String description;
    /**
     * The rating stays as text, and the ad row parses it as a float when it binds.
     */
    @SerializedName("rating")
    public String rating;
    @SerializedName("packagename")
    public String packageName;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getRating() {
        return rating;
    }

    public String getPackageName() {
        return packageName;
    }
}
