/*
 * Looks up the four views of a resolution row by id: the two texts, the plain view whose
 * background marks selection, and lout_main. Unbind nulls them again.
 */
package valvidor.compressvideo.videotomp3.audioconverter.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import valvidor.compressvideo.videotomp3.audioconverter.R;

public class CompressResolutionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CompressResolutionAdapter.ViewHolder target;

  public CompressResolutionAdapter$ViewHolder_ViewBinding(CompressResolutionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.txtPer = Utils.findRequiredViewAsType(source, R.id.txt_per, "field 'txtPer'", AppCompatTextView.class);
    target.txtResolution = Utils.findRequiredViewAsType(source, R.id.txt_resolution, "field 'txtResolution'", AppCompatTextView.class);
    // This field is a plain View, so it is looked up without a type cast.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.lout_main = Utils.findRequiredViewAsType(source, R.id.lout_main, "field 'lout_main'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CompressResolutionAdapter.ViewHolder target = this.target;
    // Throws on a second unbind, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPer = null;
    target.txtResolution = null;
    target.view = null;
    target.lout_main = null;
  }
}
