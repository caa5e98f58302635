/*
 * Hosts a two-page pager, with the video list at page 0 and the audio list at page 1. User actions
 * reach those pages as events posted on RxBus rather than as direct calls. The pages report back
 * through OnSelected and OnSortShowCollection, which show or hide the selection bar, the count
 * text, the check-all tint and the sort icon. The isCheckAll flag tracks the check-all tint,
 * orange when set and white when clear. Closing selection mode by back, the close icon or a page
 * change resets it. Tab buttons switch pages with a random chance of a full-screen ad, and the
 * sort icon opens a popup whose choices are broadcast as text keys.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Random;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.Util.NonSwipeableViewPager;
import valvidor.compressvideo.videotomp3.audioconverter.Util.RxBus;
import valvidor.compressvideo.videotomp3.audioconverter.ads.LoadAds;
import valvidor.compressvideo.videotomp3.audioconverter.data.CloseEvent;
import valvidor.compressvideo.videotomp3.audioconverter.data.SelectEvent;
import valvidor.compressvideo.videotomp3.audioconverter.data.SortListEvent;
import valvidor.compressvideo.videotomp3.audioconverter.data.SortShowEvent;
import valvidor.compressvideo.videotomp3.audioconverter.fragment.AudioFragment;
import valvidor.compressvideo.videotomp3.audioconverter.fragment.VideoFragment;
import valvidor.compressvideo.videotomp3.audioconverter.interfaces.OnSelectedHome;
import valvidor.compressvideo.videotomp3.audioconverter.interfaces.SortShowCollection;

public class MyCollectionActivity extends AppCompatActivity implements OnSelectedHome, SortShowCollection {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.view_pager)
    NonSwipeableViewPager viewPager;


    @BindView(R.id.lout_video)
    LinearLayout loutVideo;

    @BindView(R.id.lout_audio)
    LinearLayout loutAudio;


    @BindView(R.id.iv_sort)
    AppCompatImageView ivSort;

    /**
     * The selection bar's visibility is how this class decides whether selection mode is open.
     * Back, the close icon and page changes all test it.
     */
    @BindView(R.id.lout_selected)
    RelativeLayout loutSelected;

    @BindView(R.id.txt_select)
    AppCompatTextView txtSelect;

    @BindView(R.id.iv_check_all)
    AppCompatImageView ivCheckAll;
    /**
     * True while the check-all icon is tinted orange. The check-all tap toggles it, and OnSelected
     * overwrites it whenever a page reports its selection.
     */
    boolean isCheckAll = false;

    /**
     * Must be assigned in onCreate before initView runs, because initView loads the banner through
     * it.
     */
    LoadAds loadAds;

    @BindView(R.id.ad_view_container)
    FrameLayout adViewContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        // Binding must follow setContentView so the annotated views exist when they are looked up.
        ButterKnife.bind(this);
        loadAds = LoadAds.getInstance(this);
        initView();
    }

    private void initView() {
        // The starting page comes from the "tabPos" extra, defaulting to 0 (video) when absent.
        int pos = getIntent().getIntExtra("tabPos", 0);
        loadAds.LoadAdaptiveBanner(MyCollectionActivity.this, adViewContainer);

        // Starts outside selection mode, with the tab backgrounds set for page 0.
        loutSelected.setVisibility(View.GONE);
        loutVideo.setBackground(getResources().getDrawable(R.drawable.bg_gradient));
        loutAudio.setBackgroundColor(getResources().getColor(R.color.btn_color));
        // The count of 2 is what keeps getItem asked only for positions 0 and 1.
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), 2));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Highlights the chosen tab and posts which list now owns the sort icon. If
                // selection mode was open, it is closed on the page just left: moving to 0 posts
                // CloseEvent("Audio"), and moving to 1 posts CloseEvent("Video").
                switch (position) {
                    case 0:
                        loutVideo.setBackground(getResources().getDrawable(R.drawable.bg_gradient));
                        loutAudio.setBackgroundColor(getResources().getColor(R.color.btn_color));
                        RxBus.getInstance().post(new SortShowEvent("Video"));
                        if (loutSelected.getVisibility() == View.VISIBLE) {
                            RxBus.getInstance().post(new CloseEvent("Audio"));
                            loutSelected.setVisibility(View.GONE);
                            toolbar.setVisibility(View.VISIBLE);
                            isCheckAll = false;
                            ivCheckAll.setColorFilter(ContextCompat.getColor(MyCollectionActivity.this, R.color.white), PorterDuff.Mode.SRC_IN);
                        }
                        break;

                    case 1:
                        loutAudio.setBackground(getResources().getDrawable(R.drawable.bg_gradient));
                        loutVideo.setBackgroundColor(getResources().getColor(R.color.btn_color));
                        RxBus.getInstance().post(new SortShowEvent("Audio"));
                        if (loutSelected.getVisibility() == View.VISIBLE) {
                            RxBus.getInstance().post(new CloseEvent("Video"));
                            loutSelected.setVisibility(View.GONE);
                            toolbar.setVisibility(View.VISIBLE);
                            isCheckAll = false;
                            ivCheckAll.setColorFilter(ContextCompat.getColor(MyCollectionActivity.this, R.color.white), PorterDuff.Mode.SRC_IN);
                        }
                        break;

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after the listener is registered, so starting on page 1 passes through
        // onPageSelected and restyles the tabs for it.
        viewPager.setCurrentItem(pos);
    }

    @Override
    public void onBackPressed() {

        // Back first leaves selection mode on the current page. Only when the selection bar is
        // hidden does the activity close normally.
        if (loutSelected.getVisibility() == View.VISIBLE) {
            if (viewPager.getCurrentItem() == 0) {
                RxBus.getInstance().post(new CloseEvent("Video"));
                loutSelected.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                isCheckAll = false;
                ivCheckAll.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
            } else if (viewPager.getCurrentItem() == 1) {
                RxBus.getInstance().post(new CloseEvent("Audio"));
                loutSelected.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                isCheckAll = false;
                ivCheckAll.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
            }

        } else {
            super.onBackPressed();
        }
    }


    /**
     * Builds a page whenever the adapter needs one; FragmentStatePagerAdapter may discard pages
     * and ask again, so each call creates a fresh fragment.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        int tabCount;

        public ViewPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // The activity itself is passed for both constructor arguments.
                    return new VideoFragment(MyCollectionActivity.this, MyCollectionActivity.this);
                case 1:
                    return new AudioFragment(MyCollectionActivity.this, MyCollectionActivity.this);
                default:
                    return null;
            }

        }

        @Override
        public int getCount() {
            return tabCount;
        }
    }

    /**
     * One handler serves all listed ids and branches on the clicked view's id.
     */
    @OnClick({R.id.iv_back, R.id.btn_video, R.id.btn_audio, R.id.iv_close, R.id.iv_check_all, R.id.iv_sort})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_audio:
                // The ad roll happens before the page switch, and the switch then runs
                // onPageSelected.
                showAds();
                viewPager.setCurrentItem(1);
                break;
            case R.id.btn_video:
                showAds();
                viewPager.setCurrentItem(0);
                break;
            case R.id.iv_close:
                // Posts the close event for whichever page is showing and resets the bar, toolbar
                // and check-all state, as back does.
                if (viewPager.getCurrentItem() == 0) {
                    RxBus.getInstance().post(new CloseEvent("Video"));
                    loutSelected.setVisibility(View.GONE);
                    toolbar.setVisibility(View.VISIBLE);
                    isCheckAll = false;
                    ivCheckAll.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
                } else if (viewPager.getCurrentItem() == 1) {
                    RxBus.getInstance().post(new CloseEvent("Audio"));
                    loutSelected.setVisibility(View.GONE);
                    toolbar.setVisibility(View.VISIBLE);
                    isCheckAll = false;
                    ivCheckAll.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
                }
                break;
            case R.id.iv_check_all:
                // Toggles the selection on the current page. For example, on page 1 with
                // isCheckAll false, the flag becomes true, SelectEvent("Audio", true) is posted
                // and the icon turns orange; a second tap reverses all three.
                if (viewPager.getCurrentItem() == 0) {
                    if (isCheckAll) {
                        isCheckAll = false;
                        RxBus.getInstance().post(new SelectEvent("Video", false));
                        ivCheckAll.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
                    } else {
                        isCheckAll = true;
                        RxBus.getInstance().post(new SelectEvent("Video", true));
                        ivCheckAll.setColorFilter(ContextCompat.getColor(this, R.color.orange), PorterDuff.Mode.SRC_IN);

                    }

                } else if (viewPager.getCurrentItem() == 1) {
                    if (isCheckAll) {
                        isCheckAll = false;
                        RxBus.getInstance().post(new SelectEvent("Audio", false));
                        ivCheckAll.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
                    } else {
                        isCheckAll = true;
                        RxBus.getInstance().post(new SelectEvent("Audio", true));
                        ivCheckAll.setColorFilter(ContextCompat.getColor(this, R.color.orange), PorterDuff.Mode.SRC_IN);

                    }
                }
                break;
            case R.id.iv_sort:
                // The popup's item picks are broadcast without a video or audio tag.
                setMenu();
                break;

        }
    }

    /**
     * nextInt(4) yields 0 to 3, so the roll is 1 to 4. Only a roll of 4 shows the ad, roughly one
     * tab tap in four.
     */
    private void showAds() {
        Random r = new Random();
        int roll = r.nextInt(4) + 1;
        if (roll == 4) {
            loadAds.showFullAd(1);
        }
    }

    //Menu =====================================================
    private void setMenu() {
        // The popup is anchored to the sort icon. Each item posts a SortListEvent carrying a fixed
        // key string; ids not listed post nothing.
        PopupMenu menu = new PopupMenu(MyCollectionActivity.this, ivSort);
        MenuInflater inflater = menu.getMenuInflater();
        inflater.inflate(R.menu.collection_menu, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_today:
                        RxBus.getInstance().post(new SortListEvent("today"));
                        break;
                    case R.id.menu_this_week:
                        RxBus.getInstance().post(new SortListEvent("this_week"));
                        break;
                    case R.id.menu_this_month:
                        RxBus.getInstance().post(new SortListEvent("this_month"));
                        break;
                    case R.id.menu_this_year:
                        RxBus.getInstance().post(new SortListEvent("this_year"));
                        break;
                    case R.id.menu_date_0_9:
                        RxBus.getInstance().post(new SortListEvent("date(0-9)"));
                        break;
                    case R.id.menu_date_9_0:
                        RxBus.getInstance().post(new SortListEvent("date(9-0)"));
                        break;
                    case R.id.menu_file_size_0_9:
                        RxBus.getInstance().post(new SortListEvent("file_size(0-9)"));
                        break;
                    case R.id.menu_file_size_9_0:
                        RxBus.getInstance().post(new SortListEvent("file_size(9-0)"));
                        break;
                }
                return false;
            }
        });
        menu.show();
    }


    @Override
    public void OnSelected(boolean showToolbar, boolean showSelectionBar, int count, boolean allSelected) {
        if (showToolbar)
            toolbar.setVisibility(View.VISIBLE);
        else toolbar.setVisibility(View.GONE);
        if (showSelectionBar)
            loutSelected.setVisibility(View.VISIBLE);
        else
            loutSelected.setVisibility(View.GONE);
        txtSelect.setText(count + " Selected");
        if (allSelected) {
            isCheckAll = true;
            ivCheckAll.setColorFilter(ContextCompat.getColor(this, R.color.orange), PorterDuff.Mode.SRC_IN);
        } else {
            isCheckAll = false;
            ivCheckAll.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);

        }
    }

    @Override
    public void OnSortShowCollection(boolean show, boolean isVideo) {
        if (isVideo) {
            if (viewPager.getCurrentItem() == 0) {
                if (show)
                    ivSort.setVisibility(View.VISIBLE);
                else
                    ivSort.setVisibility(View.GONE);
            }
        } else {
            if (viewPager.getCurrentItem() == 1) {
                if (show)
                    ivSort.setVisibility(View.VISIBLE);
                else
                    ivSort.setVisibility(View.GONE);
            }

        }

    }

}
