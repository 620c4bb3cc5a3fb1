/*
 * Connects AddAudioToVideoEditVideoActivity to its layout. The constructor finds the volume
 * slider, trim label and play button by id, assigns them to the activity's fields, and attaches
 * click listeners that call the activity's play, back and done handlers. unbind reverses this and
 * may be called only once; the views are kept so their listeners can be detached.
 */
package add.audio.addaudiotovideo.activity;

import add.audio.addaudiotovideo.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaygoo.widget.RangeSeekBar;

public class AddAudioToVideoEditVideoActivity_ViewBinding implements Unbinder {
  private AddAudioToVideoEditVideoActivity target;

  private View imgPlayView;
  private View backView;
  private View doneView;

  public AddAudioToVideoEditVideoActivity_ViewBinding(AddAudioToVideoEditVideoActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public AddAudioToVideoEditVideoActivity_ViewBinding(final AddAudioToVideoEditVideoActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if no view has that id or it is of another type, and the quoted text
    // names the field in the message.
    target.sb_range_volume = Utils.findRequiredViewAsType(source, R.id.sb_range_volume, "field 'sb_range_volume'", RangeSeekBar.class);
    target.txtVideoTrimSeconds = Utils.findRequiredViewAsType(source, R.id.txtVideoTrimSeconds, "field 'txtVideoTrimSeconds'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgPlay, "field 'imgPlay' and method 'btn_imgPlay_click'");
    target.imgPlay = Utils.castView(view, R.id.imgPlay, "field 'imgPlay'", ImageView.class);
    imgPlayView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap cannot toggle playback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_imgPlay_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'btn_iv_back_click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_iv_back_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_done, "method 'btn_iv_done_click'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_iv_done_click();
      }
    });
  }

  @Override
  public void unbind() {
    AddAudioToVideoEditVideoActivity target = this.target;
    // Because target is cleared first, a second unbind fails here rather than on views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sb_range_volume = null;
    target.txtVideoTrimSeconds = null;
    target.imgPlay = null;

    imgPlayView.setOnClickListener(null);
    imgPlayView = null;
    backView.setOnClickListener(null);
    backView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
