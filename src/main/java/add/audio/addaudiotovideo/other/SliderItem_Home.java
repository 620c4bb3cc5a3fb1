/*
 * A write-only pair of strings for one slide; both fields stay null until their setters run.
 */
package add.audio.addaudiotovideo.other;

/**
 * One home banner slide. SliderAdapter_Home picks the picture by position, so the description and
 * image address are only kept.
 */
public class SliderItem_Home {
    private String description;
    private String imageUrl;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
