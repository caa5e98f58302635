/*
 * Connects MyCollectionActivity's layout views to its fields and sends taps on six views to the
 * activity's single onViewClicked(View) method, which has to tell them apart by the View it
 * receives. The constructor does every lookup at once, so the layout must already be inflated into
 * source; each lookup fails with its quoted description if the id is absent or of the wrong type.
 * unbind() reverses the work: it nulls the activity's view fields, strips the six listeners, and
 * may run only once per binding.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.Util.NonSwipeableViewPager;

/**
 * Binds the views and click handlers of MyCollectionActivity. The clickable views are kept so that
 * unbind() can detach their listeners again.
 */
public class MyCollectionActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first thing in unbind(); null here is how a second unbind()
   * is detected.
   */
  private MyCollectionActivity target;

  /**
   * These six fields exist only so unbind() can reach the clicked views; ivSort and ivCheckAll are
   * also stored on the activity, the other four are not.
   */
  private View ivSortView;

  private View ivCheckAllView;

  private View ivBackView;

  private View btnVideoView;

  private View btnAudioView;

  private View ivCloseView;

  /**
   * Looks views up in the whole window, so setContentView must have run before this constructor.
   */
  public MyCollectionActivity_ViewBinding(MyCollectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyCollectionActivity_ViewBinding(final MyCollectionActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NonSwipeableViewPager.class);
    target.loutVideo = Utils.findRequiredViewAsType(source, R.id.lout_video, "field 'loutVideo'", LinearLayout.class);
    target.loutAudio = Utils.findRequiredViewAsType(source, R.id.lout_audio, "field 'loutAudio'", LinearLayout.class);
    // One lookup serves both the activity field and the click listener, which is why the
    // description names a field and a method.
    view = Utils.findRequiredView(source, R.id.iv_sort, "field 'ivSort' and method 'onViewClicked'");
    target.ivSort = Utils.castView(view, R.id.iv_sort, "field 'ivSort'", AppCompatImageView.class);
    ivSortView = view;
    // The debouncing listener filters rapid repeat taps before doClick forwards the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loutSelected = Utils.findRequiredViewAsType(source, R.id.lout_selected, "field 'loutSelected'", RelativeLayout.class);
    target.txtSelect = Utils.findRequiredViewAsType(source, R.id.txt_select, "field 'txtSelect'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_check_all, "field 'ivCheckAll' and method 'onViewClicked'");
    target.ivCheckAll = Utils.castView(view, R.id.iv_check_all, "field 'ivCheckAll'", AppCompatImageView.class);
    ivCheckAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.ad_view_container, "field 'adViewContainer'", FrameLayout.class);
    // The next four views only get a click handler and no field on the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video, "method 'onViewClicked'");
    btnVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_audio, "method 'onViewClicked'");
    btnAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyCollectionActivity target = this.target;
    // A second call fails here rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so activity code that runs later must not
    // use them.
    target.toolbar = null;
    target.viewPager = null;
    target.loutVideo = null;
    target.loutAudio = null;
    target.ivSort = null;
    target.loutSelected = null;
    target.txtSelect = null;
    target.ivCheckAll = null;
    target.adViewContainer = null;

    // Each listener holds the activity, so removing it lets the views stop referring to it.
    ivSortView.setOnClickListener(null);
    ivSortView = null;
    ivCheckAllView.setOnClickListener(null);
    ivCheckAllView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnVideoView.setOnClickListener(null);
    btnVideoView = null;
    btnAudioView.setOnClickListener(null);
    btnAudioView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
