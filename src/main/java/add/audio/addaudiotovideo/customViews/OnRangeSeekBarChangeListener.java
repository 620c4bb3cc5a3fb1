/*
 * Lets a screen follow CustomRangeSeekBar: onCreate gives each thumb's value when the listener is
 * added, onSeekStart and onSeekStop bracket a drag, and onSeek reports each change of the dragged
 * thumb in between.
 */
package add.audio.addaudiotovideo.customViews;

/**
 * Thumb events of CustomRangeSeekBar. index is 0 for the left thumb and 1 for the right one, and
 * value is that thumb's position as a percent (0 to 100) of the clip.
 */
public interface OnRangeSeekBarChangeListener {
    void onCreate(CustomRangeSeekBar customRangeSeekBar, int index, float value);

    void onSeek(CustomRangeSeekBar customRangeSeekBar, int index, float value);

    void onSeekStart(CustomRangeSeekBar customRangeSeekBar, int index, float value);

    void onSeekStop(CustomRangeSeekBar customRangeSeekBar, int index, float value);
}
