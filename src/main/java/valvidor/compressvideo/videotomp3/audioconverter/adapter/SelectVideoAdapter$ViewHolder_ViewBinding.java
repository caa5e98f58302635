/*
 * Connects a SelectVideoAdapter.ViewHolder to its seven row views and later detaches them. The
 * constructor finds each view by id in the row and casts it to the field's type, and it fails at
 * bind time if an id is missing from the layout. unbind sets every field back to null.
 */
package valvidor.compressvideo.videotomp3.audioconverter.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import valvidor.compressvideo.videotomp3.audioconverter.R;

public class SelectVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectVideoAdapter.ViewHolder target;

  public SelectVideoAdapter$ViewHolder_ViewBinding(SelectVideoAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", AppCompatImageView.class);
    target.ivPlaceHolder = Utils.findRequiredViewAsType(source, R.id.iv_place_holder, "field 'ivPlaceHolder'", AppCompatImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", AppCompatTextView.class);
    target.txtSize = Utils.findRequiredViewAsType(source, R.id.txt_size, "field 'txtSize'", AppCompatTextView.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txt_duration, "field 'txtDuration'", AppCompatTextView.class);
    target.ll_shado = Utils.findRequiredViewAsType(source, R.id.ll_shado, "field 'll_shado'", LinearLayout.class);
    target.ll_dec = Utils.findRequiredViewAsType(source, R.id.ll_dec, "field 'll_dec'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectVideoAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws here, because the first call already dropped target. After this
    // point the fields are cleared through the local copy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVideo = null;
    target.ivPlaceHolder = null;
    target.txtName = null;
    target.txtSize = null;
    target.txtDuration = null;
    target.ll_shado = null;
    target.ll_dec = null;
  }
}
