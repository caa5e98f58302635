package valvidor.compressvideo.videotomp3.audioconverter;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of the media work under Robolectric: makes clips with ffmpeg, reads real files with
 * ffprobe and registers what they hold with Robolectric's media shadows, which read no files.
 */
public final class TestMedia {

    private TestMedia() {
    }

    /** An mp4 of the given size and length (test pattern, with a sine tone when audio), registered. */
    public static File clip(File dir, String name, int w, int h, double seconds, boolean audio) {
        dir.mkdirs();
        File out = new File(dir, name);
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "testsrc=duration=" + seconds + ":size=" + w + "x" + h + ":rate=25"));
        if (audio) {
            cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-shortest"));
        }
        cmd.addAll(Arrays.asList("-pix_fmt", "yuv420p", out.getPath()));
        run(cmd.toArray(new String[0]));
        register(out);
        return out;
    }

    /** An mp3 of the given length, registered. */
    public static File mp3(File dir, String name, double seconds) {
        dir.mkdirs();
        File out = new File(dir, name);
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=660:duration=" + seconds, out.getPath());
        register(out);
        return out;
    }

    /** Registers a real file's duration, size and tracks for its path, its file URI and the media player. */
    public static void register(File f) {
        String path = f.getPath();
        long ms = Math.round(duration(f) * 1000);
        int[] size = size(f);
        List<DataSource> sources = Arrays.asList(DataSource.toDataSource(path),
                DataSource.toDataSource(Uri.fromFile(f).toString()));
        for (DataSource source : sources) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
            if (size != null) {
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(size[0]));
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(size[1]));
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
                ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", size[0], size[1]), new byte[0]);
            }
            if (hasAudio(f)) {
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
                ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[0]);
            }
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo((int) ms, 0));
        }
    }

    /** ffprobe's plain output for the given -show_entries, e.g. "stream=width,height" or "format=duration". */
    public static String probe(File f, String entries) {
        return run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "default=noprint_wrappers=1:nokey=1", f.getPath()).trim();
    }

    /** The container's duration in seconds. */
    public static double duration(File f) {
        return Double.parseDouble(probe(f, "format=duration").split("\n")[0]);
    }

    /** Width and height of the first video stream, or null when there is none. */
    public static int[] size(File f) {
        String out = run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=width,height",
                "-of", "csv=p=0", f.getPath()).trim();
        if (out.isEmpty()) {
            return null;
        }
        String[] wh = out.split("\n")[0].split(",");
        return new int[]{Integer.parseInt(wh[0].trim()), Integer.parseInt(wh[1].trim())};
    }

    public static boolean hasAudio(File f) {
        return !run("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries", "stream=index",
                "-of", "csv=p=0", f.getPath()).trim().isEmpty();
    }

    /** Idles the main looper until the condition holds; fails after the time-out. */
    public static void waitFor(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + ms + " ms");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static String run(String... cmd) {
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            p.getOutputStream().close();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = p.getInputStream()) {
                in.transferTo(bytes);
            }
            if (p.waitFor() != 0) {
                throw new AssertionError(String.join(" ", cmd) + " failed: " + bytes);
            }
            return bytes.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
