/*
 * Looks up the five views of an album-video row by id, casts each to its expected type and stores
 * it in the matching holder field. Unbind later nulls those fields so the holder no longer
 * references the row's views.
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

public class AlbumVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AlbumVideoAdapter.ViewHolder target;

  /**
   * Each lookup uses the required-view helper, which throws if the id is absent or the view has
   * another type and puts the quoted field name in the message. The row layout must therefore
   * contain all five ids.
   */
  public AlbumVideoAdapter$ViewHolder_ViewBinding(AlbumVideoAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", AppCompatImageView.class);
    target.ivPlaceHolder = Utils.findRequiredViewAsType(source, R.id.iv_place_holder, "field 'ivPlaceHolder'", AppCompatImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", AppCompatTextView.class);
    target.ll_dec = Utils.findRequiredViewAsType(source, R.id.ll_dec, "field 'll_dec'", LinearLayout.class);
    target.lout_image = Utils.findRequiredViewAsType(source, R.id.lout_image, "field 'lout_image'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AlbumVideoAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call already nulled the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVideo = null;
    target.ivPlaceHolder = null;
    target.txtName = null;
    target.ll_dec = null;
    target.lout_image = null;
  }
}
