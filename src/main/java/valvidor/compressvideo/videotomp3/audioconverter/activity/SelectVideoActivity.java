/*
 * Builds the album list on a worker thread by walking external storage depth-first, one VideoAlbum
 * per folder that directly holds videos with a readable duration, sorted by folder name, and
 * appends it after a null entry that the tap handler treats as the camera tile. A tapped album's
 * videos are copied into videoList, which the second RecyclerView shows while the grid is hidden;
 * back reverses that swap. Picks from the list and from a finished camera recording both go
 * through onVideoPicked, which for non-merge types writes the clip's length into
 * VideoTrimmerUtil's static limits before the trimmer opens. The two request codes tell camera and
 * trimmer results apart in onActivityResult.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.adapter.AlbumVideoAdapter;
import valvidor.compressvideo.videotomp3.audioconverter.adapter.SelectVideoAdapter;
import valvidor.compressvideo.videotomp3.audioconverter.data.VideoAlbum;
import valvidor.compressvideo.videotomp3.audioconverter.data.VideoModel;
import valvidor.compressvideo.videotomp3.audioconverter.trim.VideoTrimmerUtil;

/**
 * Picks a video: first the folders on storage that hold videos (the first tile records a new one
 * with the camera app), then the videos of the tapped folder. With type "Merge" the pick is
 * returned under "fileName"; any other type opens the trimmer with it, and with type
 * "Cut_Compress" the compressed file that comes back is returned under "outputFile".
 */
public class SelectVideoActivity extends AppCompatActivity {

    /**
     * Matched in onActivityResult to tell the camera's result from the trimmer's.
     */
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_TRIM = 102;
    /**
     * Matched against the lower-cased name's ending, so "Clip.MOV" counts.
     */
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mkv", ".mov", ".webm", ".avi", ".m4v", ".flv"};

    RecyclerView recyclerAlbum;
    RecyclerView recyclerVideo;
    TextView txtTitle;
    TextView txtNoVideo;
    ProgressBar progressBar;

    /**
     * May be null if the caller sent none; null then takes the trimmer path without waiting for a
     * result.
     */
    String type;
    /**
     * Index 0 is the null camera entry; albums are only appended after it.
     */
    ArrayList<VideoAlbum> albumList = new ArrayList<>();
    /**
     * The same instance stays with videoAdapter; showAlbum refills it in place so the adapter sees
     * the change.
     */
    ArrayList<VideoModel> videoList = new ArrayList<>();
    AlbumVideoAdapter albumAdapter;
    SelectVideoAdapter videoAdapter;
    /**
     * Set by recordVideo and read back when the camera result arrives.
     */
    File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video);
        type = getIntent().getStringExtra("type");

        recyclerAlbum = findViewById(R.id.recycler_album);
        recyclerVideo = findViewById(R.id.recycler_video);
        txtTitle = findViewById(R.id.txt_title);
        txtNoVideo = findViewById(R.id.txt_no_video);
        progressBar = findViewById(R.id.progress_bar);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Albums in a two-column grid, an album's videos in a single column.
        recyclerAlbum.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerVideo.setLayoutManager(new LinearLayoutManager(this));

        // The first tile is the camera; the albums are added once the storage walk is done.
        albumList.add(null);
        albumAdapter = new AlbumVideoAdapter(this, albumList);
        recyclerAlbum.setAdapter(albumAdapter);
        albumAdapter.setOnItemClickListener(new AlbumVideoAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Negative positions, such as RecyclerView.NO_POSITION, are ignored rather than
                // indexed.
                if (position < 0) {
                    return;
                }
                if (albumList.get(position) == null) {
                    recordVideo();
                } else {
                    showAlbum(albumList.get(position));
                }
            }
        });

        videoAdapter = new SelectVideoAdapter(this, videoList);
        recyclerVideo.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new SelectVideoAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (position < 0) {
                    return;
                }
                // videoList holds the currently open album, so position refers to it.
                onVideoPicked(videoList.get(position).getPath());
            }
        });

        progressBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<VideoAlbum> albums = new ArrayList<>();
                findAlbums(Environment.getExternalStorageDirectory(), albums);
                Collections.sort(albums, new Comparator<VideoAlbum>() {
                    @Override
                    public int compare(VideoAlbum a, VideoAlbum b) {
                        return a.getTitle().compareToIgnoreCase(b.getTitle());
                    }
                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The walk can finish after the screen is gone; its views are then left
                        // alone.
                        if (isDestroyed()) {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        // Appended after the camera entry, which keeps it first.
                        albumList.addAll(albums);
                        albumAdapter.notifyDataSetChanged();
                        // The camera tile stays usable even when no album was found.
                        txtNoVideo.setVisibility(albums.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * Adds an album for every folder under dir that holds readable videos. Hidden folders, such
     * as the app's scratch folders, are skipped.
     */
    private void findAlbums(File dir, ArrayList<VideoAlbum> albums) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Only files directly in dir; videos in subfolders form those subfolders' own albums, so a
        // folder holding only subfolders gets no album.
        ArrayList<File> videos = new ArrayList<>();
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                findAlbums(file, albums);
            } else if (isVideo(file.getName())) {
                videos.add(file);
            }
        }
        // Newest first.
        Collections.sort(videos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Arguments swapped for descending order: a file modified at 2000 comes before one
                // modified at 1000.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        ArrayList<VideoModel> models = new ArrayList<>();
        for (File video : videos) {
            try {
                // A fresh retriever per file reads its duration.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(video.getAbsolutePath());
                // A file without a readable duration cannot be trimmed: parseLong throws and the
                // file is left out.
                long timeInmillisec = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                retriever.release();

                VideoModel videoModel = new VideoModel();
                videoModel.setName(video.getName());
                videoModel.setPath(video.getAbsolutePath());
                // For 95000 ms the helper receives 95 seconds.
                videoModel.setDuration(VideoTrimmerUtil.convertSecondsToTime(TimeUnit.MILLISECONDS.toSeconds(timeInmillisec)));
                // A short human-readable size from the byte length.
                videoModel.setFileSize(Formatter.formatShortFileSize(this, video.length()));
                models.add(videoModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!models.isEmpty()) {
            VideoAlbum album = new VideoAlbum();
            // Only the folder's own name, so two folders with the same name in different places
            // give two albums with the same title.
            album.setTitle(dir.getName());
            album.setVideoList(models);
            albums.add(album);
        }
    }

    private boolean isVideo(String name) {
        String lower = name.toLowerCase(Locale.US);
        for (String extension : VIDEO_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    private void showAlbum(VideoAlbum album) {
        // Cleared and refilled instead of replaced, because the adapter holds this list.
        videoList.clear();
        videoList.addAll(album.getVideoList());
        videoAdapter.notifyDataSetChanged();
        txtTitle.setText(album.getTitle());
        recyclerAlbum.setVisibility(View.GONE);
        recyclerVideo.setVisibility(View.VISIBLE);
    }

    private void recordVideo() {
        // Recordings go to DCIM/Camera on external storage, created if missing.
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A default-locale timestamp to the second forms the file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        cameraFile = new File(dir, "VID_" + timeStamp + ".mp4");
        // The authority must match a FileProvider declared for the app; otherwise getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write the recording through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // ActivityNotFoundException means no app handles ACTION_VIDEO_CAPTURE; only a message
            // is shown then.
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No camera app found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK alone is not enough: the file must exist and hold data before it counts as a
        // pick.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK
                && cameraFile != null && cameraFile.exists() && cameraFile.length() > 0) {
            onVideoPicked(cameraFile.getAbsolutePath());
        } else if (requestCode == REQUEST_TRIM && resultCode == RESULT_OK) {
            // Cut & Compress: the compressed file goes on to the home screen.
            setResult(RESULT_OK, data);
            // Closes the picker after passing the data intent on unchanged.
            finish();
        }
    }

    private void onVideoPicked(String path) {
        // Merge: the caller gets the raw path and no trimmer is opened.
        if ("Merge".equals(type)) {
            Intent intent = new Intent();
            intent.putExtra("fileName", path);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return;
        }
        // If the duration cannot be read, the static limits keep whatever an earlier call left and
        // the trimmer still opens.
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            long timeInmillisec = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
            // The trimmer's limits are the whole clip, as the merge screen sets them.
            VideoTrimmerUtil.VIDEO_MAX_TIME = (int) TimeUnit.MILLISECONDS.toSeconds(timeInmillisec);
            // For a 65400 ms clip VIDEO_MAX_TIME becomes 65 and MAX_SHOOT_DURATION 65400, the
            // first in seconds, the second in milliseconds.
            VideoTrimmerUtil.MAX_SHOOT_DURATION = timeInmillisec;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, VideoTrimmerActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("videoPath", path);
        if ("Cut_Compress".equals(type)) {
            // The trimmer hands the options screen's result on to this picker.
            startActivityForResult(intent, REQUEST_TRIM);
        } else {
            // Other types start the trimmer without awaiting a result, leaving this picker open
            // underneath.
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // From an album's videos, back returns to the albums.
        if (recyclerVideo.getVisibility() == View.VISIBLE) {
            recyclerVideo.setVisibility(View.GONE);
            recyclerAlbum.setVisibility(View.VISIBLE);
            // The album title is replaced by the fixed picker title.
            txtTitle.setText("Select Video");
            return;
        }
        // From the album grid, back leaves the screen as usual.
        super.onBackPressed();
    }
}
