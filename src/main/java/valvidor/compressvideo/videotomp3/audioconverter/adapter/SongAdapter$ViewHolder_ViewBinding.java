/*
 * Connects a SongAdapter.ViewHolder to its seven row views and later detaches them. The
 * constructor finds each view by id in the row and casts it to the field's type, so a missing id
 * or a view of another class fails at bind time. unbind clears every field.
 */
package valvidor.compressvideo.videotomp3.audioconverter.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import valvidor.compressvideo.videotomp3.audioconverter.R;

public class SongAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SongAdapter.ViewHolder target;

  public SongAdapter$ViewHolder_ViewBinding(SongAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", AppCompatImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txt_duration, "field 'txtDuration'", TextView.class);
    // btnUse must be found here, because the holder's constructor attaches its click handler to
    // this view right after binding.
    target.btnUse = Utils.findRequiredViewAsType(source, R.id.btn_use, "field 'btnUse'", CardView.class);
    target.iv_image_placeholder = Utils.findRequiredViewAsType(source, R.id.iv_image_placeholder, "field 'iv_image_placeholder'", LinearLayout.class);
    target.loutPlay = Utils.findRequiredViewAsType(source, R.id.lout_play, "field 'loutPlay'", LinearLayout.class);
    target.ivPlayPause = Utils.findRequiredViewAsType(source, R.id.iv_play_pause, "field 'ivPlayPause'", ImageView.class);
  }

  @Override
  public void unbind() {
    SongAdapter.ViewHolder target = this.target;
    // A repeated unbind throws here instead of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.txtName = null;
    target.txtDuration = null;
    target.btnUse = null;
    target.iv_image_placeholder = null;
    target.loutPlay = null;
    target.ivPlayPause = null;
  }
}
