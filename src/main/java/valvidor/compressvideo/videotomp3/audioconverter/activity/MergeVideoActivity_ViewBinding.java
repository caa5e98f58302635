/*
 * Connects a MergeVideoActivity to the views in its layout. The constructor looks up each required
 * view by id, stores it in the activity's matching field, and gives every clickable one a listener
 * that forwards to the activity's single onViewClicked method. The binding keeps its own reference
 * to each view that got a listener. Later, unbind uses those references to detach the listeners
 * and null out the activity's view fields. The layout must already be set on the activity before
 * construction, and unbind may run only once.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import valvidor.compressvideo.videotomp3.audioconverter.R;

public class MergeVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  private MergeVideoActivity target;

  /**
   * These fields hold the views that received a click listener, kept only so unbind can remove
   * those listeners. The back and save views exist only here, because the activity has no field
   * for them.
   */
  private View btnCutVideoView;

  private View btnDeleteVideoView;

  private View ivVideoPlayPauseView;

  private View loutPlayPauseView;

  private View ivCenterPlayPauseView;

  private View ivCenterPerView;

  private View ivCenterNextView;

  private View ivBackView;

  private View btnSaveView;

  /**
   * Searches the window's decor view, so the activity's content view must already be set or the
   * required lookups fail.
   */
  public MergeVideoActivity_ViewBinding(MergeVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing from source or the view has the wrong type. The quoted
   * text names the field or method involved and feeds that error message.
   */
  public MergeVideoActivity_ViewBinding(final MergeVideoActivity target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // Clickable views are first found as a plain View, so one reference can be cast into the
    // activity field and also kept for later listener removal.
    view = Utils.findRequiredView(source, R.id.btn_cut_video, "field 'btnCutVideo' and method 'onViewClicked'");
    target.btnCutVideo = Utils.castView(view, R.id.btn_cut_video, "field 'btnCutVideo'", ImageView.class);
    btnCutVideoView = view;
    // Every listener calls the same onViewClicked, so the activity must tell buttons apart by the
    // clicked view's id. The debouncing listener ignores clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_video, "field 'btnDeleteVideo' and method 'onViewClicked'");
    target.btnDeleteVideo = Utils.castView(view, R.id.btn_delete_video, "field 'btnDeleteVideo'", ImageView.class);
    btnDeleteVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_play_pause, "field 'ivVideoPlayPause' and method 'onViewClicked'");
    target.ivVideoPlayPause = Utils.castView(view, R.id.iv_video_play_pause, "field 'ivVideoPlayPause'", ImageView.class);
    ivVideoPlayPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.videoSeek = Utils.findRequiredViewAsType(source, R.id.video_seek, "field 'videoSeek'", SeekBar.class);
    target.txtVideoCurrentDur = Utils.findRequiredViewAsType(source, R.id.txt_video_current_dur, "field 'txtVideoCurrentDur'", AppCompatTextView.class);
    target.txtVideoTotalDur = Utils.findRequiredViewAsType(source, R.id.txt_video_total_dur, "field 'txtVideoTotalDur'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.lout_play_pause, "field 'lout_play_pause' and method 'onViewClicked'");
    target.lout_play_pause = Utils.castView(view, R.id.lout_play_pause, "field 'lout_play_pause'", LinearLayout.class);
    loutPlayPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loutVideoButton = Utils.findRequiredViewAsType(source, R.id.lout_video_button, "field 'loutVideoButton'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_center_play_pause, "field 'ivCenterPlayPause' and method 'onViewClicked'");
    target.ivCenterPlayPause = Utils.castView(view, R.id.iv_center_play_pause, "field 'ivCenterPlayPause'", ImageView.class);
    ivCenterPlayPauseView = view;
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
    // A plain container with no listener, so unbind only clears the activity's field for it.
    target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.ad_view_container, "field 'adViewContainer'", FrameLayout.class);
    // Bound only for its click; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MergeVideoActivity target = this.target;
    // Guards against unbinding twice, since the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer holds the activity.
    this.target = null;

    // Drops the activity's references to the view tree, so any use of these fields after unbind
    // finds null.
    target.videoView = null;
    target.recyclerView = null;
    target.btnCutVideo = null;
    target.btnDeleteVideo = null;
    target.ivVideoPlayPause = null;
    target.videoSeek = null;
    target.txtVideoCurrentDur = null;
    target.txtVideoTotalDur = null;
    target.lout_play_pause = null;
    target.loutVideoButton = null;
    target.ivCenterPlayPause = null;
    target.ivCenterPer = null;
    target.ivCenterNext = null;
    target.adViewContainer = null;

    // Removing each listener breaks the path from the view back to the activity through the
    // anonymous listener, then releases the view itself.
    btnCutVideoView.setOnClickListener(null);
    btnCutVideoView = null;
    btnDeleteVideoView.setOnClickListener(null);
    btnDeleteVideoView = null;
    ivVideoPlayPauseView.setOnClickListener(null);
    ivVideoPlayPauseView = null;
    loutPlayPauseView.setOnClickListener(null);
    loutPlayPauseView = null;
    ivCenterPlayPauseView.setOnClickListener(null);
    ivCenterPlayPauseView = null;
    ivCenterPerView.setOnClickListener(null);
    ivCenterPerView = null;
    ivCenterNextView.setOnClickListener(null);
    ivCenterNextView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
