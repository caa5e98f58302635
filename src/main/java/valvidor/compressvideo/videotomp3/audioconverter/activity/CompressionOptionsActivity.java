/*
 * Lets the user preview a video whose path arrives in the "trimVideo" intent extra, choose a
 * target resolution and file size, and re-encode it with EpEditor, handing the new file's path
 * back to the caller. initView starts playback and reads the video's width, height and byte size.
 * It then fills nine preset resolutions and wires the custom resolution and size seek bars into
 * customData. A self-reposting Handler task keeps the time label, seek bar and skip buttons in
 * step with playback. The compress button picks customData or the preset at selectPos, depending
 * on whether the custom panel is visible. setCompress then encodes, runs a second EpEditor.demuxer
 * pass when the mute switch is on, and finishes with RESULT_OK and an "outputFile" extra.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import Jni.VideoUitls;
import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.adapter.CompressResolutionAdapter;
import valvidor.compressvideo.videotomp3.audioconverter.ads.LoadAds;
import valvidor.compressvideo.videotomp3.audioconverter.data.ResolutionData;

public class CompressionOptionsActivity extends AppCompatActivity {

    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.iv_center_per)
    ImageView ivCenterPer;
    @BindView(R.id.iv_center_play_pause)
    ImageView ivCenterPlayPause;
    @BindView(R.id.iv_center_next)
    ImageView ivCenterNext;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.lout_list)
    LinearLayout loutList;
    @BindView(R.id.switch_mute)
    Switch switchMute;
    @BindView(R.id.lout_custom)
    LinearLayout loutCustom;
    @BindView(R.id.txt_video_current_dur)
    AppCompatTextView txtVideoCurrentDur;
    @BindView(R.id.video_seek)
    SeekBar videoSeek;
    @BindView(R.id.txt_video_total_dur)
    AppCompatTextView txtVideoTotalDur;
    @BindView(R.id.txt_video_resolution)
    AppCompatTextView txtVideoResolution;
    @BindView(R.id.txt_video_size)
    AppCompatTextView txtVideoSize;
    @BindView(R.id.lout_video_button)
    RelativeLayout loutVideoButton;
    @BindView(R.id.lout_play_pause)
    LinearLayout lout_play_pause;
    /**
     * Absolute path of the source video, read from the intent in initView; it feeds the player,
     * the metadata reads, the size math and the encoder input.
     */
    String trimVideo;
    @BindView(R.id.lout_low)
    LinearLayout loutLow;
    @BindView(R.id.lout_high)
    LinearLayout loutHigh;
    @BindView(R.id.ll_custom_view)
    LinearLayout llCustomView;
    @BindView(R.id.txt_resolution_result)
    TextView txtResolutionResult;
    @BindView(R.id.txt_res_pro)
    TextView txtResPro;
    @BindView(R.id.seek_resolution)
    SeekBar seekResolution;
    @BindView(R.id.txt_bit_rate_result)
    TextView txtBitRateResult;
    @BindView(R.id.txt_bit_rate_pro)
    TextView txtBitRatePro;
    @BindView(R.id.seek_bit_rate)
    SeekBar seekBitRate;
    @BindView(R.id.iv_video_play_pause)
    ImageView ivVideoPlayPause;
    @BindView(R.id.ad_view_container)
    FrameLayout adViewContainer;
    private LoadAds loadAds;
    Dialog dialog;
    ProgressDialog loadingDialog;
    AppCompatTextView txt_loading;
    /**
     * Drives the playback-tracking task; onDestroy removes its pending posts.
     */
    Handler mHandler = new Handler();
    /**
     * Nine presets built once by setList, in falling percentage order from 95 to 55; selectPos
     * indexes into it.
     */
    ArrayList<ResolutionData> resolutionList = new ArrayList<>();
    CompressResolutionAdapter adapter;
    /**
     * Source file handle; its length() is the base for every target-size calculation, both in the
     * size seek bar and in the compress button.
     */
    File file;
    /**
     * Index of the chosen preset; starts at 0 to match the first preset, which setList marks
     * selected.
     */
    int selectPos = 0;
    /**
     * Custom choice from the seek bars; initView seeds it with the full width, height and 100 %,
     * so compressing without touching the bars uses the source dimensions at full size.
     */
    ResolutionData customData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compression_options);
        // Must run before initView, which uses loadAds to load the banner.
        loadAds = LoadAds.getInstance(this);
        // Binding has to follow setContentView so the ids resolve, and precede initView, which
        // reads every bound view.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Sets the default tab (high highlighted, preset list shown, custom panel hidden) and, only if
     * the source file exists, starts playback and builds the presets and custom controls; the
     * loading dialog is set up in either case.
     */
    private void initView() {
        loadAds.LoadAdaptiveBanner(this, adViewContainer);
        trimVideo = getIntent().getStringExtra("trimVideo");
        loutHigh.setBackground(getResources().getDrawable(R.drawable.bg_gradient));
        loutLow.setBackgroundColor(getResources().getColor(R.color.btn_color));
        loutCustom.setBackgroundColor(getResources().getColor(R.color.btn_color));
        loutList.setVisibility(View.VISIBLE);
        llCustomView.setVisibility(View.GONE);
        customData = new ResolutionData();
        // If the path does not exist, the whole preview and preset block is skipped and
        // resolutionList stays empty.
        file = new File(trimVideo);
        if (file.exists()) {
            setList();
            videoView.setVideoPath(trimVideo);
            // These values are written again in onPrepared, once the player has opened the file
            // and reports its real duration.
            txtVideoTotalDur.setText(getDurationString(videoView.getDuration()));
            txtVideoCurrentDur.setText(getDurationString(videoView.getCurrentPosition()));
            videoSeek.setMax(videoView.getDuration());
            updateProgressBar();
            videoView.requestFocus();
            videoView.start();
            // Runs once the player is ready; it hides the centre overlay and repeats the duration,
            // label and seek-bar setup with the prepared duration.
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

            // At the end of playback the player is paused and both play icons and the overlay are
            // shown again, so a tap restarts it.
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

            // Human-readable source size, shown both in the info row and as the custom size result
            // at 100 %.
            String vSize = Formatter.formatShortFileSize(this, file.length());
            txtVideoSize.setText(vSize);

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(trimVideo);

            // Width and height are parsed from the metadata strings; they are captured by the
            // resolution listener below as the 100 % base.
            int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }

            txtVideoResolution.setText(width + "X" + height);
            txtResolutionResult.setText(width + "X" + height);
            txtBitRateResult.setText(vSize);
            // Progress 90 is the bar's 100 % position under the +10 offset; the listeners are
            // attached only afterwards, so customData is filled directly below.
            seekResolution.setProgress(90);
            seekBitRate.setProgress(90);
            txtResPro.setText("100" + " %");
            txtBitRatePro.setText("100" + " %");

            customData.setWidth(width);
            customData.setHeight(height);
            customData.setPercentage(100);

            // Seek bar progress 0..90 maps to 10..100 %
            seekResolution.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Example: a 1920X1080 source at progress 40 gives per 50, so w 960 and h 540;
                    // integer division truncates odd results.
                    int per = progress + 10;
                    int w = (width * per) / 100;
                    int h = (height * per) / 100;
                    customData.setHeight(h);
                    customData.setWidth(w);
                    txtResolutionResult.setText(w + "X" + h);
                    txtResPro.setText(per + " %");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                    // Same calculation on touch start, so customData is updated even when the
                    // thumb is tapped without being dragged.
                    int per = seekBar.getProgress() + 10;
                    int w = (width * per) / 100;
                    int h = (height * per) / 100;
                    customData.setHeight(h);
                    customData.setWidth(w);
                    txtResolutionResult.setText(w + "X" + h);
                    txtResPro.setText(per + " %");
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // This bar sets the target size, and so the bit rate: 40 % of a 20 MB file shows about
            // 8 MB. per is promoted to long before multiplying, so large files do not overflow.
            seekBitRate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress maps to 10..100 % here too; the percentage, not the byte size, is
                    // stored and turned into bytes again when compressing.
                    int per = progress + 10;
                    long size = (per * file.length()) / 100;
                    txtBitRatePro.setText(per + " %");
                    txtBitRateResult.setText(Formatter.formatShortFileSize(CompressionOptionsActivity.this, size));
                    customData.setPercentage(per);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Repeats the progress calculation on touch start, for the same
                    // tap-without-drag case as the resolution bar.
                    int per = seekBar.getProgress() + 10;
                    long size = (per * file.length()) / 100;
                    txtBitRatePro.setText(per + " %");
                    txtBitRateResult.setText(Formatter.formatShortFileSize(CompressionOptionsActivity.this, size));
                    customData.setPercentage(per);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }

        // Full-screen, non-cancelable overlay with a transparent window background, shown for the
        // whole encode and dismissed only by the encoder callbacks.
        dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dilaog_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        txt_loading = dialog.findViewById(R.id.txt_loading);
        txt_loading.setText("compress video...");

        loadingDialog = new ProgressDialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("compress video...");
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Splits milliseconds into hours, minutes within the hour and seconds within the minute,
     * without zero padding. Example: 3725000 ms gives 1, 62 - 60 = 2 and 3725 - 3720 = 5, so
     * "1:2:5"; 65000 ms has no hours and gives "1:5".
     */
    private String getDurationString(int duration) {

        long hours = TimeUnit.MILLISECONDS.toHours(duration);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(hours);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration));

        if (hours == 0) {
            return minutes + ":" + seconds;
        } else return hours + ":" + minutes + ":" + seconds;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeCallbacks drops every pending post of the task, so it stops rescheduling itself
        // and touching views after the activity is gone.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    private void updateProgressBar() {
        // The first tick comes 100 ms after the call; after that the task reschedules itself every
        // 200 ms.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Each tick copies the current position into the time label and seek bar, then updates the
     * visibility of the skip buttons. The rules match the seek guards in onViewClicked, so each
     * skip button appears only when its seek would be carried out.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            long currentDuration = videoView.getCurrentPosition();

            txtVideoCurrentDur.setText(getDurationString(videoView.getCurrentPosition()));
            videoSeek.setProgress((int) currentDuration);

            // Rescheduled before the button checks, so the loop keeps running until onDestroy
            // removes it.
            mHandler.postDelayed(this, 200);

            if (videoView != null) {
                // Back-skip shows past 4000 ms; a 3000 ms jump back from there lands above 1000
                // ms, never below zero.
                if (videoView.getCurrentPosition() > 4000) {
                    if (ivCenterPer.getVisibility() == View.GONE) {
                        ivCenterPer.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ivCenterPer.getVisibility() == View.VISIBLE) {
                        ivCenterPer.setVisibility(View.GONE);
                    }
                }

                // Example: duration 10000 ms and position 6000 gives nextPos 9000, which equals
                // maxPos 9000, so the button shows; at 6001 it hides.
                long duration = 3000;
                long nextPos = videoView.getCurrentPosition() + duration;
                long maxPos = videoView.getDuration() - 1000;
                if (nextPos <= maxPos) {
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

    /**
     * Reads the source size again and builds the nine presets from 95 % down to 55 % in steps of
     * 5. Each preset scales both sides with integer division, then the list is shown in a
     * three-column grid whose clicks move the selection.
     */
    private void setList() {
        int width;
        int height;
        int per;
        int nPer;
        MediaMetadataRetriever retrieverSrc = new MediaMetadataRetriever();
        retrieverSrc.setDataSource(trimVideo);

        String heightVideo = retrieverSrc.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String widthVideo = retrieverSrc.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

        height = Integer.parseInt(heightVideo);
        width = Integer.parseInt(widthVideo);
        try {
            retrieverSrc.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ResolutionData data = new ResolutionData();
        // Example: 1920X1080 at 95 % gives 1824X1026; the last preset, 55 %, gives 1056X594.
        per = 95;
        int wSize = (width * per) / 100;
        int hSize = (height * per) / 100;
        data.setHeight(hSize);
        data.setWidth(wSize);
        data.setPercentage(per);
        // Only the first preset starts selected, matching selectPos 0.
        data.setSelect(true);
        resolutionList.add(data);

        ResolutionData data1 = new ResolutionData();
        // Each later preset lowers nPer by 5 from the previous one, giving 90, 85, 80, 75, 70, 65,
        // 60 and 55.
        nPer = per - 5;
        data1.setPercentage(nPer);
        int wSize1 = (width * nPer) / 100;
        int hSize1 = (height * nPer) / 100;
        data1.setHeight(hSize1);
        data1.setWidth(wSize1);
        resolutionList.add(data1);

        ResolutionData data2 = new ResolutionData();
        nPer = nPer - 5;
        data2.setPercentage(nPer);
        wSize = (width * nPer) / 100;
        hSize = (height * nPer) / 100;
        data2.setHeight(hSize);
        data2.setWidth(wSize);
        resolutionList.add(data2);

        ResolutionData data3 = new ResolutionData();
        nPer = nPer - 5;
        data3.setPercentage(nPer);
        wSize = (width * nPer) / 100;
        hSize = (height * nPer) / 100;
        data3.setHeight(hSize);
        data3.setWidth(wSize);
        resolutionList.add(data3);

        ResolutionData data4 = new ResolutionData();
        nPer = nPer - 5;
        data4.setPercentage(nPer);
        wSize = (width * nPer) / 100;
        hSize = (height * nPer) / 100;
        data4.setHeight(hSize);
        data4.setWidth(wSize);
        resolutionList.add(data4);

        ResolutionData data5 = new ResolutionData();
        nPer = nPer - 5;
        data5.setPercentage(nPer);
        wSize = (width * nPer) / 100;
        hSize = (height * nPer) / 100;
        data5.setHeight(hSize);
        data5.setWidth(wSize);
        resolutionList.add(data5);

        ResolutionData data6 = new ResolutionData();
        nPer = nPer - 5;
        data6.setPercentage(nPer);
        wSize = (width * nPer) / 100;
        hSize = (height * nPer) / 100;
        data6.setHeight(hSize);
        data6.setWidth(wSize);
        resolutionList.add(data6);

        ResolutionData data7 = new ResolutionData();
        nPer = nPer - 5;
        data7.setPercentage(nPer);
        wSize = (width * nPer) / 100;
        hSize = (height * nPer) / 100;
        data7.setHeight(hSize);
        data7.setWidth(wSize);
        resolutionList.add(data7);

        ResolutionData data8 = new ResolutionData();
        nPer = nPer - 5;
        data8.setPercentage(nPer);
        wSize = (width * nPer) / 100;
        hSize = (height * nPer) / 100;
        data8.setHeight(hSize);
        data8.setWidth(wSize);
        resolutionList.add(data8);

        if (resolutionList != null && resolutionList.size() != 0) {

            // Three columns and nine items lay the presets out as three rows.
            final GridLayoutManager grid = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(grid);
            adapter = new CompressResolutionAdapter(this, resolutionList);
            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new CompressResolutionAdapter.ClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    // The click sets selectPos, clears the flag on every other preset and sets it
                    // on the clicked one, so exactly one stays selected; notifyDataSetChanged
                    // redraws all cells with the new flags.
                    selectPos = position;
                    for (int i = 0; i < resolutionList.size(); i++) {
                        if (position == i) {
                            resolutionList.get(selectPos).setSelect(true);
                        } else {
                            resolutionList.get(i).setSelect(false);
                        }
                    }
                    resolutionList.get(selectPos).setSelect(true);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_compress_video, R.id.btn_low, R.id.btn_high, R.id.btn_Custom, R.id.iv_video_play_pause, R.id.iv_center_play_pause, R.id.iv_center_per, R.id.iv_center_next, R.id.lout_play_pause})

    public void onViewClicked(View view) {
        // One handler for all buttons bound by the annotation; lout_play_pause and
        // iv_center_play_pause behave the same, while iv_video_play_pause only swaps the bottom
        // bar icon.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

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
            case R.id.btn_compress_video:
                // Playback is paused first so the preview does not keep running while the encoder
                // works.
                if (videoView != null && videoView.isPlaying()) {
                    videoView.pause();
                    ivCenterPlayPause.setVisibility(View.VISIBLE);
                    loutVideoButton.setVisibility(View.VISIBLE);
                    ivCenterPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                }

                // The overlay is shown before setCompress starts the encode.
                if (dialog != null) {
                    dialog.show();
                }

                // The visible panel decides the source of the settings: the custom panel uses
                // customData, otherwise the preset at selectPos. Example: the 90 % preset on a 50
                // MB file asks for about 45 MB at 90 % of each side.
                if (llCustomView.getVisibility() == View.VISIBLE) {
                    long size = (customData.getPercentage() * file.length()) / 100;
                    setCompress(size, customData.getWidth(), customData.getHeight());
                } else {
                    long size = (resolutionList.get(selectPos).getPercentage() * file.length()) / 100;
                    setCompress(size, resolutionList.get(selectPos).getWidth(), resolutionList.get(selectPos).getHeight());
                }
                break;

            // Low and High both show the same preset list and differ only in which tab is
            // highlighted; neither changes selectPos.
            case R.id.btn_low:
                loutList.setVisibility(View.VISIBLE);
                llCustomView.setVisibility(View.GONE);
                loutLow.setBackground(getResources().getDrawable(R.drawable.bg_gradient));
                loutHigh.setBackgroundColor(getResources().getColor(R.color.btn_color));
                loutCustom.setBackgroundColor(getResources().getColor(R.color.btn_color));
                break;

            case R.id.btn_high:
                loutList.setVisibility(View.VISIBLE);
                llCustomView.setVisibility(View.GONE);
                loutHigh.setBackground(getResources().getDrawable(R.drawable.bg_gradient));
                loutLow.setBackgroundColor(getResources().getColor(R.color.btn_color));
                loutCustom.setBackgroundColor(getResources().getColor(R.color.btn_color));
                break;

            // Showing the custom panel is what makes the compress button use customData.
            case R.id.btn_Custom:
                loutList.setVisibility(View.GONE);
                llCustomView.setVisibility(View.VISIBLE);
                loutCustom.setBackground(getResources().getDrawable(R.drawable.bg_gradient));
                loutHigh.setBackgroundColor(getResources().getColor(R.color.btn_color));
                loutLow.setBackgroundColor(getResources().getColor(R.color.btn_color));
                break;

            case R.id.iv_video_play_pause:
                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        ivVideoPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_play));
                    } else {
                        videoView.start();
                        ivVideoPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_pause));
                    }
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

            // The 4000 ms guard keeps the 3000 ms jump back from going below 1000 ms.
            case R.id.iv_center_per:
                if (videoView != null) {
                    int duration = 3000;
                    int newPos = videoView.getCurrentPosition() - duration;
                    if (videoView.getCurrentPosition() > 4000) {
                        videoView.seekTo(newPos);
                    }
                }
                break;

            // Skips forward 3000 ms only if that stays at least 1000 ms before the end.
            case R.id.iv_center_next:
                if (videoView != null) {
                    int duration = 3000;
                    int newPos = videoView.getCurrentPosition() + duration;
                    int maxPos = videoView.getDuration() - 1000;
                    if (newPos <= maxPos) {
                        videoView.seekTo(newPos);
                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here also shows the overlay and play icon, so the screen matches the stopped
        // player when the user returns.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            loutVideoButton.setVisibility(View.VISIBLE);
            ivCenterPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
        }
    }

    /**
     * Writes the resized copy into a dot-prefixed folder under the app's folder on external
     * storage. The millisecond timestamp in the name keeps each run from overwriting the last.
     * The encoder gets w and h, and the bit rate (in whole Mbit/s) that gives size bytes over the
     * video's length.
     */
    private void setCompress(long size, int w, int h) {

        File pairoVideoDir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.app_name));
        if (!pairoVideoDir.exists()) {
            pairoVideoDir.mkdirs();
        }

        final File hiddenFolder = new File(pairoVideoDir.getPath() + "/." + getString(R.string.hidden_folder_name));
        if (!hiddenFolder.exists()) {
            hiddenFolder.mkdirs();
        }

        File outputFile = new File(hiddenFolder.getPath() + "/video_compress_" + System.currentTimeMillis() + ".mp4");
        File videoPath = new File(trimVideo);
        EpVideo epVideo = new EpVideo(videoPath.getPath());

        // The output size is forced to the chosen w and h; the bit rate below is derived from the
        // target byte size.
        EpEditor.OutputOption outputOption = new EpEditor.OutputOption(outputFile.getPath());
        outputOption.setWidth(w);
        outputOption.setHeight(h);
        // size * 8 turns bytes into bits before dividing by the video duration; the cast to int
        // drops any fraction.
        outputOption.bitRate = (int) (size * 8 / VideoUitls.getDuration(trimVideo));

        // The encode runs with callbacks; both failure paths and the success path switch to the UI
        // thread for toasts, file cleanup and finishing.
        EpEditor.exec(epVideo, outputOption, new OnEditorListener() {
            @Override
            public void onSuccess() {
                // The overlay is shown again if anything dismissed it, since a second pass may
                // still follow.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The metadata read on the new file only opens and releases it; the
                        // extracted values are not kept.
                        MediaMetadataRetriever retrieverSrc = new MediaMetadataRetriever();
                        retrieverSrc.setDataSource(outputFile.getAbsolutePath());
                        retrieverSrc.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        retrieverSrc.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        try {
                            retrieverSrc.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // With mute on, a second pass writes a new timestamped file from the first
                        // output, and that new file becomes the result.
                        if (switchMute.isChecked()) {
                            final File outputFileMute = new File(hiddenFolder.getPath() + "/video_compress_" + System.currentTimeMillis() + ".mp4");
                            EpEditor.demuxer(outputFile.getAbsolutePath(), outputFileMute.getAbsolutePath(), EpEditor.Format.MP4, new OnEditorListener() {
                                @Override
                                public void onSuccess() {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(CompressionOptionsActivity.this, "Video is compressed successfully", Toast.LENGTH_SHORT).show();
                                            // The first-pass file is removed through the app's
                                            // FileProvider authority and then directly from disk
                                            // if it still exists, so only the second-pass file
                                            // remains.
                                            Uri uri = FileProvider.getUriForFile(CompressionOptionsActivity.this, getApplicationContext().getPackageName() + ".provider", outputFile);
                                            getContentResolver().delete(uri, null, null);
                                            if (outputFile.exists()) {
                                                outputFile.delete();
                                            }

                                            // The caller receives the second-pass file's path
                                            // under "outputFile" with RESULT_OK, and the activity
                                            // closes.
                                            Intent data = new Intent();
                                            data.putExtra("outputFile", outputFileMute.getPath());
                                            setResult(RESULT_OK, data);
                                            finish();
                                        }
                                    });
                                }

                                @Override
                                public void onFailure() {
                                    // On failure of the second pass the first-pass output is
                                    // deleted as well; the activity stays open so the user can try
                                    // again.
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(CompressionOptionsActivity.this, "Fail", Toast.LENGTH_SHORT).show();
                                            if (outputFile.exists()) {
                                                outputFile.delete();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(float progress) {
                                    // Keeps the overlay up while the second pass reports progress.
                                    if (dialog != null && !dialog.isShowing()) {
                                        dialog.show();
                                    }
                                }
                            });
                        } else {
                            // Without mute, the first-pass file is the result and is returned
                            // directly.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Toast.makeText(CompressionOptionsActivity.this, "Video is compressed successfully", Toast.LENGTH_SHORT).show();
                            Intent data = new Intent();
                            data.putExtra("outputFile", outputFile.getPath());
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
                // The encode failed: the overlay is dismissed, a toast shows, any partial output
                // is deleted, and the activity stays open.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CompressionOptionsActivity.this, "Fail", Toast.LENGTH_SHORT).show();
                        if (outputFile.exists()) {
                            outputFile.delete();
                        }
                    }
                });
            }

            @Override
            public void onProgress(float progress) {
                // Progress callbacks re-show the overlay if it is not showing, keeping it up
                // during the encode.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }
}
