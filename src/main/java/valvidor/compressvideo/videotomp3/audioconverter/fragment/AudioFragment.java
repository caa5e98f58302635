/*
 * Lists the audio files found in one folder on external storage and lets the user open, share,
 * sort, filter and delete them. AudioTask loads the folder on a background thread into two lists
 * that hold the same model objects. audioList is what the recycler view shows, and backupList
 * keeps the full set. Sort and date-filter events from RxBus rebuild audioList from backupList.
 * Batch deletes run DeleteTask and then DeleteBackTask, and the host is kept informed through the
 * OnSelectedHome and SortShowCollection callbacks.
 */
package valvidor.compressvideo.videotomp3.audioconverter.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.Util.RxBus;
import valvidor.compressvideo.videotomp3.audioconverter.Util.Utils;
import valvidor.compressvideo.videotomp3.audioconverter.activity.ShareActivity;
import valvidor.compressvideo.videotomp3.audioconverter.adapter.AudioAdapter;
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
 * Acts as the VideoShareDelete callback handed to each adapter, so per-row share and delete
 * requests come back here. List and view state lives in the fields below. Those fields are touched
 * on the main thread, except in the background steps of the nested tasks.
 */
public class AudioFragment extends Fragment implements VideoShareDelete {

    View view;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_delete)
    LinearLayout btnDelete;
    @BindView(R.id.ll_delete)
    LinearLayout llDelete;
    @BindView(R.id.lout_no_data)
    LinearLayout loutNoData;
    /**
     * Rows the adapter shows. Sort, filter and delete steps clear and refill this list in place
     * and then call notifyDataSetChanged, rather than assigning a new list.
     */
    ArrayList<VideoModel> audioList = new ArrayList<>();
    /**
     * Every audio file found at load time, as the same model objects that audioList holds, so a
     * selected flag set through one list is seen through the other. Sorts and date filters start
     * from this list, so a second filter does not narrow an already filtered set.
     */
    ArrayList<VideoModel> backupList = new ArrayList<>();
    /**
     * Number of flagged rows, as last counted by setSelectedFile. The close event and the end of a
     * batch delete reset it to 0.
     */
    int selectedCount = 0;
    AudioAdapter adapter;
    ProgressDialog loadingDialog;
    /**
     * True while multi-select mode is on. A long press sets it, and a close event or the end of a
     * batch delete clears it. While it is true, taps toggle rows and per-row share and delete
     * requests are ignored.
     */
    boolean isSelect = false;
    LoadAds loadAds;
    /**
     * Receives selection state: the count and whether every row is picked while selecting, and
     * (true, false, 0, false) once a batch delete ends.
     */
    OnSelectedHome onSelectedHome;
    /**
     * Told whether there is anything to sort. The first argument is true when there are rows, and
     * every call here passes false as the second.
     */
    SortShowCollection sortShow;

    /**
     * Used when the host creates the page itself and passes both callbacks directly, so onCreate
     * skips the activity casts.
     */
    public AudioFragment(OnSelectedHome onSelectedHome, SortShowCollection sortShow) {
        super();
        this.onSelectedHome = onSelectedHome;
        this.sortShow = sortShow;
    }

    /**
     * Used by the framework when it rebuilds the page, e.g. after rotation or a process restore;
     * onCreate then takes the callbacks from the host activity.
     */
    public AudioFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video, container, false);
        // Binding has to come before initView, because AudioTask.onPostExecute writes to the bound
        // views.
        ButterKnife.bind(this, view);
        // Shared ad loader, used for a full-screen ad after a row is opened.
        loadAds = LoadAds.getInstance(getActivity());
        initView();
        return view;
    }

    private void initView() {
        // The task's callbacks run later on the main thread, while the dialog below is set up in
        // this same main-thread call. So the dialog exists before any task callback can use it.
        new AudioTask().execute();
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither back nor an outside touch closes it. Only DeleteBackTask.onPostExecute dismisses
        // it, at the end of a batch delete.
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Delete file...");
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Bus subscriptions are set up here, once per fragment instance, before any view exists, and
     * end in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sortShow is null only after the no-argument constructor. In that case the host activity
        // must implement both interfaces, or these casts throw ClassCastException.
        if (sortShow == null) {
            onSelectedHome = (OnSelectedHome) getActivity();
            sortShow = (SortShowCollection) getActivity();
        }
        // Each call registers one subscription under this fragment as key, and onDestroy releases
        // them together.
        sortEvent();
        closeEvent();
        selectEvent();
        sortShowEvent();
    }

    @Override
    public void onDestroy() {
        // Releases every subscription registered under this fragment, so bus events no longer
        // reach a fragment whose views are gone.
        RxBus.getInstance().unSubscribe(this);
        super.onDestroy();
    }

    /**
     * Batch delete from the bottom bar. With nothing picked, only a toast appears; otherwise the
     * user confirms first.
     */
    @OnClick(R.id.btn_delete)
    public void onViewClicked() {
        // selectedCount holds the count from the last setSelectedFile call and goes back to 0 when
        // multi-select ends.
        if (selectedCount == 0) {
            Toast.makeText(getActivity(), "please Select video", Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Are you sure do you want to delete it?");
            builder.setCancelable(false);
            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            // DeleteTask is constructed here on the main thread, and that is the
                            // moment it copies the current rows.
                            new DeleteTask().execute();
                        }
                    });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        }
    }

    private void selectEvent() {

        Subscription subscription;

        // subscribeOn(io) followed by observeOn(mainThread) delivers each event on the main
        // thread, which the view and adapter calls need. distinctUntilChanged drops an event equal
        // to the one just before it, so posting an equal event twice in a row takes effect only
        // once.
        subscription = RxBus.getInstance().toObservable(SelectEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe(new Action1<SelectEvent>() {
                    @Override
                    public void call(SelectEvent selectEvent) {
                        // Events whose type is not Audio, compared ignoring case, are ignored.
                        if (selectEvent.getType().equalsIgnoreCase("Audio")) {
                            if (selectEvent.isSelected()) {

                                // Select all: every row is flagged, then the count goes to the
                                // host. With 4 rows, the host gets count 4 and isAll true.
                                for (int i = 0; i < audioList.size(); i++) {
                                    audioList.get(i).setSelected(true);
                                }
                                adapter.notifyDataSetChanged();
                                setSelectedFile();
                            } else {

                                // Clear all: the flags drop, and the refresh below reports count
                                // 0. With rows present isAll is false, but with an empty list 0
                                // equals 0, so isAll is true.
                                for (int i = 0; i < audioList.size(); i++) {
                                    audioList.get(i).setSelected(false);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            setSelectedFile();
                        }
                    }
                }, new Action1<Throwable>() {
                    // An error ends this subscription without any report, so later SelectEvents
                    // are no longer received. The other three subscriptions handle errors the same
                    // way.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
        RxBus.getInstance().addSubscription(this, subscription);

    }

    private void closeEvent() {

        Subscription subscription;

        subscription = RxBus.getInstance().toObservable(CloseEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe(new Action1<CloseEvent>() {
                    @Override
                    public void call(CloseEvent closeEvent) {
                        // Leaves multi-select mode: every flag and checkbox is cleared and the
                        // delete bar is hidden. selectedCount goes to 0, so the delete button
                        // shows the toast until a row is picked again.
                        if (closeEvent.getType().equalsIgnoreCase("Audio")) {
                            for (int i = 0; i < audioList.size(); i++) {
                                audioList.get(i).setSelected(false);
                                audioList.get(i).setCheckboxVisible(false);
                            }
                            adapter.notifyDataSetChanged();
                            llDelete.setVisibility(View.GONE);
                            isSelect = false;
                            // Static flag on the adapter class, set false while rows are being
                            // picked and true otherwise.
                            AudioAdapter.isShow = true;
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

    private void sortShowEvent() {

        Subscription subscription;

        subscription = RxBus.getInstance().toObservable(SortShowEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe(new Action1<SortShowEvent>() {
                    @Override
                    public void call(SortShowEvent sortShowEvent) {
                        if (sortShowEvent.getType().equalsIgnoreCase("Audio")) {
                            // Judges by the full set in backupList, not by the current filtered
                            // view. So an empty filter result still reports that there is
                            // something to sort.
                            if (backupList == null || backupList.size() == 0) {
                                sortShow.OnSortShowCollection(false,false);
                            }  else {
                                sortShow.OnSortShowCollection(true,false);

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

    private void sortEvent() {

        Subscription subscription;

        subscription = RxBus.getInstance().toObservable(SortListEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe(new Action1<SortListEvent>() {
                    @Override
                    public void call(SortListEvent sortListEvent) {
                        // Each sort type reorders backupList in place and then copies all of it
                        // into audioList, so a sort also drops any date filter applied before it.
                        if (sortListEvent.getType().equalsIgnoreCase("date(9-0)")) {
                            // An empty full set leaves the view unchanged.
                            if (backupList == null || backupList.size() == 0) {
                                return;
                            }
                            Collections.sort(backupList, new Comparator<VideoModel>() {
                                @Override
                                public int compare(VideoModel o1, VideoModel o2) {
                                    File file1 = new File(o1.getPath());
                                    File file2 = new File(o2.getPath());
                                    // Both times are formatted to minute precision and parsed
                                    // back, so seconds are ignored. Files modified at 10:05:10 and
                                    // 10:05:50 compare equal and keep their relative order, since
                                    // Collections.sort is stable.
                                    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm");
                                    String dateFile1 = sdf.format(file1.lastModified());
                                    String dateFile2 = sdf.format(file2.lastModified());
                                    Date date1 = null;
                                    Date date2 = null;
                                    try {
                                        date1 = sdf.parse(dateFile1);
                                        date2 = sdf.parse(dateFile2);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // Comparing the second date to the first gives newest first.
                                    return date2.compareTo(date1);
                                }
                            });
                            audioList.clear();
                            audioList.addAll(backupList);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if (audioList == null || audioList.size() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                loutNoData.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                loutNoData.setVisibility(View.GONE);
                            }
                        } else if (sortListEvent.getType().equalsIgnoreCase("date(0-9)")) {
                            if (backupList == null || backupList.size() == 0) {
                                return;
                            }
                            Collections.sort(backupList, new Comparator<VideoModel>() {
                                @Override
                                public int compare(VideoModel o1, VideoModel o2) {
                                    File file1 = new File(o1.getPath());
                                    File file2 = new File(o2.getPath());
                                    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm");
                                    String dateFile1 = sdf.format(file1.lastModified());
                                    String dateFile2 = sdf.format(file2.lastModified());
                                    Date date1 = null;
                                    Date date2 = null;
                                    try {
                                        date1 = sdf.parse(dateFile1);
                                        date2 = sdf.parse(dateFile2);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // First date compared to second: oldest first.
                                    return date1.compareTo(date2);
                                }
                            });
                            audioList.clear();
                            audioList.addAll(backupList);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if (audioList == null || audioList.size() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                loutNoData.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                loutNoData.setVisibility(View.GONE);
                            }
                        } else if (sortListEvent.getType().equalsIgnoreCase("file_size(0-9)")) {
                            if (backupList == null || backupList.size() == 0) {
                                return;
                            }
                            Collections.sort(backupList, new Comparator<VideoModel>() {
                                @Override
                                public int compare(VideoModel o1, VideoModel o2) {
                                    File file1 = new File(o1.getPath());
                                    File file2 = new File(o2.getPath());
                                    // Smallest first, by byte length. A file that no longer exists
                                    // has length 0 and sorts to the front.
                                    return Long.valueOf(file1.length()).compareTo(file2.length());
                                }
                            });
                            audioList.clear();
                            audioList.addAll(backupList);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if (audioList == null || audioList.size() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                loutNoData.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                loutNoData.setVisibility(View.GONE);
                            }
                        } else if (sortListEvent.getType().equalsIgnoreCase("file_size(9-0)")) {
                            if (backupList == null || backupList.size() == 0) {
                                return;
                            }
                            Collections.sort(backupList, new Comparator<VideoModel>() {
                                @Override
                                public int compare(VideoModel o1, VideoModel o2) {
                                    File file1 = new File(o1.getPath());
                                    File file2 = new File(o2.getPath());
                                    // Arguments swapped: largest first.
                                    return Long.valueOf(file2.length()).compareTo(file1.length());
                                }
                            });
                            audioList.clear();
                            audioList.addAll(backupList);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if (audioList == null || audioList.size() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                loutNoData.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                loutNoData.setVisibility(View.GONE);
                            }
                        } else if (sortListEvent.getType().equalsIgnoreCase("this_month")) {
                            // Date filters rebuild audioList from backupList, keeping backupList's
                            // current order. That order is the folder listing order until a sort
                            // has run.
                            audioList.clear();
                            ArrayList<VideoModel> newList = new ArrayList<>();
                            // The cast holds because filter builds an ArrayList. The empty list
                            // made on the line above is simply replaced.
                            newList = (ArrayList<VideoModel>) filter(backupList, validMonthPredicate);
                            audioList.addAll(newList);
                            adapter.notifyDataSetChanged();
                            if (audioList == null || audioList.size() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                loutNoData.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                loutNoData.setVisibility(View.GONE);
                            }
                        } else if (sortListEvent.getType().equalsIgnoreCase("this_week")) {
                            audioList.clear();
                            ArrayList<VideoModel> newList = new ArrayList<>();
                            newList = (ArrayList<VideoModel>) filter(backupList, validWeekPredicate);
                            audioList.addAll(newList);
                            adapter.notifyDataSetChanged();
                            if (audioList == null || audioList.size() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                loutNoData.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                loutNoData.setVisibility(View.GONE);
                            }
                        } else if (sortListEvent.getType().equalsIgnoreCase("today")) {
                            audioList.clear();
                            ArrayList<VideoModel> newList = new ArrayList<>();
                            newList = (ArrayList<VideoModel>) filter(backupList, validTodayPredicate);
                            audioList.addAll(newList);
                            adapter.notifyDataSetChanged();
                            if (audioList == null || audioList.size() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                loutNoData.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                loutNoData.setVisibility(View.GONE);
                            }
                        } else if (sortListEvent.getType().equalsIgnoreCase("this_year")) {
                            audioList.clear();
                            ArrayList<VideoModel> newList = new ArrayList<>();
                            newList = (ArrayList<VideoModel>) filter(backupList, validYearPredicate);
                            audioList.addAll(newList);
                            adapter.notifyDataSetChanged();
                            if (audioList == null || audioList.size() == 0) {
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
     * Single-method test that filter uses to keep or drop an item.
     */
    public static interface Predicate<T> {
        public boolean apply(T item);
    }

    /**
     * Returns a new list of the items the predicate accepts, in the source's iteration order, and
     * leaves the source unchanged. An empty source gives an empty list.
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
     * Compares whole calendar days: both times become midnight of their day, and a file passes
     * only if its day is after the day seven days ago. Example: on the 10th the cutoff day is the
     * 3rd, so a file from the 3rd fails and one from the 4th passes. An unparsable date counts as
     * a miss.
     */
    Predicate<VideoModel> validWeekPredicate = new Predicate<VideoModel>() {
        public boolean apply(VideoModel model) {

            boolean isGreater;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                File file = new File(model.getPath());
                String fileDate = sdf.format(file.lastModified());
                String weekAgoDate = sdf.format(getSevenDays());
                Date date1 = sdf.parse(fileDate);
                Date date2 = sdf.parse(weekAgoDate);
                isGreater = date1.after(date2);
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
            if (isGreater) {
                return true;
            }
            return false;
        }
    };

    /**
     * The current time minus seven days, at the same time of day, in the default calendar. Months
     * and years roll over, so on March 2 it falls on February 23, or February 24 in a leap year.
     */
    public static long getSevenDays() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, -7);
        return cal.getTimeInMillis();
    }

    Predicate<VideoModel> validMonthPredicate = new Predicate<VideoModel>() {
        public boolean apply(VideoModel model) {

            boolean isGreater;
            // Uses the same day-level comparison as the week filter, against the first day of the
            // current month, but not strict: a file from the 1st counts as this month.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                File file = new File(model.getPath());
                String fileDate = sdf.format(file.lastModified());
                String monthStartDate = sdf.format(getThisMonth());
                Date date1 = sdf.parse(fileDate);
                Date date2 = sdf.parse(monthStartDate);
                isGreater = !date1.before(date2);
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
            if (isGreater) {
                return true;
            }
            return false;
        }
    };

    /**
     * Midnight at the start of the first day of the current month, in the default time zone. The
     * month filter compares file days against it.
     */
    public static long getThisMonth() {
        final Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Formatting to the year alone and parsing back gives January 1 of each year. Equal results
     * mean the file was modified in the current calendar year, so a file from December 31 of last
     * year fails.
     */
    Predicate<VideoModel> validYearPredicate = new Predicate<VideoModel>() {
        public boolean apply(VideoModel model) {

            int comparison;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                File file = new File(model.getPath());
                String fileYear = sdf.format(file.lastModified());
                String currentYear = sdf.format(getToday());
                Date date1 = sdf.parse(fileYear);
                Date date2 = sdf.parse(currentYear);
                comparison = date1.compareTo(date2);
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
            if (comparison == 0) {
                return true;
            }
            return false;
        }
    };

    /**
     * Uses the same day-level reduction as the week filter. It matches only when the file's day,
     * month and year equal today's.
     */
    Predicate<VideoModel> validTodayPredicate = new Predicate<VideoModel>() {
        public boolean apply(VideoModel model) {

            int comparison;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                File file = new File(model.getPath());
                String fileDate = sdf.format(file.lastModified());
                String todayDate = sdf.format(getToday());
                Date date1 = sdf.parse(fileDate);
                Date date2 = sdf.parse(todayDate);
                comparison = date1.compareTo(date2);
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
            if (comparison == 0) {
                return true;
            }
            return false;
        }
    };

    /**
     * The current time in milliseconds. The year and today filters reduce it to a year or a day.
     */
    public static long getToday() {
        return Calendar.getInstance().getTimeInMillis();
    }

    @Override
    public void VideoShareDelete(View view, final int position, String type) {
        if (!isSelect) {
            if (type.equalsIgnoreCase("Delete")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Are you sure do you want to delete it?");
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // position is read when Yes is tapped, so it indexes audioList as the list
                        // stands at that moment.
                        final File file = new File(audioList.get(position).getPath());
                        // The FileProvider URI uses this app's package name plus .provider as
                        // authority. The delete goes through the content resolver first, and then
                        // the path is deleted directly as well.
                        Uri uri = FileProvider.getUriForFile(
                                getActivity(),
                                getActivity().getApplicationContext().getPackageName() + ".provider", file);
                        getActivity().getContentResolver().delete(uri, null, null);
                        try {
                            FileUtils.deleteDirectory(file);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // audioList loses the row right away, and the matching backupList entry is
                        // handled in the runnable below.
                        audioList.remove(position);
                        adapter.notifyDataSetChanged();
                        dialogInterface.dismiss();
                        // The matching backupList entry is removed on the main thread, where sort
                        // and filter events read it. It removes the first entry whose path
                        // matches, compared ignoring case, and only if the file no longer exists.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (backupList == null) {
                                    return;
                                }
                                for (int j = 0; j < backupList.size(); ++j) {
                                    if (!file.getPath().equalsIgnoreCase(backupList.get(j).getPath()) || file.exists()) {
                                        continue;
                                    }
                                    backupList.remove(j);
                                    return;
                                }
                            }
                        });
                        // With no rows left, the empty view shows and the host is told there is
                        // nothing to sort.
                        if (audioList == null || audioList.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            loutNoData.setVisibility(View.VISIBLE);
                            sortShow.OnSortShowCollection(false,false);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            loutNoData.setVisibility(View.GONE);
                        }
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            } else {
                // Sharing happens only if the file still exists. A missing file gives no feedback.
                File file = new File(audioList.get(position).getPath());
                if (file.exists()) {
                    Uri uri = FileProvider.getUriForFile(
                            getActivity(),
                            getActivity().getPackageName() + ".provider", file);
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    // The MIME type comes from the file path, and the read grant lets the
                    // receiving app open the content URI.
                    share.setType(Utils.getMimeTypeFromFilePath(file.getPath()));
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(share, "Share with..."));
                }
            }
        }
    }

    /**
     * Counts the flagged rows, stores the count, shows the delete bar and reports to the host.
     * Example: 5 rows with 2 flagged gives OnSelected(false, true, 2, false), and all 5 flagged
     * gives isAll true.
     */
    private void setSelectedFile() {
        int count = 0;
        for (int i = 0; i < audioList.size(); i++) {
            if (audioList.get(i).isSelected()) {
                count++;
            }
        }
        selectedCount = count;
        boolean isAll = audioList.size() == count;
        llDelete.setVisibility(View.VISIBLE);
        onSelectedHome.OnSelected(false, true, selectedCount, isAll);
    }

    /**
     * Loads the list off the main thread, then sets up the recycler view on it. The adapter and
     * both listeners are created only when at least one file is found.
     */
    class AudioTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Fills audioList and backupList from the background thread, before onPostExecute
            // reads them on the main thread.
            getAudioList();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);

            if (audioList == null || audioList.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                loutNoData.setVisibility(View.VISIBLE);
                sortShow.OnSortShowCollection(false,false);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                loutNoData.setVisibility(View.GONE);
                sortShow.OnSortShowCollection(true,false);
                recyclerView.setVisibility(View.VISIBLE);
                AudioAdapter.isShow = true;
                // The adapter receives audioList itself and this fragment as its VideoShareDelete
                // callback.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                        getActivity());
                recyclerView.setLayoutManager(linearLayoutManager);
                adapter = new AudioAdapter(getActivity(), audioList, AudioFragment.this);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new AudioAdapter.ClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        // In select mode a tap toggles the row's flag and refreshes the count.
                        // Otherwise it opens ShareActivity with the file path and type 2, then
                        // asks for a full-screen ad with argument 1.
                        if (isSelect) {
                            AudioAdapter.isShow = false;
                            if (audioList.get(position).isSelected()) {
                                audioList.get(position).setSelected(false);
                            } else {
                                audioList.get(position).setSelected(true);
                            }
                            adapter.notifyDataSetChanged();
                            setSelectedFile();
                        } else {
                            Intent intent = new Intent(getActivity(), ShareActivity.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("VideoFile", audioList.get(position).getPath());
                            startActivity(intent);
                            loadAds.showFullAd(1);
                        }
                    }
                });
                adapter.setOnLongClickListener(new AudioAdapter.LongClickListener() {
                    @Override
                    public void onItemLongClick(int position, View view) {
                        // A long press turns on select mode and picks the pressed row. From then
                        // on, taps toggle rows until a close event or a batch delete ends the
                        // mode.
                        AudioAdapter.isShow = false;
                        audioList.get(position).setSelected(true);
                        llDelete.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                        isSelect = true;
                        setSelectedFile();
                    }
                });
            }

        }
    }

    /**
     * Deletes the file of each flagged row on a background thread, working on a copy of the rows.
     * It then writes the remaining rows back into the fragment's list and starts DeleteBackTask to
     * prune backupList.
     */
    class DeleteTask extends AsyncTask<String, Integer, Void> {

        /**
         * A copy of the rows, taken on the main thread, that doInBackground works on. The
         * adapter's list changes only in onPostExecute, on the main thread.
         */
        ArrayList<VideoModel> audioList = new ArrayList<>(AudioFragment.this.audioList);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.setMessage("Delete file...");
                loadingDialog.show();
            }
        }

        @Override
        protected Void doInBackground(String... strings) {

            if (audioList == null) {
                return null;
            }
            // After a removal at an index above 0, i steps back, so the row that moved into slot i
            // is checked next. A removal at 0 leaves i at 0, so the loop's i++ moves on to slot 1
            // and the row that moved into slot 0 is not checked in this loop.
            for (int i = 0; i < audioList.size(); i++) {
                if (audioList.get(i).isSelected()) {
                    final File file = new File(audioList.get(i).getPath());
                    Uri uri = FileProvider.getUriForFile(
                            getActivity(),
                            getActivity().getApplicationContext().getPackageName() + ".provider", file);
                    getActivity().getContentResolver().delete(uri, null, null);
                    audioList.remove(i);
                    if (i != 0) {
                        --i;
                    }
                    try {
                        FileUtils.deleteDirectory(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // These checks look again at slots 1 and 0 after the loop. Example: rows A, B and C
            // with A and B flagged. The loop removes A, then checks C in slot 1 and leaves B in
            // slot 0. The slot 0 check below then removes B and deletes its file, leaving only C.
            if (audioList.size() != 1) {
                if (1 < audioList.size() && audioList.get(1).isSelected()) {
                    final File file = new File(audioList.get(1).getPath());
                    audioList.remove(1);
                    if (file.exists()) {
                        Uri uri = FileProvider.getUriForFile(
                                getActivity(),
                                getActivity().getApplicationContext().getPackageName() + ".provider", file);
                        getActivity().getContentResolver().delete(uri, null, null);
                        try {
                            FileUtils.deleteDirectory(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            if (audioList.size() != 0) {
                if (audioList.get(0).isSelected()) {
                    final File file = new File(audioList.get(0).getPath());
                    audioList.remove(0);
                    if (file.exists()) {
                        Uri uri = FileProvider.getUriForFile(
                                getActivity(),
                                getActivity().getApplicationContext().getPackageName() + ".provider", file);
                        getActivity().getContentResolver().delete(uri, null, null);
                        try {
                            FileUtils.deleteDirectory(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Back on the main thread, the fragment's list is refilled in place from the copy.
            AudioFragment.this.audioList.clear();
            AudioFragment.this.audioList.addAll(audioList);
            adapter.notifyDataSetChanged();

            // Chained here so backupList is pruned only after the files are gone. The loading
            // dialog is still showing, so DeleteBackTask does not show it again.
            new DeleteBackTask().execute();
        }
    }

    /**
     * Drops backupList entries whose files no longer exist, using the same index stepping and
     * follow-up checks of slots 1 and 0 as DeleteTask. It then ends multi-select mode.
     */
    class DeleteBackTask extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        @Override
        protected Void doInBackground(String... strings) {
            if (backupList == null) {
                return null;
            }
            for (int i = 0; i < backupList.size(); i++) {
                final File file = new File(backupList.get(i).getPath());
                if (!file.exists()) {
                    backupList.remove(i);
                    if (i != 0) {
                        --i;
                    }
                }
            }
            if (backupList.size() != 1) {
                if (1 < backupList.size()) {
                    final File file = new File(backupList.get(1).getPath());
                    if (!file.exists()) {
                        backupList.remove(1);
                    }
                }
            }

            if (backupList.size() != 0) {
                // Slot 0 is checked again only while its row is still flagged. backupList shares
                // model objects with audioList, so this reads the flag the user set.
                if (backupList.get(0).isSelected()) {
                    final File file = new File(backupList.get(0).getPath());
                    if (!file.exists()) {
                        backupList.remove(0);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            llDelete.setVisibility(View.GONE);
            // Tells the host that selection has ended: count 0, not all selected.
            onSelectedHome.OnSelected(true, false, 0, false);
            isSelect = false;
            selectedCount = 0;
            AudioAdapter.isShow = true;
            // audioList here is the fragment's list, already refilled by DeleteTask.
            if (audioList == null || audioList.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                loutNoData.setVisibility(View.VISIBLE);
                sortShow.OnSortShowCollection(false,false);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Scans a single folder, not its subfolders, named after the app name string at the root of
     * external storage. The folder is created when missing, so a first run finds it empty.
     */
    private void getAudioList() {
        File folder = new File(Environment.getExternalStorageDirectory()
                .getPath()
                + "/"
                + getString(R.string.app_name));
        if (!folder.exists()) {
            folder.mkdirs();
        }
        if (folder.exists()) {
            File[] listAllfiles = folder.listFiles();
            if (listAllfiles != null) {
                for (int i = 0; i < listAllfiles.length; i++) {
                    File f = new File(listAllfiles[i].getPath());
                    if (!f.isDirectory()) {
                        File file = new File(listAllfiles[i].getPath());
                        String mimeType = Utils.getMimeTypeFromFilePath(file.getPath());
                        // Files without a known MIME type are skipped. For a type such as
                        // audio/mpeg, the part before the slash is audio, so the file is kept.
                        if (mimeType != null && !mimeType.equalsIgnoreCase("")) {
                            String[] type = mimeType.split("/");
                            if (type[0].equalsIgnoreCase("audio")) {
                                // The modification time is stored as display text at minute
                                // precision.
                                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm");
                                String dateFile = sdf.format(file.lastModified());
                                try {
                                    VideoModel fileListModel = new VideoModel();
                                    fileListModel.setName(file.getName());
                                    fileListModel.setPath(file.getAbsolutePath());
                                    fileListModel.setDate(dateFile);
                                    fileListModel.setFileSize(Formatter.formatShortFileSize(getActivity(), file.length()));
                                    // The same model object goes into both lists.
                                    audioList.add(fileListModel);
                                    backupList.add(fileListModel);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }

        // Only audioList is sorted, newest first at minute precision. backupList keeps the folder
        // listing order, which the date filters later show.
        if (audioList != null && audioList.size() != 0) {
            Collections.sort(audioList, new Comparator<VideoModel>() {
                @Override
                public int compare(VideoModel o1, VideoModel o2) {
                    File file1 = new File(o1.getPath());
                    File file2 = new File(o2.getPath());
                    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm");
                    String dateFile1 = sdf.format(file1.lastModified());
                    String dateFile2 = sdf.format(file2.lastModified());
                    Date date1 = null;
                    Date date2 = null;
                    try {
                        date1 = sdf.parse(dateFile1);
                        date2 = sdf.parse(dateFile2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return date2.compareTo(date1);
                }
            });
        }

    }

}
