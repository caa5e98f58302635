/*
 * Plays a finished file from the "VideoFile" extra as soon as the screen opens. The play/pause
 * icon follows the player when playback ends, when the screen pauses and on each tap. One click
 * handler routes every button: share sends the file as a content URI, home returns to
 * MainActivity, My Collection opens on the tab that matches "type", and back just closes the
 * screen.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.Util.Utils;

/**
 * Shows and plays a finished file ("VideoFile"; "type" 1 a video, 2 an audio file, which the same
 * player plays without picture), shares it through the chooser, and leads home or to My
 * Collection on the matching tab.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    VideoView videoView;
    ImageView ivPlayPause;
    int type;
    File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // A missing "type" counts as a video; only the value 2 changes which collection tab opens.
        type = getIntent().getIntExtra("type", 1);
        // The "VideoFile" extra must be present, because new File(null) throws a
        // NullPointerException.
        file = new File(getIntent().getStringExtra("VideoFile"));

        videoView = findViewById(R.id.video_view);
        ivPlayPause = findViewById(R.id.iv_play_pause);
        ((TextView) findViewById(R.id.txt_file_name)).setText(file.getName());
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.txt_home).setOnClickListener(this);
        findViewById(R.id.txt_share).setOnClickListener(this);
        findViewById(R.id.txt_my_collection).setOnClickListener(this);
        ivPlayPause.setOnClickListener(this);

        videoView.setVideoPath(file.getPath());
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end of playback the icon switches back to play, so the next tap goes
                // through the start branch of onClick.
                ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
            }
        });
        videoView.requestFocus();
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing video is paused here, and nothing restarts it when the screen returns, so
        // the user resumes with the button.
        if (videoView.isPlaying()) {
            videoView.pause();
            ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_play_pause) {
            // The branch is chosen from the player's real state, not from the icon, so a tap
            // always sets the matching icon.
            if (videoView.isPlaying()) {
                videoView.pause();
                ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
            } else {
                videoView.start();
                ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
            }
        } else if (id == R.id.txt_share) {
            // The file goes out through the app's FileProvider, as the collection lists share it.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The MIME type comes from the file path, so the chooser offers apps for video or for
            // audio to match the file.
            intent.setType(Utils.getMimeTypeFromFilePath(file.getPath()));
            // Without this grant the receiving app could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, "Share with..."));
        } else if (id == R.id.txt_home) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses the MainActivity already in the stack and drops the
            // screens above it, rather than stacking a new instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else if (id == R.id.txt_my_collection) {
            // Page 0 lists the videos, page 1 the audio files.
            Intent intent = new Intent(this, MyCollectionActivity.class);
            // For example, type 2 opens tab 1, while type 1 or any other value opens tab 0.
            intent.putExtra("tabPos", type == 2 ? 1 : 0);
            startActivity(intent);
            finish();
        } else if (id == R.id.iv_back) {
            finish();
        }
    }
}
