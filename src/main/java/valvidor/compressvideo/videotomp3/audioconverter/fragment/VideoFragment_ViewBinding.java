/*
 * Binds the views of VideoFragment's inflated layout into its fields and sends btn_delete taps to
 * its onViewClicked method; unbind reverses this. The constructor needs the layout already
 * inflated and runs on the UI thread. unbind can succeed once, and afterwards the fragment's view
 * fields are null.
 */
package valvidor.compressvideo.videotomp3.audioconverter.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import valvidor.compressvideo.videotomp3.audioconverter.R;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  private View btnDeleteView;

  @UiThread
  public VideoFragment_ViewBinding(final VideoFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // A single lookup supplies both the btnDelete field and the click target, and the raw view is
    // kept so unbind can remove the listener.
    View view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", LinearLayout.class);
    btnDeleteView = view;
    // The debouncing listener ignores further taps until the current one is handled, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    target.loutNoData = Utils.findRequiredViewAsType(source, R.id.lout_no_data, "field 'loutNoData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFragment target = this.target;
    // Copying target to a local first makes a repeated unbind fail here with this exception before
    // any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.btnDelete = null;
    target.llDelete = null;
    target.loutNoData = null;

    // Clearing the listener releases the anonymous class's reference to the fragment, so the
    // button no longer keeps it reachable.
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
