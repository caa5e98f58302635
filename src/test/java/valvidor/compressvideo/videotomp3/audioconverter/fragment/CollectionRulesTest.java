/*
 * Robolectric tests for the collection screen's two pages, VideoFragment and AudioFragment, over
 * files placed in the app folder. They check the date predicates at boundary seconds, bulk
 * deletion through the selection bar, relisting after the activity is recreated, and share types
 * taken from file names. Helpers from MyCollectionActivityTest drive the screen: names reads a
 * page's listed file names, row and page find its views, and menu picks an options item. Work done
 * off the main thread is awaited with TestMedia.waitFor and a 20 second limit before each
 * assertion.
 */
package valvidor.compressvideo.videotomp3.audioconverter.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valvidor.compressvideo.videotomp3.audioconverter.activity.MyCollectionActivityTest.appFolder;
import static valvidor.compressvideo.videotomp3.audioconverter.activity.MyCollectionActivityTest.confirm;
import static valvidor.compressvideo.videotomp3.audioconverter.activity.MyCollectionActivityTest.menu;
import static valvidor.compressvideo.videotomp3.audioconverter.activity.MyCollectionActivityTest.names;
import static valvidor.compressvideo.videotomp3.audioconverter.activity.MyCollectionActivityTest.page;
import static valvidor.compressvideo.videotomp3.audioconverter.activity.MyCollectionActivityTest.row;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.TestMedia;
import valvidor.compressvideo.videotomp3.audioconverter.activity.MyCollectionActivity;
import valvidor.compressvideo.videotomp3.audioconverter.activity.MyCollectionActivityTest;
import valvidor.compressvideo.videotomp3.audioconverter.data.VideoModel;

/**
 * The date filters' day boundaries, the bulk delete's index handling and the file types taken from
 * names, on both pages.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionRulesTest {

    /**
     * Today is the file's day; this week the last seven days including today; this month and this
     * year the calendar month and year (the 1st of the month included).
     */
    @Test
    public void dateFiltersCutAtDayBoundaries() throws IOException {
        // The fragments are built with null arguments and never attached, so only their four date
        // predicates are exercised.
        VideoFragment video = new VideoFragment(null, null);
        AudioFragment audio = new AudioFragment(null, null);
        // One temp file serves every case; only its modification time changes.
        File file = File.createTempFile("clip", ".mp4");
        Calendar now = Calendar.getInstance();
        LocalDate today = LocalDate.now();
        // Each case pairs a day offset with a time code. {-6,-1} is the seventh day counting
        // today, so it is in the week; {-7,1} and {-7,-1} give ago = 7, so they are out. The
        // DAY_OF_MONTH pair gives 00:00:01 on the 1st and 23:59:58 on the previous month's last
        // day; on the 15th, 1 - 15 = -14 lands on the 1st. The DAY_OF_YEAR pair does the same
        // around January 1st.
        for (int[] at : new int[][]{{0, 0}, {0, -1}, {-1, 1}, {-6, -1}, {-7, 1}, {-7, -1},
                {1 - now.get(Calendar.DAY_OF_MONTH), -1}, {-now.get(Calendar.DAY_OF_MONTH), 1},
                {1 - now.get(Calendar.DAY_OF_YEAR), -1}, {-now.get(Calendar.DAY_OF_YEAR), 1}}) {
            // at[0] days from today; -1: a second after midnight, 1: a second before the next one.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, at[0]);
            c.set(Calendar.HOUR_OF_DAY, at[1] < 0 ? 0 : 23);
            c.set(Calendar.MINUTE, at[1] < 0 ? 0 : 59);
            c.set(Calendar.SECOND, at[1] < 0 ? 1 : 58);
            // For {0,0} the built calendar is dropped and the current instant itself is tested.
            if (at[1] == 0) {
                c = now;
            }
            file.setLastModified(c.getTimeInMillis());
            VideoModel m = new VideoModel();
            m.setPath(file.getPath());
            // The expected day comes from the same instant in the system zone as the test's today,
            // so both sides agree on where midnight falls.
            LocalDate day = c.getTime().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            long ago = ChronoUnit.DAYS.between(day, today);
            // Order is today, week, month, year, matching the predicate arrays below; ago < 7
            // covers today and the six days before it, and a future day is never in the week.
            boolean[] expected = {ago == 0, ago >= 0 && ago < 7,
                    day.getMonth() == today.getMonth() && day.getYear() == today.getYear(), day.getYear() == today.getYear()};
            // Labels a failing case with its day and time code.
            String when = day + " " + at[1];
            assertArrayEquals(when, expected, new boolean[]{video.validTodayPredicate.apply(m),
                    video.validWeekPredicate.apply(m), video.validMonthPredicate.apply(m), video.validYearPredicate.apply(m)});
            assertArrayEquals(when, expected, new boolean[]{audio.validTodayPredicate.apply(m),
                    audio.validWeekPredicate.apply(m), audio.validMonthPredicate.apply(m), audio.validYearPredicate.apply(m)});
        }
    }

    /**
     * Marking rows 0, 1 and 3 of four (the first two side by side) and deleting removes exactly
     * those files, rows and backing entries: a later full sort brings none back.
     */
    @Test
    public void bulkDeleteRemovesExactlyTheMarkedRows() {
        // Each file is an hour older than the one before, and the assertions expect row i to show
        // file i, so v0 and a0 are listed first.
        File dir = appFolder();
        long now = System.currentTimeMillis();
        for (int i = 0; i < 4; i++) {
            TestMedia.clip(dir, "v" + i + ".mp4", 160, 120, 0.5, false).setLastModified(now - i * 3600_000L);
            TestMedia.mp3(dir, "a" + i + ".mp3", 0.5).setLastModified(now - i * 3600_000L);
        }
        // The same four rows are then worked on each page in turn.
        MyCollectionActivity activity = MyCollectionActivityTest.start(4);
        for (Object[] p : new Object[][]{{VideoFragment.class, "v", ".mp4", R.id.btn_video},
                {AudioFragment.class, "a", ".mp3", R.id.btn_audio}}) {
            @SuppressWarnings("unchecked") Class<? extends Fragment> cls = (Class<? extends Fragment>) p[0];
            String prefix = (String) p[1];
            String ext = (String) p[2];
            // The page's tab button switches to it before its rows are touched.
            activity.findViewById((Integer) p[3]).performClick();
            TestMedia.waitFor(() -> names(activity, cls).size() == 4, 20000);
            // The long click opens selection with row 0 marked; plain clicks then add rows 1 and
            // 3, so a side-by-side pair and a lone row are both covered.
            row(activity, cls, 0).performLongClick();
            row(activity, cls, 1).performClick();
            row(activity, cls, 3).performClick();
            // The bar's button: the rows hold buttons with the same id.
            page(activity, cls).findViewById(R.id.ll_delete).findViewById(R.id.btn_delete).performClick();
            confirm();
            // The bar hides once the deletion has run, so the checks below see its result.
            TestMedia.waitFor(() -> page(activity, cls).findViewById(R.id.ll_delete).getVisibility() == View.GONE, 20000);
            for (int i = 0; i < 4; i++) {
                // Only index 2 survives on disk; the others must be gone.
                assertEquals(prefix + i, i == 2, new File(dir, prefix + i + ext).exists());
            }
            String left = prefix + "2" + ext;
            assertEquals(Arrays.asList(left), names(activity, cls));
            // The sort rebuilds the list from the page's backing entries, so an entry that was
            // left behind would show up again here.
            menu(activity, R.id.menu_date_9_0);
            assertEquals(Arrays.asList(left), names(activity, cls));
        }
    }

    /**
     * When the system rebuilds the screen (rotation, process restore) both pages list their files
     * again, and the old pages no longer answer the menu.
     */
    @Test
    public void rebuiltScreenListsAgainAndOldPagesStopListening() {
        File dir = appFolder();
        // 400 days back puts both files outside every date filter, the year's included.
        long yearAgo = System.currentTimeMillis() - 400 * 86400_000L;
        TestMedia.clip(dir, "v.mp4", 160, 120, 0.5, false).setLastModified(yearAgo);
        TestMedia.mp3(dir, "a.mp3", 0.5).setLastModified(yearAgo);
        ActivityController<MyCollectionActivity> controller =
                Robolectric.buildActivity(MyCollectionActivity.class).setup();
        TestMedia.waitFor(() -> names(controller.get(), AudioFragment.class).size() == 1
                && names(controller.get(), VideoFragment.class).size() == 1, 20000);
        // The first pages are kept to check, after the rebuild, that the menu no longer reaches
        // them.
        List<Fragment> old = controller.get().getSupportFragmentManager().getFragments();
        MyCollectionActivity activity = controller.recreate().get();
        TestMedia.waitFor(() -> names(activity, VideoFragment.class).equals(Arrays.asList("v.mp4")), 20000);
        activity.findViewById(R.id.btn_audio).performClick();
        TestMedia.waitFor(() -> names(activity, AudioFragment.class).equals(Arrays.asList("a.mp3")), 20000);
        // The old pages, if still listening, would empty their lists here too.
        menu(activity, R.id.menu_today);
        assertEquals(0, names(activity, AudioFragment.class).size());
        // Both the video and the audio page existed before the rebuild.
        assertEquals(2, old.size());
        for (Fragment f : old) {
            // Each old page still holds its one file, so the filter above reached only the new
            // pages.
            assertEquals(1, f instanceof VideoFragment ? ((VideoFragment) f).videoList.size() : ((AudioFragment) f).audioList.size());
        }
    }

    /** A name's type is what follows its last dot, whatever characters come before. */
    @Test
    public void namesWithAnyCharactersAreListedAndSharedWithTheirType() {
        File dir = appFolder();
        // An apostrophe and space, a non-ASCII letter and a '#' come before the extension.
        List<String> videos = Arrays.asList("Nina's party.mp4", "Straße_Fahrt.mp4", "take#2.mp4");
        for (String name : videos) {
            TestMedia.clip(dir, name, 160, 120, 0.5, false);
        }
        TestMedia.mp3(dir, "Grüße.mp3", 0.5);
        MyCollectionActivity activity = MyCollectionActivityTest.start(3);
        assertTrue(names(activity, VideoFragment.class).containsAll(videos));
        activity.findViewById(R.id.btn_audio).performClick();
        TestMedia.waitFor(() -> names(activity, AudioFragment.class).equals(Arrays.asList("Grüße.mp3")), 20000);
        // Each case is a page, a row index and the MIME type its share should carry.
        for (Object[] p : new Object[][]{{VideoFragment.class, 0, "video/mp4"}, {VideoFragment.class, 1, "video/mp4"},
                {VideoFragment.class, 2, "video/mp4"}, {AudioFragment.class, 0, "audio/mpeg"}}) {
            @SuppressWarnings("unchecked") Class<? extends Fragment> cls = (Class<? extends Fragment>) p[0];
            row(activity, cls, (Integer) p[1]).findViewById(R.id.btn_share).performClick();
            // Sharing goes through a chooser; the wrapped intent in EXTRA_INTENT holds the type.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(p[2], ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        }
    }
}
