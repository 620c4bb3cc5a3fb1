/*
 * Connects the four home-screen buttons to HomeActivity's click methods and detaches them again.
 * The constructor looks up each button in the given root view, keeps it in a field, and sets a
 * listener that forwards to the matching method. unbind clears those listeners and fields and may
 * run only once.
 */
package add.audio.addaudiotovideo.activity;

import add.audio.addaudiotovideo.R;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View viewAddAudio;

  private View viewVideoToAudio;

  private View viewSetting;

  private View viewMyVideo;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // With no root given, the activity window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, the lookup fails with this description instead of
    // returning null.
    view = Utils.findRequiredView(source, R.id.iv_add_audio, "method 'btn_iv_add_audio_click'");
    viewAddAudio = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_iv_add_audio_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_to_audio, "method 'btn_iv_video_to_audio_click'");
    viewVideoToAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_iv_video_to_audio_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'btn_iv_setting_click'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_iv_setting_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_my_video, "method 'btn_iv_my_video_click'");
    viewMyVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_iv_my_video_click();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners means the views no longer hold references back to the activity.
    viewAddAudio.setOnClickListener(null);
    viewAddAudio = null;
    viewVideoToAudio.setOnClickListener(null);
    viewVideoToAudio = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewMyVideo.setOnClickListener(null);
    viewMyVideo = null;
  }
}
