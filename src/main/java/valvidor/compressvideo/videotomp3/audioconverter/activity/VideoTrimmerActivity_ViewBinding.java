/*
 * Links VideoTrimmerActivity's trimmerView field to the trimmer_view view. ButterKnife.bind in the
 * activity creates this binding, and unbind clears the field.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.customView.VideoTrimmerView;

public class VideoTrimmerActivity_ViewBinding implements Unbinder {
  private VideoTrimmerActivity target;

  public VideoTrimmerActivity_ViewBinding(VideoTrimmerActivity target) {
    // Looks up views in the window's decor view, which holds the layout set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public VideoTrimmerActivity_ViewBinding(VideoTrimmerActivity target, View source) {
    this.target = target;

    // Throws if trimmer_view is missing or is not a VideoTrimmerView.
    target.trimmerView = Utils.findRequiredViewAsType(source, R.id.trimmer_view, "field 'trimmerView'", VideoTrimmerView.class);
  }

  @Override
  public void unbind() {
    VideoTrimmerActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trimmerView = null;
  }
}
