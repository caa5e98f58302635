/*
 * Lets the user choose a start and an end in a video with two seek bars, preview that range, and
 * export it with ffmpeg through FFmpegCmd. initVideoByURI must run first: it reads the duration,
 * sets both bars' max, places the range and starts loading the preview; videoOutputPath and
 * setOnTrimVideoListener must also be set before any button is pressed. The two position setters
 * keep 0 ≤ start ≤ end ≤ duration and redraw the bars and times, while playbackCheck polls during
 * playback. Each export calls onStartTrim, chains ffmpeg runs through runFFmpeg and finishes with
 * onFinishTrim, giving either a path and action or "" and "Fail".
 */
package valvidor.compressvideo.videotomp3.audioconverter.customView;

import Jni.FFmpegCmd;

import VideoHandle.CmdList;
import VideoHandle.OnEditorListener;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.interfaces.VideoTrimListener;
import valvidor.compressvideo.videotomp3.audioconverter.trim.StorageUtil;
import valvidor.compressvideo.videotomp3.audioconverter.trim.VideoTrimmerUtil;

/**
 * Video preview with a start and an end position, never further apart than
 * VideoTrimmerUtil.MAX_SHOOT_DURATION, and four actions: Cancel, Trim (keep the range), Cut (drop
 * the range and join what is left) and Split (two files, before the start and from it on). The
 * parts are re-encoded, so their lengths are exact.
 */
public class VideoTrimSplitView extends FrameLayout {

    private VideoView videoView;
    private ImageView ivPlayPause;
    private SeekBar seekStart;
    private SeekBar seekEnd;
    private TextView txtStartTime;
    private TextView txtEndTime;
    private TextView txtRangeTime;

    private VideoTrimListener mOnTrimVideoListener;
    private String sourcePath;
    private String outputPath;
    /**
     * Source length in ms; the bars use ms as progress, so one step is one millisecond.
     */
    private long duration;
    /**
     * Together with endPosition this always satisfies 0 ≤ start ≤ end ≤ duration after either
     * setter or initVideoByURI.
     */
    private long startPosition;
    private long endPosition;
    private boolean restoreState;
    /**
     * Filled by onVideoPause and read by onPrepared only when restoreState is true.
     */
    private int pausedPosition;
    /**
     * Bound to the main looper, so playbackCheck runs on the UI thread that VideoView must be used
     * from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    // While playing, stops the preview at the end of the range.
    private final Runnable playbackCheck = new Runnable() {
        @Override
        public void run() {
            // Checked every 100 ms, so playback can run up to about 100 ms past endPosition before
            // it is stopped.
            if (videoView.isPlaying() && videoView.getCurrentPosition() >= endPosition) {
                videoView.pause();
                videoView.seekTo((int) startPosition);
                ivPlayPause.setImageResource(R.drawable.ic_video_play);
                return;
            }
            // If playback stopped some other way, the loop ends by not posting itself again.
            if (videoView.isPlaying()) {
                handler.postDelayed(this, 100);
            }
        }
    };

    public VideoTrimSplitView(Context context) {
        this(context, null);
    }

    public VideoTrimSplitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTrimSplitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot true makes this FrameLayout the parent, so the findViewById calls below
        // find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.video_trim_split_view, this, true);
        videoView = findViewById(R.id.video_loader);
        ivPlayPause = findViewById(R.id.iv_play_pause);
        seekStart = findViewById(R.id.seek_start);
        seekEnd = findViewById(R.id.seek_end);
        txtStartTime = findViewById(R.id.txt_start_time);
        txtEndTime = findViewById(R.id.txt_end_time);
        txtRangeTime = findViewById(R.id.txt_range_time);

        seekStart.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from updateRange arrive with fromUser false and are ignored,
                // so the setters do not call themselves again; progress is already in ms.
                if (fromUser) {
                    setStartPosition(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekEnd.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    setEndPosition(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        ivPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    onVideoPause();
                } else {
                    // Outside the range, for example at the end after completion, playback
                    // restarts from startPosition.
                    if (videoView.getCurrentPosition() < startPosition || videoView.getCurrentPosition() >= endPosition) {
                        videoView.seekTo((int) startPosition);
                    }
                    videoView.start();
                    ivPlayPause.setImageResource(R.drawable.ic_video_pause);
                    // Removed before posting, so repeated taps still leave one polling loop.
                    handler.removeCallbacks(playbackCheck);
                    handler.postDelayed(playbackCheck, 100);
                }
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnTrimVideoListener.onCancel();
            }
        });
        findViewById(R.id.btn_trim).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing first stops the preview and polling before ffmpeg starts, and stores
                // pausedPosition.
                onVideoPause();
                trimVideo();
            }
        });
        findViewById(R.id.btn_cut).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onVideoPause();
                cutVideo();
            }
        });
        findViewById(R.id.btn_split).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onVideoPause();
                splitVideo();
            }
        });
    }

    public void setOnTrimVideoListener(VideoTrimListener onTrimVideoListener) {
        mOnTrimVideoListener = onTrimVideoListener;
    }

    /** Folder the results are written to. */
    public void videoOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    /** videoURI is a file path parsed as a Uri (or a file:// Uri). */
    public void initVideoByURI(Uri videoURI) {
        // A parsed plain path gives back its exact text, so '#', '?' or '%' in a name stay as they are.
        sourcePath = "file".equals(videoURI.getScheme()) ? videoURI.getPath() : videoURI.toString();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // The duration text is in ms; a file with no duration entry makes parseLong throw before
        // any view state changes.
        retriever.setDataSource(sourcePath);
        duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        seekStart.setMax((int) duration);
        seekEnd.setMax((int) duration);
        startPosition = 0;
        // If MAX_SHOOT_DURATION were 60000, a 90000 ms video would start as [0, 60000] and a 30000
        // ms one as [0, 30000].
        endPosition = Math.min(duration, VideoTrimmerUtil.MAX_SHOOT_DURATION);
        updateRange();

        // Both listeners are set before setVideoURI, so the prepared and completion events reach
        // them.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Shows the range's first frame, or after setRestoreState(true) the frame it was
                // paused at.
                videoView.seekTo(restoreState ? pausedPosition : (int) startPosition);
                // Reset, so later preparations return to startPosition unless
                // setRestoreState(true) is called again.
                restoreState = false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(playbackCheck);
                ivPlayPause.setImageResource(R.drawable.ic_video_play);
            }
        });
        // The player gets a file Uri built from sourcePath, not the Uri that was passed in.
        videoView.setVideoURI(Uri.fromFile(new File(sourcePath)));
    }

    /** Moves the start (ms); the end follows so the range stays within the limit and after it. */
    public void setStartPosition(long position) {
        // E.g. with duration 90000, end 50000 and moving start to 60000, end is pulled up to 60000
        // and the range becomes 0.
        startPosition = Math.max(0, Math.min(position, duration));
        if (endPosition < startPosition) {
            endPosition = startPosition;
        }
        if (endPosition - startPosition > VideoTrimmerUtil.MAX_SHOOT_DURATION) {
            endPosition = startPosition + VideoTrimmerUtil.MAX_SHOOT_DURATION;
        }
        updateRange();
        // The preview jumps to the new start so its frame is shown.
        videoView.seekTo((int) startPosition);
    }

    /** Moves the end (ms); the start follows so the range stays within the limit and before it. */
    public void setEndPosition(long position) {
        // E.g. with start 10000, a 60000 limit and end moved to 80000, the span 70000 is too long,
        // so start becomes 20000.
        endPosition = Math.max(0, Math.min(position, duration));
        if (startPosition > endPosition) {
            startPosition = endPosition;
        }
        if (endPosition - startPosition > VideoTrimmerUtil.MAX_SHOOT_DURATION) {
            startPosition = endPosition - VideoTrimmerUtil.MAX_SHOOT_DURATION;
        }
        updateRange();
        // The preview shows the frame at the new end.
        videoView.seekTo((int) endPosition);
    }

    private void updateRange() {
        seekStart.setProgress((int) startPosition);
        seekEnd.setProgress((int) endPosition);
        // Integer division passes whole seconds, so 59999 ms is shown as 59 s.
        txtStartTime.setText(VideoTrimmerUtil.convertSecondsToTime(startPosition / 1000));
        txtEndTime.setText(VideoTrimmerUtil.convertSecondsToTime(endPosition / 1000));
        txtRangeTime.setText(VideoTrimmerUtil.convertSecondsToTime((endPosition - startPosition) / 1000));
    }

    public void onVideoPause() {
        handler.removeCallbacks(playbackCheck);
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        // Stored even when not playing, so a later restore returns to the frame on screen.
        pausedPosition = videoView.getCurrentPosition();
        ivPlayPause.setImageResource(R.drawable.ic_video_play);
    }

    /** With true, the preview goes back to where it was paused when it is prepared again. */
    public void setRestoreState(boolean restoreState) {
        this.restoreState = restoreState;
    }

    /** Stops the preview; safe to call more than once. */
    public void onDestroy() {
        // The callback is removed first so polling does not touch the view after playback stops.
        handler.removeCallbacks(playbackCheck);
        videoView.stopPlayback();
    }

    private void trimVideo() {
        mOnTrimVideoListener.onStartTrim();
        final String outFile = outputFile("trimVideo");
        // The length given is the range span, e.g. start 10000 and end 40000 give 30000 ms.
        runFFmpeg(segmentCmd(startPosition, endPosition, outFile), endPosition - startPosition, new Runnable() {
            @Override
            public void run() {
                mOnTrimVideoListener.onFinishTrim(outFile, "Trim");
            }
        });
    }

    /** Keeps [0, start) and [end, duration) and joins them; a part of no length is left out. */
    private void cutVideo() {
        mOnTrimVideoListener.onStartTrim();
        final String outFile = outputFile("cutVideo");
        // Copied now, so the chained callbacks use the range from the tap even if the bars move
        // meanwhile.
        final long start = startPosition;
        final long end = endPosition;
        // The range covers the whole video, so nothing would be left to keep.
        if (start <= 0 && end >= duration) {
            mOnTrimVideoListener.onFinishTrim("", "Fail");
            return;
        }
        // Only one side has length, so that part is encoded straight to outFile: with duration
        // 90000, start 0 and end 30000 keep [30000, 90000); start 20000 and end 90000 keep [0,
        // 20000).
        if (start <= 0 || end >= duration) {
            long from = start <= 0 ? end : 0;
            long to = start <= 0 ? duration : start;
            runFFmpeg(segmentCmd(from, to, outFile), to - from, new Runnable() {
                @Override
                public void run() {
                    mOnTrimVideoListener.onFinishTrim(outFile, "Cut");
                }
            });
            return;
        }
        String cacheDir = StorageUtil.getCacheDir();
        // One timestamp ties together the three temporary names of this cut and keeps them apart
        // from those of another cut.
        final String stamp = String.valueOf(System.currentTimeMillis());
        final File part1 = new File(cacheDir, "cut_" + stamp + "_1.mp4");
        final File part2 = new File(cacheDir, "cut_" + stamp + "_2.mp4");
        final File list = new File(cacheDir, "cut_" + stamp + ".txt");
        // Chained in callbacks: part2 starts only after part1 succeeds, and the join starts only
        // after both have succeeded.
        runFFmpeg(segmentCmd(0, start, part1.getPath()), start, new Runnable() {
            @Override
            public void run() {
                runFFmpeg(segmentCmd(end, duration, part2.getPath()), duration - end, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // ffmpeg's concat demuxer reads one file line per part and joins the
                            // parts in list order.
                            FileWriter writer = new FileWriter(list);
                            writer.write("file '" + quote(part1.getPath()) + "'\n");
                            writer.write("file '" + quote(part2.getPath()) + "'\n");
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            mOnTrimVideoListener.onFinishTrim("", "Fail");
                            return;
                        }
                        // Both parts have the same encoding, so they are joined without another
                        // encode.
                        CmdList cmdList = new CmdList();
                        // -safe 0 lets the list name absolute paths.
                        cmdList.append("ffmpeg").append("-y").append("-f").append("concat").append("-safe").append("0")
                                .append("-i").append(list.getPath()).append("-c").append("copy").append(outFile);
                        // Length of the joined result: duration 90000, start 20000 and end 50000
                        // give 20000 + 40000 = 60000 ms.
                        runFFmpeg(cmdList, start + duration - end, new Runnable() {
                            @Override
                            public void run() {
                                // Temporary files are deleted only on this success path; a failed
                                // step ends in runFFmpeg's Fail report and leaves them in the
                                // cache folder.
                                part1.delete();
                                part2.delete();
                                list.delete();
                                mOnTrimVideoListener.onFinishTrim(outFile, "Cut");
                            }
                        });
                    }
                });
            }
        });
    }

    /** Writes [0, start) and [start, duration) as two files and reports the first. */
    private void splitVideo() {
        mOnTrimVideoListener.onStartTrim();
        // One stamp for both names keeps the pair together as _1 and _2.
        String stamp = timeStamp();
        final String outFile1 = outputPath + "/splitVideo_" + stamp + "_1.mp4";
        final String outFile2 = outputPath + "/splitVideo_" + stamp + "_2.mp4";
        final long start = startPosition;
        // A start at either end would leave one part empty, so the split is refused.
        if (start <= 0 || start >= duration) {
            mOnTrimVideoListener.onFinishTrim("", "Fail");
            return;
        }
        runFFmpeg(segmentCmd(0, start, outFile1), start, new Runnable() {
            @Override
            public void run() {
                runFFmpeg(segmentCmd(start, duration, outFile2), duration - start, new Runnable() {
                    @Override
                    public void run() {
                        // Only the first path is reported; the second lies next to it with _2 in
                        // place of _1.
                        mOnTrimVideoListener.onFinishTrim(outFile1, "Split");
                    }
                });
            }
        });
    }

    /** Re-encodes [from, to) ms of the source into outFile. */
    private CmdList segmentCmd(long from, long to, String outFile) {
        CmdList cmdList = new CmdList();
        // -ss before -i seeks in the input, and -t limits the output to to - from; the same codec
        // and pixel-format settings for every part are what let cutVideo join its parts by stream
        // copy.
        cmdList.append("ffmpeg").append("-y")
                .append("-ss").append(seconds(from))
                .append("-i").append(sourcePath)
                .append("-t").append(seconds(to - from))
                .append("-c:v").append("libx264").append("-preset").append("ultrafast").append("-pix_fmt").append("yuv420p")
                .append("-c:a").append("aac")
                .append(outFile);
        return cmdList;
    }

    /** Runs one ffmpeg command; on success runs next, on failure reports "Fail". */
    private void runFFmpeg(CmdList cmdList, long lengthMs, final Runnable next) {
        String[] cmds = cmdList.toArray(new String[cmdList.size()]);
        // The length is passed as lengthMs * 1000, in microseconds: 5000 ms becomes 5000000.
        FFmpegCmd.exec(cmds, lengthMs * 1000, new OnEditorListener() {
            @Override
            public void onSuccess() {
                next.run();
            }

            @Override
            public void onFailure() {
                // A failed step ends the chain here, and no later step runs.
                mOnTrimVideoListener.onFinishTrim("", "Fail");
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }

    private String outputFile(String prefix) {
        // Names take the form prefix_yyyyMMdd_HHmmss_SSS.mp4 under outputPath; the millisecond
        // part keeps two quick exports apart.
        return outputPath + "/" + prefix + "_" + timeStamp() + ".mp4";
    }

    private static String timeStamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(new Date());
    }

    private static String seconds(long ms) {
        // Locale.US keeps '.' as the decimal point whatever the device locale, as ffmpeg's time
        // values need; 1234 ms gives "1.234".
        return String.format(Locale.US, "%.3f", ms / 1000.0);
    }

    // Quotes a path for ffmpeg's concat list: ' becomes '\''.
    private static String quote(String path) {
        // E.g. /a/it's.mp4 becomes /a/it'\''s.mp4, which closes the quote, adds an escaped quote
        // and reopens it.
        return path.replace("'", "'\\''");
    }
}
