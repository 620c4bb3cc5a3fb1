/*
 * Plain data holder for an id and a version number, mapped by Gson to the JSON keys "Id" and
 * "Version"; both are boxed Integers, so a missing key leaves them null.
 */
package add.audio.addaudiotovideo.other;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelAppVersion {
    @SerializedName("Id")
    @Expose
    private Integer Id;

    @SerializedName("Version")
    @Expose
    private Integer Version;

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public Integer getVersion() {
        return Version;
    }

    public void setVersion(Integer version) {
        Version = version;
    }
}
