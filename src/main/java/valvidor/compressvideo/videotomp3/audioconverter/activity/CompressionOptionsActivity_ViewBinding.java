/*
 * Fills CompressionOptionsActivity's view fields from a view tree and sends taps on ten controls
 * to onViewClicked through debouncing listeners. Twenty-six fields are assigned, among them the
 * player, its seek bar and duration labels, the resolution and bit-rate seek bars with their
 * labels, the mute switch and the ad container. Five controls (back, compress, low, high, custom)
 * get a listener without a field. unbind undoes both halves and may run once; the binder must be
 * created after the layout is set.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import valvidor.compressvideo.videotomp3.audioconverter.R;

/**
 * Binds the views and click handlers of CompressionOptionsActivity. The clickable views are also
 * kept here so that unbind() can detach their listeners again.
 */
public class CompressionOptionsActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbound; unbind checks it to refuse a second call.
   */
  private CompressionOptionsActivity target;

  /**
   * Kept only so unbind can clear their listeners. The first five match activity fields; the last
   * five, from ivBackView on, exist only here.
   */
  private View ivCenterPerView;

  private View ivCenterPlayPauseView;

  private View ivCenterNextView;

  private View loutPlayPauseView;

  private View ivVideoPlayPauseView;

  private View ivBackView;

  private View btnCompressVideoView;

  private View btnLowView;

  private View btnHighView;

  private View btnCustomView;

  public CompressionOptionsActivity_ViewBinding(CompressionOptionsActivity target) {
    // The decor view spans the whole window, so every id below must be in the layout already set
    // on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public CompressionOptionsActivity_ViewBinding(final CompressionOptionsActivity target, View source) {
    this.target = target;

    View view;
    // The platform VideoView type is required here; a layout holding a different view type for
    // this id makes the cast fail with the quoted description.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    // findRequiredView throws when the id is absent. The description names both the field and the
    // click method, so the message shows what needed the view.
    view = Utils.findRequiredView(source, R.id.iv_center_per, "field 'ivCenterPer' and method 'onViewClicked'");
    // castView casts the same View to ImageView for the field, while the untyped reference is kept
    // for the listener.
    target.ivCenterPer = Utils.castView(view, R.id.iv_center_per, "field 'ivCenterPer'", ImageView.class);
    ivCenterPerView = view;
    // The debouncing listener lets one click through and blocks further clicks on every such
    // listener until a runnable posted to the view re-enables them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each listener forwards the clicked view; onViewClicked has to branch on its id, since
        // all ten controls share it.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_center_play_pause, "field 'ivCenterPlayPause' and method 'onViewClicked'");
    target.ivCenterPlayPause = Utils.castView(view, R.id.iv_center_play_pause, "field 'ivCenterPlayPause'", ImageView.class);
    ivCenterPlayPauseView = view;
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
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loutList = Utils.findRequiredViewAsType(source, R.id.lout_list, "field 'loutList'", LinearLayout.class);
    // The mute switch is bound as a field only; this binder sets no change listener on it.
    target.switchMute = Utils.findRequiredViewAsType(source, R.id.switch_mute, "field 'switchMute'", Switch.class);
    target.loutCustom = Utils.findRequiredViewAsType(source, R.id.lout_custom, "field 'loutCustom'", LinearLayout.class);
    target.txtVideoCurrentDur = Utils.findRequiredViewAsType(source, R.id.txt_video_current_dur, "field 'txtVideoCurrentDur'", AppCompatTextView.class);
    target.videoSeek = Utils.findRequiredViewAsType(source, R.id.video_seek, "field 'videoSeek'", SeekBar.class);
    target.txtVideoTotalDur = Utils.findRequiredViewAsType(source, R.id.txt_video_total_dur, "field 'txtVideoTotalDur'", AppCompatTextView.class);
    target.txtVideoResolution = Utils.findRequiredViewAsType(source, R.id.txt_video_resolution, "field 'txtVideoResolution'", AppCompatTextView.class);
    target.txtVideoSize = Utils.findRequiredViewAsType(source, R.id.txt_video_size, "field 'txtVideoSize'", AppCompatTextView.class);
    target.loutVideoButton = Utils.findRequiredViewAsType(source, R.id.lout_video_button, "field 'loutVideoButton'", RelativeLayout.class);
    // The field name lout_play_pause is used as it stands, underscore included, in both the
    // assignment and the error description.
    view = Utils.findRequiredView(source, R.id.lout_play_pause, "field 'lout_play_pause' and method 'onViewClicked'");
    target.lout_play_pause = Utils.castView(view, R.id.lout_play_pause, "field 'lout_play_pause'", LinearLayout.class);
    loutPlayPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // loutLow and loutHigh are the layouts bound as fields; the btn_low and btn_high controls
    // further down are separate views with listeners only.
    target.loutLow = Utils.findRequiredViewAsType(source, R.id.lout_low, "field 'loutLow'", LinearLayout.class);
    target.loutHigh = Utils.findRequiredViewAsType(source, R.id.lout_high, "field 'loutHigh'", LinearLayout.class);
    target.llCustomView = Utils.findRequiredViewAsType(source, R.id.ll_custom_view, "field 'llCustomView'", LinearLayout.class);
    target.txtResolutionResult = Utils.findRequiredViewAsType(source, R.id.txt_resolution_result, "field 'txtResolutionResult'", TextView.class);
    target.txtResPro = Utils.findRequiredViewAsType(source, R.id.txt_res_pro, "field 'txtResPro'", TextView.class);
    // Like the mute switch, both seek bars get no listener here, so unbind leaves their listeners
    // alone.
    target.seekResolution = Utils.findRequiredViewAsType(source, R.id.seek_resolution, "field 'seekResolution'", SeekBar.class);
    target.txtBitRateResult = Utils.findRequiredViewAsType(source, R.id.txt_bit_rate_result, "field 'txtBitRateResult'", TextView.class);
    target.txtBitRatePro = Utils.findRequiredViewAsType(source, R.id.txt_bit_rate_pro, "field 'txtBitRatePro'", TextView.class);
    target.seekBitRate = Utils.findRequiredViewAsType(source, R.id.seek_bit_rate, "field 'seekBitRate'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.iv_video_play_pause, "field 'ivVideoPlayPause' and method 'onViewClicked'");
    target.ivVideoPlayPause = Utils.castView(view, R.id.iv_video_play_pause, "field 'ivVideoPlayPause'", ImageView.class);
    ivVideoPlayPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The ad container is found like any other required view, so a layout without
    // ad_view_container fails binding.
    target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.ad_view_container, "field 'adViewContainer'", FrameLayout.class);
    // From here on the controls have no field; only the listener ties them to the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_compress_video, "method 'onViewClicked'");
    btnCompressVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_low, "method 'onViewClicked'");
    btnLowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_high, "method 'onViewClicked'");
    btnHighView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Referring to R.id.btn_Custom means the layout id has that exact spelling, capital C
    // included.
    view = Utils.findRequiredView(source, R.id.btn_Custom, "method 'onViewClicked'");
    btnCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CompressionOptionsActivity target = this.target;
    // Throws on a second call, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so even if a later line throws, the binder is already marked unbound.
    this.target = null;

    // Fields are cleared in binding order, so the activity no longer refers to the views of this
    // layout.
    target.videoView = null;
    target.ivCenterPer = null;
    target.ivCenterPlayPause = null;
    target.ivCenterNext = null;
    target.recyclerView = null;
    target.loutList = null;
    target.switchMute = null;
    target.loutCustom = null;
    target.txtVideoCurrentDur = null;
    target.videoSeek = null;
    target.txtVideoTotalDur = null;
    target.txtVideoResolution = null;
    target.txtVideoSize = null;
    target.loutVideoButton = null;
    target.lout_play_pause = null;
    target.loutLow = null;
    target.loutHigh = null;
    target.llCustomView = null;
    target.txtResolutionResult = null;
    target.txtResPro = null;
    target.seekResolution = null;
    target.txtBitRateResult = null;
    target.txtBitRatePro = null;
    target.seekBitRate = null;
    target.ivVideoPlayPause = null;
    target.adViewContainer = null;

    // Removing the listeners drops their hold on the activity, which they capture through the
    // final target parameter.
    ivCenterPerView.setOnClickListener(null);
    ivCenterPerView = null;
    ivCenterPlayPauseView.setOnClickListener(null);
    ivCenterPlayPauseView = null;
    ivCenterNextView.setOnClickListener(null);
    ivCenterNextView = null;
    loutPlayPauseView.setOnClickListener(null);
    loutPlayPauseView = null;
    ivVideoPlayPauseView.setOnClickListener(null);
    ivVideoPlayPauseView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnCompressVideoView.setOnClickListener(null);
    btnCompressVideoView = null;
    btnLowView.setOnClickListener(null);
    btnLowView = null;
    btnHighView.setOnClickListener(null);
    btnHighView = null;
    btnCustomView.setOnClickListener(null);
    btnCustomView = null;
  }
}
