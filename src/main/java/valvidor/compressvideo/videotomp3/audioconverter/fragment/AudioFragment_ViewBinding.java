/*
 * Binds the views of AudioFragment's inflated layout into its fields and routes taps on btn_delete
 * to its onViewClicked method; unbind undoes all of it. The constructor needs the layout already
 * inflated and runs on the UI thread. unbind can run once, and after it the fragment's view fields
 * are null.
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

public class AudioFragment_ViewBinding implements Unbinder {
  private AudioFragment target;

  private View btnDeleteView;

  @UiThread
  public AudioFragment_ViewBinding(final AudioFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // One lookup serves both the btnDelete field and the click listener, and the raw view is kept
    // in btnDeleteView so unbind can detach that listener.
    View view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", LinearLayout.class);
    btnDeleteView = view;
    // ButterKnife's debouncing listener ignores further taps until the current one has been
    // handled, so a quick double tap runs onViewClicked once.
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
    AudioFragment target = this.target;
    // Reading target into a local first makes a second unbind fail here with this exception
    // instead of reaching the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.btnDelete = null;
    target.llDelete = null;
    target.loutNoData = null;

    // Removing the listener drops the anonymous class's hold on the fragment, so the button no
    // longer keeps it reachable.
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
