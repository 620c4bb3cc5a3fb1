/*
 * Binds MyOutputFolderFragment's four view fields. The constructor looks up rv_home and the three
 * panels by id in the inflated root and assigns them, and findRequiredViewAsType throws if a view
 * is missing or of another type. unbind clears those fields along with the stored target.
 */
package add.audio.addaudiotovideo.other;

import add.audio.addaudiotovideo.R;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyOutputFolderFragment_ViewBinding implements Unbinder {
  private MyOutputFolderFragment target;

  public MyOutputFolderFragment_ViewBinding(MyOutputFolderFragment target, View source) {
    this.target = target;

    target.rv_home = Utils.findRequiredViewAsType(source, R.id.rv_home, "field 'rv_home'", RecyclerView.class);
      target.l_found = Utils.findRequiredViewAsType(source,R.id.l_found, "field 'l_found'", LinearLayout.class);
      target.l_not_found = Utils.findRequiredViewAsType(source,R.id.l_not_found, "field 'l_not_found'", LinearLayout.class);
      target.l_bottom_audio_view = Utils.findRequiredViewAsType(source,R.id.l_bottom_audio_view, "field 'l_bottom_audio_view'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyOutputFolderFragment target = this.target;
    // A second unbind finds target already null and throws, so unbind must run at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_home = null;

      target.l_found = null;
      target.l_not_found = null;
      target.l_bottom_audio_view = null;
  }
}
