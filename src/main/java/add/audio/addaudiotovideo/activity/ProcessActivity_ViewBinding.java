/*
 * Fills ProcessActivity's two message TextViews from the layout and makes the back arrow call its
 * back handler; unbind() reverses both. Because it writes into the activity's own fields, those
 * fields hold views only between construction and unbind().
 */
package add.audio.addaudiotovideo.activity;

import add.audio.addaudiotovideo.R;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds ProcessActivity's two message lines and wires its back button.
 */
public class ProcessActivity_ViewBinding implements Unbinder {
  private ProcessActivity target;

  private View ivBackView;

  public ProcessActivity_ViewBinding(ProcessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProcessActivity_ViewBinding(final ProcessActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, so a
    // layout mismatch surfaces as soon as the screen opens.
    target.tv_msg_bottom_2 = Utils.findRequiredViewAsType(source, R.id.tv_msg_bottom_2, "field 'tv_msg_bottom_2'", TextView.class);
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'btn_iv_back_click'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_iv_back_click();
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local first so the check and the clearing of the activity's fields use the same
    // reference after this.target is nulled.
    ProcessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding, the activity's fields no longer point at the bound views.
    target.tv_msg_bottom_2 = null;
    target.tv_msg = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
