/*
 * Connects the audio-editing activity's views to its fields and click handlers when constructed,
 * and disconnects them in unbind. Sixteen views are assigned to activity fields, among them a wave
 * line view, a volume range bar and, for each of loop, fade in and fade out, a child layout, an
 * icon, a label and a bottom icon. Six views get debounced click listeners that call the
 * activity's handler methods, and these are kept in this object's fields so unbind can detach
 * them. Call unbind at most once; after it, every field it touches is null.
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

import jaygoo.widget.wlv.WaveLineView;

public class AddAudioToVideoEditAudioActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It becomes null on unbind, and that null marks the binding as
   * cleared.
   */
  private AddAudioToVideoEditAudioActivity target;

  /**
   * The six clicked views are held separately from the activity fields because only imgPlay is
   * also an activity field, so unbind could not otherwise reach the rest.
   */
  private View imgPlayView;

  private View ivBackView;

  private View ivDoneView;

  private View lLoopView;

  private View lFadeInView;

  private View lFadeOutView;

  public AddAudioToVideoEditAudioActivity_ViewBinding(AddAudioToVideoEditAudioActivity target) {
    // Searches from the window's decor view, so the content view must be set before this runs or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public AddAudioToVideoEditAudioActivity_ViewBinding(final AddAudioToVideoEditAudioActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is of another type, with the
    // field name in the message. No field is ever left null by a failed lookup.
    target.waveLineView = Utils.findRequiredViewAsType(source, R.id.waveLineView, "field 'waveLineView'", WaveLineView.class);
    target.sb_range_volume = Utils.findRequiredViewAsType(source, R.id.sb_range_volume, "field 'sb_range_volume'", RangeSeekBar.class);
    target.txtVideoTrimSeconds = Utils.findRequiredViewAsType(source, R.id.txtVideoTrimSeconds, "field 'txtVideoTrimSeconds'", TextView.class);
    View view;
    // imgPlay needs both a field and a listener, so it is found once as a View and then cast. The
    // uncast reference is kept for removing the listener.
    view = Utils.findRequiredView(source, R.id.imgPlay, "field 'imgPlay' and method 'btn_imgPlay_click'");
    target.imgPlay = Utils.castView(view, R.id.imgPlay, "field 'imgPlay'", ImageView.class);
    imgPlayView = view;
    // The debouncing listener keeps a quick series of taps from calling the play handler
    // repeatedly in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_imgPlay_click();
      }
    });
    // The loop child layout, icon, label and bottom icon are fields only and get no listener. The
    // loop click is registered separately on the l_loop view further down, and fade in and fade
    // out follow the same split.
    target.l_loop_child = Utils.findRequiredViewAsType(source, R.id.l_loop_child, "field 'l_loop_child'", LinearLayout.class);
    target.iv_loop = Utils.findRequiredViewAsType(source, R.id.iv_loop, "field 'iv_loop'", ImageView.class);
    target.tv_loop = Utils.findRequiredViewAsType(source, R.id.tv_loop, "field 'tv_loop'", TextView.class);
    target.iv_bottom_loop = Utils.findRequiredViewAsType(source, R.id.iv_bottom_loop, "field 'iv_bottom_loop'", ImageView.class);
    target.l_fade_in_child = Utils.findRequiredViewAsType(source, R.id.l_fade_in_child, "field 'l_fade_in_child'", LinearLayout.class);
    target.iv_fade_in = Utils.findRequiredViewAsType(source, R.id.iv_fade_in, "field 'iv_fade_in'", ImageView.class);
    target.tv_fade_in = Utils.findRequiredViewAsType(source, R.id.tv_fade_in, "field 'tv_fade_in'", TextView.class);
    target.iv_bottom_fade_in = Utils.findRequiredViewAsType(source, R.id.iv_bottom_fade_in, "field 'iv_bottom_fade_in'", ImageView.class);
    target.l_fade_out_child = Utils.findRequiredViewAsType(source, R.id.l_fade_out_child, "field 'l_fade_out_child'", LinearLayout.class);
    target.iv_fade_out = Utils.findRequiredViewAsType(source, R.id.iv_fade_out, "field 'iv_fade_out'", ImageView.class);
    target.tv_fade_out = Utils.findRequiredViewAsType(source, R.id.tv_fade_out, "field 'tv_fade_out'", TextView.class);
    target.iv_bottom_fade_out = Utils.findRequiredViewAsType(source, R.id.iv_bottom_fade_out, "field 'iv_bottom_fade_out'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'btn_iv_back_click'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_iv_back_click();
      }
    });
    // Done, loop, fade in and fade out, like back, are bound only for clicks, so nothing is
    // assigned on the activity for them.
    view = Utils.findRequiredView(source, R.id.iv_done, "method 'btn_iv_done_click'");
    ivDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_iv_done_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.l_loop, "method 'btn_l_loop_click'");
    lLoopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_l_loop_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.l_fade_in, "method 'btn_l_fade_in_click'");
    lFadeInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_l_fade_in_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.l_fade_out, "method 'btn_l_fade_out_click'");
    lFadeOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_l_fade_out_click();
      }
    });
  }

  @Override
  public void unbind() {
    AddAudioToVideoEditAudioActivity target = this.target;
    // A repeated unbind throws. The target is nulled first so that the check triggers on the next
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references into the view tree. Any activity code
    // that reads these views after unbind will see null.
    target.waveLineView = null;
    target.sb_range_volume = null;
    target.txtVideoTrimSeconds = null;
    target.imgPlay = null;
    target.l_loop_child = null;
    target.iv_loop = null;
    target.tv_loop = null;
    target.iv_bottom_loop = null;
    target.l_fade_in_child = null;
    target.iv_fade_in = null;
    target.tv_fade_in = null;
    target.iv_bottom_fade_in = null;
    target.l_fade_out_child = null;
    target.iv_fade_out = null;
    target.tv_fade_out = null;
    target.iv_bottom_fade_out = null;

    // Each listener is an anonymous class holding the activity, so each is removed before its view
    // reference is dropped. A listener left attached would keep the activity reachable.
    imgPlayView.setOnClickListener(null);
    imgPlayView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivDoneView.setOnClickListener(null);
    ivDoneView = null;
    lLoopView.setOnClickListener(null);
    lLoopView = null;
    lFadeInView.setOnClickListener(null);
    lFadeInView = null;
    lFadeOutView.setOnClickListener(null);
    lFadeOutView = null;
  }
}
