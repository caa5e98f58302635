/*
 * Lets the user build a list of videos, preview and trim them, and merge them into one MP4 with
 * FFmpeg. The list starts with the video passed in the intent; the video picker and the trimmer
 * return their results through onActivityResult. On save, MergeTask reads each path and its frame
 * size in the background. It then calls mergeVideoCustom, which builds an FFmpeg filter graph that
 * scales, pads and concatenates the inputs, and execCmd runs it. The output path goes back to the
 * caller with setResult. videoList, selectVideo and the repeating mUpdateTimeTask on mHandler are
 * the state shared by the playback, list and merge code.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import Jni.FFmpegCmd;
import Jni.TrackUtils;
import Jni.VideoUitls;

import VideoHandle.CmdList;
import VideoHandle.EpDraw;
import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.adapter.MergeVideoAdapter;
import valvidor.compressvideo.videotomp3.audioconverter.ads.LoadAds;
import valvidor.compressvideo.videotomp3.audioconverter.data.VideoModel;
import valvidor.compressvideo.videotomp3.audioconverter.interfaces.OptiFFMpegCallback;
import valvidor.compressvideo.videotomp3.audioconverter.trim.VideoTrimmerUtil;

/**
 * Besides its own merge path, the activity implements OptiFFMpegCallback, whose methods share
 * loadingDialog, fileList and count with MergeTask.
 */
public class MergeVideoActivity extends AppCompatActivity implements OptiFFMpegCallback {
    @BindView(R.id.btn_delete_video)
    ImageView btnDeleteVideo;
    @BindView(R.id.btn_cut_video)
    ImageView btnCutVideo;

    /**
     * Path read from the "trimVideo" intent extra; if that file exists it becomes the first real
     * list item and starts playing.
     */
    String trimVideo;
    @BindView(R.id.video_seek)
    SeekBar videoSeek;
    @BindView(R.id.iv_video_play_pause)
    ImageView ivVideoPlayPause;
    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.txt_video_current_dur)
    AppCompatTextView txtVideoCurrentDur;
    @BindView(R.id.txt_video_total_dur)
    AppCompatTextView txtVideoTotalDur;
    @BindView(R.id.lout_play_pause)
    LinearLayout lout_play_pause;
    /**
     * Created with the activity, so it posts to the main thread; it runs and repeats
     * mUpdateTimeTask.
     */
    Handler mHandler = new Handler();
    @BindView(R.id.iv_center_next)
    ImageView ivCenterNext;
    @BindView(R.id.iv_center_play_pause)
    ImageView ivCenterPlayPause;
    @BindView(R.id.iv_center_per)
    ImageView ivCenterPer;
    @BindView(R.id.lout_video_button)
    RelativeLayout loutVideoButton;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Real videos start at index 1, so size() - 1 is the number of videos and size() == 1 means
     * the list holds only the add item.
     */
    ArrayList<VideoModel> videoList = new ArrayList<>();
    MergeVideoAdapter adapter;
    /**
     * Position in fileList reached by the callback onSuccess; MergeTask's constructor resets it to
     * 0.
     */
    int count = 0;
    /**
     * Index into videoList of the selected video, used by trim, delete and onActivityResult; 0
     * means no video is selected because only the add item is left.
     */
    int selectVideo = 1;
    /**
     * Static, so every instance of the activity shares it; each new MergeTask replaces it with an
     * empty list and fills it with the merged paths.
     */
    public static ArrayList<String> fileList = new ArrayList<>();
    AppCompatTextView txt_loading;
    /**
     * Shown and dismissed by the OptiFFMpegCallback methods; the fullscreen dialog below is the
     * one MergeTask uses.
     */
    ProgressDialog loadingDialog;

    LoadAds loadAds;
    Dialog dialog;
    @BindView(R.id.ad_view_container)
    FrameLayout adViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_video);
        loadAds = LoadAds.getInstance(this);
        // Binding must come before initView, which reads the bound views such as recyclerView and
        // adViewContainer.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Loads a banner ad into the bound container at the bottom of the layout.
        loadAds.LoadAdaptiveBanner(MergeVideoActivity.this,adViewContainer);
        trimVideo = getIntent().getStringExtra("trimVideo");
        // Index 0 is reserved for the "add video" item
        videoList.add(null);
        File file = new File(trimVideo);
        // The intent video is added only if its file exists; selectVideo 1 then points at it,
        // since index 0 is taken by the add item.
        if (file.exists()) {
            setVideoView(trimVideo);
            selectVideo = 1;
            VideoModel videoModel = new VideoModel();
            videoModel.setName(file.getName());
            videoModel.setPath(file.getAbsolutePath());
            videoModel.setSelected(true);
            videoList.add(videoModel);
        }
        if (videoList != null && videoList.size() != 0) {
            // Horizontal strip of thumbnails; the adapter reads videoList directly, so later
            // changes to the list only need a notify call.
            LinearLayoutManager layoutManager = new LinearLayoutManager(MergeVideoActivity.this, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new MergeVideoAdapter(this, videoList);
            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new MergeVideoAdapter.ClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    // Position 0 opens the video picker in "Merge" mode; the chosen file comes
                    // back to onActivityResult with request code 1.
                    if (position == 0) {
                        Intent i = new Intent(MergeVideoActivity.this, SelectVideoActivity.class);
                        i.putExtra("type", "Merge");
                        startActivityForResult(i, 1);
                    } else {
                        selectVideo = position;
                        // Marks only the tapped item as selected and clears the flag on all
                        // others, skipping the null add item.
                        for (int i = 0; i < videoList.size(); i++) {
                            if (videoList.get(i) != null) {
                                if (position == i) {
                                    videoList.get(i).setSelected(true);
                                } else {
                                    videoList.get(i).setSelected(false);
                                }
                            }

                        }
                        adapter.notifyDataSetChanged();
                        // Removes the pending position updater before setVideoView posts it again
                        // for the new video.
                        mHandler.removeCallbacks(mUpdateTimeTask);
                        setVideoView(videoList.get(position).getPath());
                    }
                }
            });
        }

        // Fullscreen, non-cancelable loading dialog with a transparent background, shown by
        // MergeTask while the merge runs.
        dialog = new Dialog(MergeVideoActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dilaog_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        txt_loading = dialog.findViewById(R.id.txt_loading);

        txt_loading.setText("Merge videos...");

        // Second loading dialog with the same message, driven by the OptiFFMpegCallback methods
        // instead of MergeTask.
        loadingDialog = new ProgressDialog(MergeVideoActivity.this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Merge videos...");
        loadingDialog.setCanceledOnTouchOutside(false);


    }

    /**
     * Starts playback of the given path at once and shows the pause icon. Duration and position
     * read here may be read before the media is prepared; onPrepared reads them again and resets
     * the seek bar maximum. Each call posts the position updater.
     */
    private void setVideoView(String videoPath) {
        ivVideoPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_pause));
        videoView.setVideoPath(videoPath);
        txtVideoTotalDur.setText(getDurationString(videoView.getDuration()));
        txtVideoCurrentDur.setText(getDurationString(videoView.getCurrentPosition()));

        videoSeek.setMax(videoView.getDuration());
        updateProgressBar();
        videoView.requestFocus();
        videoView.start();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                txtVideoTotalDur.setText(getDurationString(videoView.getDuration()));
                txtVideoCurrentDur.setText(getDurationString(videoView.getCurrentPosition()));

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
     * Splits milliseconds into hours, the minutes left over and the seconds left over. For
     * 3,725,000 ms: hours 1, minutes 62 - 60 = 2, seconds 3,725 - 3,720 = 5, giving "1:2:5".
     */
    private String getDurationString(int duration) {

        long hours = TimeUnit.MILLISECONDS.toHours(duration);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(hours);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration));

        // Below one hour only minutes and seconds are shown, without zero padding, so 65,000 ms
        // gives "1:5".
        if (hours == 0) {
            return minutes + ":" + seconds;
        } else {
            return hours + ":" + minutes + ":" + seconds;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops the self-reposting updater from touching views after the
        // activity is destroyed.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    // Updates the position display and the seek/skip controls while the video plays
    private Runnable mUpdateTimeTask = new Runnable() {
        // Updates the current time label and seek bar, then posts itself again 200 ms later, so it
        // keeps running until removeCallbacks is called.
        public void run() {

            int videoProgress = videoView.getCurrentPosition();
            txtVideoCurrentDur.setText(getDurationString(videoView.getCurrentPosition()));
            videoSeek.setProgress(videoProgress);
            mHandler.postDelayed(this, 200);
            if (videoView != null) {
                // The back button is visible only past 4,000 ms, the same test iv_center_per uses
                // before seeking back 3,000 ms.
                if (videoView.getCurrentPosition() > 4000) {
                    if (ivCenterPer.getVisibility() == View.GONE)
                        ivCenterPer.setVisibility(View.VISIBLE);
                } else {
                    if (ivCenterPer.getVisibility() == View.VISIBLE)
                        ivCenterPer.setVisibility(View.GONE);
                }
                // The forward button is visible while a 3,000 ms jump still lands at least 1,000
                // ms before the end. With a duration of 10,000 ms, position 6,000 gives 9,000 <=
                // 9,000, so it shows; at 6,500 it hides.
                if (videoView.getCurrentPosition() + 3000 <= videoView.getDuration() - 1000) {
                    if (ivCenterNext.getVisibility() == View.GONE)
                        ivCenterNext.setVisibility(View.VISIBLE);
                } else {
                    if (ivCenterNext.getVisibility() == View.VISIBLE)
                        ivCenterNext.setVisibility(View.GONE);
                }
            }

        }
    };

    private void updateProgressBar() {
        // First run comes 100 ms later; after that the runnable repeats every 200 ms on its own.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Request 1 returns a newly picked video, which is appended unselected, or selected when no
     * video is (all were deleted). Request 2 returns a trimmed file, which replaces the path of the
     * selected item in place and starts playing it.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String videoPath = data.getStringExtra("fileName");
            File file = new File(videoPath);
            if (file.exists()) {
                VideoModel videoModel = new VideoModel();
                videoModel.setName(file.getName());
                videoModel.setPath(file.getAbsolutePath());
                // The new video is selected only if nothing was selected. For a list holding just
                // the add item (size 1, selectVideo 0), the video lands at index 1 and selectVideo
                // becomes 1, the size before the add.
                videoModel.setSelected(selectVideo == 0);
                if (selectVideo == 0)
                    selectVideo = videoList.size();
                videoList.add(videoModel);
                adapter.notifyDataSetChanged();
                // Seeks the current video to 1 ms after the picker returns; the new item does not
                // start playing by itself.
                if (videoView != null)
                    videoView.seekTo(1);
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            String videoPath = data.getStringExtra("fileName");
            File file = new File(videoPath);
            if (file.exists()) {
                // The trimmed file replaces the name and path of the selected item at its index,
                // so its position in the merge order is kept.
                videoList.get(selectVideo).setName(file.getName());
                videoList.get(selectVideo).setPath(file.getAbsolutePath());
                adapter.notifyItemChanged(selectVideo);
                setVideoView(videoList.get(selectVideo).getPath());
            }
        } else {
            // Any cancelled or other result seeks the current video to 1 ms.
            if (videoView != null)
                videoView.seekTo(1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing video is paused; the center overlay then shows the play icon so the user
        // can resume.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            loutVideoButton.setVisibility(View.VISIBLE);
            ivCenterPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
        }
    }

    @OnClick({R.id.btn_cut_video, R.id.btn_delete_video, R.id.iv_back,
            R.id.btn_save, R.id.lout_play_pause, R.id.iv_center_next, R.id.iv_center_play_pause,
            R.id.iv_center_per, R.id.iv_video_play_pause})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cut_video:
                // More than one entry means at least one real video beside the add item.
                if (videoList.size() > 1) {
                    try {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        // Reads the selected video's duration in milliseconds from its metadata to
                        // set the trimmer limits.
                        retriever.setDataSource(videoList.get(selectVideo).getPath());
                        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        retriever.release();
                        long timeInmillisec = Long.parseLong(time);
                        // The trimmer limits are static fields: 95,400 ms sets VIDEO_MAX_TIME to
                        // 95 seconds and MAX_SHOOT_DURATION to 95,400. If reading fails, the trace
                        // is printed and the trimmer still opens with the previous values.
                        VideoTrimmerUtil.VIDEO_MAX_TIME = (int) TimeUnit.MILLISECONDS.toSeconds(timeInmillisec);
                        VideoTrimmerUtil.MAX_SHOOT_DURATION = timeInmillisec;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The trimmed file comes back to onActivityResult with request code 2 and
                    // replaces the selected item.
                    Intent intent = new Intent(this, VideoTrimmerActivity.class);
                    intent.putExtra("type", "Merge");
                    intent.putExtra("videoPath", videoList.get(selectVideo).getPath());
                    startActivityForResult(intent, 2);
                } else {
                    Toast.makeText(this, "Please add video", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_delete_video:
                // Removal needs a confirmation; the dialog cannot be dismissed by tapping outside.
                if (videoList.size() > 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MergeVideoActivity.this);
                    builder.setMessage("Are you sure do you want to remove this video?");
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // After removal, the item that moved into the same index is
                                    // selected. From [add, A, B, C] with A (index 1) removed, B is
                                    // now at 1 and is selected.
                                    videoList.remove(selectVideo);
                                    if (videoList.size() == 1) {
                                        selectVideo = 0;
                                    } else {
                                        if (selectVideo < videoList.size()) {
                                            videoList.get(selectVideo).setSelected(true);
                                        } else {
                                            // If the removed item was last, the one before it is
                                            // selected. Removing C (index 3) from [add, A, B, C]
                                            // leaves size 3, so selectVideo becomes 2 and B is
                                            // selected.
                                            selectVideo = selectVideo - 1;
                                            if (selectVideo != 0) {
                                                videoList.get(selectVideo).setSelected(true);
                                            }
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                    dialog.dismiss();
                                    // When only the add item remains, playback stops; otherwise
                                    // the newly selected video is loaded and plays.
                                    if (selectVideo == 0) {
                                        videoView.stopPlayback();
                                    } else {
                                        setVideoView(videoList.get(selectVideo).getPath());
                                    }
                                }
                            });

                    builder.setNegativeButton(
                            "No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });


                    builder.show();
                } else {
                    Toast.makeText(this, "Please add video", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_save:
                // More than two entries means at least two real videos beside the add item, the
                // least a merge needs.
                if (videoList.size() > 2) {
                    mergeVideo();
                } else {
                    Toast.makeText(this, "Add More than 2 videos which you want to merge", Toast.LENGTH_SHORT).show();
                }
                break;

            // Shared toggle with the center play button: pausing shows the center overlay with a
            // play icon and resuming hides it.
            case R.id.lout_play_pause:
                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        loutVideoButton.setVisibility(View.VISIBLE);
                        ivCenterPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                    } else {
                        videoView.start();
                        loutVideoButton.setVisibility(View.GONE);
                        ivCenterPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
                    }
                }
                break;
            case R.id.iv_center_next:
                if (videoView != null) {
                    // Jumps forward 3,000 ms only if the target stays at least 1,000 ms before the
                    // end; otherwise the tap does nothing.
                    int pos = videoView.getCurrentPosition() + 3000;
                    if (pos <= videoView.getDuration() - 1000)
                        videoView.seekTo(pos);
                }
                break;
            case R.id.iv_center_per:
                if (videoView != null) {
                    // Jumps back 3,000 ms only past 4,000 ms, so the target is always above 1,000
                    // ms.
                    int pos = videoView.getCurrentPosition() - 3000;
                    if (videoView.getCurrentPosition() > 4000)
                        videoView.seekTo(pos);
                }
                break;
            case R.id.iv_center_play_pause:
                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        loutVideoButton.setVisibility(View.VISIBLE);
                        ivCenterPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                    } else {
                        videoView.start();
                        loutVideoButton.setVisibility(View.GONE);
                        ivCenterPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
                    }
                }
                break;
            case R.id.iv_video_play_pause:
                if (videoView != null) {
                    // The bottom bar toggle changes only the bottom icon and leaves the center
                    // overlay as it is.
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        ivVideoPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_play));
                    } else {
                        videoView.start();
                        ivVideoPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_pause));
                    }
                }
                break;
        }

    }

    private void mergeVideo() {
        // Playback is paused so the preview does not keep playing while the merge runs.
        if (videoView != null && videoView.isPlaying())
            videoView.pause();

        // A new task per save; its constructor clears fileList and resets count before
        // doInBackground fills them.
        MergeTask mergeTask = new MergeTask();
        mergeTask.execute();
    }

    @Override
    public void onProgress(String message) {
        // The message text is not used; the call only makes sure the loading dialog is visible.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onSuccess(File file, String action) {
        // Once count equals the size of fileList, every entry is treated as done: the dialog is
        // dismissed, a success toast is shown and the activity closes.
        if (fileList.size() == count) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            Toast.makeText(this, "Videos merged successfully", Toast.LENGTH_SHORT).show();
            MergeVideoActivity.this.finish();
        } else {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }

            File file1 = new File(file.getPath());
            File file2 = new File(fileList.get(count));

            count++;
            final File appFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/" +
                    getString(R.string.app_name));
            if (!appFolder.exists()) {
                appFolder.mkdirs();
            }

            final File outputFile;
            if (fileList.size() == count) {
                outputFile = new File(appFolder.getPath() + "/video_merge_" + System.currentTimeMillis() + ".mp4");
            } else {
                outputFile = new File(appFolder.getPath() + "/video_merge_" + System.currentTimeMillis() + ".mp4");
            }

        }
    }


    @Override
    public void onFailure(Exception exception) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // The toast shows the exception's string form after the dialog is closed.
        Toast.makeText(this, "error :" + exception, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNotAvailable(Exception exception) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        // The dialog is dismissed only when count has reached the end of fileList; earlier
        // finishes leave it showing.
        if (fileList.size() == count) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Collects paths and the output frame size off the main thread, then starts the FFmpeg merge
     * from onPostExecute, which runs on the main thread.
     */
    class MergeTask extends AsyncTask<Void, Void, Void> {
        /**
         * Counts only the videos whose width and height were read without an exception.
         */
        int mergedCount = 0;
        /**
         * Running maximum of the input widths and heights; both stay 0 if no size could be read.
         */
        int width = 0;
        int height = 0;
        List<EpVideo> epVideos = new ArrayList<>();

        public MergeTask() {
            // Resets state shared with the callback methods, so a second save starts from an empty
            // list and count 0.
            fileList = new ArrayList<>();
            count = 0;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The fullscreen loading dialog appears before the background work begins.
            if (dialog != null) {
                dialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int i = 0; i < videoList.size(); i++) {
                // A video whose size cannot be read is still merged; the others set the size.
                try {
                    // The null add item at index 0 is skipped, so fileList and epVideos hold the
                    // real videos in list order.
                    if (videoList.get(i) != null) {
                        fileList.add(videoList.get(i).getPath());
                        epVideos.add(new EpVideo(videoList.get(i).getPath()));
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(videoList.get(i).getPath());
                        String height_d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        String width_d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        retriever.release();
                        // Output size is the largest width and height among the inputs
                        if (width == 0 || height == 0) {
                            width = Integer.parseInt(width_d);
                            height = Integer.parseInt(height_d);
                        } else {
                            if (Integer.parseInt(width_d) > width)
                                width = Integer.parseInt(width_d);
                            if (Integer.parseInt(height_d) > height)
                                height = Integer.parseInt(height_d);
                        }
                        mergedCount++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Makes sure the app folder on external storage exists before building the output
            // path.
            final File appFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/" +
                    getString(R.string.app_name));
            if (!appFolder.exists()) {
                appFolder.mkdirs();
            }

            // The output goes in a subfolder whose name starts with a dot, inside the app folder.
            final File hiddenFolder = new File(appFolder.getPath() + "/." + getString(R.string.hidden_folder_name));
            if (!hiddenFolder.exists()) {
                hiddenFolder.mkdirs();
            }
            // File name uses the current time in milliseconds, so each save writes a new file.
            final File outputFile = new File(hiddenFolder.getPath() + "/video_merge_" + System.currentTimeMillis() + ".mp4");

            EpEditor.OutputOption outputOption = new EpEditor.OutputOption(outputFile.getPath());
            outputOption.setWidth(width);
            outputOption.setHeight(height);
            // width and height become the frame size that every segment is scaled and padded to.
            mergeVideoCustom(outputFile, epVideos, outputOption, width, height, new OnEditorListener() {
                @Override
                public void onSuccess() {
                    // The dialog is dismissed first; the toast, metadata read and finish run on
                    // the main thread through runOnUiThread.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MergeVideoActivity.this, "Videos merged successfully", Toast.LENGTH_SHORT).show();
                            // The output's width and height are read only to be logged.
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(outputFile.getAbsolutePath());
                            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            try {
                                retriever.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Log.e("output ", "rec: " + width + " X " + height);
                            // The caller receives the merged file's path under "outputFile" with
                            // RESULT_OK.
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("outputFile", outputFile.getPath());
                            setResult(RESULT_OK, returnIntent);
                            MergeVideoActivity.this.finish();
                        }
                    });
                }

                @Override
                public void onFailure() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MergeVideoActivity.this, "Fail", Toast.LENGTH_SHORT).show();
                            // A failed run deletes any partial output file so it does not stay in
                            // the hidden folder.
                            if (outputFile.exists()) {
                                outputFile.delete();
                            }
                        }
                    });
                }

                @Override
                public void onProgress(float progress) {
                    // Progress shows the dialog again if it was dismissed; the progress value
                    // itself is not shown.
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                }
            });
        }
    }

    private void customMergeVideo(final File output, final List<EpVideo> epVideos, EpEditor.OutputOption outputOption, final OnEditorListener onEditorListener) {
        boolean noAudio = false;
        for (EpVideo epVideo : epVideos) {
            MediaExtractor mediaExtractor = new MediaExtractor();
            try {
                mediaExtractor.setDataSource(epVideo.getVideoPath());
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            if (TrackUtils.selectAudioTrack(mediaExtractor) == -1) {
                noAudio = true;
                mediaExtractor.release();
                break;
            }
            mediaExtractor.release();
        }

        if (epVideos.size() <= 1) {
            throw new RuntimeException("Need more than one video");
        }

        CmdList cmd = new CmdList();
        cmd.append("ffmpeg");
        cmd.append("-y");

        for (EpVideo epVideo : epVideos) {
            if (epVideo.getVideoClip()) {
                cmd.append("-ss")
                        .append(epVideo.getClipStart())
                        .append("-t")
                        .append(epVideo.getClipDuration())
                        .append("-accurate_seek");
            }
            cmd.append("-i").append(epVideo.getVideoPath());
        }

        for (EpVideo epVideo : epVideos) {
            ArrayList<EpDraw> epDraws = epVideo.getEpDraws();
            if (epDraws.size() > 0) {
                for (EpDraw epDraw : epDraws) {
                    if (epDraw.isAnimation()) {
                        cmd.append("-ignore_loop").append(0);
                    }
                    cmd.append("-i").append(epDraw.getPicPath());
                }
            }
        }

        cmd.append("-filter_complex");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < epVideos.size(); i++) {

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(epVideos.get(i).getVideoPath());
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

            StringBuilder stringBuilder = epVideos.get(i).getFilters() == null ? new StringBuilder("") : epVideos.get(i).getFilters().append(",");

            sb.append("[").append(i).append(":v]")
                    .append(stringBuilder)
                    .append("scale=");
            // The first input keeps its own size, the others are fitted into 1920x1080
            if(i==0){
                sb.append(width)
                        .append(":")
                        .append(height);
            }else {
                sb.append("iw*min(").append(1920).append("/iw\\,").append(1080).append("/ih):ih*min(")
                        .append(1920).append("/iw\\,").append(1080).append("/ih), pad=")
                        .append(1920).append(":").append(1080).append(":(")
                        .append(1920).append("-iw*min(").append(1920).append("/iw\\,").append(1080).append("/ih))/2:(")
                        .append(1080).append("-ih*min(").append(1920).append("/iw\\,").append(1080).append("/ih))/2");
            }
            sb.append(",setdar=")
                    .append(outputOption.getSar())
                    .append("[outv")
                    .append(i).append("];");
        }

        int index = epVideos.size();
        for (int i = 0; i < epVideos.size(); i++) {
            for (int j = 0; j < epVideos.get(i).getEpDraws().size(); j++) {
                sb.append("[")
                        .append(index++)
                        .append(":0]")
                        .append(epVideos.get(i).getEpDraws().get(j).getPicFilter())
                        .append("scale=")
                        .append(epVideos.get(i).getEpDraws().get(j).getPicWidth())
                        .append(":")
                        .append(epVideos.get(i).getEpDraws().get(j).getPicHeight())
                        .append("[p").append(i).append("a").append(j)
                        .append("];");
            }
        }

        for (int i = 0; i < epVideos.size(); i++) {
            for (int j = 0; j < epVideos.get(i).getEpDraws().size(); j++) {
                sb.append("[outv").append(i).append("]")
                        .append("[p").append(i).append("a").append(j).append("]")
                        .append("overlay=")
                        .append(epVideos.get(i).getEpDraws().get(j).getPicX())
                        .append(":")
                        .append(epVideos.get(i).getEpDraws().get(j).getPicY())
                        .append(epVideos.get(i).getEpDraws().get(j).getTime());
                if (epVideos.get(i).getEpDraws().get(j).isAnimation())
                    sb.append(":shortest=1");
                sb.append("[outv").append(i).append("];");
            }

        }

        for (int i = 0; i < epVideos.size(); i++) {
            sb.append("[outv").append(i).append("]");
        }

        sb.append("concat=n=").append(epVideos.size()).append(":v=1:a=0[outv]");

        if (!noAudio) {
            sb.append(";");
            for (int i = 0; i < epVideos.size(); i++) {
                sb.append("[").append(i).append(":a]");
            }

            sb.append("concat=n=")
                    .append(epVideos.size())
                    .append(":v=0:a=1[outa]");
        }

        if (!sb.toString().equals("")) {
            cmd.append(sb.toString());
        }

        cmd.append("-map").append("[outv]");
        if (!noAudio) {
            cmd.append("-map").append("[outa]");
        }

        cmd.append("-preset").append("superfast").append(output.getPath());

        long duration = 0;
        for (EpVideo epVideo : epVideos) {
            long videoDuration = VideoUitls.getDuration(epVideo.getVideoPath());
            if (epVideo.getVideoClip()) {
                long clipDuration = (long) ((epVideo.getClipDuration() - epVideo.getClipStart()) * 1000000f);
                if (clipDuration < videoDuration) {
                    videoDuration = clipDuration;
                }
            }
            if (videoDuration == 0) {
                break;
            }
            duration += videoDuration;
        }

        execCmd(cmd, duration, onEditorListener);

    }

    // Scales and pads every input to outWidth x outHeight, then concatenates video and audio streams
    private void mergeVideoCustom(final File output, final List<EpVideo> epVideos, EpEditor.OutputOption outputOption, final int outWidth, final int outHeight, final OnEditorListener onEditorListener) {
        // Holds the inputs that have no audio track; each gets a silent track in the filter graph
        // further down.
        List<EpVideo> noAudio = new ArrayList<>();
        for (EpVideo epVideo : epVideos) {
            MediaExtractor mediaExtractor = new MediaExtractor();
            try {
                mediaExtractor.setDataSource(epVideo.getVideoPath());
            } catch (IOException e) {
                e.printStackTrace();
                // If any input cannot be opened, no merge runs and the listener's onFailure is
                // called.
                onEditorListener.onFailure();
                return;
            }

            // selectAudioTrack returning -1 means the extractor found no audio track in this
            // input.
            if (TrackUtils.selectAudioTrack(mediaExtractor) == -1) {
                noAudio.add(epVideo);
            }
            mediaExtractor.release();
        }


        // Fewer than two inputs throws instead of calling the listener, after every input has
        // already been opened.
        if (epVideos.size() <= 1) {
            throw new RuntimeException("Need more than one video");
        }

        CmdList cmd = new CmdList();
        cmd.append("ffmpeg");
        cmd.append("-y");

        // Inputs are added in list order, so entry i is FFmpeg input i; clip options come before
        // its -i so they apply to that input alone.
        for (EpVideo epVideo : epVideos) {
            if (epVideo.getVideoClip()) {
                cmd.append("-ss")
                        .append(epVideo.getClipStart())
                        .append("-t")
                        .append(epVideo.getClipDuration())
                        .append("-accurate_seek");
            }
            cmd.append("-i").append(epVideo.getVideoPath());
        }

        // Image inputs follow all the videos, so their input indexes start at epVideos.size().
        for (EpVideo epVideo : epVideos) {
            ArrayList<EpDraw> epDraws = epVideo.getEpDraws();
            if (epDraws.size() > 0) {
                for (EpDraw epDraw : epDraws) {
                    if (epDraw.isAnimation()) {
                        cmd.append("-ignore_loop").append(0);
                    }
                    cmd.append("-i").append(epDraw.getPicPath());
                }
            }
        }

        // Allows FFmpeg encoders marked experimental.
        cmd.append("-strict");
        cmd.append("experimental");
        cmd.append("-filter_complex");

        StringBuilder sb = new StringBuilder();

        // Each frame is scaled by min(outWidth/iw, outHeight/ih) to fit, then padded and centered.
        // For a 1280x720 input into 1280x1280 the factor is min(1, 1.78) = 1, so it stays 1280x720
        // and gets (1280 - 720)/2 = 280 rows of padding above. The backslash escapes the commas
        // inside min() so the filter graph does not read them as filter separators.
        String scale = "iw*min(" + outWidth + "/iw\\," + outHeight + "/ih):ih*min(" + outWidth + "/iw\\," + outHeight + "/ih)"
                + ", pad=" + outWidth + ":" + outHeight + ":(" + outWidth + "-iw*min(" + outWidth + "/iw\\," + outHeight + "/ih))/2:(" + outHeight + "-ih*min(" + outWidth + "/iw\\," + outHeight + "/ih))/2";

        // One square sample aspect ratio for every segment, so the sizes and SARs that concat
        // compares all match.
        String sar = "1:1";

        for (int i = 0; i < epVideos.size(); i++) {
            // Any per-video filters come first and are joined to scale with a comma.
            StringBuilder stringBuilder = epVideos.get(i).getFilters() == null ? new StringBuilder("") : epVideos.get(i).getFilters().append(",");
            sb.append("[").append(i).append(":v]")
                    .append(stringBuilder)
                    .append("scale=")
                    .append(scale)
                    .append(",setsar=")
                    .append(sar)
                    .append("[v")
                    .append(i).append("];");
            // With a=1, every segment needs audio, so an input without any gets silence [s i] of
            // its own length.
            if (noAudio.contains(epVideos.get(i))) {
                // Silence at 22050 Hz stereo, trimmed to the input's duration; the "us" suffix
                // gives the length in microseconds.
                sb.append("anullsrc=r=22050:cl=stereo,atrim=duration=")
                        .append(VideoUitls.getDuration(epVideos.get(i).getVideoPath()))
                        .append("us[s").append(i).append("];");
            }
        }

        // Labels are interleaved per segment, video then audio, as in [v0][0:a][v1][s1]. That is
        // the order concat expects.
        for (int i = 0; i < epVideos.size(); i++) {
            sb.append("[v").append(i).append("]")
                    .append(noAudio.contains(epVideos.get(i)) ? "[s" + i + "]" : "[" + i + ":a]");
        }
        // Joins all segments into one video and one audio stream; the output is left unlabeled, so
        // FFmpeg maps it to the output file itself.
        sb.append(" concat=n=")
                .append(epVideos.size())
                .append(":v=1:a=1");

        if (!sb.toString().equals("")) {
            cmd.append(sb.toString());
        }

        // The target size, such as "1280x1280", passed to -s.
        String res = outWidth + "x" + outHeight;
        Log.e("cmd", "res: " + res);
        // Audio at 48000 b/s, 2 channels and 22050 Hz, the same rate as the silent tracks; video
        // is encoded as H.264 with CRF 27.
        cmd.append("-ab").append("48000").append("-ac")
                .append("2").append("-ar").append("22050")
                .append("-s").append(res).append("-vcodec")
                .append("libx264").append("-crf").append("27")
                .append("-q").append("4");
        // The output path must be the last argument, after all options.
        cmd.append("-preset").append("superfast").append(output.getPath());

        // Sums the input durations in microseconds; a clipped input counts its clip length when
        // that is shorter than the file.
        long duration = 0;
        for (EpVideo epVideo : epVideos) {
            long videoDuration = VideoUitls.getDuration(epVideo.getVideoPath());
            if (epVideo.getVideoClip()) {
                long clipDuration = (long) ((epVideo.getClipDuration() - epVideo.getClipStart()) * 1000000f);
                if (clipDuration < videoDuration) {
                    videoDuration = clipDuration;
                }
            }
            // Stops at the first input with zero duration, so it and any later inputs are left out
            // of the total.
            if (videoDuration == 0) {
                break;
            }
            duration += videoDuration;
        }

        // The command and total duration go to execCmd, which reports back through the given
        // listener.
        execCmd(cmd, duration, onEditorListener);
    }

    /**
     * Turns the argument list into an array for FFmpegCmd.exec and logs it.
     */
    private static void execCmd(CmdList cmd, long duration, final OnEditorListener onEditorListener) {
        String[] command = cmd.toArray(new String[cmd.size()]);
        String cmdStr = "";
        // The logged string joins the arguments with no separators, so it is for reading only, not
        // for copying as a command.
        for (String str : command) {
            cmdStr += str;
        }
        Log.e("EpMediaF", "cmd:" + cmdStr);
        // Each result from FFmpegCmd.exec is forwarded to the caller's listener and logged; on
        // success and failure the listener is called before the log line.
        FFmpegCmd.exec(command, duration, new OnEditorListener() {
            @Override
            public void onSuccess() {
                onEditorListener.onSuccess();
                Log.e("Fmpeg", "Success");
            }

            @Override
            public void onFailure() {
                onEditorListener.onFailure();
                Log.e("Fmpeg", "Failure");
            }

            @Override
            public void onProgress(float progress) {
                Log.e("Fmpeg", "progress");
                onEditorListener.onProgress(progress);
            }
        });
    }
}
