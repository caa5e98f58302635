// Stand-in for the EpMedia video library (native Android code not available here): instead of
// its built-in ffmpeg, this runs Debian's ffmpeg binary as a process.
package Jni;

import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import VideoHandle.OnEditorListener;

public class FFmpegCmd {

    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /**
     * Runs ffmpeg with the given arguments on a new background thread and reports there. The
     * first argument ("ffmpeg") is replaced by the binary named by the system property
     * "ffmpeg.path" (default "ffmpeg" on the PATH); -y and -nostdin are added so it never waits
     * for input. onSuccess comes only when ffmpeg exits with 0, otherwise onFailure. duration is
     * the expected output length in microseconds; onProgress gets the share (0..1) of it that
     * ffmpeg reports done, and is not called when duration is 0 or less.
     */
    public static void exec(String[] cmds, final long duration, final OnEditorListener onEditorListener) {
        final List<String> command = new ArrayList<>();
        command.add(System.getProperty("ffmpeg.path", "ffmpeg"));
        command.add("-hide_banner");
        command.add("-nostdin");
        command.add("-y");
        command.addAll(Arrays.asList(cmds).subList(1, cmds.length));

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int exit;
                // The last lines ffmpeg printed, logged when it fails.
                StringBuilder tail = new StringBuilder();
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    // ffmpeg ends its progress lines with '\r' and others with '\n'. Every line is
                    // read to the end so the process never blocks on a full pipe.
                    try (InputStream in = process.getInputStream();
                         Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                        StringBuilder line = new StringBuilder();
                        int c;
                        while ((c = reader.read()) != -1) {
                            if (c == '\r' || c == '\n') {
                                onLine(line.toString(), duration, onEditorListener);
                                if (line.length() > 0) {
                                    tail.append(line).append('\n');
                                    if (tail.length() > 2000) {
                                        tail.delete(0, tail.length() - 2000);
                                    }
                                }
                                line.setLength(0);
                            } else {
                                line.append((char) c);
                            }
                        }
                        onLine(line.toString(), duration, onEditorListener);
                    }
                    exit = process.waitFor();
                } catch (Exception e) {
                    Log.e("FFmpegCmd", "cannot run " + command.get(0), e);
                    exit = -1;
                }
                if (exit == 0) {
                    onEditorListener.onSuccess();
                } else {
                    Log.e("FFmpegCmd", "exit " + exit + " for " + command + "\n" + tail);
                    onEditorListener.onFailure();
                }
            }
        }, "ffmpeg");
        thread.setDaemon(true);
        thread.start();
    }

    private static void onLine(String line, long duration, OnEditorListener onEditorListener) {
        if (duration <= 0) {
            return;
        }
        Matcher m = TIME.matcher(line);
        if (m.find()) {
            double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                    + Double.parseDouble(m.group(3));
            onEditorListener.onProgress((float) Math.min(1.0, seconds * 1000000 / duration));
        }
    }
}
