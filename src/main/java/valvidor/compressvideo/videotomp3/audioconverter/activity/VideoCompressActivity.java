package valvidor.compressvideo.videotomp3.audioconverter.activity;

import Jni.FFmpegCmd;

import VideoHandle.CmdList;
import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.ads.LoadAds;
import valvidor.compressvideo.videotomp3.audioconverter.trim.VideoTrimmerUtil;

/**
 * The edit hub. Previews the current video (first the one passed in under "trimVideo") with its
 * format, size and resolution, and runs every tool on it: the tool screens return their result
 * under "outputFile", the one-pass tools write into the hidden folder, and either result becomes
 * the current video. Save copies the current video into the app folder and opens ShareActivity.
 */
public class VideoCompressActivity extends AppCompatActivity {

    static final int REQUEST_COMPRESS = 1;
    static final int REQUEST_CUT = 2;
    static final int REQUEST_MERGE = 3;
    static final int REQUEST_ROTATE = 4;
    static final int REQUEST_STICKER = 5;
    static final int REQUEST_TEXT = 6;
    static final int REQUEST_MUSIC = 7;

    /** The choices of the aspect ratio dialog, as width and height parts. */
    static final String[] RATIO_NAMES = {"1:1", "4:3", "16:9", "9:16"};
    static final int[][] RATIOS = {{1, 1}, {4, 3}, {16, 9}, {9, 16}};

    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.txt_video_format)
    AppCompatTextView txtVideoFormat;
    @BindView(R.id.txt_video_size)
    AppCompatTextView txtVideoSize;
    @BindView(R.id.txt_video_resolution)
    AppCompatTextView txtVideoResolution;
    @BindView(R.id.iv_video_play_pause)
    ImageView ivVideoPlayPause;
    @BindView(R.id.video_seek)
    SeekBar videoSeek;
    @BindView(R.id.txt_video_current_dur)
    AppCompatTextView txtVideoCurrentDur;
    @BindView(R.id.txt_video_total_dur)
    AppCompatTextView txtVideoTotalDur;
    @BindView(R.id.adLayout)
    FrameLayout adLayout;
    @BindView(R.id.adcard)
    CardView adcard;
    @BindView(R.id.video_frames_recyclerView)
    RecyclerView videoFramesRecyclerView;
    @BindView(R.id.lout_thumb)
    LinearLayout loutThumb;
    @BindView(R.id.txt_current_time)
    TextView txtCurrentTime;
    @BindView(R.id.txt_total_time)
    TextView txtTotalTime;
    @BindView(R.id.lout_seekbar)
    RelativeLayout loutSeekbar;
    @BindView(R.id.lout_play_pause)
    LinearLayout lout_play_pause;
    @BindView(R.id.ll_HorizontalScrollView)
    HorizontalScrollView ll_HorizontalScrollView;
    @BindView(R.id.iv_center_play_pause)
    ImageView ivCenterPlayPause;
    @BindView(R.id.iv_center_per)
    ImageView ivCenterPer;
    @BindView(R.id.iv_center_next)
    ImageView ivCenterNext;
    @BindView(R.id.lout_video_button)
    RelativeLayout loutVideoButton;
    @BindView(R.id.lout_compress_video)
    LinearLayout loutCompressVideo;
    @BindView(R.id.lout_cut_compress)
    LinearLayout loutCutCompress;
    @BindView(R.id.lout_merge_video)
    LinearLayout loutMergeVideo;
    @BindView(R.id.lout_reverse_video)
    LinearLayout loutReverseVideo;
    @BindView(R.id.lout_fast_forward_video)
    LinearLayout loutFastForwardVideo;
    @BindView(R.id.lout_extract_mp3)
    LinearLayout loutExtractMp3;
    @BindView(R.id.lout_rotate_video)
    LinearLayout loutRotateVideo;
    @BindView(R.id.lout_add_music)
    LinearLayout loutAddMusic;
    @BindView(R.id.lout_zoom_video)
    LinearLayout loutZoomVideo;
    @BindView(R.id.lout_sticker)
    LinearLayout loutSticker;
    @BindView(R.id.lout_text)
    LinearLayout loutText;

    /** The current video. Every tool reads it and every result replaces it. */
    File file;
    /** The current video's duration in ms, read with MediaMetadataRetriever (0 when unknown). */
    int videoDuration = 0;
    Handler mHandler = new Handler();
    Dialog dialog;
    AppCompatTextView txt_loading;
    LoadAds loadAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_compress);
        loadAds = LoadAds.getInstance(this);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        loadAds.LoadAdaptiveBanner(VideoCompressActivity.this, adLayout);

        // The same full-screen, non-cancelable loading dialog as the other edit screens. Each
        // one-pass tool sets its own text before showing it.
        dialog = new Dialog(VideoCompressActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dilaog_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        txt_loading = dialog.findViewById(R.id.txt_loading);

        videoSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    videoView.seekTo(progress);
                    txtVideoCurrentDur.setText(getDurationString(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        setVideoView(getIntent().getStringExtra("trimVideo"));
    }

    /**
     * Makes path the current video: shows its format, size and resolution and starts playing it.
     */
    private void setVideoView(String path) {
        mHandler.removeCallbacks(mUpdateTimeTask);
        file = new File(path);
        setVideoInfo();

        ivVideoPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_pause));
        videoView.setVideoPath(path);
        txtVideoTotalDur.setText(getDurationString(videoDuration));
        txtVideoCurrentDur.setText(getDurationString(0));
        videoSeek.setMax(videoDuration);
        videoSeek.setProgress(0);
        updateProgressBar();
        videoView.requestFocus();
        videoView.start();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                txtVideoTotalDur.setText(getDurationString(videoView.getDuration()));
                loutVideoButton.setVisibility(View.GONE);
                videoSeek.setMax(videoView.getDuration());
                updateProgressBar();
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.pause();
                ivVideoPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_play));
                ivCenterPlayPause.setVisibility(View.VISIBLE);
                loutVideoButton.setVisibility(View.VISIBLE);
                ivCenterPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
            }
        });
    }

    /**
     * Format is the file's extension, size is the file's length, resolution and duration come from
     * the file's metadata; a file whose metadata cannot be read shows 0x0 and 0:0.
     */
    private void setVideoInfo() {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        txtVideoFormat.setText(dot >= 0 ? name.substring(dot + 1).toUpperCase(Locale.US) : "");
        txtVideoSize.setText(getFileSize(file.length()));

        String width = "0";
        String height = "0";
        videoDuration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (w != null && h != null) {
                width = w;
                height = h;
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                videoDuration = Integer.parseInt(duration);
            }
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        txtVideoResolution.setText(width + "x" + height);
    }

    /** For example, 1536 gives "1.50 KB" and 3,145,728 gives "3.00 MB". */
    private String getFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2f KB", size / 1024f);
        } else {
            return String.format(Locale.US, "%.2f MB", size / (1024f * 1024f));
        }
    }

    /**
     * Not zero-padded: 65,000 ms gives "1:5", as on the merge screen.
     */
    private String getDurationString(int duration) {
        long hours = TimeUnit.MILLISECONDS.toHours(duration);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(hours);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration));

        if (hours == 0) {
            return minutes + ":" + seconds;
        } else {
            return hours + ":" + minutes + ":" + seconds;
        }
    }

    // Updates the position display and the seek/skip controls while the video plays
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            int videoProgress = videoView.getCurrentPosition();
            txtVideoCurrentDur.setText(getDurationString(videoProgress));
            videoSeek.setProgress(videoProgress);
            mHandler.postDelayed(this, 200);
            // The same bounds as the merge and rotate screens: back only after 4 s, forward only
            // while 3 s ahead is at least 1 s before the end.
            if (videoView.getCurrentPosition() > 4000) {
                if (ivCenterPer.getVisibility() == View.GONE)
                    ivCenterPer.setVisibility(View.VISIBLE);
            } else {
                if (ivCenterPer.getVisibility() == View.VISIBLE)
                    ivCenterPer.setVisibility(View.GONE);
            }
            if (videoView.getCurrentPosition() + 3000 <= videoView.getDuration() - 1000) {
                if (ivCenterNext.getVisibility() == View.GONE)
                    ivCenterNext.setVisibility(View.VISIBLE);
            } else {
                if (ivCenterNext.getVisibility() == View.VISIBLE)
                    ivCenterNext.setVisibility(View.GONE);
            }
        }
    };

    private void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    private void pauseVideo() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            ivVideoPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_play));
            ivCenterPlayPause.setVisibility(View.VISIBLE);
            loutVideoButton.setVisibility(View.VISIBLE);
            ivCenterPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
        }
    }

    private void playPause() {
        if (videoView.isPlaying()) {
            pauseVideo();
        } else {
            videoView.start();
            ivVideoPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_pause));
            loutVideoButton.setVisibility(View.GONE);
            ivCenterPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
        }
    }

    @OnClick({R.id.iv_video_play_pause, R.id.lout_play_pause, R.id.iv_center_play_pause, R.id.iv_center_per,
            R.id.iv_center_next, R.id.lout_compress_video, R.id.lout_cut_compress, R.id.lout_merge_video,
            R.id.lout_reverse_video, R.id.lout_fast_forward_video, R.id.lout_extract_mp3, R.id.lout_rotate_video,
            R.id.lout_add_music, R.id.lout_zoom_video, R.id.lout_sticker, R.id.lout_text, R.id.iv_back,
            R.id.lout_aspect_ratio, R.id.btn_save})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_video_play_pause:
            case R.id.lout_play_pause:
            case R.id.iv_center_play_pause:
                playPause();
                break;
            case R.id.iv_center_per:
                // Rewinding 3 s is done only after 4 s of playback.
                if (videoView.getCurrentPosition() > 4000)
                    videoView.seekTo(videoView.getCurrentPosition() - 3000);
                break;
            case R.id.iv_center_next:
                // Skipping 3 s forward is done only if the target is at least 1 s before the end.
                int pos = videoView.getCurrentPosition() + 3000;
                if (pos <= videoView.getDuration() - 1000)
                    videoView.seekTo(pos);
                break;
            case R.id.lout_compress_video:
                pauseVideo();
                intent = new Intent(this, CompressionOptionsActivity.class);
                intent.putExtra("trimVideo", file.getPath());
                startActivityForResult(intent, REQUEST_COMPRESS);
                break;
            case R.id.lout_cut_compress:
                pauseVideo();
                // The cut screen's limits are the clip's own length, as when the merge screen
                // opens the trimmer.
                if (videoDuration > 0) {
                    VideoTrimmerUtil.VIDEO_MAX_TIME = (int) TimeUnit.MILLISECONDS.toSeconds(videoDuration);
                    VideoTrimmerUtil.MAX_SHOOT_DURATION = videoDuration;
                }
                intent = new Intent(this, VideoTrimSplitActivity.class);
                intent.putExtra("type", "Cut");
                intent.putExtra("videoPath", file.getPath());
                startActivityForResult(intent, REQUEST_CUT);
                break;
            case R.id.lout_merge_video:
                pauseVideo();
                intent = new Intent(this, MergeVideoActivity.class);
                intent.putExtra("trimVideo", file.getPath());
                startActivityForResult(intent, REQUEST_MERGE);
                break;
            case R.id.lout_rotate_video:
                pauseVideo();
                intent = new Intent(this, RotateVideoActivity.class);
                intent.putExtra("filePath", file.getPath());
                startActivityForResult(intent, REQUEST_ROTATE);
                break;
            case R.id.lout_sticker:
                pauseVideo();
                intent = new Intent(this, EditStickerActivity.class);
                intent.putExtra("filePath", file.getPath());
                startActivityForResult(intent, REQUEST_STICKER);
                break;
            case R.id.lout_text:
                pauseVideo();
                intent = new Intent(this, AddTextActivity.class);
                intent.putExtra("filePath", file.getPath());
                startActivityForResult(intent, REQUEST_TEXT);
                break;
            case R.id.lout_add_music:
                pauseVideo();
                startActivityForResult(new Intent(this, SelectMusicActivity.class), REQUEST_MUSIC);
                break;
            case R.id.lout_reverse_video:
                // Frames and sound both play backwards.
                editVideo("video_reverse_", videoDuration, "Reverse video...", "-vf", "reverse", "-af", "areverse");
                break;
            case R.id.lout_fast_forward_video:
                // Twice the speed: half the timestamps for the frames, double tempo for the sound.
                editVideo("video_fast_", videoDuration / 2, "Fast forward video...",
                        "-vf", "setpts=0.5*PTS", "-af", "atempo=2.0");
                break;
            case R.id.lout_zoom_video:
                // Doubles the frame, then keeps its centre at the original size: a 2x zoom that
                // keeps the exact frame size whatever its sides.
                editVideo("video_zoom_", videoDuration, "Zoom video...", "-vf", "scale=2*iw:2*ih,crop=iw/2:ih/2");
                break;
            case R.id.lout_aspect_ratio:
                pauseVideo();
                new AlertDialog.Builder(this)
                        .setTitle("Aspect ratio")
                        .setItems(RATIO_NAMES, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                aspectRatio(RATIOS[which][0], RATIOS[which][1]);
                            }
                        })
                        .show();
                break;
            case R.id.lout_extract_mp3:
                extractMp3();
                break;
            case R.id.btn_save:
                saveVideo();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Pads the current video with black bars to w:h, the picture centred and unscaled. Each side
     * is rounded up to an even number, which libx264 needs.
     */
    private void aspectRatio(int w, int h) {
        editVideo("video_ratio_", videoDuration, "Aspect ratio...", "-vf",
                "pad=w='ceil(max(iw,ih*" + w + "/" + h + ")/2)*2':h='ceil(max(ih,iw*" + h + "/" + w + ")/2)*2'"
                        + ":x=(ow-iw)/2:y=(oh-ih)/2,setsar=1");
    }

    /**
     * Replaces the current video's sound with the picked audio file, cut to the video's length.
     */
    private void addMusic(String audioPath) {
        editVideo("video_music_", videoDuration, "Add music...", "-i", audioPath, "-map", "0:v", "-map", "1:a",
                "-c:v", "copy", "-c:a", "aac", "-t", String.valueOf(videoDuration / 1000f));
    }

    /**
     * The app folder, made when missing.
     */
    private File getAppFolder() {
        File myDirectory = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.app_name));
        if (!myDirectory.exists()) {
            myDirectory.mkdirs();
        }
        return myDirectory;
    }

    /**
     * Runs one ffmpeg pass on the current video (options go between its input and the output) into
     * a new timestamped mp4 in the hidden folder, behind the loading dialog. On success the output becomes the current
     * video; on failure a "Fail" toast shows and the partial output is removed. duration is the
     * output's expected length in ms, for the progress.
     */
    private void editVideo(String prefix, long duration, String message, String... options) {
        pauseVideo();
        File hiddenFolder = new File(getAppFolder().getPath() + "/." + getString(R.string.hidden_folder_name));
        if (!hiddenFolder.exists()) {
            hiddenFolder.mkdirs();
        }
        final File outputFile = new File(hiddenFolder.getPath() + "/" + prefix + System.currentTimeMillis() + ".mp4");
        CmdList cmdList = new CmdList();
        cmdList.append("ffmpeg");
        cmdList.append("-i");
        cmdList.append(file.getPath());
        for (String option : options) {
            cmdList.append(option);
        }
        cmdList.append(outputFile.getPath());

        txt_loading.setText(message);
        if (dialog != null && !dialog.isShowing())
            dialog.show();

        String[] cmds = cmdList.toArray(new String[cmdList.size()]);
        FFmpegCmd.exec(cmds, duration * 1000, new OnEditorListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        setVideoView(outputFile.getPath());
                    }
                });
            }

            @Override
            public void onFailure() {
                onToolFailed(outputFile);
            }

            @Override
            public void onProgress(float progress) {

            }
        });
    }

    /**
     * A tool's ffmpeg run failed: the loading dialog closes, a "Fail" toast shows and the partial
     * output is removed.
     */
    private void onToolFailed(final File outputFile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                Toast.makeText(VideoCompressActivity.this, "Fail", Toast.LENGTH_SHORT).show();
                if (outputFile.exists()) {
                    outputFile.delete();
                }
            }
        });
    }

    /**
     * Writes the current video's sound as an mp3 into the app folder and opens the share screen
     * on it (type 2). A video without sound fails with a "Fail" toast.
     */
    private void extractMp3() {
        pauseVideo();
        final File outputFile = new File(getAppFolder().getPath() + "/audio_" + System.currentTimeMillis() + ".mp3");
        txt_loading.setText("Extract MP3...");
        if (dialog != null && !dialog.isShowing())
            dialog.show();
        EpEditor.demuxer(file.getPath(), outputFile.getPath(), EpEditor.Format.MP3, new OnEditorListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        Intent intent = new Intent(VideoCompressActivity.this, ShareActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("VideoFile", outputFile.getPath());
                        startActivity(intent);
                        loadAds.showFullAd(1);
                    }
                });
            }

            @Override
            public void onFailure() {
                onToolFailed(outputFile);
            }

            @Override
            public void onProgress(float progress) {

            }
        });
    }

    /**
     * Copies the current video into the app folder, where My Collection lists it, and opens the
     * share screen on the copy (type 1).
     */
    private void saveVideo() {
        pauseVideo();
        String name = file.getName();
        File outputFile = new File(getAppFolder().getPath() + "/video_" + System.currentTimeMillis()
                + name.substring(name.lastIndexOf('.')));
        try {
            FileUtils.copyFile(file, outputFile);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("VideoFile", outputFile.getPath());
        startActivity(intent);
        loadAds.showFullAd(1);
    }

    /**
     * The tool screens return their file under "outputFile", the music picker its file under
     * "audioPath". A cancelled screen leaves the current video as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_MUSIC) {
            addMusic(data.getStringExtra("audioPath"));
        } else {
            String outputFile = data.getStringExtra("outputFile");
            if (outputFile != null && new File(outputFile).exists()) {
                setVideoView(outputFile);
            }
        }
    }
}
