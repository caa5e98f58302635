/*
 * Scans external storage for audio files on a worker thread, sorts them by name and shows them in
 * a list whose rows SongAdapter draws from each AudioModel's selected and play flags. Tapping rows
 * changes those flags and drives a single MediaPlayer: a new row stops and releases the previous
 * preview before its own starts, and the selected row toggles between pause and start. The
 * VideoShareDelete callback, handed to the adapter, ends the screen with the chosen path. onPause
 * pauses a running preview and onDestroy releases the player.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.adapter.SongAdapter;
import valvidor.compressvideo.videotomp3.audioconverter.data.AudioModel;
import valvidor.compressvideo.videotomp3.audioconverter.interfaces.VideoShareDelete;

/**
 * The music picker. Lists the audio files found on external storage; a tap selects a row and
 * plays or pauses its preview, and the row's use button returns the file's path under
 * "audioPath" with RESULT_OK.
 */
public class SelectMusicActivity extends AppCompatActivity implements VideoShareDelete {

    /**
     * Compared against the lower-cased file name, so "Song.MP3" matches ".mp3", while a name such
     * as "x.mp3.part" does not.
     */
    static final String[] AUDIO_EXTENSIONS = {".mp3", ".m4a", ".aac", ".wav", ".ogg"};

    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView txtNoData;
    /**
     * Replaced by the scanned list in showList; the row listener indexes it by adapter position,
     * so the adapter and this field must hold the same list.
     */
    ArrayList<AudioModel> audioList = new ArrayList<>();
    SongAdapter adapter;
    /** Plays the selected row's preview; null when nothing is loaded. */
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_music);
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progress_bar);
        txtNoData = findViewById(R.id.txt_no_data);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Walking the storage and reading each file's metadata is slow, so it runs off the main
        // thread; the list is shown on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Built only by the worker thread and handed over complete, so the main thread's
                // audioList is not shared with the scan.
                final ArrayList<AudioModel> list = new ArrayList<>();
                getAudioList(Environment.getExternalStorageDirectory(), list);
                // Case-insensitive, so "beta.mp3" sorts before "Charlie.mp3".
                Collections.sort(list, new Comparator<AudioModel>() {
                    @Override
                    public int compare(AudioModel a, AudioModel b) {
                        return a.getName().compareToIgnoreCase(b.getName());
                    }
                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showList(list);
                    }
                });
            }
        }).start();
    }

    /**
     * Adds every audio file under dir, by extension. Hidden (dot) folders, such as the app's own
     * scratch folder, are skipped.
     */
    private void getAudioList(File dir, ArrayList<AudioModel> list) {
        // listFiles gives null for folders that cannot be read, which ends this branch of the
        // depth-first walk.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // The same test also drops dot-named files, not only folders.
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                getAudioList(f, list);
            } else if (isAudio(f.getName())) {
                list.add(getAudioModel(f));
            }
        }
    }

    private boolean isAudio(String name) {
        // Locale.US keeps the lower-casing independent of the device language.
        String lower = name.toLowerCase(Locale.US);
        for (String extension : AUDIO_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Name, path, duration as "m:ss" (empty when unreadable) and the embedded cover, if any.
     */
    private AudioModel getAudioModel(File f) {
        AudioModel audioModel = new AudioModel();
        audioModel.setName(f.getName());
        audioModel.setPath(f.getPath());
        // Set before the try so any failure below still returns a listed model with a blank
        // duration.
        audioModel.setDuration("");
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(f.getPath());
            // extractMetadata returns null when no duration is stored; parseLong then throws and
            // the cover is not read either. For 125500 ms: minutes = 2, seconds = 125 - 120 = 5,
            // giving "2:05".
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
            long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(minutes);
            audioModel.setDuration(String.format(Locale.US, "%d:%02d", minutes, seconds));
            // Raw image bytes; decodeByteArray yields null for data it cannot decode.
            byte[] picture = retriever.getEmbeddedPicture();
            if (picture != null) {
                audioModel.setBitmap(BitmapFactory.decodeByteArray(picture, 0, picture.length));
            }
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return audioModel;
    }

    private void showList(ArrayList<AudioModel> list) {
        // The spinner goes in both outcomes; with no files only the no-data text is shown.
        progressBar.setVisibility(View.GONE);
        audioList = list;
        if (audioList.size() == 0) {
            txtNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        txtNoData.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed twice: as the context and as the VideoShareDelete callback.
        adapter = new SongAdapter(this, audioList, this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SongAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // A tap on the selected row plays or pauses it; a tap on another row selects it
                // and starts its preview.
                AudioModel audioModel = audioList.get(position);
                // mediaPlayer can be null here if this row's playSong failed; the tap then changes
                // nothing but still redraws.
                if (audioModel.isSelected()) {
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            audioModel.setPlay(false);
                        } else {
                            mediaPlayer.start();
                            audioModel.setPlay(true);
                        }
                    }
                } else {
                    // Clearing every flag first keeps at most one row selected and playing.
                    for (AudioModel model : audioList) {
                        model.setSelected(false);
                        model.setPlay(false);
                    }
                    audioModel.setSelected(true);
                    playSong(audioModel);
                }
                // Two rows can change on one tap, so the whole list is redrawn.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void playSong(final AudioModel audioModel) {
        // Stops the old preview and frees it before a new player exists.
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(audioModel.getPath());
            // prepare() blocks the main thread until the file is ready to play.
            mediaPlayer.prepare();
            mediaPlayer.start();
            audioModel.setPlay(true);
            // On completion only the play flag resets; the row stays selected, so the next tap
            // calls start(), which plays from the beginning again.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    audioModel.setPlay(false);
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            // The player is dropped, leaving mediaPlayer null while the row remains selected but
            // not playing.
            e.printStackTrace();
            releasePlayer();
        }
    }

    /**
     * Does nothing when no player is loaded, so callers need not check first.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The selected row's use button: returns that file.
     */
    @Override
    public void VideoShareDelete(View view, int position, String type) {
        // Stops the preview before leaving; the type argument is not used.
        releasePlayer();
        Intent intent = new Intent();
        // position indexes the same list the adapter shows.
        intent.putExtra("audioPath", audioList.get(position).getPath());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a running preview is paused; the player is kept, so a tap on the selected row
        // resumes where it stopped.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            for (AudioModel model : audioList) {
                model.setPlay(false);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player whether or not it was playing.
        releasePlayer();
    }
}
