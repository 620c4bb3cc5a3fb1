/*
 * Fills MyOutputFolderactivity's three @BindView fields from the layout and wires the close button
 * to its click method. unbind may run only once; it nulls those fields and removes the close
 * listener.
 */
package add.audio.addaudiotovideo.activity;

import add.audio.addaudiotovideo.R;

import android.view.View;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class MyOutputFolderactivity_ViewBinding implements Unbinder {
  private MyOutputFolderactivity target;

  private View viewClose;

  public MyOutputFolderactivity_ViewBinding(MyOutputFolderactivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyOutputFolderactivity_ViewBinding(final MyOutputFolderactivity target, View source) {
    this.target = target;

    View view;
    // Each lookup also checks the view's class, and fails with the quoted field name if the id is
    // missing or the view is of another type.
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.tabs_output_folder = Utils.findRequiredViewAsType(source, R.id.tabs_output_folder, "field 'tabs_output_folder'", TabLayout.class);
    target.viewpager_output_folder = Utils.findRequiredViewAsType(source, R.id.viewpager_output_folder, "field 'viewpager_output_folder'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'btn_iv_close_click'");
    viewClose = view;
    // Fast repeated taps reach btn_iv_close_click once, through the debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_iv_close_click();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied into a local first, because this.target is cleared before the
    // activity's fields are nulled through it.
    MyOutputFolderactivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressbar = null;
    target.tabs_output_folder = null;
    target.viewpager_output_folder = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
