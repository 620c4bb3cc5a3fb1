/*
 * Connects five views in MySettingActivity's layout to its click handlers and later disconnects
 * them. The constructor finds each view by id under the given root, keeps it in a field and gives
 * it a listener that calls the matching handler. unbind() uses those same fields to remove the
 * listeners. Construct once and unbind once: a second unbind throws.
 */
package add.audio.addaudiotovideo.activity;

import add.audio.addaudiotovideo.R;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Wires the settings rows and the close button to their MySettingActivity handlers.
 */
public class MySettingActivity_ViewBinding implements Unbinder {
  private MySettingActivity target;

  /**
   * Kept so unbind() can detach the listener set here. The other view fields serve the same
   * purpose.
   */
  private View viewClose;

  private View viewRate;

  private View viewShareApplicaton;

  private View viewTc;

  private View viewPrivacy;

  /**
   * Uses the window's decor view as the root, so the lookups search the activity's whole content.
   */
  public MySettingActivity_ViewBinding(MySettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MySettingActivity_ViewBinding(final MySettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under source. The quoted text names the
    // handler in that error.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'btn_iv_close_click'");
    viewClose = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap calls
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_iv_close_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.l_rate, "method 'btn_l_rate_click'");
    viewRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_l_rate_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.l_shareApplicaton, "method 'btn_l_shareApplicaton_click'");
    viewShareApplicaton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_l_shareApplicaton_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.l_tc, "method 'btn_l_tc_click'");
    viewTc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_l_tc_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.l_privacy, "method 'btn_l_privacy_click'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_l_privacy_click();
      }
    });
  }

  @Override
  public void unbind() {
    // target also records whether binding is active: null means unbind() already ran, so a second
    // call is refused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener drops the anonymous listener's reference to target, so the views no
    // longer keep the activity reachable.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewRate.setOnClickListener(null);
    viewRate = null;
    viewShareApplicaton.setOnClickListener(null);
    viewShareApplicaton = null;
    viewTc.setOnClickListener(null);
    viewTc = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
  }
}
