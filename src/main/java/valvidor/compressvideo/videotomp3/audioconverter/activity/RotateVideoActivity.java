/*
 * Plays a video passed in by the caller, writes a flipped or rotated copy of it with FFmpeg, and
 * then reloads the player with that copy. Button clicks and popup-menu choices go to
 * setRotateVideo or setRotateVideo270. These build an ffmpeg argument list and pass it through
 * execCmd or execCmd270 to FFmpegCmd.exec, and the loading dialog stays up until a listener
 * reports back. The field file holds the path now playing; each successful edit replaces it
 * through setVideo, so the next edit starts from the last result and the confirm button returns
 * it. A repeating task on mHandler keeps the seek buttons' visibility in step with the play
 * position, and it is removed before each reload and in onDestroy.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import Jni.FFmpegCmd;

import VideoHandle.CmdList;
import VideoHandle.OnEditorListener;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;

import valvidor.compressvideo.videotomp3.audioconverter.R;

public class RotateVideoActivity extends AppCompatActivity {
    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.iv_center_play_pause)
    ImageView ivCenterPlayPause;
    @BindView(R.id.lout_video_button)
    RelativeLayout loutVideoButton;
    @BindView(R.id.btn_rotate)
    CardView btnRotate;
    /**
     * Full-screen loading dialog built once in initView. Each rotation shows it, and each
     * completion or failure callback dismisses it; because it cannot be cancelled, the user waits
     * on it.
     */
    Dialog dialog;
    AppCompatTextView txt_loading;
    @BindView(R.id.iv_center_per)
    ImageView ivCenterPer;
    @BindView(R.id.iv_center_next)
    ImageView ivCenterNext;
    @BindView(R.id.lout_play_pause)
    LinearLayout loutPlayPause;
    /**
     * Created along with the activity, so it posts to the main thread. It carries only
     * mUpdateTimeTask, which lets removeCallbacks stop that loop without touching any other posted
     * work.
     */
    Handler mHandler = new Handler();
    /**
     * Path of the video now in the player. setVideo sets it from the intent extra at start and
     * from each rotation result afterwards; it is read as the input of the next rotation and
     * returned by the confirm button.
     */
    File file;

    // Periodically shows or hides the seek-back / seek-forward buttons depending on position
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            // Reposting before the checks keeps the loop going every 200 ms until removeCallbacks
            // is called. Each extra postDelayed of this same Runnable starts one more loop, and
            // removeCallbacks clears every pending post of it.
            mHandler.postDelayed(this, 200);
            if (videoView != null) {
                // The back button shows only past 4000 ms, so a 3000 ms step back from there
                // always lands above 1000 ms. The click handler checks the same threshold again.
                if (videoView.getCurrentPosition() > 4000) {
                    // Visibility is set only when it changes, so the 200 ms loop does not reassign
                    // it on every pass.
                    if (ivCenterPer.getVisibility() == View.GONE) {
                        ivCenterPer.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ivCenterPer.getVisibility() == View.VISIBLE) {
                        ivCenterPer.setVisibility(View.GONE);
                    }
                }
                // The forward button shows only while a 3000 ms step still ends at least 1000 ms
                // before the end. With a 10000 ms clip it is visible up to position 6000 and
                // hidden from 6001.
                if (videoView.getCurrentPosition() + 3000 <= videoView.getDuration() - 1000) {
                    if (ivCenterNext.getVisibility() == View.GONE) {
                        ivCenterNext.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ivCenterNext.getVisibility() == View.VISIBLE) {
                        ivCenterNext.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotate_video);
        ButterKnife.bind(this);
        // initView must come after bind because setVideo uses videoView and the play-button views.
        initView();
    }

    private void initView() {
        // Loads the caller's video with a seek target of 1 ms. onPrepared seeks there but never
        // calls start, so the video waits for the play button.
        setVideo(getIntent().getStringExtra("filePath"), 1);
        // The dialog is built here during onCreate, before any click can reach a rotation, so
        // dialog is already set whenever a rotation method runs.
        dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dilaog_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        txt_loading = (AppCompatTextView) dialog.findViewById(R.id.txt_loading);
        txt_loading.setText("Rotate video...");
    }

    /**
     * Loads videoPath into the player and stores it as file before checking that it exists.
     * seekPosition is the position in ms to seek to once the player is prepared.
     */
    private void setVideo(String videoPath, final int seekPosition) {
        // Made visible first because every successful rotation hides the view before calling back
        // in here.
        videoView.setVisibility(View.VISIBLE);
        file = new File(videoPath);
        // For a missing file nothing below runs, and the player and its listeners stay as they
        // were.
        if (file.exists()) {
            videoView.setVideoPath(videoPath);
            videoView.requestFocus();
            // Called here and again in onPrepared. Each call queues one more self-repeating run,
            // so a load can leave two loops of mUpdateTimeTask active; removeCallbacks removes
            // both together.
            updateProgressBar();
            videoView
                    .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {


                        // Shows the play icon and the button bar, then seeks without starting
                        // playback. After a rotation the target is the position captured just
                        // before the reload, so the new copy resumes at the same spot.
                        public void onPrepared(MediaPlayer mp) {
                            ivCenterPlayPause.setVisibility(View.VISIBLE);
                            loutVideoButton.setVisibility(View.VISIBLE);
                            ivCenterPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                            videoView.seekTo(seekPosition);
                            updateProgressBar();
                        }
                    });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Returns the controls to the paused look, so the next tap on play takes the
                    // start branch in onViewClicked because isPlaying is false.
                    videoView.pause();
                    ivCenterPlayPause.setVisibility(View.VISIBLE);
                    loutVideoButton.setVisibility(View.VISIBLE);
                    ivCenterPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                }
            });
        }
    }

    private void updateProgressBar() {
        // The first run comes after 100 ms; after that the task reposts itself every 200 ms.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the repeating task so it no longer touches the views once the activity is gone.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * One handler for every clickable view. The flip and rotate layouts pause playback before
     * editing, while the btn_rotate popup calls the same methods without pausing.
     */
    @OnClick({R.id.iv_back, R.id.iv_center_play_pause, R.id.iv_right, R.id.btn_rotate, R.id.iv_center_per, R.id.iv_center_next, R.id.lout_play_pause, R.id.lout_flip_horizontal, R.id.lout_flip_vertical, R.id.lout_rotate_180, R.id.lout_rotate_270, R.id.lout_rotate_90})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_center_per:
                if (videoView != null) {
                    if (videoView != null) {
                        // Example: at 5000 ms the target is 2000 ms. At 4000 ms or less nothing
                        // happens, and the return ends the handler just as break would.
                        int seekPosition = videoView.getCurrentPosition() - 3000;
                        if (videoView.getCurrentPosition() > 4000) {
                            videoView.seekTo(seekPosition);
                        } else {
                            return;
                        }
                    }
                }
                break;
            case R.id.iv_center_play_pause:
                if (videoView != null) {
                    if (videoView != null) {
                        // Toggles the state. Starting playback hides the button bar and shows the
                        // pause icon; pausing brings the bar back with the play icon.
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
                }
                break;
            case R.id.iv_center_next:
                if (videoView != null) {
                    if (videoView != null) {
                        // Example: at 6000 ms of a 10000 ms clip, the 9000 ms target equals the
                        // limit and is allowed. From 6001 ms the handler returns without seeking.
                        int seekPosition = videoView.getCurrentPosition() + 3000;
                        if (seekPosition <= videoView.getDuration() - 1000) {
                            videoView.seekTo(seekPosition);
                        } else {
                            return;
                        }
                    }
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.lout_play_pause:
                // Same toggle as the centre button, so either control switches the one shared play
                // state.
                if (videoView != null) {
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
                }
                break;
            case R.id.iv_right:
                Intent intent = new Intent();
                intent.putExtra("outputFile", file.getPath());
                // outputFile carries the latest rotated path, or the input path if nothing was
                // rotated.
                setResult(RESULT_OK, intent);
                // finish comes after setResult so the caller that started this activity for a
                // result receives the extra.
                finish();
                break;
            case R.id.lout_flip_horizontal:
                if (videoView != null) {
                    // Pausing before the edit fixes the position that the success callback later
                    // reads and seeks the reloaded copy to.
                    if (videoView != null && videoView.isPlaying()) {
                        videoView.pause();
                        ivCenterPlayPause.setVisibility(View.VISIBLE);
                        loutVideoButton.setVisibility(View.VISIBLE);
                        ivCenterPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                    }
                }
                // Code 2 selects hflip in rotateVideo. Code 1 below selects vflip, and 90 and 180
                // pick the transpose filters.
                setRotateVideo(2);
                break;
            case R.id.lout_flip_vertical:

                if (videoView != null) {
                    if (videoView != null && videoView.isPlaying()) {
                        videoView.pause();
                        ivCenterPlayPause.setVisibility(View.VISIBLE);
                        loutVideoButton.setVisibility(View.VISIBLE);
                        ivCenterPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                    }
                }
                setRotateVideo(1);
                break;
            case R.id.lout_rotate_180:

                if (videoView != null) {
                    if (videoView != null && videoView.isPlaying()) {
                        videoView.pause();
                        ivCenterPlayPause.setVisibility(View.VISIBLE);
                        loutVideoButton.setVisibility(View.VISIBLE);
                        ivCenterPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                    }
                }
                setRotateVideo(180);
                break;
            case R.id.lout_rotate_270:
                if (videoView != null) {
                    if (videoView != null && videoView.isPlaying()) {
                        videoView.pause();
                        ivCenterPlayPause.setVisibility(View.VISIBLE);
                        loutVideoButton.setVisibility(View.VISIBLE);
                        ivCenterPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                    }
                }
                // 270 takes its own two-step path because rotateVideo builds no filter for that
                // angle.
                setRotateVideo270();
                break;
            case R.id.lout_rotate_90:
                if (videoView != null) {
                    if (videoView != null && videoView.isPlaying()) {
                        videoView.pause();
                        ivCenterPlayPause.setVisibility(View.VISIBLE);
                        loutVideoButton.setVisibility(View.VISIBLE);
                        ivCenterPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                    }
                }
                setRotateVideo(90);
                break;
            case R.id.btn_rotate:
                // The popup is anchored to the rotate card and maps each menu item to the same
                // codes the layout buttons use.
                PopupMenu popupMenu = new PopupMenu(this, btnRotate);
                popupMenu.getMenuInflater().inflate(R.menu.rotate_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_horizontal_flip:
                                setRotateVideo(2);
                                break;
                            case R.id.menu_rotate_180:
                                setRotateVideo(180);
                                break;
                            case R.id.menu_rotate_270:
                                setRotateVideo270();
                                break;
                            case R.id.menu_rotate_90:
                                setRotateVideo(90);
                                break;
                            case R.id.menu_vertical_flip:
                                setRotateVideo(1);
                                break;
                        }
                        // Returning false reports the click as not handled, but the chosen edit
                        // has already started by this point.
                        return false;
                    }
                });
                popupMenu.show();
                break;

        }
    }

    /**
     * Shared by the two-step chain in setRotateVideo270 and its fallback timers. It is set true
     * once the second step succeeds or either step fails, and both timers read it to decide
     * whether they still have work to do.
     */
    boolean isFinish = false;

    private void setRotateVideo270() {
        // Shown before any file work, so the user is blocked for the whole two-step run.
        if (dialog != null && !dialog.isShowing())
            dialog.show();
        // Reset on each run so this run's timers start from an unreported state. Timers left from
        // an earlier run read this same field.
        isFinish = false;
        // Output goes into a dot-prefixed folder inside a folder named after the app on external
        // storage, and each folder is created when absent.
        File appFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.app_name));
        if (!appFolder.exists()) {
            appFolder.mkdirs();
        }
        File hiddenFolder = new File(appFolder.getPath() + "/." + getString(R.string.hidden_folder_name));
        if (!hiddenFolder.exists()) {
            hiddenFolder.mkdirs();
        }
        // Each name carries the current millisecond time. The intermediate name puts
        // video_rotate_1 before the time, so the two names differ even if both calls return the
        // same time.
        final File outputFile = new File(hiddenFolder.getPath() + "/video_rotate_" + System.currentTimeMillis() + ".mp4");
        final File intermediateFile = new File(hiddenFolder.getPath() + "/video_rotate_1" + System.currentTimeMillis() + ".mp4");
        // Three times the player's duration in ms, for example 30000 for a 10000 ms clip.
        final int timeMillisFinish = videoView.getDuration() + videoView.getDuration() + videoView.getDuration();
        // Fallback: if the two-step conversion has not reported back in time, check the output file directly
        Handler handler = new Handler();
        // The first check runs after four durations. Only if the chain has not reported by then is
        // a second check queued, three durations later, which again acts only if the chain has
        // still not reported. For a 10 s clip that is 40 s, then 70 s.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinish) {
                    Handler handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The chain may have reported during the extra wait; if so, the result
                            // is already handled and this timer stops here.
                            if (isFinish)
                                return;
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();
                            // With no report from the chain, an existing output file is taken as
                            // success and loaded the same way onSuccess does, while a missing file
                            // shows Fail.
                            if (outputFile.exists()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The position is read before stopPlayback so the reloaded
                                        // copy can resume where playback stood.
                                        final int seekTo = videoView.getCurrentPosition();
                                        mHandler.removeCallbacks(mUpdateTimeTask);
                                        videoView.stopPlayback();
                                        videoView.setVisibility(View.GONE);
                                        Toast.makeText(RotateVideoActivity.this, "Videos rotate successfully", Toast.LENGTH_SHORT).show();
                                        Handler handler = new Handler();
                                        // setVideo runs 600 ms after the view is hidden, and it
                                        // makes the view visible again itself.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                setVideo(outputFile.getPath(), seekTo);
                                            }
                                        }, 600);

                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(RotateVideoActivity.this, "Fail", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }, timeMillisFinish);
                }
            }
        }, timeMillisFinish + videoView.getDuration());

        // 270 degrees = rotate 90 first, then rotate the result by 180
        rotateVideo270(file, 90, intermediateFile, new OnEditorListener() {
            @Override
            public void onSuccess() {
                // Step two reads the intermediate file, not file, so its 180 is applied on top of
                // step one's 90 and written to the final output.
                rotateVideo270(intermediateFile, 180, outputFile, new OnEditorListener() {
                    @Override
                    public void onSuccess() {
                        // Set before the UI work so any fallback timer still pending finds the run
                        // finished and does nothing.
                        isFinish = true;
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final int seekTo = videoView.getCurrentPosition();
                                mHandler.removeCallbacks(mUpdateTimeTask);
                                videoView.stopPlayback();
                                videoView.setVisibility(View.GONE);
                                Toast.makeText(RotateVideoActivity.this, "Videos rotate successfully", Toast.LENGTH_SHORT).show();
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setVideo(outputFile.getPath(), seekTo);
                                    }
                                }, 600);

                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        // A failure also counts as finished, which keeps the fallback timer from
                        // reporting a second result.
                        isFinish = true;
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(RotateVideoActivity.this, "Fail", Toast.LENGTH_SHORT).show();
                                // Any final output left behind is deleted. file still points at
                                // the previous video, so the next edit starts from that video.
                                if (outputFile.exists()) {
                                    outputFile.delete();
                                }
                            }
                        });
                    }

                    @Override
                    public void onProgress(float progress) {

                    }
                });
            }

            @Override
            public void onFailure() {
                // If step one fails, step two never starts. The flag is set so the fallback stays
                // silent.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                isFinish = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RotateVideoActivity.this, "Fail", Toast.LENGTH_SHORT).show();
                        if (outputFile.exists()) {
                            outputFile.delete();
                        }
                    }
                });
            }

            @Override
            public void onProgress(float progress) {

            }
        });
    }

    /**
     * Runs one ffmpeg pass from file to a new timestamped output using the given code (1, 2, 90 or
     * 180), then swaps the player to the result on success. Unlike setRotateVideo270 it sets no
     * fallback timer, so the dialog stays up until the listener reports.
     */
    private void setRotateVideo(int videoType) {
        if (dialog != null && !dialog.isShowing())
            dialog.show();
        File appFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.app_name));
        if (!appFolder.exists()) {
            appFolder.mkdirs();
        }
        File hiddenFolder = new File(appFolder.getPath() + "/." + getString(R.string.hidden_folder_name));
        if (!hiddenFolder.exists()) {
            hiddenFolder.mkdirs();
        }

        // Each edit writes a new file instead of overwriting its input. Because file becomes this
        // output on success, edits stack: two 90 edits in a row give a copy turned 180 from the
        // original.
        final File outputFile = new File(hiddenFolder.getPath() + "/video_rotate_" + System.currentTimeMillis() + ".mp4");
        rotateVideo(file, outputFile, videoType, new OnEditorListener() {
            @Override
            public void onSuccess() {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                // View work is wrapped in runOnUiThread so it runs on the main thread whichever
                // thread calls the listener.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final int seekTo = videoView.getCurrentPosition();
                        mHandler.removeCallbacks(mUpdateTimeTask);
                        videoView.stopPlayback();
                        videoView.setVisibility(View.GONE);
                        Toast.makeText(RotateVideoActivity.this, "Videos rotate successfully", Toast.LENGTH_SHORT).show();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setVideo(outputFile.getPath(), seekTo);
                            }
                        }, 600);

                    }
                });
            }

            @Override
            public void onFailure() {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RotateVideoActivity.this, "Fail", Toast.LENGTH_SHORT).show();
                        // A failed run deletes its own output if any exists. The player keeps the
                        // previous video, and file still names it.
                        if (outputFile.exists()) {
                            outputFile.delete();
                        }
                    }
                });
            }

            @Override
            public void onProgress(float progress) {

            }
        });
    }

    /**
     * Builds the command for one step of the 270 chain as ffmpeg -i input -vf filter output.
     * Degrees 90 give transpose=1, and 180 gives transpose=2 applied twice.
     */
    private void rotateVideo270(File file, int degrees, File outFile, OnEditorListener onEditorListener) {
        //ffmpeg -i input.mp4 -vf "transpose=1" 90.mp4
        //ffmpeg -i input.mp4 -vf "transpose=2,transpose=2" 180.mp4
        boolean rot180 = false;
        CmdList cmdList = new CmdList();
        cmdList.append("ffmpeg");
        cmdList.append("-i");
        cmdList.append(file.getPath());
        cmdList.append("-vf");
        if (degrees == 90) {
            cmdList.append("transpose=1");
        } else if (degrees == 180) {
            cmdList.append("transpose=2,transpose=2");
        }
        cmdList.append(outFile.getPath());
        if (degrees == 180) {
            rot180 = true;
        } else {
            rot180 = false;
        }
        // The duration passed on is the full clip length in ms, read from the player at the moment
        // each step starts.
        execCmd270(cmdList, videoView.getDuration(), rot180, onEditorListener);
    }

    /**
     * Turns the list into an array and runs it with FFmpegCmd.exec. Each callback is forwarded to
     * the caller's listener first and logged after.
     */
    private static void execCmd270(CmdList cmdList, int duration, final boolean rot180, final OnEditorListener onEditorListener) {
        final String[] cmds = cmdList.toArray(new String[cmdList.size()]);
        String cmdStr = "";
        for (String cm : cmds) {
            cmdStr = cmdStr + cmds;
        }

        // Passes the duration less a third, using integer division: 9000 ms becomes 9000 - 3000 =
        // 6000, and 10000 ms becomes 10000 - 3333 = 6667.
        FFmpegCmd.exec(cmds, duration - duration / 3, new OnEditorListener() {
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

    /**
     * Maps the code to one -vf filter: 90 turns with transpose=1, 180 applies transpose=2 twice, 1
     * flips vertically and 2 flips horizontally. Any other code adds no filter text after -vf.
     */
    private void rotateVideo(File file, File outFile, int degrees, OnEditorListener onEditorListener) {
        //ffmpeg -i input.mp4 -vf "transpose=1" 90.mp4
        //ffmpeg -i input.mp4 -vf "transpose=2,transpose=2" 180.mp4
        CmdList cmdList = new CmdList();
        cmdList.append("ffmpeg");
        cmdList.append("-i");
        cmdList.append(file.getPath());
        cmdList.append("-vf");
        if (degrees == 90) {
            cmdList.append("transpose=1");
        } else if (degrees == 180) {
            cmdList.append("transpose=2,transpose=2");
        } else if (degrees == 1) {
            cmdList.append("vflip");
        } else if (degrees == 2) {
            cmdList.append("hflip");
        }
        cmdList.append(outFile.getPath());
        // Passes half the player's duration: 5000 for a 10000 ms clip.
        execCmd(cmdList, videoView.getDuration() / 2, onEditorListener);
    }

    /**
     * Works like execCmd270, except that it passes the duration through unchanged and logs the
     * command before running it.
     */
    private static void execCmd(CmdList cmdList, long duration, final OnEditorListener onEditorListener) {
        final String[] cmds = cmdList.toArray(new String[cmdList.size()]);
        String cmdStr = "";
        // Parts are joined with no separator, so the logged text reads like ffmpeg-i/path. This
        // string only goes to the log; the array itself goes to exec.
        for (String cm : cmds) {
            cmdStr = cmdStr + cm;
        }
        Log.e("EpMediaF", "cmd:" + cmdStr);

        FFmpegCmd.exec(cmds, duration, new OnEditorListener() {
            @Override
            public void onSuccess() {
                // The caller's listener runs first and the log line after it, so the caller's work
                // is not delayed by logging.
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
