/*
 * Wires the views of a VideoCompressActivity layout to the activity's fields and sends their
 * clicks to the activity, then undoes both on request. The constructor looks up each view by id
 * under a root view, casts it to the field's declared type and stores it in the activity. For
 * views that take clicks, it also keeps the raw View in a private field and attaches a listener
 * that forwards to target.onViewClicked. unbind() clears the activity fields, detaches those
 * listeners and marks the binding as spent, so it must be called at most once, after construction.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import valvidor.compressvideo.videotomp3.audioconverter.R;

/**
 * Implements ButterKnife's Unbinder, so the activity can hold this object as an Unbinder and call
 * unbind() without knowing the concrete binding class.
 */
public class VideoCompressActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() uses a null value here to detect a
     * second call.
     */
    private VideoCompressActivity target;

    /**
     * The ...View fields exist only so unbind() can remove the listeners it attached. Nothing
     * else reads them.
     */
    private View ivVideoPlayPauseView;

    /**
     * Each field below pairs with one setOnClickListener call in the constructor and one removal
     * in unbind(); adding a clickable view means touching all three places.
     */
    private View loutPlayPauseView;

    private View ivCenterPlayPauseView;

    private View ivCenterPerView;

    private View ivCenterNextView;

    private View loutCompressVideoView;

    private View loutCutCompressView;

    private View loutMergeVideoView;

    private View loutReverseVideoView;

    private View loutFastForwardVideoView;

    private View loutExtractMp3View;

    private View loutRotateVideoView;

    private View loutAddMusicView;

    private View loutZoomVideoView;

    private View loutStickerView;

    private View loutTextView;

    private View ivBackView;

    private View loutAspectRatioView;

    private View btnSaveView;

    /**
     * Uses the window's decor view as the search root, so every id lookup covers the whole
     * activity window; the activity's content view must already be set or the required lookups
     * fail.
     */
    public VideoCompressActivity_ViewBinding(VideoCompressActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Assigns every activity field in one pass; with ButterKnife's required lookups, a missing id
     * or wrong view type throws and the binding is never returned, so no partly bound object
     * escapes.
     */
    public VideoCompressActivity_ViewBinding(final VideoCompressActivity target, View source) {
        this.target = target;

        // Reused scratch variable: each clickable view is held here just long enough to cast it,
        // remember it, and attach its listener.
        View view;
        // findRequiredViewAsType does the lookup and the cast in one call; the quoted field name
        // is only used to build the error message if the view is missing or of another type.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
        target.txtVideoFormat = Utils.findRequiredViewAsType(source, R.id.txt_video_format, "field 'txtVideoFormat'", AppCompatTextView.class);
        target.txtVideoSize = Utils.findRequiredViewAsType(source, R.id.txt_video_size, "field 'txtVideoSize'", AppCompatTextView.class);
        target.txtVideoResolution = Utils.findRequiredViewAsType(source, R.id.txt_video_resolution, "field 'txtVideoResolution'", AppCompatTextView.class);
        // Clickable views use the two-step form, lookup then castView, because the uncast View is
        // needed separately for the listener and for the field kept for unbind().
        view = Utils.findRequiredView(source, R.id.iv_video_play_pause, "field 'ivVideoPlayPause' and method 'onViewClicked'");
        target.ivVideoPlayPause = Utils.castView(view, R.id.iv_video_play_pause, "field 'ivVideoPlayPause'", ImageView.class);
        ivVideoPlayPauseView = view;
        // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances
        // and clears it until a reset posted to the main thread runs, so two quick taps, even on
        // two different views here, produce only one doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view forwards to the same method, so onViewClicked must tell
                // them apart by v.getId(); a view added here without a matching id branch there is
                // silently ignored.
                target.onViewClicked(v);
            }
        });
        // Views from here to loutSeekbar are bound as fields only; they get no listener and no
        // private ...View field, so unbind() only nulls the activity reference.
        target.videoSeek = Utils.findRequiredViewAsType(source, R.id.video_seek, "field 'videoSeek'", SeekBar.class);
        target.txtVideoCurrentDur = Utils.findRequiredViewAsType(source, R.id.txt_video_current_dur, "field 'txtVideoCurrentDur'", AppCompatTextView.class);
        target.txtVideoTotalDur = Utils.findRequiredViewAsType(source, R.id.txt_video_total_dur, "field 'txtVideoTotalDur'", AppCompatTextView.class);
        target.adLayout = Utils.findRequiredViewAsType(source, R.id.adLayout, "field 'adLayout'", FrameLayout.class);
        target.adcard = Utils.findRequiredViewAsType(source, R.id.adcard, "field 'adcard'", CardView.class);
        target.videoFramesRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_frames_recyclerView, "field 'videoFramesRecyclerView'", RecyclerView.class);
        target.loutThumb = Utils.findRequiredViewAsType(source, R.id.lout_thumb, "field 'loutThumb'", LinearLayout.class);
        target.txtCurrentTime = Utils.findRequiredViewAsType(source, R.id.txt_current_time, "field 'txtCurrentTime'", TextView.class);
        target.txtTotalTime = Utils.findRequiredViewAsType(source, R.id.txt_total_time, "field 'txtTotalTime'", TextView.class);
        target.loutSeekbar = Utils.findRequiredViewAsType(source, R.id.lout_seekbar, "field 'loutSeekbar'", RelativeLayout.class);
        // The description string quotes the field name exactly as declared, underscore form
        // included, so error messages match the activity's source.
        view = Utils.findRequiredView(source, R.id.lout_play_pause, "field 'lout_play_pause' and method 'onViewClicked'");
        target.lout_play_pause = Utils.castView(view, R.id.lout_play_pause, "field 'lout_play_pause'", LinearLayout.class);
        loutPlayPauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Field only, no click handler; the cast target is HorizontalScrollView, so the layout
        // element with this id must be that class or a subclass.
        target.ll_HorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.ll_HorizontalScrollView, "field 'll_HorizontalScrollView'", HorizontalScrollView.class);
        // The centre play/pause, ivCenterPer and ivCenterNext views each get their own forwarding
        // listener, so onViewClicked receives the specific view that was tapped.
        view = Utils.findRequiredView(source, R.id.iv_center_play_pause, "field 'ivCenterPlayPause' and method 'onViewClicked'");
        target.ivCenterPlayPause = Utils.castView(view, R.id.iv_center_play_pause, "field 'ivCenterPlayPause'", ImageView.class);
        ivCenterPlayPauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_center_per, "field 'ivCenterPer' and method 'onViewClicked'");
        target.ivCenterPer = Utils.castView(view, R.id.iv_center_per, "field 'ivCenterPer'", ImageView.class);
        ivCenterPerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_center_next, "field 'ivCenterNext' and method 'onViewClicked'");
        target.ivCenterNext = Utils.castView(view, R.id.iv_center_next, "field 'ivCenterNext'", ImageView.class);
        ivCenterNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // loutVideoButton is bound without a listener, unlike the option layouts that follow it.
        target.loutVideoButton = Utils.findRequiredViewAsType(source, R.id.lout_video_button, "field 'loutVideoButton'", RelativeLayout.class);
        // Each option layout from here to loutText follows the same pattern: cast to LinearLayout,
        // keep the raw view, forward clicks.
        view = Utils.findRequiredView(source, R.id.lout_compress_video, "field 'loutCompressVideo' and method 'onViewClicked'");
        target.loutCompressVideo = Utils.castView(view, R.id.lout_compress_video, "field 'loutCompressVideo'", LinearLayout.class);
        loutCompressVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lout_cut_compress, "field 'loutCutCompress' and method 'onViewClicked'");
        target.loutCutCompress = Utils.castView(view, R.id.lout_cut_compress, "field 'loutCutCompress'", LinearLayout.class);
        loutCutCompressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lout_merge_video, "field 'loutMergeVideo' and method 'onViewClicked'");
        target.loutMergeVideo = Utils.castView(view, R.id.lout_merge_video, "field 'loutMergeVideo'", LinearLayout.class);
        loutMergeVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lout_reverse_video, "field 'loutReverseVideo' and method 'onViewClicked'");
        target.loutReverseVideo = Utils.castView(view, R.id.lout_reverse_video, "field 'loutReverseVideo'", LinearLayout.class);
        loutReverseVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lout_fast_forward_video, "field 'loutFastForwardVideo' and method 'onViewClicked'");
        target.loutFastForwardVideo = Utils.castView(view, R.id.lout_fast_forward_video, "field 'loutFastForwardVideo'", LinearLayout.class);
        loutFastForwardVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lout_extract_mp3, "field 'loutExtractMp3' and method 'onViewClicked'");
        target.loutExtractMp3 = Utils.castView(view, R.id.lout_extract_mp3, "field 'loutExtractMp3'", LinearLayout.class);
        loutExtractMp3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lout_rotate_video, "field 'loutRotateVideo' and method 'onViewClicked'");
        target.loutRotateVideo = Utils.castView(view, R.id.lout_rotate_video, "field 'loutRotateVideo'", LinearLayout.class);
        loutRotateVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lout_add_music, "field 'loutAddMusic' and method 'onViewClicked'");
        target.loutAddMusic = Utils.castView(view, R.id.lout_add_music, "field 'loutAddMusic'", LinearLayout.class);
        loutAddMusicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lout_zoom_video, "field 'loutZoomVideo' and method 'onViewClicked'");
        target.loutZoomVideo = Utils.castView(view, R.id.lout_zoom_video, "field 'loutZoomVideo'", LinearLayout.class);
        loutZoomVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lout_sticker, "field 'loutSticker' and method 'onViewClicked'");
        target.loutSticker = Utils.castView(view, R.id.lout_sticker, "field 'loutSticker'", LinearLayout.class);
        loutStickerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lout_text, "field 'loutText' and method 'onViewClicked'");
        target.loutText = Utils.castView(view, R.id.lout_text, "field 'loutText'", LinearLayout.class);
        loutTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // iv_back, lout_aspect_ratio and btn_save get a click handler but no activity field.
        // ivBackView, loutAspectRatioView and btnSaveView are the only references to them, and
        // they are needed to remove the listeners later.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        // Kept only so unbind() can clear its listener; nothing is assigned into the activity for
        // this id.
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Same listener-only binding as iv_back; the description names just the method, so a
        // lookup error reports that onViewClicked needed this view.
        view = Utils.findRequiredView(source, R.id.lout_aspect_ratio, "method 'onViewClicked'");
        loutAspectRatioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Last lookup; if this one throws, the listeners already attached above stay on their
        // views, because no binding object is returned to call unbind() on.
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
        btnSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears the activity's view references and detaches the listeners. Each listener captures the
     * activity as target, so a view that stayed attached would keep the activity reachable through
     * its listener.
     */
    @Override
    public void unbind() {
        // Copied to a local before the field is nulled, so the rest of the method can still write
        // into the activity.
        VideoCompressActivity target = this.target;
        // A second call finds target null and throws, rather than running the removals again on
        // views whose ...View fields are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before any other work, so a repeat call fails at the check above even if a later
        // step throws.
        this.target = null;

        // Only fields assigned in the constructor are nulled here; any other state in the activity
        // is left alone.
        target.videoView = null;
        target.txtVideoFormat = null;
        target.txtVideoSize = null;
        target.txtVideoResolution = null;
        target.ivVideoPlayPause = null;
        target.videoSeek = null;
        target.txtVideoCurrentDur = null;
        target.txtVideoTotalDur = null;
        target.adLayout = null;
        target.adcard = null;
        target.videoFramesRecyclerView = null;
        target.loutThumb = null;
        target.txtCurrentTime = null;
        target.txtTotalTime = null;
        target.loutSeekbar = null;
        target.lout_play_pause = null;
        target.ll_HorizontalScrollView = null;
        target.ivCenterPlayPause = null;
        target.ivCenterPer = null;
        target.ivCenterNext = null;
        target.loutVideoButton = null;
        target.loutCompressVideo = null;
        target.loutCutCompress = null;
        target.loutMergeVideo = null;
        target.loutReverseVideo = null;
        target.loutFastForwardVideo = null;
        target.loutExtractMp3 = null;
        target.loutRotateVideo = null;
        target.loutAddMusic = null;
        target.loutZoomVideo = null;
        target.loutSticker = null;
        target.loutText = null;

        // Each ...View field is non-null here: the constructor either set all of them or threw,
        // and a first unbind() is the only path that clears them.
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
        loutCompressVideoView.setOnClickListener(null);
        loutCompressVideoView = null;
        loutCutCompressView.setOnClickListener(null);
        loutCutCompressView = null;
        loutMergeVideoView.setOnClickListener(null);
        loutMergeVideoView = null;
        loutReverseVideoView.setOnClickListener(null);
        loutReverseVideoView = null;
        loutFastForwardVideoView.setOnClickListener(null);
        loutFastForwardVideoView = null;
        loutExtractMp3View.setOnClickListener(null);
        loutExtractMp3View = null;
        loutRotateVideoView.setOnClickListener(null);
        loutRotateVideoView = null;
        loutAddMusicView.setOnClickListener(null);
        loutAddMusicView = null;
        loutZoomVideoView.setOnClickListener(null);
        loutZoomVideoView = null;
        loutStickerView.setOnClickListener(null);
        loutStickerView = null;
        loutTextView.setOnClickListener(null);
        loutTextView = null;
        // These three have no activity field to null, so the listener removal and the field reset
        // are all that unbind() does for them.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        loutAspectRatioView.setOnClickListener(null);
        loutAspectRatioView = null;
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
    }
}
