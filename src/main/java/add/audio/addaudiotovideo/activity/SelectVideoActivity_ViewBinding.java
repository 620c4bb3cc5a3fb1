/*
 * Connects SelectVideoActivity to its layout: the constructor finds rv_home and the close button
 * and sends close taps to btn_iv_close_click. unbind undoes both and can run only once.
 */
package add.audio.addaudiotovideo.activity;

import add.audio.addaudiotovideo.R;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectVideoActivity_ViewBinding implements Unbinder {
  private SelectVideoActivity target;

  private View viewClose;

  /**
   * Searches from the window's decor view.
   */
  public SelectVideoActivity_ViewBinding(SelectVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectVideoActivity_ViewBinding(final SelectVideoActivity target, View source) {
    this.target = target;

    View view;
    target.rv_home = Utils.findRequiredViewAsType(source, R.id.rv_home, "field 'rv_home'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'btn_iv_close_click'");
    viewClose = view;
    // The debouncing listener drops taps that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_iv_close_click();
      }
    });
  }

  @Override
  public void unbind() {
    SelectVideoActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_home = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
