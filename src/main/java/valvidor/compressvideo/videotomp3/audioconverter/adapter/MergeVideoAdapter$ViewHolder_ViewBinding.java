/*
 * Connects a MergeVideoAdapter.ViewHolder to its row views and later detaches them. The
 * constructor looks up each required view by id in the row and casts it to the field's type, and
 * unbind sets those fields back to null.
 */
package valvidor.compressvideo.videotomp3.audioconverter.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import valvidor.compressvideo.videotomp3.audioconverter.R;

public class MergeVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MergeVideoAdapter.ViewHolder target;

  public MergeVideoAdapter$ViewHolder_ViewBinding(MergeVideoAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imgVideo = Utils.findRequiredViewAsType(source, R.id.img_video, "field 'imgVideo'", ImageView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.loutSelect = Utils.findRequiredViewAsType(source, R.id.lout_select, "field 'loutSelect'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MergeVideoAdapter.ViewHolder target = this.target;
    // A second unbind call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgVideo = null;
    target.ivAdd = null;
    target.loutSelect = null;
  }
}
