/*
 * Shows one video, named by the "videoPath" launch extra, in a trim and split view, and reacts to
 * that view's callbacks. initView makes sure the app folder and its hidden sub folder exist on
 * external storage and reads the video's duration. It then registers this activity as the view's
 * listener, passes in the source URI and the hidden folder as the output directory, and builds a
 * full-screen loading dialog. The view calls onStartTrim to show the dialog and onFinishTrim to
 * dismiss it. onFinishTrim then sends the result onward according to the "type" extra, and
 * onCancel ends the screen. Each callback runs its work through runOnUiThread, so the callbacks
 * can come from any thread.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.ads.LoadAds;
import valvidor.compressvideo.videotomp3.audioconverter.customView.VideoTrimSplitView;
import valvidor.compressvideo.videotomp3.audioconverter.interfaces.VideoTrimListener;

/**
 * Implements VideoTrimListener so that the trimmer view can report start, finish and cancel back
 * to this screen.
 */
public class VideoTrimSplitActivity extends AppCompatActivity implements VideoTrimListener {

    /**
     * Filled in by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.trimmer_view)
    VideoTrimSplitView trimmerView;
    ProgressDialog mProgressDialog;
    /**
     * Launch mode read in initView and compared without regard to case in onFinishTrim against
     * "Main", "Cut_Compress", "Cut" and "Merge".
     */
    String type;
    private LoadAds loadAds;
    /**
     * Loading overlay that initView builds, onStartTrim shows and onFinishTrim dismisses.
     */
    Dialog dialog;
    AppCompatTextView txt_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trim_split);
        loadAds = LoadAds.getInstance(this);
        // Binding has to come after setContentView so that trimmer_view exists, and before
        // initView, which uses trimmerView right away.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        Intent extraIntent = getIntent();
        type = extraIntent.getStringExtra("type");
        String videoPath = extraIntent.getStringExtra("videoPath");
        // The folder is named after the app_name string and sits directly under the external
        // storage root; mkdir creates a single level, and its result is ignored.
        File appFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.app_name));
        if (!appFolder.exists()) {
            appFolder.mkdir();
        }
        // Trimmed clips are written to a hidden sub folder of the app folder
        File hiddenFolder = new File(appFolder.getPath() + "/." + getString(R.string.hidden_folder_name));
        if (!hiddenFolder.exists()) {
            // Unlike mkdir above, mkdirs also creates any missing parent folders.
            hiddenFolder.mkdirs();
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);

        // The duration is in milliseconds; if the source has no duration metadata, parsing null
        // throws NumberFormatException and onCreate fails.
        long timeInmillisec = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try {
            // release is wrapped in a try block because it declares IOException, and a failure
            // here is only logged.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The order is: register this activity for callbacks, give the view its source video, then
        // give it the hidden folder for output.
        trimmerView.setOnTrimVideoListener(this);
        trimmerView.initVideoByURI(Uri.parse(videoPath));
        trimmerView.videoOutputPath(hiddenFolder.getAbsolutePath());

        // Because the dialog cannot be cancelled by back or by an outside touch, it stays up until
        // onFinishTrim dismisses it.
        dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dilaog_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        txt_loading = (AppCompatTextView) dialog.findViewById(R.id.txt_loading);
        txt_loading.setText("Trimming video...");
        // Builds a name of the form spiltVideo_<yyyyMMdd>_<HHmmss>.mp4 in the hidden folder,
        // formatted with the default locale.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        String fileName = "spiltVideo_" + timeStamp + ".mp4";
        String outputFile = hiddenFolder + "/" + fileName;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground and sets the view's restore flag.
        trimmerView.onVideoPause();
        trimmerView.setRestoreState(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the view free its resources when the activity is destroyed.
        trimmerView.onDestroy();
    }

    @Override
    public void onStartTrim() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check covers a callback that arrives before initView has built the
                // dialog.
                if (dialog != null) {
                    dialog.show();
                }
            }
        });

    }

    @Override
    public void onFinishTrim(final String url, final String typeConverter) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isShowing avoids dismissing a dialog that was never shown.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // On "Fail" only a toast appears; nothing calls finish, so the screen stays open.
                if (typeConverter.equalsIgnoreCase("Fail")) {
                    Toast.makeText(VideoTrimSplitActivity.this, "Fail", Toast.LENGTH_SHORT).show();
                } else {
                    // The toast depends on typeConverter, and a value outside these cases shows
                    // none but is still routed below.
                    if (typeConverter.equalsIgnoreCase("Trim")) {
                        Toast.makeText(VideoTrimSplitActivity.this, "video trim completed！", Toast.LENGTH_SHORT).show();
                    } else if (typeConverter.equalsIgnoreCase("Split")) {
                        Toast.makeText(VideoTrimSplitActivity.this, "video split completed！", Toast.LENGTH_SHORT).show();

                    } else if (typeConverter.equalsIgnoreCase("Cut")) {
                        Toast.makeText(VideoTrimSplitActivity.this, "video cut completed！", Toast.LENGTH_SHORT).show();

                    }

                    // "Main" and "Cut_Compress" open the next screen with the clip under
                    // "trimVideo". "Cut" and "Merge" return RESULT_OK under "outputFile" or
                    // "fileName". Any other type finishes nothing.
                    if (type.equalsIgnoreCase("Main")) {
                        Intent intent = new Intent(VideoTrimSplitActivity.this, VideoCompressActivity.class);
                        intent.putExtra("trimVideo", url);
                        startActivity(intent);
                        finish();
                    } else if (type.equalsIgnoreCase("Cut_Compress")) {
                        Intent intent = new Intent(VideoTrimSplitActivity.this, CompressionOptionsActivity.class);
                        intent.putExtra("trimVideo", url);
                        startActivity(intent);
                        finish();
                    } else if (type.equalsIgnoreCase("Cut")) {
                        // A plain Intent carries only the extra back to the caller's
                        // onActivityResult.
                        Intent intent = new Intent();
                        intent.putExtra("outputFile", url);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else if (type.equalsIgnoreCase("Merge")) {
                        Intent intent = new Intent();
                        intent.putExtra("fileName", url);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                }
            }
        });
    }


    @Override
    public void onCancel() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view is torn down before finish, and onDestroy calls trimmerView.onDestroy
                // again later.
                trimmerView.onDestroy();
                finish();
            }
        });
    }


    /**
     * Creates one ProgressDialog on first use with an empty title; ProgressDialog.show also
     * displays it. Later calls reuse that dialog and only change its message.
     */
    private ProgressDialog buildDialog(String message) {

        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(this, "", message);
        }

        mProgressDialog.setMessage(message);

        return mProgressDialog;
    }
}
