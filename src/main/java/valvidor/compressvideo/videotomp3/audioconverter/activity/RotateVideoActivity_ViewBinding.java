/*
 * Connects RotateVideoActivity's layout views to its fields and routes taps on twelve views, among
 * them iv_center_play_pause, btn_rotate, the flip layouts and the lout_rotate_* layouts, to one
 * onViewClicked(View) method that must distinguish them by the View it is given. Seven views
 * become activity fields; five of those are also clickable, while videoView and loutVideoButton
 * only get a field, and the other seven clickable views only get a listener. Lookups run once in
 * the constructor against source, failing with the quoted description when an id is absent or of
 * the wrong type. unbind() clears the fields and listeners and may run only once.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import valvidor.compressvideo.videotomp3.audioconverter.R;

/**
 * Binds the views and click handlers of RotateVideoActivity. The clickable views are also kept
 * here so that unbind() can detach their listeners again.
 */
public class RotateVideoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null marks the bindings as cleared.
   */
  private RotateVideoActivity target;

  /**
   * Held only for unbind(), which needs every clicked view to remove its listener, including the
   * seven that have no activity field.
   */
  private View ivCenterPlayPauseView;

  private View btnRotateView;

  private View ivCenterPerView;

  private View ivCenterNextView;

  private View loutPlayPauseView;

  private View ivBackView;

  private View ivRightView;

  private View loutFlipHorizontalView;

  private View loutFlipVerticalView;

  private View loutRotate180View;

  private View loutRotate270View;

  private View loutRotate90View;

  /**
   * Searches the window's decor view, so the activity's content view has to be set before this
   * runs.
   */
  public RotateVideoActivity_ViewBinding(RotateVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RotateVideoActivity_ViewBinding(final RotateVideoActivity target, View source) {
    this.target = target;

    // Reused for each clickable view; its value after the constructor carries no meaning.
    View view;
    // Plain field lookups like this one only assign; no listener is attached.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    // The same view is cast for the field and used as the click source, so the field and the
    // listener refer to one object.
    view = Utils.findRequiredView(source, R.id.iv_center_play_pause, "field 'ivCenterPlayPause' and method 'onViewClicked'");
    target.ivCenterPlayPause = Utils.castView(view, R.id.iv_center_play_pause, "field 'ivCenterPlayPause'", ImageView.class);
    ivCenterPlayPauseView = view;
    // Every listener calls the same handler; the debouncing base class drops rapid repeat taps
    // first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loutVideoButton = Utils.findRequiredViewAsType(source, R.id.lout_video_button, "field 'loutVideoButton'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_rotate, "field 'btnRotate' and method 'onViewClicked'");
    target.btnRotate = Utils.castView(view, R.id.btn_rotate, "field 'btnRotate'", CardView.class);
    btnRotateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_center_per, "field 'ivCenterPer' and method 'onViewClicked'");
    target.ivCenterPer = Utils.castView(view, R.id.iv_center_per, "field 'ivCenterPer'", ImageView.class);
    ivCenterPerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_center_next, "field 'ivCenterNext' and method 'onViewClicked'");
    target.ivCenterNext = Utils.castView(view, R.id.iv_center_next, "field 'ivCenterNext'", ImageView.class);
    ivCenterNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lout_play_pause, "field 'loutPlayPause' and method 'onViewClicked'");
    target.loutPlayPause = Utils.castView(view, R.id.lout_play_pause, "field 'loutPlayPause'", LinearLayout.class);
    loutPlayPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the views get only a listener, kept in this class's fields.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'onViewClicked'");
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lout_flip_horizontal, "method 'onViewClicked'");
    loutFlipHorizontalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lout_flip_vertical, "method 'onViewClicked'");
    loutFlipVerticalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lout_rotate_180, "method 'onViewClicked'");
    loutRotate180View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lout_rotate_270, "method 'onViewClicked'");
    loutRotate270View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lout_rotate_90, "method 'onViewClicked'");
    loutRotate90View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RotateVideoActivity target = this.target;
    // Guards against a second unbind(), which would otherwise dereference listener fields already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity must not use these views after unbind(), since they are null from here on.
    target.videoView = null;
    target.ivCenterPlayPause = null;
    target.loutVideoButton = null;
    target.btnRotate = null;
    target.ivCenterPer = null;
    target.ivCenterNext = null;
    target.loutPlayPause = null;

    // Removing each listener drops the anonymous class's reference to the activity that the view
    // holds.
    ivCenterPlayPauseView.setOnClickListener(null);
    ivCenterPlayPauseView = null;
    btnRotateView.setOnClickListener(null);
    btnRotateView = null;
    ivCenterPerView.setOnClickListener(null);
    ivCenterPerView = null;
    ivCenterNextView.setOnClickListener(null);
    ivCenterNextView = null;
    loutPlayPauseView.setOnClickListener(null);
    loutPlayPauseView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    loutFlipHorizontalView.setOnClickListener(null);
    loutFlipHorizontalView = null;
    loutFlipVerticalView.setOnClickListener(null);
    loutFlipVerticalView = null;
    loutRotate180View.setOnClickListener(null);
    loutRotate180View = null;
    loutRotate270View.setOnClickListener(null);
    loutRotate270View = null;
    loutRotate90View.setOnClickListener(null);
    loutRotate90View = null;
  }
}
