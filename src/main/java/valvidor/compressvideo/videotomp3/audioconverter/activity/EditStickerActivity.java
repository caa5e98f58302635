/*
 * Plays a video picked by the caller, lets the user place emoji stickers over it, and writes a new
 * MP4 with the stickers burned in through EpEditor. initView loads the path from the "filePath"
 * extra, prepares the player, builds the loading dialog and starts EmojiTask, which fills the
 * sticker grid once ImageSaveService reports it is done. Tapping an emoji calls addStickerView,
 * which adds a StickerView to loutMain and records it in mViews and stickerArrayList. The iv_right
 * button saves loutMain as one PNG, draws it over the whole frame, exports the video and returns
 * its path as the "outputFile" result.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import VideoHandle.EpDraw;
import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.Util.ImageSaveService;
import valvidor.compressvideo.videotomp3.audioconverter.Util.Utils;
import valvidor.compressvideo.videotomp3.audioconverter.adapter.StickerAdapter;
import valvidor.compressvideo.videotomp3.audioconverter.customView.MyVideoView;
import valvidor.compressvideo.videotomp3.audioconverter.fragment.StickerDialog;
import valvidor.compressvideo.videotomp3.audioconverter.stickerview.StickerView;
import valvidor.compressvideo.videotomp3.audioconverter.stickerview.TextStickerView;

public class EditStickerActivity extends AppCompatActivity {
    @BindView(R.id.video_view)
    MyVideoView videoView;
    @BindView(R.id.iv_center_per)
    ImageView ivCenterPer;
    @BindView(R.id.iv_center_play_pause)
    ImageView ivCenterPlayPause;
    @BindView(R.id.iv_center_next)
    ImageView ivCenterNext;
    @BindView(R.id.ll_video_view)
    RelativeLayout llVideoView;
    @BindView(R.id.btn_add)
    CardView btnAdd;
    @BindView(R.id.sticker_view)
    TextStickerView stickerView;
    @BindView(R.id.lout_main)
    RelativeLayout loutMain;
    @BindView(R.id.lout_sticker)
    RelativeLayout loutSticker;
    @BindView(R.id.lout_sticker_select)
    LinearLayout loutStickerSelect;
    /**
     * Sticker views in stacking order; addStickerView appends, onDeleteClick removes and onTop
     * moves a view to the end.
     */
    private ArrayList<View> mViews;
    /**
     * The sticker shown in edit mode; setCurrentEdit and onEdit switch the previous one off first,
     * so only one is in edit mode at a time.
     */
    private StickerView mCurrentView;
    /**
     * Source video set in initView; iv_right and the play button read its size metadata from this
     * path.
     */
    File file;
    /**
     * Every sticker added and not deleted; iv_right refuses to export while this list is empty.
     */
    ArrayList<StickerView> stickerArrayList = new ArrayList<>();
    ArrayList<String> emojiList = new ArrayList<>();
    public TabLayout tabLayout;
    LinearLayout ll_top;
    RecyclerView recyclerView;
    ProgressBar progress_bar;
    StickerDialog stickerDialog;
    /**
     * Cleared in the first onPrepared call, so loutMain is resized only once even if the player
     * prepares again.
     */
    boolean isFirstTime = true;
    /**
     * Full-screen loading overlay that cannot be cancelled, shown while the export runs and
     * dismissed by the EpEditor callbacks.
     */
    Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sticker);
        ButterKnife.bind(EditStickerActivity.this);
        initView();
    }

    private void initView() {
        // The caller must pass the "filePath" extra: a null path makes the File constructor throw
        // NullPointerException.
        String path = getIntent().getStringExtra("filePath");
        loutStickerSelect.setVisibility(View.GONE);
        file = new File(path);
        // A missing file leaves the video view without a source, but the sticker picker and dialog
        // below are still set up.
        if (file.exists()) {
            videoView.setVideoURI(Uri.fromFile(file));
            videoView.requestFocus();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    ivCenterPlayPause.setVisibility(View.VISIBLE);
                    ivCenterPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                    Log.e("Prepared", "MeasuredWidth: " + videoView.getMeasuredWidth() + " MeasuredHeight: " + videoView.getMeasuredHeight() + " Width: " + videoView.getWidth() + " Height: " + videoView.getHeight() + " Sticker W: " + loutSticker.getWidth() + " Sticker H: " + loutSticker.getHeight());
                    // Moves the player to the 1 ms position while it is still paused, before the
                    // user presses play.
                    videoView.seekTo(1);
                    // The sticker layer is measured by the time the video is prepared, so loutMain
                    // takes loutSticker's exact size. The snapshot taken in iv_right then covers
                    // the same area as the video layer.
                    if (isFirstTime){
                        isFirstTime=false;
                        int height=loutSticker.getHeight();
                        int width=loutSticker.getWidth();
                        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(width, height);
                        loutMain.setLayoutParams(params);
                    }

                }
            });
            // At the end of playback the view is paused and the play icon is restored, so the next
            // tap on the centre button starts playback again.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    videoView.pause();
                    ivCenterPlayPause.setVisibility(View.VISIBLE);
                    ivCenterPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                }
            });
        }
        mViews = new ArrayList<>();

        // Built once here and reused for every export; setCancelable(false) keeps back and outside
        // taps from closing it mid-export.
        dialog = new Dialog(EditStickerActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dilaog_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tabLayout=findViewById(R.id.tabLayout);
        ll_top=findViewById(R.id.ll_top);
        recyclerView=findViewById(R.id.recycler_view);
        progress_bar=findViewById(R.id.progress_bar);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.addTab(tabLayout.newTab().setText("Emoji"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Runs in the background until ImageSaveService has finished, then fills recyclerView with
        // the emoji grid.
        new EmojiTask().execute();
        // Only the "Emoji" tab is added above, so selection reaches position 0 and gets the orange
        // indicator. The other branches apply only if more tabs are added.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.orange));
                } else if (tab.getPosition() == 1) {
                    tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.orange));
                } else if (tab.getPosition() == 2) {
                    tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.orange));
                }else {
                    tabLayout.setSelectedTabIndicatorColor(Color.GRAY);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Tapping the top strip closes the sticker picker without picking anything.
        ll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loutStickerSelect.setVisibility(View.GONE);
            }
        });
        // The empty listener makes the picker panel clickable, so taps on its background are
        // consumed instead of reaching the views below.
        loutStickerSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * When the sticker picker is open, the first back press only hides it; otherwise the activity
     * closes as usual.
     */
    @Override
    public void onBackPressed() {
        if (loutStickerSelect.getVisibility()==View.VISIBLE) {
            loutStickerSelect.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_right,R.id.btn_add,R.id.iv_center_play_pause, R.id.iv_center_per, R.id.iv_center_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_right:
                // Exports only when at least one sticker remains, otherwise it shows the "please
                // add sticker" toast.
                if (stickerArrayList!=null && stickerArrayList.size()!=0) {
                    // Playback is paused first so the video does not keep running behind the
                    // loading dialog.
                    if (videoView != null && videoView.isPlaying()) {
                        videoView.pause();
                        ivCenterPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                    }
                    // Reads the stored width, height and rotation of the source, then releases the
                    // retriever before any file work starts.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(file.getAbsolutePath());
                    String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    // A portrait phone video is stored sideways with a rotation of 90 or 270,
                    // which ffmpeg applies, so the shown frame has the stored sides swapped.
                    String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    boolean sideways = "90".equals(rotation) || "270".equals(rotation);
                    try {
                        retriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Output goes to a dot-prefixed folder inside the app folder on external
                    // storage; mkdirs creates both levels when they are missing.
                    File appFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.app_name));
                    if (!appFolder.exists()) {
                        appFolder.mkdirs();
                    }
                    File hiddenFolder = new File(appFolder.getPath() + "/." + getString(R.string.hidden_folder_name));
                    if (!hiddenFolder.exists()) {
                        hiddenFolder.mkdirs();
                    }
                    // The millisecond timestamp gives each export its own output name.
                    File outputFile = new File(hiddenFolder.getPath() + "/video_edit_" + System.currentTimeMillis() + ".mp4");
                    File inputFile = new File(file.getPath());
                    // The sticker PNG name carries the time to the second only, so two exports in
                    // the same second write the same PNG path.
                    String timestamp = new SimpleDateFormat("HHmmss_dMyy").format(new Date());
                    String fullPath = hiddenFolder + "/sticker_" + timestamp + ".png";
                    File stickerFile = new File(fullPath);
                    if (dialog!=null){
                        dialog.show();
                    }
                    // Takes the current sticker out of edit mode and locks stickerView before the
                    // capture, so the snapshot shows the stickers in their non-editing state.
                    if (mCurrentView!=null){
                        mCurrentView.setInEdit(false);
                    }
                    stickerView.setLocked(true);
                    // The drawing cache is a bitmap of loutMain with all its child StickerViews
                    // drawn in place; it becomes the single overlay image.
                    loutMain.setDrawingCacheEnabled(true);
                    final Bitmap b = loutMain.getDrawingCache();
                    try {
                        // Writes the overlay at PNG quality 100 and asks the media scanner to
                        // index the new file.
                        FileOutputStream fout = new FileOutputStream(fullPath);
                        b.compress(Bitmap.CompressFormat.PNG, 100, fout);
                        fout.close();
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(stickerFile);
                        mediaScanIntent.setData(contentUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Without the overlay file there is nothing to burn in.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Toast.makeText(this, "Fail", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Takes the shown size from the stored sides. For example, 1920 wide and 1080
                    // high with rotation 90 gives displayWidth 1080 and displayHeight 1920.
                    // Without rotation metadata the stored sides are used as they are.
                    int displayWidth = Integer.parseInt(sideways ? height : width);
                    int displayHeight = Integer.parseInt(sideways ? width : height);
                    EpVideo epVideo = new EpVideo(inputFile.getPath());
                    // The overlay is drawn from 0,0 with the full shown size, so the loutMain
                    // snapshot is stretched over the whole frame. This is why loutMain was sized
                    // to the sticker layer in onPrepared.
                    epVideo.addDraw(new EpDraw(stickerFile.getPath(), 0, 0, displayWidth, displayHeight, false));

                    EpEditor.OutputOption outputOption = new EpEditor.OutputOption(outputFile.getPath());
                    // Output dimensions match the source video's shown width and height.
                    outputOption.setWidth(displayWidth);
                    outputOption.setHeight(displayHeight);
                    // EpEditor reports through the listener; onSuccess and onFailure each post
                    // their UI work through runOnUiThread.
                    EpEditor.exec(epVideo, outputOption, new OnEditorListener() {
                        @Override
                        public void onSuccess() {
                            // On success the dialog closes, the new path is returned to the caller
                            // as the "outputFile" extra with RESULT_OK, and the activity finishes.
                            if (dialog!=null && dialog.isShowing()){
                                dialog.dismiss();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(EditStickerActivity.this, "Sticker add successfully", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    intent.putExtra("outputFile", outputFile.getPath());
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });

                        }

                        @Override
                        public void onFailure() {
                            if (dialog!=null && dialog.isShowing()){
                                dialog.dismiss();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(EditStickerActivity.this, "Fail", Toast.LENGTH_SHORT).show();
                                    if (outputFile.exists()){
                                        outputFile.delete();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onProgress(float v) {
                            if (dialog!=null && !dialog.isShowing()){
                                dialog.show();
                            }
                        }
                    });
                }else {
                    Toast.makeText(this, "please add sticker", Toast.LENGTH_SHORT).show();
                }
                break;
            // Toggles playback and swaps the centre icon to match. The size of the sticker layer
            // and the video are then written to the log.
            case R.id.iv_center_play_pause:
                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        ivCenterPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                    } else {
                        videoView.start();
                        ivCenterPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
                    }
                }
                Log.e("loutSticker", "Width: " + loutSticker.getWidth() + " Height: " + loutSticker.getHeight());
                // These metadata values are read only for the log line below.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(file.getAbsolutePath());
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                Log.e("video", "Width: " + width + " Height: " + height);
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            // Opens the emoji picker; it closes again on a pick, on ll_top, or on back.
            case R.id.btn_add:
              loutStickerSelect.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Fits the sticker layer's size into the video's size by a single uniform scale, then renders
     * each sticker in StickerTask. For example, a 1000x500 layer and a 1920x1080 video give scale
     * min(1.92, 2.16) = 1.92, so the result is 1920x960.
     */
    private void setSticker(File inputFile, File outputFile, String height, String width) {
        int layerHeight = loutSticker.getHeight();
        int layerWidth = loutSticker.getWidth();
        int videoWidth = Integer.parseInt(width);
        int videoHeight = Integer.parseInt(height);

        float scale = Math.min((videoWidth / (float) layerWidth), (videoHeight / (float) layerHeight));

        int displayWidth = (int) (layerWidth * scale);
        int displayHeight = (int) (layerHeight * scale);
        new StickerTask(inputFile, outputFile, layerWidth, layerHeight, displayWidth, displayHeight, videoWidth, videoHeight).execute();
    }



    /**
     * Creates a StickerView for the picked emoji and sizes it to loutMain's full width and height.
     * It becomes the current edited sticker and is appended to both mViews and stickerArrayList.
     * filePath is kept on the view and is how delete and edit find its entry in stickerArrayList.
     */
    public void addStickerView(final Bitmap bmp,final String filePath) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bmp, filePath);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removes the view from mViews and loutMain, then the first stickerArrayList entry
                // whose filePath matches, ignoring case. With two stickers from the same emoji
                // file, that is the earliest one still listed.
                mViews.remove(stickerView);
                loutMain.removeView(stickerView);
                for (int i=0;i<stickerArrayList.size();i++){
                    StickerView item = stickerArrayList.get(i);
                    if (item.filePath.equalsIgnoreCase(stickerView.filePath)){
                        stickerArrayList.remove(i);
                        break;
                    }
                }
            }

            @Override
            public void onEdit(StickerView stickerView) {
                mCurrentView.setInEdit(false);
                for (int i=0;i<stickerArrayList.size();i++){
                    StickerView item = stickerArrayList.get(i);
                    if (item.filePath.equalsIgnoreCase(mCurrentView.filePath)){
                        stickerArrayList.set(i,mCurrentView);
                        break;
                    }
                }
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
                Log.e("onEdit Stricker", " getX: " + stickerView.getX() + " getY: " + stickerView.getY());
            }

            @Override
            public void onTop(StickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });

        // Each sticker view covers the whole of loutMain, which was resized to the sticker layer
        // when the video was prepared.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(loutMain.getWidth(), loutMain.getHeight());
        loutMain.addView(stickerView, params);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
        stickerArrayList.add(stickerView);
        Log.e("add Stricker", " getX: " + mViews.get(mViews.size() - 1).getX() + " getY: " + mViews.get(mViews.size() - 1).getY());
    }

    /**
     * Switches edit mode off on the previous sticker, if there is one, before switching it on for
     * the new one.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }
    class StickerTask extends AsyncTask<String, Integer, Void> {
        EpVideo epVideo;
        File inputFile;
        File outputFile;
        int displayWidth;
        int displayHeight;
        int videoWidth;
        int videoHeight;
        int layerWidth;
        int layerHeight;

        public StickerTask(File inputFile, File outputFile, int layerWidth, int layerHeight, int displayWidth, int displayHeight, int videoWidth, int videoHeight) {
            this.inputFile = inputFile;
            this.outputFile = outputFile;
            this.layerWidth = layerWidth;
            this.layerHeight = layerHeight;
            this.displayWidth = displayWidth;
            this.displayHeight = displayHeight;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.epVideo = new EpVideo(inputFile.getPath());

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (dialog!=null && !dialog.isShowing()){
                dialog.show();
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            for (int i = 0; i < stickerArrayList.size(); i++) {
                StickerView stickerView = stickerArrayList.get(i);
                File appFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.app_name));
                if (!appFolder.exists()) {
                    appFolder.mkdirs();
                }
                File hiddenFolder = new File(appFolder.getPath() + "/." + getString(R.string.hidden_folder_name));
                if (!hiddenFolder.exists()) {
                    hiddenFolder.mkdirs();
                }
                Bitmap bitmap = BitmapFactory.decodeFile(stickerView.filePath);
                Bitmap transformedBitmap = Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(), bitmap.getHeight(),stickerView.matrix, true);

                String timestamp = new SimpleDateFormat("HHmmss_dMyy").format(new Date());
                String fullPath = hiddenFolder + "/sticker_" + i + timestamp + ".png";
                File stickerFile = new File(fullPath);

                try {
                    FileOutputStream fout = new FileOutputStream(fullPath);
                    transformedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(stickerFile);
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Map the sticker's on-screen position and size into the scaled frame
                float scaledHeight = (float) layerHeight * displayWidth / layerWidth;
                // Example: getX 100, displayWidth 1920 and layerWidth 960 give 200, minus _19sdp
                // converted to pixels.
                int left = (int) (stickerView.getX() * displayWidth / layerWidth - getResources().getDimension(R.dimen._19sdp));
                int top = (int) (displayHeight * stickerView.getY() / layerHeight - getResources().getDimension(R.dimen._21sdp));
                float lastLength;
                if (stickerView.lastLength != 0) {
                    lastLength = stickerView.lastLength;
                } else {
                    lastLength = stickerView.oringinWidth;
                }
                int right = (int) (displayWidth * lastLength / layerWidth + getResources().getDimension(R.dimen._7sdp));
                int bottom = (int) (scaledHeight * lastLength / layerHeight + getResources().getDimension(R.dimen._7sdp));
                String overlayPath=stickerView.filePath;
                if (stickerFile.exists()){
                    overlayPath=stickerFile.getPath();
                }
                epVideo.addDraw(new EpDraw(overlayPath, left,top, right, bottom, false));

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            EpEditor.OutputOption outputOption = new EpEditor.OutputOption(outputFile.getPath());
            // The output takes the video's own width and height, as set in the constructor.
            outputOption.setWidth(videoWidth);
            outputOption.setHeight(videoHeight);
            EpEditor.exec(epVideo, outputOption, new OnEditorListener() {
                @Override
                public void onSuccess() {
                    if (dialog!=null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(EditStickerActivity.this, "Sticker add successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("outputFile", outputFile.getPath());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });

                }

                @Override
                public void onFailure() {
                    if (dialog!=null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(EditStickerActivity.this, "Fail", Toast.LENGTH_SHORT).show();
                            if (outputFile.exists()){
                                outputFile.delete();
                            }
                        }
                    });

                }

                @Override
                public void onProgress(float v) {
                    if (dialog!=null && !dialog.isShowing()){
                        dialog.show();
                    }
                }
            });
        }
    }
    /**
     * Fills the emoji picker once ImageSaveService has finished, with the progress bar shown while
     * it waits.
     */
    class EmojiTask extends AsyncTask<String, Integer, Void> {
        String path = Environment.getExternalStorageDirectory().getPath() + Utils.APP_DATA_PATH + File.separator + "emoji";
        public EmojiTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... params) {
            // Loops on the background thread until ImageSaveService.isComplete turns true; there
            // is no timeout.
            while (!ImageSaveService.isComplete){

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Takes the list gathered by ImageSaveService; each entry is an image file path that
            // is decoded when tapped.
            emojiList=ImageSaveService.emojiList;
            progress_bar.setVisibility(View.GONE);
            // Lays the emojis out in a vertical grid four columns wide.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(EditStickerActivity.this, 4, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(gridLayoutManager);
            StickerAdapter stickerAdapter=new StickerAdapter(EditStickerActivity.this,emojiList);
            stickerAdapter.setOnItemClickListener(new StickerAdapter.ClickListener() {
                @Override
                public void onItemClick(int position, View v, String strFileName) {
                    // Decodes the tapped emoji file at full size, adds it as a new sticker over
                    // the video and closes the picker.
                    Bitmap bmp=BitmapFactory.decodeFile(emojiList.get(position));
                    addStickerView(bmp,emojiList.get(position));
                    loutStickerSelect.setVisibility(View.GONE);
                }
            });
            recyclerView.setAdapter(stickerAdapter);
        }
    }

}
