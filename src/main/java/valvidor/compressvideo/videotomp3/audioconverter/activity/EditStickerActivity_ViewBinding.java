/*
 * Fills EditStickerActivity's ten view fields from a view tree and hooks six controls to
 * onViewClicked through debouncing listeners. The three center controls and the add card have both
 * a field and a listener; back and the right-hand icon have only a listener. Build it after the
 * layout is set; unbind clears the fields and listeners and runs only once.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.customView.MyVideoView;
import valvidor.compressvideo.videotomp3.audioconverter.stickerview.TextStickerView;

/**
 * Binds the views and click handlers of EditStickerActivity. Every click goes to onViewClicked,
 * which tells the controls apart by view id; the clickable views are kept so unbind() can detach
 * their listeners.
 */
public class EditStickerActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a repeated unbind detects this and throws.
     */
    private EditStickerActivity target;

    /**
     * Held only for unbind; ivBackView and ivRightView have no activity field.
     */
    private View ivCenterPerView;

    private View ivCenterPlayPauseView;

    private View ivCenterNextView;

    private View btnAddView;

    private View ivBackView;

    private View ivRightView;

    public EditStickerActivity_ViewBinding(EditStickerActivity target) {
        // Uses the decor view as the search root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public EditStickerActivity_ViewBinding(final EditStickerActivity target, View source) {
        this.target = target;

        View view;
        // videoView is bound as MyVideoView here; a layout with another view class under
        // video_view makes the cast throw, naming the field.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", MyVideoView.class);
        view = Utils.findRequiredView(source, R.id.iv_center_per, "field 'ivCenterPer' and method 'onViewClicked'");
        // The located View is cast for the field and also kept untyped for its listener.
        target.ivCenterPer = Utils.castView(view, R.id.iv_center_per, "field 'ivCenterPer'", ImageView.class);
        ivCenterPerView = view;
        // One click passes; further clicks through any debouncing listener are dropped until a
        // runnable posted on the view re-enables them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onViewClicked receives the tapped view and has to tell the six controls apart by
                // id.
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
        target.llVideoView = Utils.findRequiredViewAsType(source, R.id.ll_video_view, "field 'llVideoView'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
        target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", CardView.class);
        btnAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The sticker surface is a TextStickerView field with no listener from this binder.
        target.stickerView = Utils.findRequiredViewAsType(source, R.id.sticker_view, "field 'stickerView'", TextStickerView.class);
        target.loutMain = Utils.findRequiredViewAsType(source, R.id.lout_main, "field 'loutMain'", RelativeLayout.class);
        target.loutSticker = Utils.findRequiredViewAsType(source, R.id.lout_sticker, "field 'loutSticker'", RelativeLayout.class);
        target.loutStickerSelect = Utils.findRequiredViewAsType(source, R.id.lout_sticker_select, "field 'loutStickerSelect'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Unlike AddTextActivity, this screen keeps no field for iv_right; only its listener is
        // set.
        view = Utils.findRequiredView(source, R.id.iv_right, "method 'onViewClicked'");
        ivRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EditStickerActivity target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binder is marked unbound from the start.
        this.target = null;

        // Clearing the ten fields lets the activity stop referring to this layout's views.
        target.videoView = null;
        target.ivCenterPer = null;
        target.ivCenterPlayPause = null;
        target.ivCenterNext = null;
        target.llVideoView = null;
        target.btnAdd = null;
        target.stickerView = null;
        target.loutMain = null;
        target.loutSticker = null;
        target.loutStickerSelect = null;

        // Detaching the listeners removes their captured reference to the activity, so these views
        // can no longer call into it.
        ivCenterPerView.setOnClickListener(null);
        ivCenterPerView = null;
        ivCenterPlayPauseView.setOnClickListener(null);
        ivCenterPlayPauseView = null;
        ivCenterNextView.setOnClickListener(null);
        ivCenterNextView = null;
        btnAddView.setOnClickListener(null);
        btnAddView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivRightView.setOnClickListener(null);
        ivRightView = null;
    }
}
