/*
 * Lists the video files found directly in a folder named after the app on external storage, and
 * lets the user sort, filter by date, open, share and delete them. A background task scans the
 * folder into two lists that hold the same model objects: the shown list, which backs the adapter,
 * and a master list that sort and filter events from an RxBus use to rebuild the shown list.
 * Sorting reorders the master list and copies it over, while a filter copies only the master
 * entries its predicate accepts. A long click starts a select mode in which taps toggle entries
 * and the host is told the selected count. Deleting the selection runs one task that prunes the
 * shown list, then a second that drops master entries whose files are gone and ends select mode.
 */
package valvidor.compressvideo.videotomp3.audioconverter.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.Util.RxBus;
import valvidor.compressvideo.videotomp3.audioconverter.Util.Utils;
import valvidor.compressvideo.videotomp3.audioconverter.activity.ShareActivity;
import valvidor.compressvideo.videotomp3.audioconverter.adapter.VideoAdapter;
import valvidor.compressvideo.videotomp3.audioconverter.ads.LoadAds;
import valvidor.compressvideo.videotomp3.audioconverter.data.CloseEvent;
import valvidor.compressvideo.videotomp3.audioconverter.data.SelectEvent;
import valvidor.compressvideo.videotomp3.audioconverter.data.SortListEvent;
import valvidor.compressvideo.videotomp3.audioconverter.data.SortShowEvent;
import valvidor.compressvideo.videotomp3.audioconverter.data.VideoModel;
import valvidor.compressvideo.videotomp3.audioconverter.interfaces.OnSelectedHome;
import valvidor.compressvideo.videotomp3.audioconverter.interfaces.SortShowCollection;
import valvidor.compressvideo.videotomp3.audioconverter.interfaces.VideoShareDelete;

import org.apache.commons.io.FileUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Also the callback target the adapter calls for per-row share and delete actions through
 * VideoShareDelete.
 */
public class VideoFragment extends Fragment implements VideoShareDelete {

    /**
     * Root view inflated in onCreateView; ButterKnife binds the fields below from it.
     */
    View view;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.lout_no_data)
    LinearLayout loutNoData;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.ll_delete)
    LinearLayout llDelete;
    @BindView(R.id.btn_delete)
    LinearLayout btnDelete;

    /**
     * Blocking dialog shown while the delete tasks run; it is created in initView, so it is null
     * only before the view exists, and both delete tasks check for that.
     */
    ProgressDialog loadingDialog;
    /**
     * Host callbacks: onSelectedHome receives the selection count and select-all state, and
     * sortShow receives OnSortShowCollection calls carrying whether a list has entries. Both come
     * from the two-argument constructor or, when sortShow is still null in onCreate, from the host
     * activity.
     */
    OnSelectedHome onSelectedHome;
    SortShowCollection sortShow;
    /**
     * True while select mode is on: taps toggle selection and per-row share and delete calls are
     * ignored. A long click sets it; a close event or a finished bulk delete clears it.
     */
    boolean isSelect = false;
    VideoAdapter adapter;
    /**
     * Shown list, handed to the adapter when it is built; sorts, filters and deletes refill it in
     * place.
     */
    ArrayList<VideoModel> videoList = new ArrayList<>();
    /**
     * Master list of every scanned video, kept in folder-listing order until a sort event reorders
     * it. All four filters read from it, so switching from today to this_year brings back entries
     * the first filter hid.
     */
    ArrayList<VideoModel> backVideoList = new ArrayList<>();

    /**
     * Number of selected entries in the shown list, recomputed by setSelectedFile; zero makes the
     * delete button show a toast instead of asking for confirmation.
     */
    int selectedCount = 0;
    LoadAds loadAds;
    /**
     * Keeps files whose last-modified day is later than the day seven days ago. Both times are cut
     * to dd/MM/yyyy and parsed back, so only the calendar day counts: if today is the 15th the
     * cutoff is the 8th, a file from the 8th fails and one from the 9th passes.
     */
    Predicate<VideoModel> validWeekPredicate = new Predicate<VideoModel>() {

        @Override
        public boolean apply(VideoModel model) {

            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                File file = new File(model.getPath());
                // lastModified is 0 for a missing file, which formats as the epoch day and so
                // fails the test.
                String fileDate = sdf.format(file.lastModified());

                String weekAgoDate = sdf.format(getSevenDays());

                Date date1 = sdf.parse(fileDate);
                Date date2 = sdf.parse(weekAgoDate);

                if (date1.after(date2)) {

                    return true;
                } else {
                    return false;
                }
            } catch (ParseException e) {
                // A parse failure is only logged, and the file is left out of the result.
                e.printStackTrace();
                return false;
            }
        }
    };
    Predicate<VideoModel> validMonthPredicate = new Predicate<VideoModel>() {

        @Override
        public boolean apply(VideoModel model) {

            // Same day-level comparison as the week filter, with 00:00 on the first day of the
            // current month as the cutoff. Unlike the week filter the cutoff day itself passes,
            // so a file from the 1st counts as this month.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                File file = new File(model.getPath());
                String fileDate = sdf.format(file.lastModified());

                String monthStartDate = sdf.format(getThisMonth());

                Date date1 = sdf.parse(fileDate);
                Date date2 = sdf.parse(monthStartDate);
                if (!date1.before(date2)) {

                    return true;
                } else {
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        }
    };
    /**
     * Keeps files last modified in the current calendar year. Each time is formatted as yyyy and
     * parsed back to 00:00 on 1 January of that year, so compareTo is zero exactly when the years
     * match; a file from last year parses to an earlier 1 January and fails.
     */
    Predicate<VideoModel> validYearPredicate = new Predicate<VideoModel>() {

        @Override
        public boolean apply(VideoModel model) {

            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");

                File file = new File(model.getPath());
                String fileYear = sdf.format(file.lastModified());

                String currentYear = sdf.format(getToday());

                Date date1 = sdf.parse(fileYear);
                Date date2 = sdf.parse(currentYear);

                if (date1.compareTo(date2) == 0) {

                    return true;
                } else {
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        }
    };
    /**
     * Keeps files last modified on the current calendar day in the default time zone. Both
     * timestamps are cut to dd/MM/yyyy and parsed back to midnight, so they compare equal only
     * when the day is the same.
     */
    Predicate<VideoModel> validTodayPredicate = new Predicate<VideoModel>() {

        @Override
        public boolean apply(VideoModel model) {

            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                File file = new File(model.getPath());
                String fileDate = sdf.format(file.lastModified());

                String todayDate = sdf.format(getToday());

                Date date1 = sdf.parse(fileDate);
                Date date2 = sdf.parse(todayDate);

                if (date1.compareTo(date2) == 0) {

                    return true;
                } else {
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        }
    };

    /**
     * Used when the host builds the page with its callbacks; onCreate then keeps them because
     * sortShow is not null.
     */
    public VideoFragment(OnSelectedHome onSelectedHome, SortShowCollection sortShow) {
        this.onSelectedHome = onSelectedHome;
        this.sortShow = sortShow;
    }

    /**
     * Used by the framework when it rebuilds the page, e.g. after rotation or a process restore;
     * onCreate then takes the callbacks from the host activity.
     */
    public VideoFragment() {
    }

    /**
     * Inflates and binds the layout, fetches the shared ad loader and starts the scan. The bound
     * views must exist before initView runs, since it hides the delete bar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video, container, false);
        ButterKnife.bind(this, view);
        loadAds = LoadAds.getInstance(getActivity());
        initView();
        return view;
    }

    /**
     * Hides the delete bar, starts the folder scan and prepares the non-cancelable dialog the
     * delete tasks show.
     */
    private void initView() {
        llDelete.setVisibility(View.GONE);
        new VideoTask().execute();
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Delete file...");
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The bus subscriptions made here end in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null sortShow means the no-arg constructor ran, so both callbacks are cast from the
        // host activity. That activity must implement both interfaces, or the cast throws
        // ClassCastException.
        if (sortShow == null) {
            onSelectedHome = (OnSelectedHome) getActivity();
            sortShow = (SortShowCollection) getActivity();
        }
        // Each helper subscribes to one event type and registers the subscription on the bus under
        // this fragment.
        sortEvent();
        closeEvent();
        selectEvent();
        sortShowEvent();
    }

    @Override
    public void onDestroy() {
        // Hands this fragment to the bus, the same key every subscription was added under, so bus
        // events stop reaching its views.
        RxBus.getInstance().unSubscribe(this);
        super.onDestroy();
    }

    /**
     * Answers a SortShowEvent of type Video; other types are ignored. It reports through sortShow
     * whether the master list has entries: a null or empty list sends false, otherwise true, with
     * true as the second argument in both calls. The stream is subscribed on the io scheduler and
     * delivered on the main thread. distinctUntilChanged drops an event equal, by its class's
     * equals, to the one just before it. Errors reach an empty handler and are ignored.
     */
    private void sortShowEvent() {
        Subscription subscription = RxBus.getInstance().toObservable(SortShowEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe(new Action1<SortShowEvent>() {
                    @Override
                    public void call(SortShowEvent event) {
                        if (event.getType().equalsIgnoreCase("Video")) {
                            if (backVideoList == null || backVideoList.size() == 0) {
                                sortShow.OnSortShowCollection(false, true);
                            } else {
                                sortShow.OnSortShowCollection(true, true);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
        RxBus.getInstance().addSubscription(this, subscription);
    }

    /**
     * Single-method test used by filter; the four date predicates above implement it.
     */
    public interface Predicate<T> {
        boolean apply(T item);
    }

    /**
     * Returns a new ArrayList holding the elements the predicate accepts, in the target's order;
     * an empty target gives an empty list. The sort handler casts the result to ArrayList, which
     * works because that is the type created here.
     */
    public static <T> Collection<T> filter(Collection<T> target, Predicate<T> predicate) {
        Collection<T> result = new ArrayList<T>();
        for (T element : target) {
            if (predicate.apply(element)) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * Midnight at the start of the 1st of the current month, in the default time zone, as epoch
     * milliseconds; this is the month filter's cutoff.
     */
    public static long getThisMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The current moment moved back seven days with the time of day kept; the week filter uses
     * only its day part.
     */
    public static long getSevenDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        return calendar.getTimeInMillis();
    }

    /**
     * The current time in epoch milliseconds; the today and year filters use only its day or year.
     */
    public static long getToday() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Handles SortListEvent types on the main thread. The four sort types reorder the master list
     * itself, copy it into the shown list and refresh, and they do nothing when the master list is
     * empty. The four date-filter types clear the shown list and refill it from the master list
     * through a predicate, leaving the master order and contents untouched. Each branch that runs
     * then shows the no-data layout when the shown list is empty and the recycler otherwise. An
     * unknown type changes nothing.
     */
    private void sortEvent() {
        Subscription subscription = RxBus.getInstance().toObservable(SortListEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe(new Action1<SortListEvent>() {
                    @Override
                    public void call(SortListEvent event) {
                        if (event.getType().equalsIgnoreCase("date(9-0)")) {

                            if (backVideoList != null && backVideoList.size() != 0) {

                                // Newest first. Each last-modified time is formatted to the minute
                                // and parsed back, so seconds are dropped and two files changed
                                // within the same minute compare equal. Collections.sort is
                                // stable, so such files keep their current relative order.
                                Collections.sort(backVideoList, new Comparator<VideoModel>() {
                                    @Override
                                    public int compare(VideoModel p1, VideoModel p2) {
                                        Date date1 = null, date2 = null;
                                        File file1 = new File(p1.getPath());
                                        File file2 = new File(p2.getPath());
                                        String pattern = "MMM dd, yyyy HH:mm";
                                        SimpleDateFormat formatter = new SimpleDateFormat(pattern);

                                        String dateFile1 = formatter.format(file1.lastModified());
                                        String dateFile2 = formatter.format(file2.lastModified());
                                        try {

                                            date1 = formatter.parse(dateFile1);
                                            date2 = formatter.parse(dateFile2);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        return (date2.compareTo(date1));
                                    }
                                });

                                // The list object handed to the adapter is refilled in place
                                // rather than replaced. The adapter is null when the scan found no
                                // videos, hence the check.
                                videoList.clear();
                                videoList.addAll(backVideoList);
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();

                                if (videoList == null || videoList.size() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    loutNoData.setVisibility(View.VISIBLE);
                                } else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    loutNoData.setVisibility(View.GONE);
                                }
                            }
                        } else if (event.getType().equalsIgnoreCase("date(0-9)")) {

                            if (backVideoList != null && backVideoList.size() != 0) {

                                // Oldest first: the same minute-level comparison with the operands
                                // swapped.
                                Collections.sort(backVideoList, new Comparator<VideoModel>() {
                                    @Override
                                    public int compare(VideoModel p1, VideoModel p2) {
                                        Date date1 = null, date2 = null;
                                        File file1 = new File(p1.getPath());
                                        File file2 = new File(p2.getPath());
                                        String pattern = "MMM dd, yyyy HH:mm";
                                        SimpleDateFormat formatter = new SimpleDateFormat(pattern);

                                        String dateFile1 = formatter.format(file1.lastModified());
                                        String dateFile2 = formatter.format(file2.lastModified());
                                        try {

                                            date1 = formatter.parse(dateFile1);
                                            date2 = formatter.parse(dateFile2);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        return (date1.compareTo(date2));
                                    }
                                });
                                videoList.clear();
                                videoList.addAll(backVideoList);
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();

                                if (videoList == null || videoList.size() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    loutNoData.setVisibility(View.VISIBLE);
                                } else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    loutNoData.setVisibility(View.GONE);
                                }
                            }
                        } else if (event.getType().equalsIgnoreCase("file_size(0-9)")) {

                            if (backVideoList != null && backVideoList.size() != 0) {

                                // Smallest file first, by byte length read from disk at comparison
                                // time; a missing file reports length 0 and so sorts first.
                                Collections.sort(backVideoList, new Comparator<VideoModel>() {
                                    @Override
                                    public int compare(VideoModel model1, VideoModel model2) {

                                        File file1 = new File(model1.getPath());
                                        File file2 = new File(model2.getPath());
                                        return Long.valueOf(file1.length()).compareTo(Long.valueOf(file2.length()));
                                    }
                                });

                                videoList.clear();
                                videoList.addAll(backVideoList);

                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                                if (videoList == null || videoList.size() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    loutNoData.setVisibility(View.VISIBLE);
                                } else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    loutNoData.setVisibility(View.GONE);
                                }
                            }
                        } else if (event.getType().equalsIgnoreCase("file_size(9-0)")) {

                            if (backVideoList != null && backVideoList.size() != 0) {

                                // Largest file first: the same length comparison with the operands
                                // swapped.
                                Collections.sort(backVideoList, new Comparator<VideoModel>() {
                                    @Override
                                    public int compare(VideoModel model1, VideoModel model2) {

                                        File file1 = new File(model1.getPath());
                                        File file2 = new File(model2.getPath());
                                        return Long.valueOf(file2.length()).compareTo(Long.valueOf(file1.length()));
                                    }
                                });
                                videoList.clear();
                                videoList.addAll(backVideoList);
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();

                                if (videoList == null || videoList.size() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    loutNoData.setVisibility(View.VISIBLE);
                                } else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    loutNoData.setVisibility(View.GONE);
                                }
                            }
                        } else if (event.getType().equalsIgnoreCase("this_month")) {

                            // Rebuilds the shown list from the master entries the month predicate
                            // accepts. Any earlier filter on the shown list is replaced, and the
                            // master order from the last sort is kept.
                            videoList.clear();
                            ArrayList<VideoModel> filterArrayList = new ArrayList<>();
                            filterArrayList = (ArrayList<VideoModel>) filter(backVideoList, validMonthPredicate);
                            videoList.addAll(filterArrayList);
                            adapter.notifyDataSetChanged();
                            if (videoList == null || videoList.size() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                loutNoData.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                loutNoData.setVisibility(View.GONE);
                            }

                        } else if (event.getType().equalsIgnoreCase("this_week")) {
                            videoList.clear();
                            ArrayList<VideoModel> filterArrayList = new ArrayList<>();
                            // Same rebuild through the week predicate.
                            filterArrayList = (ArrayList<VideoModel>) filter(backVideoList, validWeekPredicate);
                            videoList.addAll(filterArrayList);
                            adapter.notifyDataSetChanged();
                            if (videoList == null || videoList.size() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                loutNoData.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                loutNoData.setVisibility(View.GONE);
                            }
                        } else if (event.getType().equalsIgnoreCase("today")) {
                            videoList.clear();
                            ArrayList<VideoModel> filterArrayList = new ArrayList<>();
                            // Same rebuild through the today predicate.
                            filterArrayList = (ArrayList<VideoModel>) filter(backVideoList, validTodayPredicate);
                            videoList.addAll(filterArrayList);
                            adapter.notifyDataSetChanged();
                            if (videoList == null || videoList.size() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                loutNoData.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                loutNoData.setVisibility(View.GONE);
                            }
                        } else if (event.getType().equalsIgnoreCase("this_year")) {

                            videoList.clear();
                            ArrayList<VideoModel> filterArrayList = new ArrayList<>();
                            // Same rebuild through the year predicate.
                            filterArrayList = (ArrayList<VideoModel>) filter(backVideoList, validYearPredicate);
                            videoList.addAll(filterArrayList);
                            adapter.notifyDataSetChanged();
                            if (videoList == null || videoList.size() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                loutNoData.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                loutNoData.setVisibility(View.GONE);
                            }

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
        RxBus.getInstance().addSubscription(this, subscription);
    }

    /**
     * Applies a select-all or clear-all request of type Video to every entry of the shown list.
     * The shown and master lists hold the same model objects, so the flags are also visible
     * through the master list. Both cases end by refreshing the adapter and reporting through
     * setSelectedFile, which also makes the delete bar visible; selecting all of 4 entries reports
     * count 4 with isSelectAll true.
     */
    private void selectEvent() {
        Subscription subscription = RxBus.getInstance().toObservable(SelectEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe(new Action1<SelectEvent>() {
                    @Override
                    public void call(SelectEvent event) {
                        if (event.getType().equalsIgnoreCase("Video")) {
                            if (event.isSelected()) {
                                for (int i = 0; i < videoList.size(); i++) {
                                    videoList.get(i).setSelected(true);
                                }
                                adapter.notifyDataSetChanged();
                                setSelectedFile();

                            } else {
                                for (int i = 0; i < videoList.size(); i++) {
                                    videoList.get(i).setSelected(false);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            setSelectedFile();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
        RxBus.getInstance().addSubscription(this, subscription);
    }

    /**
     * Leaves select mode for the Video type. It clears every selection and checkbox flag, hides
     * the delete bar, and resets the select flag and the count to their idle values.
     */
    private void closeEvent() {
        Subscription subscription = RxBus.getInstance().toObservable(CloseEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe(new Action1<CloseEvent>() {
                    @Override
                    public void call(CloseEvent event) {
                        if (event.getType().equalsIgnoreCase("Video")) {
                            for (int i = 0; i < videoList.size(); i++) {
                                videoList.get(i).setSelected(false);
                                videoList.get(i).setCheckboxVisible(false);
                            }
                            // isShow is a static field on the adapter class, so this value is
                            // shared by every adapter instance. The code in this class sets it to
                            // false whenever select mode begins.
                            VideoAdapter.isShow = true;
                            adapter.notifyDataSetChanged();
                            llDelete.setVisibility(View.GONE);
                            isSelect = false;
                            selectedCount = 0;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
        RxBus.getInstance().addSubscription(this, subscription);
    }

    /**
     * Called by the adapter for a row's action, and position indexes the shown list. While select
     * mode is on the call does nothing. Type Delete, in any letter case, asks for confirmation
     * before removing the file; any other type shares the file.
     */
    @Override
    public void VideoShareDelete(final View v, final int position, String type) {

        if (!isSelect) {
            if (type.equalsIgnoreCase("Delete")) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Are you sure do you want to delete it?");
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // The position is read when Yes is pressed, not when the dialog opened.
                        final File file = new File(videoList.get(position).getPath());
                        // The file is first deleted through the content resolver using this app's
                        // FileProvider URI, and then FileUtils removes the path as well; an
                        // IOException from that step is only logged.
                        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", file);
                        getActivity().getContentResolver().delete(uri, null, null);
                        try {
                            FileUtils.deleteDirectory(file);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Only the shown list drops the entry here; the master list is pruned in
                        // the runnable below.
                        videoList.remove(position);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Runs on the main thread, where sort and filter events read the
                                // master list. A master entry is dropped only when its file no
                                // longer exists, so a file that survived deletion stays in it.
                                if (backVideoList != null) {
                                    for (int i = 0; i < backVideoList.size(); i++) {
                                        if (file.getPath().equalsIgnoreCase(backVideoList.get(i).getPath())) {
                                            if (!file.exists()) {
                                                backVideoList.remove(i);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        });


                        // With nothing left, the no-data layout replaces the list and sortShow is
                        // sent false.
                        if (videoList == null || videoList.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            loutNoData.setVisibility(View.VISIBLE);
                            sortShow.OnSortShowCollection(false, true);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            loutNoData.setVisibility(View.GONE);
                        }
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            } else {
                // Share path: only an existing file is offered, and a missing one makes the call
                // do nothing. The chooser gets an ACTION_SEND intent with the file's FileProvider
                // URI as the stream, a MIME type taken from the path, and a read grant so the
                // receiving app can open the URI.
                File file = new File(videoList.get(position).getPath());
                if (file.exists()) {
                    Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType(Utils.getMimeTypeFromFilePath(file.getPath()));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(intent, "Share with..."));
                }
            }
        }
    }

    /**
     * Bulk delete from the delete bar. With no selection it only shows a toast. Otherwise, after
     * Yes, DeleteTask runs and then starts DeleteBackTask, which ends select mode.
     */
    @OnClick(R.id.btn_delete)
    public void onViewClicked() {

        if (selectedCount == 0) {
            Toast.makeText(getActivity(), "please Select video", Toast.LENGTH_SHORT).show();
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Are you sure do you want to delete it?");
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    new DeleteTask().execute();
                }
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }

    }

    /**
     * Recounts the selected entries of the shown list, shows the delete bar and reports to
     * onSelectedHome with false and true as the first two arguments, then the count and whether
     * every entry is selected. With 3 of 5 selected the call is (false, true, 3, false). With 5 of
     * 5 isSelectAll is true, and so it is for an empty list with 0 selected, since 0 equals 0.
     */
    private void setSelectedFile() {
        int count = 0;
        for (int i = 0; i < videoList.size(); i++)
            if (videoList.get(i).isSelected())
                count++;
        selectedCount = count;
        llDelete.setVisibility(View.VISIBLE);
        boolean isSelectAll = false;
        if (videoList.size() == selectedCount) {
            isSelectAll = true;
        } else
            isSelectAll = false;
        onSelectedHome.OnSelected(false, true, selectedCount, isSelectAll);
    }

    /**
     * Runs the folder scan off the main thread while the progress bar shows. Back on the main
     * thread it either shows the no-data layout or builds the layout manager, the adapter and the
     * click handlers. The adapter is created only when videos were found, so it stays null for an
     * empty folder.
     */
    class VideoTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            getVideoList();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressBar.setVisibility(View.GONE);
            // The first sortShow argument mirrors whether any video was found.
            if (videoList == null || videoList.size() == 0) {
                loutNoData.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                sortShow.OnSortShowCollection(false, true);
            } else {
                loutNoData.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                sortShow.OnSortShowCollection(true, true);
                VideoAdapter.isShow = true;
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);
                adapter = new VideoAdapter(getActivity(), videoList, VideoFragment.this);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new VideoAdapter.ClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {
                        // In select mode a tap toggles the entry and recounts. Otherwise it opens
                        // ShareActivity with type 1 and the file path, then calls the ad loader's
                        // showFullAd with 1.
                        if (isSelect) {
                            VideoAdapter.isShow = false;
                            if (videoList.get(position).isSelected())
                                videoList.get(position).setSelected(false);
                            else
                                videoList.get(position).setSelected(true);

                            adapter.notifyDataSetChanged();
                            setSelectedFile();
                        } else {
                            Intent targetIntent = new Intent(getActivity(), ShareActivity.class);
                            targetIntent.putExtra("type", 1);
                            targetIntent.putExtra("VideoFile", videoList.get(position).getPath());
                            startActivity(targetIntent);
                            loadAds.showFullAd(1);
                        }
                    }
                });
                // A long click selects the pressed entry and turns select mode on, so the recount
                // that follows reports at least 1 selected.
                adapter.setOnLongClickListener(new VideoAdapter.LongClickListener() {
                    @Override
                    public void onItemLongClick(int position, View v) {
                        videoList.get(position).setSelected(true);
                        llDelete.setVisibility(View.VISIBLE);
                        VideoAdapter.isShow = false;
                        adapter.notifyDataSetChanged();
                        isSelect = true;
                        setSelectedFile();
                    }
                });
            }
        }
    }

    /**
     * Runs on the background thread. It scans only the top level of the app-named folder on
     * external storage, creating the folder when it is absent, and skips subfolders. A file is
     * kept when the major part of its MIME type from Utils is video; video/mp4 splits to video.
     * Each kept file gets one VideoModel with name, absolute path, formatted duration, date to the
     * minute and short size. That same object is added to both lists, so a flag set through one
     * list shows through the other.
     */
    private void getVideoList() {

        File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.app_name));
        if (!folder.exists())
            folder.mkdirs();
        File files[];
        if (folder.exists()) {
            files = folder.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File f = new File(files[i].getPath());
                    if (!f.isDirectory()) {
                        File videoFile = new File(files[i].getPath());
                        String mimeType = Utils.getMimeTypeFromFilePath(videoFile.getPath());
                        if (mimeType != null && !mimeType.equalsIgnoreCase("")) {
                            if (mimeType.split("/")[0].equalsIgnoreCase("video")) {

                                String date_time = new SimpleDateFormat("MMM dd, yyyy HH:mm").format(videoFile.lastModified());
                                try {
                                    // Any failure while reading the file or its duration skips
                                    // that file only. A missing duration makes parseLong throw,
                                    // which also ends here.
                                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                                    mediaMetadataRetriever.setDataSource(videoFile.getAbsolutePath());
                                    String durationText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                    mediaMetadataRetriever.release();
                                    long timeInmillisec = Long.parseLong(durationText);
                                    String durationString = getDurationString((int) timeInmillisec);

                                    VideoModel videoModel = new VideoModel();
                                    videoModel.setName(videoFile.getName());
                                    videoModel.setPath(videoFile.getAbsolutePath());
                                    videoModel.setDuration(durationString);
                                    videoModel.setDate(date_time);
                                    // Formatter.formatShortFileSize turns the byte count into a
                                    // short size label for the activity's locale.
                                    videoModel.setFileSize(Formatter.formatShortFileSize(getActivity(), videoFile.length()));
                                    videoList.add(videoModel);
                                    backVideoList.add(videoModel);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }

        // Only the shown list is sorted newest first, with the same minute-level comparison as the
        // date(9-0) event; the master list keeps the order listFiles returned.
        if (videoList != null && videoList.size() != 0) {

            Collections.sort(videoList, new Comparator<VideoModel>() {
                @Override
                public int compare(VideoModel p1, VideoModel p2) {
                    Date date1 = null, date2 = null;
                    File file1 = new File(p1.getPath());
                    File file2 = new File(p2.getPath());
                    String pattern = "MMM dd, yyyy HH:mm";
                    SimpleDateFormat formatter = new SimpleDateFormat(pattern);

                    String dateFile1 = formatter.format(file1.lastModified());
                    String dateFile2 = formatter.format(file2.lastModified());
                    try {

                        date1 = formatter.parse(dateFile1);
                        date2 = formatter.parse(dateFile2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    return (date2.compareTo(date1));
                }
            });
        }
    }

    /**
     * Formats milliseconds as mm:ss, or as hh:mm:ss once there is at least an hour, with each part
     * padded to two digits. 65000 ms gives 01:05. 3725000 ms gives hours 1, minutes 62 - 60 = 2
     * and seconds 3725 - 3720 = 5, so 01:02:05. A part of 100 or more, such as 100 hours, is
     * printed in full.
     */
    private String getDurationString(int duration) {

        int hours = (int) TimeUnit.MILLISECONDS.toHours(duration);
        int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(duration) -
                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)));
        int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(duration) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));

        String minutesString = (minutes < 10) ? "0" + minutes : "" + minutes;
        String secondsString = (seconds < 10) ? "0" + seconds : "" + seconds;
        String hoursString = (hours < 10) ? "0" + hours : "" + hours;

        return (hours == 0) ? minutesString + ":" + secondsString : hoursString + ":" + minutesString + ":" + secondsString;
    }

    /**
     * Deletes the selected files while working on a copy of the shown list. Then, in
     * onPostExecute, it copies the remaining entries back into the shown list, refreshes, and
     * starts DeleteBackTask. The loading dialog stays up across both tasks.
     */
    class DeleteTask extends AsyncTask<String, Integer, Void> {

        /**
         * A copy of the shown list, taken on the main thread, that doInBackground works on. The
         * adapter's list changes only in onPostExecute, on the main thread.
         */
        ArrayList<VideoModel> videoList = new ArrayList<>(VideoFragment.this.videoList);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown only if it exists and is not already up.
            if (loadingDialog != null) {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.setMessage("Delete file...");
                    loadingDialog.show();
                }
            }
        }

        @Override
        protected Void doInBackground(String... strings) {

            if (videoList != null) {

                // Each selected entry has its file deleted through the content resolver and
                // FileUtils, and is removed from the copy. After a removal at i the index steps
                // back, so the entry that shifted into i is checked next. At 0 it cannot step
                // back, so the entry that shifted into 0 is passed over: with A and B both
                // selected, A is removed at 0, the loop moves to 1 and ends with B left at 0.
                for (int i = 0; i < videoList.size(); i++) {
                    if (videoList.get(i).isSelected()) {
                        File file = new File(videoList.get(i).getPath());
                        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", file);
                        getActivity().getContentResolver().delete(uri, null, null);
                        videoList.remove(i);
                        if (i != 0)
                            i--;
                        try {
                            FileUtils.deleteDirectory(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The follow-up checks of index 1 and then index 0 cover entries the loop passed
                // over; in the A and B example the index 0 check deletes B. Here the file is
                // deleted only if it still exists.
                if (videoList.size() != 1) {
                    if (1 < videoList.size()) {
                        if (videoList.get(1).isSelected()) {
                            File file = new File(videoList.get(1).getPath());
                            videoList.remove(1);
                            if (file.exists()) {
                                Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", file);
                                getActivity().getContentResolver().delete(uri, null, null);
                                try {
                                    FileUtils.deleteDirectory(file);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                if (videoList.size() != 0) {
                    if (videoList.get(0).isSelected()) {
                        File file = new File(videoList.get(0).getPath());
                        videoList.remove(0);
                        if (file.exists()) {
                            Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", file);
                            getActivity().getContentResolver().delete(uri, null, null);
                            try {
                                FileUtils.deleteDirectory(file);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Back on the main thread, the shown list is refilled in place from the copy.
            VideoFragment.this.videoList.clear();
            VideoFragment.this.videoList.addAll(videoList);
            adapter.notifyDataSetChanged();
            new DeleteBackTask().execute();
        }
    }

    /**
     * Drops master entries whose files no longer exist, using the same step-back loop and the same
     * follow-up checks of index 1 and 0 as DeleteTask; its index 0 check also requires the entry
     * to be marked selected. Then, on the main thread, it closes the dialog and leaves select
     * mode.
     */
    class DeleteBackTask extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loadingDialog != null) {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        }


        @Override
        protected Void doInBackground(String... strings) {

            if (backVideoList != null) {

                for (int i = 0; i < backVideoList.size(); i++) {
                    File file = new File(backVideoList.get(i).getPath());
                    if (!file.exists()) {
                        backVideoList.remove(i);
                        if (i != 0)
                            i--;
                    }
                }

                if (backVideoList.size() != 1) {
                    if (1 < backVideoList.size()) {
                        File file = new File(backVideoList.get(1).getPath());
                        if (!file.exists()) {
                            backVideoList.remove(1);
                        }
                    }
                }

                if (backVideoList.size() != 0) {
                    if (backVideoList.get(0).isSelected()) {
                        File file = new File(backVideoList.get(0).getPath());
                        if (!file.exists()) {
                            backVideoList.remove(0);
                        }
                    }
                }

            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            llDelete.setVisibility(View.GONE);
            // After a bulk delete onSelectedHome is sent (true, false, 0, false), unlike the
            // (false, true, count, all) that setSelectedFile sends.
            onSelectedHome.OnSelected(true, false, 0, false);
            isSelect = false;
            VideoAdapter.isShow = true;
            selectedCount = 0;
            // videoList here is the fragment's shown list; when it is empty the no-data layout
            // appears and sortShow is sent false.
            if (videoList == null || videoList.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                loutNoData.setVisibility(View.VISIBLE);
                sortShow.OnSortShowCollection(false, true);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
