/*
 * Wires the four home entries to onClick, asks for storage access below API 33 when write access
 * is missing, and starts ImageSaveService on every onCreate. onClick sends My Collection to its
 * own screen and the three video flows to the picker, telling the flows apart by a type extra.
 * Only Cut & Compress is started for a result; onActivityResult moves the returned file and opens
 * it for sharing.
 */
package valvidor.compressvideo.videotomp3.audioconverter.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;

import valvidor.compressvideo.videotomp3.audioconverter.R;
import valvidor.compressvideo.videotomp3.audioconverter.Util.ImageSaveService;

/**
 * The home screen: one entry for each flow. It starts ImageSaveService, which writes the emoji files
 * that the sticker screens list.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult; no other request here is started for a result.
     */
    private static final int REQUEST_CUT_COMPRESS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.lout_edit_video).setOnClickListener(this);
        findViewById(R.id.lout_cut_video).setOnClickListener(this);
        findViewById(R.id.lout_cut_compress).setOnClickListener(this);
        findViewById(R.id.lout_my_collection).setOnClickListener(this);

        // Read and write are requested together, but only the write grant is checked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        // Runs right after the request without waiting for its answer; the service does its
        // writing on its own thread.
        startService(new Intent(this, ImageSaveService.class));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.lout_my_collection) {
            Intent intent = new Intent(this, MyCollectionActivity.class);
            intent.putExtra("tabPos", 0);
            startActivity(intent);
            return;
        }
        Intent intent = new Intent(this, SelectVideoActivity.class);
        if (id == R.id.lout_edit_video) {
            intent.putExtra("type", "Main");
        } else if (id == R.id.lout_cut_video) {
            intent.putExtra("type", "Cut");
        } else {
            intent.putExtra("type", "Cut_Compress");
            startActivityForResult(intent, REQUEST_CUT_COMPRESS);
            return;
        }
        startActivity(intent);
    }

    /**
     * Cut & Compress: the options screen's file comes back along the picker and the trimmer. It is
     * moved into the app folder, where My Collection lists it, and opened on the share screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and missing data all return without action.
        if (requestCode != REQUEST_CUT_COMPRESS || resultCode != RESULT_OK || data == null) {
            return;
        }
        File compressed = new File(data.getStringExtra("outputFile"));
        // The file keeps its name under a new parent: for example, out.mp4 moves to <external
        // storage>/<app name>/out.mp4.
        File saved = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.app_name),
                compressed.getName());
        // renameTo reports failure with false rather than an exception; the file then stays where
        // it was and only a toast shows.
        if (!compressed.renameTo(saved)) {
            Toast.makeText(this, "Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("VideoFile", saved.getPath());
        startActivity(intent);
    }
}
