/*
 * A plain holder filled through setters while a MediaStore row is read, then read through getters
 * by adapters and screens. It has no logic and no constructor arguments, so a field that was never
 * set stays null, or 0 for the id.
 */
package add.audio.addaudiotovideo.other;

import android.net.Uri;

/**
 * One MediaStore row as the pickers and the output lists show it. title is the display name with
 * its extension, extra the file path (_data) and type the output folder ("addAudio" or
 * "videoToAudio").
 */
public class ModalSelectVideo {
    private long id;
    /**
     * The row's content URI, used to open its bytes through a ContentResolver, as
     * SelectAudioActivity does.
     */
    private Uri uri;
    private String title;
    private String mimType;
    /**
     * SelectAudioActivity fills this from MediaStore's TITLE column; it is not cut from title.
     */
    private String nameWithoutExtension;
    private String extra;
    private String type;

    public void setId(long id) {
        this.id = id;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMimType() {
        return mimType;
    }

    public void setMimType(String mimType) {
        this.mimType = mimType;
    }

    public String getNameWithoutExtension() {
        return nameWithoutExtension;
    }

    public void setNameWithoutExtension(String nameWithoutExtension) {
        this.nameWithoutExtension = nameWithoutExtension;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
