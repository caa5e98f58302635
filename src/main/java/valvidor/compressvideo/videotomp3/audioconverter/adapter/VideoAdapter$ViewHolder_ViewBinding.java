/*
 * Fills the nine view fields of a VideoAdapter.ViewHolder from its row view when constructed, and
 * unbind() sets them all back to null. ButterKnife.bind in the ViewHolder's constructor reaches
 * this class, so every field is set before that constructor attaches listeners to btnDelete and
 * btnShare.
 */
package valvidor.compressvideo.videotomp3.audioconverter.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import valvidor.compressvideo.videotomp3.audioconverter.R;

/**
 * Binds the nine item views of a video row by id. A missing id or wrong view type throws, with the
 * field name in the message.
 */
public class VideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind() has run, which is how a second unbind() is told apart and rejected.
   */
  private VideoAdapter.ViewHolder target;

  public VideoAdapter$ViewHolder_ViewBinding(VideoAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", AppCompatImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", AppCompatTextView.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txt_duration, "field 'txtDuration'", AppCompatTextView.class);
    target.txtSize = Utils.findRequiredViewAsType(source, R.id.txt_size, "field 'txtSize'", AppCompatTextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", AppCompatTextView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", LinearLayout.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", LinearLayout.class);
    target.ll_share_delete = Utils.findRequiredViewAsType(source, R.id.ll_share_delete, "field 'll_share_delete'", LinearLayout.class);
    target.loutSelect = Utils.findRequiredViewAsType(source, R.id.lout_select, "field 'loutSelect'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the views are released.
    VideoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even a later failure leaves the binding marked as released.
    this.target = null;

    target.ivImage = null;
    target.txtName = null;
    target.txtDuration = null;
    target.txtSize = null;
    target.txtDate = null;
    target.btnDelete = null;
    target.btnShare = null;
    target.ll_share_delete = null;
    target.loutSelect = null;
  }
}
