/*
 * Connects the activity's layout views to its fields and click handlers when constructed, and
 * disconnects them in unbind. The constructor looks up each view by id under a root view, fills
 * six activity fields, and attaches debounced click listeners that call the activity's handler
 * methods. The six clicked views are also kept in this object's own fields so that unbind can
 * detach them later. Call unbind at most once; after it, both the activity fields and this
 * object's view references are null.
 */
package add.audio.addaudiotovideo.activity;

import add.audio.addaudiotovideo.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaygoo.widget.RangeSeekBar;

public class AddAudioToVideoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It becomes null on unbind, and that null is how a repeated unbind is
   * detected.
   */
  private AddAudioToVideoActivity target;

  /**
   * The clicked views are kept here because five of the six have no activity field, so unbind has
   * no other way to reach them to remove their listeners.
   */
  private View imgPlayView;

  private View ivBackView;

  private View ivDownloadView;

  private View lResetView;

  private View txtEditVideoTimelineView;

  private View txtEditAudioTimelineView;

  public AddAudioToVideoActivity_ViewBinding(AddAudioToVideoActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public AddAudioToVideoActivity_ViewBinding(final AddAudioToVideoActivity target, View source) {
    this.target = target;

    // A required lookup throws when the id is missing or the view has a different type, naming the
    // field in the message. A missing view therefore never leaves a null field behind.
    target.sb_range_audio = Utils.findRequiredViewAsType(source, R.id.sb_range_audio, "field 'sb_range_audio'", RangeSeekBar.class);
    target.txtVideoTrimSeconds = Utils.findRequiredViewAsType(source, R.id.txtVideoTrimSeconds, "field 'txtVideoTrimSeconds'", TextView.class);
    View view;
    // imgPlay is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and kept uncast for later listener removal.
    view = Utils.findRequiredView(source, R.id.imgPlay, "field 'imgPlay' and method 'btn_imgPlay_click'");
    target.imgPlay = Utils.castView(view, R.id.imgPlay, "field 'imgPlay'", ImageView.class);
    imgPlayView = view;
    // The debouncing listener suppresses rapid repeat taps, so one burst of taps does not call the
    // handler several times back to back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_imgPlay_click();
      }
    });
    target.l_timeline_audio = Utils.findRequiredViewAsType(source, R.id.l_timeline_audio, "field 'l_timeline_audio'", LinearLayout.class);
    target.tv_left_thumb_video = Utils.findRequiredViewAsType(source, R.id.tv_left_thumb_video, "field 'tv_left_thumb_video'", TextView.class);
    target.tv_right_thumb_video = Utils.findRequiredViewAsType(source, R.id.tv_right_thumb_video, "field 'tv_right_thumb_video'", TextView.class);
    // The back, download, reset and timeline views are bound only for clicks, so no activity field
    // is assigned for them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'btn_iv_back_click'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_iv_back_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download, "method 'btn_iv_download_click'");
    ivDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_iv_download_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.l_reset, "method 'btn_l_reset_click'");
    lResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_l_reset_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_editVideo_timeline, "method 'btn_txt_editVideo_timeline_click'");
    txtEditVideoTimelineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_txt_editVideo_timeline_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_editAudio_timeline, "method 'btn_txt_editAudio_timeline_click'");
    txtEditAudioTimelineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_txt_editAudio_timeline_click();
      }
    });
  }

  @Override
  public void unbind() {
    AddAudioToVideoActivity target = this.target;
    // A second unbind throws rather than passing silently. The target is cleared before anything
    // else so that this check holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sb_range_audio = null;
    target.txtVideoTrimSeconds = null;
    target.imgPlay = null;
    target.l_timeline_audio = null;
    target.tv_left_thumb_video = null;
    target.tv_right_thumb_video = null;

    // Each anonymous listener captures the activity, so a listener left attached would keep the
    // activity reachable through its view.
    imgPlayView.setOnClickListener(null);
    imgPlayView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivDownloadView.setOnClickListener(null);
    ivDownloadView = null;
    lResetView.setOnClickListener(null);
    lResetView = null;
    txtEditVideoTimelineView.setOnClickListener(null);
    txtEditVideoTimelineView = null;
    txtEditAudioTimelineView.setOnClickListener(null);
    txtEditAudioTimelineView = null;
  }
}
