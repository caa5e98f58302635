/*
 * Ties AddTextActivity's view fields to one inflated view tree and routes clicks through
 * debouncing listeners into onViewClicked. The constructor fills sixteen fields and attaches ten
 * click listeners, each view found by id under the source view. unbind then nulls those fields and
 * detaches the listeners. A binder must be built after the activity's layout is in place and
 * unbound at most once, since the target reference is what marks it live.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.customView.MyVideoView;
import valvidor.compressvideo.videotomp3.audioconverter.stickerview.TextStickerView;

/**
 * Binds the views and click handlers of AddTextActivity. Every click goes to onViewClicked, which
 * tells the controls apart by view id; the clickable views are kept so unbind() can detach their
 * listeners.
 */
public class AddTextActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, which is how a second unbind call is detected.
   */
  private AddTextActivity target;

  /**
   * These views are kept only so unbind can remove their listeners. Three of them (back, close
   * text, done text) have no matching field in the activity.
   */
  private View btnAddView;

  private View ivRightView;

  private View ivCenterPlayPauseView;

  private View edtTextAddView;

  private View loutKeyboardView;

  private View loutTextstyleView;

  private View loutColorView;

  private View ivBackView;

  private View ivCloseTextView;

  private View ivDoneTextView;

  public AddTextActivity_ViewBinding(AddTextActivity target) {
    // Views are looked up under the window's decor view, so setContentView must already have run,
    // or the first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public AddTextActivity_ViewBinding(final AddTextActivity target, View source) {
    this.target = target;

    // Reused for each clickable control, which needs the raw View for its listener as well as the
    // typed field.
    View view;
    // This is Butter Knife's Utils, not the app's. It finds the id under source and casts to the
    // class, throwing with the quoted description when the view is missing or of another type.
    target.loutAddText = Utils.findRequiredViewAsType(source, R.id.lout_add_text, "field 'loutAddText'", LinearLayout.class);
    target.stickerView = Utils.findRequiredViewAsType(source, R.id.sticker_view, "field 'stickerView'", TextStickerView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", MyVideoView.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", CardView.class);
    btnAddView = view;
    // After one click, Butter Knife's debouncing listener ignores clicks on any such listener
    // until a posted runnable re-enables them, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view; onViewClicked tells the ten controls apart by its id.
        target.onViewClicked(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", AppCompatImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_center_play_pause, "field 'ivCenterPlayPause' and method 'onViewClicked'");
    target.ivCenterPlayPause = Utils.castView(view, R.id.iv_center_play_pause, "field 'ivCenterPlayPause'", ImageView.class);
    ivCenterPlayPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text field also routes its taps to onViewClicked, like the buttons.
    view = Utils.findRequiredView(source, R.id.edt_text_add, "field 'edtTextAdd' and method 'onViewClicked'");
    target.edtTextAdd = Utils.castView(view, R.id.edt_text_add, "field 'edtTextAdd'", EditText.class);
    edtTextAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lout_keyboard, "field 'loutKeyboard' and method 'onViewClicked'");
    target.loutKeyboard = Utils.castView(view, R.id.lout_keyboard, "field 'loutKeyboard'", LinearLayout.class);
    loutKeyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lout_textstyle, "field 'loutTextstyle' and method 'onViewClicked'");
    target.loutTextstyle = Utils.castView(view, R.id.lout_textstyle, "field 'loutTextstyle'", LinearLayout.class);
    loutTextstyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lout_color, "field 'loutColor' and method 'onViewClicked'");
    target.loutColor = Utils.castView(view, R.id.lout_color, "field 'loutColor'", LinearLayout.class);
    loutColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // textRecyclerview is bound as a field only; this binder attaches nothing to it.
    target.textRecyclerview = Utils.findRequiredViewAsType(source, R.id.text_recyclerview, "field 'textRecyclerview'", RecyclerView.class);
    target.loutMain = Utils.findRequiredViewAsType(source, R.id.lout_main, "field 'loutMain'", LinearLayout.class);
    target.loutTop = Utils.findRequiredViewAsType(source, R.id.lout_top, "field 'loutTop'", RelativeLayout.class);
    target.loutSticker = Utils.findRequiredViewAsType(source, R.id.lout_sticker, "field 'loutSticker'", RelativeLayout.class);
    // The back, close and done icons only get a listener; the description names the method alone
    // because no field receives them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_text, "method 'onViewClicked'");
    ivCloseTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_done_text, "method 'onViewClicked'");
    ivDoneTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddTextActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the binder counts as unbound even if a later step throws.
    this.target = null;

    // Dropping the view fields lets the activity stop holding its former view tree.
    target.loutAddText = null;
    target.stickerView = null;
    target.videoView = null;
    target.btnAdd = null;
    target.toolbar = null;
    target.ivRight = null;
    target.llBottom = null;
    target.ivCenterPlayPause = null;
    target.edtTextAdd = null;
    target.loutKeyboard = null;
    target.loutTextstyle = null;
    target.loutColor = null;
    target.textRecyclerview = null;
    target.loutMain = null;
    target.loutTop = null;
    target.loutSticker = null;

    // Each anonymous listener holds the activity through target, so detaching it keeps the views
    // from calling back into an unbound activity.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    ivCenterPlayPauseView.setOnClickListener(null);
    ivCenterPlayPauseView = null;
    edtTextAddView.setOnClickListener(null);
    edtTextAddView = null;
    loutKeyboardView.setOnClickListener(null);
    loutKeyboardView = null;
    loutTextstyleView.setOnClickListener(null);
    loutTextstyleView = null;
    loutColorView.setOnClickListener(null);
    loutColorView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivCloseTextView.setOnClickListener(null);
    ivCloseTextView = null;
    ivDoneTextView.setOnClickListener(null);
    ivDoneTextView = null;
  }
}
