/*
 * Looks up the eight views of an audio row by id and stores each, cast to its expected type, in
 * the matching holder field. Unbind nulls all of them again. The holder's constructor reads
 * btnDelete and btnShare from these fields right after binding, so binding must finish before
 * those listeners are attached.
 */
package valvidor.compressvideo.videotomp3.audioconverter.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import valvidor.compressvideo.videotomp3.audioconverter.R;

public class AudioAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AudioAdapter.ViewHolder target;

  /**
   * A missing id, or a view of another type, makes the lookup throw with the quoted field name in
   * the message, so the row layout must hold every one of these ids.
   */
  public AudioAdapter$ViewHolder_ViewBinding(AudioAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", AppCompatImageView.class);
    target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", RelativeLayout.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", AppCompatTextView.class);
    target.txtSize = Utils.findRequiredViewAsType(source, R.id.txt_size, "field 'txtSize'", AppCompatTextView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", LinearLayout.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", LinearLayout.class);
    target.loutSelect = Utils.findRequiredViewAsType(source, R.id.lout_select, "field 'loutSelect'", LinearLayout.class);
    target.ll_share_delete = Utils.findRequiredViewAsType(source, R.id.ll_share_delete, "field 'll_share_delete'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AudioAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.llLeft = null;
    target.txtName = null;
    target.txtSize = null;
    target.btnDelete = null;
    target.btnShare = null;
    target.loutSelect = null;
    target.ll_share_delete = null;
  }
}
