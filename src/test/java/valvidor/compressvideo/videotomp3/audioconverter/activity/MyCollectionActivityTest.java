/*
 * Robolectric tests of the My Collection screen, backed by real files in the app folder. setUp
 * writes a small new video and mp3 and a larger pair whose change time is set back one year, then
 * opens the activity and waits for two video rows. The static helpers find a page's fragment view
 * and force a layout of its RecyclerView so rows can be read. They also pick sort menu items
 * through the popup's listener and confirm dialogs, idling the main looper after each UI event so
 * posted updates land before assertions. Tests cover default order, sorts and date filters on both
 * pages, select mode, bulk and per-row delete, sharing, opening a file and back handling.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.TestMedia;
import valvidor.compressvideo.videotomp3.audioconverter.fragment.AudioFragment;
import valvidor.compressvideo.videotomp3.audioconverter.fragment.VideoFragment;

/**
 * J17: My Collection over an app folder holding a small video and audio changed today and a larger
 * pair changed a year ago.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    /**
     * setUp recreates these files and a fresh activity before each test.
     */
    File dir;
    File vNew, vOld, aNew, aOld;
    MyCollectionActivity activity;

    @Before
    public void setUp() {
        dir = appFolder();
        // The old video is larger in frame size, length and audio, and old.mp3 runs 4 s against 1
        // s, so in each pair the newer file is also the smaller one.
        vNew = TestMedia.clip(dir, "new.mp4", 160, 120, 1, false);
        vOld = TestMedia.clip(dir, "old.mp4", 640, 480, 3, true);
        aNew = TestMedia.mp3(dir, "new.mp3", 1);
        aOld = TestMedia.mp3(dir, "old.mp3", 4);
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        // Times are set back before the activity starts, so the list reads them. One year back
        // falls outside every date filter the tests use.
        vOld.setLastModified(lastYear.getTimeInMillis());
        aOld.setLastModified(lastYear.getTimeInMillis());
        // Waits until the video page shows both videos.
        activity = start(2);
    }

    /** The app folder the screens write and My Collection lists. */
    public static File appFolder() {
        return new File(Environment.getExternalStorageDirectory(), "Video Compressor");
    }

    /** Opens My Collection and waits until the video page lists the expected number of rows. */
    public static MyCollectionActivity start(int videos) {
        MyCollectionActivity a = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        // The lists load asynchronously, so this polls for up to 20 s until the video page shows
        // the expected count.
        TestMedia.waitFor(() -> rows(a, VideoFragment.class) == videos, 20000);
        return a;
    }

    /** The root view of the given page. */
    public static View page(MyCollectionActivity a, Class<? extends Fragment> page) {
        // A page counts only once its view exists; until then the lookup throws an AssertionError
        // naming the page.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    public static RecyclerView list(MyCollectionActivity a, Class<? extends Fragment> page) {
        return page(a, page).findViewById(R.id.recycler_view);
    }

    static int rows(MyCollectionActivity a, Class<? extends Fragment> page) {
        RecyclerView rv = list(a, page);
        // A missing adapter or a hidden list counts as zero rows, so a filter that hides the list
        // reads as empty.
        return rv.getAdapter() == null || rv.getVisibility() != View.VISIBLE ? 0 : rv.getAdapter().getItemCount();
    }

    public static View row(MyCollectionActivity a, Class<? extends Fragment> page, int i) {
        RecyclerView rv = list(a, page);
        // Measures and lays out the list at 480x2000 px so view holders exist for the rows;
        // findViewHolderForAdapterPosition gives null for positions that are not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The file names the page shows, top to bottom. */
    public static List<String> names(MyCollectionActivity a, Class<? extends Fragment> page) {
        // Idles first so pending sort, filter or delete updates show before the names are read.
        idle();
        List<String> names = new ArrayList<>();
        // Each pass reads rows(a, page) again and lays the list out again, so a change between
        // reads is picked up.
        for (int i = 0; i < rows(a, page); i++) {
            names.add(((TextView) row(a, page, i).findViewById(R.id.txt_name)).getText().toString());
        }
        return names;
    }

    /** Picks an item of the sort menu, as a user does from the sort icon. */
    public static void menu(MyCollectionActivity a, int item) {
        a.findViewById(R.id.iv_sort).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's click listener directly with the item found by id, instead of tapping
        // the drawn popup.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    public static void confirm() {
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks up a view of the activity itself rather than of a page.
     */
    View view(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void listsBothPagesNewestFirst() {
        assertEquals(Arrays.asList("new.mp4", "old.mp4"), names(activity, VideoFragment.class));
        View top = row(activity, VideoFragment.class, 0);
        // A 1 s clip shows as "00:01".
        assertEquals("00:01", ((TextView) top.findViewById(R.id.txt_duration)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.iv_sort).getVisibility());

        view(R.id.btn_audio).performClick();
        TestMedia.waitFor(() -> rows(activity, AudioFragment.class) == 2, 20000);
        assertEquals(Arrays.asList("new.mp3", "old.mp3"), names(activity, AudioFragment.class));
        assertEquals(View.VISIBLE, view(R.id.iv_sort).getVisibility());
    }

    /** Each sort reorders the whole list; each date filter keeps only the file changed today. */
    @Test
    public void menuSortsAndFilters() {
        // Each row holds the page class, the newer name, the older name and the tab button id.
        // They are held as Object, hence the casts below.
        for (Object[] page : new Object[][]{{VideoFragment.class, "new.mp4", "old.mp4", R.id.btn_video},
                {AudioFragment.class, "new.mp3", "old.mp3", R.id.btn_audio}}) {
            @SuppressWarnings("unchecked") Class<? extends Fragment> p = (Class<? extends Fragment>) page[0];
            view((Integer) page[3]).performClick();
            // The menu's events reach both pages: the full sort brings back the rows the video
            // page's last filter dropped here too.
            TestMedia.waitFor(() -> rows(activity, p) > 0, 20000);
            // menu_date_9_0 puts the newest first; it resets whatever order the previous page left
            // behind.
            menu(activity, R.id.menu_date_9_0);
            List<String> newFirst = Arrays.asList((String) page[1], (String) page[2]);
            List<String> oldFirst = Arrays.asList((String) page[2], (String) page[1]);
            assertEquals(newFirst, names(activity, p));
            // Newer is the smaller, so every step below changes the order.
            menu(activity, R.id.menu_date_0_9);
            assertEquals(oldFirst, names(activity, p));
            menu(activity, R.id.menu_file_size_0_9);
            assertEquals(newFirst, names(activity, p));
            menu(activity, R.id.menu_file_size_9_0);
            assertEquals(oldFirst, names(activity, p));
            // Each filter is preceded by a full sort, so it starts again from both rows, not from
            // the last filter's single row.
            for (int filter : new int[]{R.id.menu_today, R.id.menu_this_week, R.id.menu_this_month, R.id.menu_this_year}) {
                menu(activity, R.id.menu_date_0_9);
                menu(activity, filter);
                assertEquals(Arrays.asList((String) page[1]), names(activity, p));
            }
        }
    }

    /** A sort after a filter that left no rows shows the rows again. */
    @Test
    public void sortAfterEmptyFilterShowsRows() {
        view(R.id.btn_audio).performClick();
        TestMedia.waitFor(() -> rows(activity, AudioFragment.class) == 2, 20000);
        // Gives new.mp3 the old file's time, so both are a year old and the today filter leaves no
        // rows.
        aNew.setLastModified(aOld.lastModified());
        menu(activity, R.id.menu_today);
        assertEquals(0, rows(activity, AudioFragment.class));
        menu(activity, R.id.menu_file_size_9_0);
        // By size, largest first, old.mp3 (4 s) comes before new.mp3 (1 s).
        assertEquals(Arrays.asList("old.mp3", "new.mp3"), names(activity, AudioFragment.class));
    }

    @Test
    public void selectAllThenBulkDelete() {
        // A long press starts select mode with that row selected; the selection bar replaces the
        // toolbar.
        row(activity, VideoFragment.class, 0).performLongClick();
        idle();
        assertEquals(View.VISIBLE, view(R.id.lout_selected).getVisibility());
        assertEquals(View.GONE, view(R.id.toolbar).getVisibility());
        assertEquals("1 Selected", ((TextView) view(R.id.txt_select)).getText().toString());

        view(R.id.iv_check_all).performClick();
        idle();
        assertEquals("2 Selected", ((TextView) view(R.id.txt_select)).getText().toString());
        for (int i = 0; i < 2; i++) {
            assertEquals(View.VISIBLE, row(activity, VideoFragment.class, i).findViewById(R.id.lout_select).getVisibility());
            assertEquals(View.GONE, row(activity, VideoFragment.class, i).findViewById(R.id.ll_share_delete).getVisibility());
        }

        // This is the page's bulk delete button inside ll_delete, not the btn_delete in each row.
        page(activity, VideoFragment.class).findViewById(R.id.ll_delete).findViewById(R.id.btn_delete).performClick();
        confirm();
        // Deletion finishes in the background; the test waits for both videos to be gone and the
        // empty view to show. The audio files must survive.
        TestMedia.waitFor(() -> !vNew.exists() && !vOld.exists()
                && page(activity, VideoFragment.class).findViewById(R.id.lout_no_data).getVisibility() == View.VISIBLE, 20000);
        assertTrue(aNew.exists() && aOld.exists());
        assertEquals(View.GONE, view(R.id.lout_selected).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.toolbar).getVisibility());
        // The sort icon hides while the current page has no rows.
        assertEquals(View.GONE, view(R.id.iv_sort).getVisibility());
    }

    @Test
    public void rowDeleteShareAndTap() {
        // Row 1 is old.mp4, since the list shows newest first.
        row(activity, VideoFragment.class, 1).findViewById(R.id.btn_delete).performClick();
        confirm();
        assertFalse(vOld.exists());
        assertEquals(Arrays.asList("new.mp4"), names(activity, VideoFragment.class));

        row(activity, VideoFragment.class, 0).findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file goes out as a content Uri whose authority is the package name plus
        // ".provider".
        assertEquals(activity.getPackageName() + ".provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/Video Compressor/new.mp4"));

        row(activity, VideoFragment.class, 0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), open.getComponent().getClassName());
        // ShareActivity gets type 1 for a video here, and type 2 for an audio file below.
        assertEquals(1, open.getIntExtra("type", 0));
        assertEquals(vNew.getAbsolutePath(), open.getStringExtra("VideoFile"));

        view(R.id.btn_audio).performClick();
        TestMedia.waitFor(() -> rows(activity, AudioFragment.class) == 2, 20000);
        // Row 1 of the audio page is old.mp3.
        row(activity, AudioFragment.class, 1).performClick();
        open = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, open.getIntExtra("type", 0));
        assertEquals(aOld.getAbsolutePath(), open.getStringExtra("VideoFile"));
    }

    @Test
    public void backLeavesSelectModeFirst() {
        row(activity, VideoFragment.class, 1).performLongClick();
        idle();
        assertEquals(View.VISIBLE, view(R.id.lout_selected).getVisibility());

        // The first back press only leaves select mode: the activity stays open and each row gets
        // its share and delete buttons back.
        activity.onBackPressed();
        idle();
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, view(R.id.lout_selected).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, row(activity, VideoFragment.class, 1).findViewById(R.id.lout_select).getVisibility());
        assertEquals(View.VISIBLE, row(activity, VideoFragment.class, 1).findViewById(R.id.ll_share_delete).getVisibility());
        // Out of select mode a tap opens the file again.
        row(activity, VideoFragment.class, 1).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With select mode already off, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
