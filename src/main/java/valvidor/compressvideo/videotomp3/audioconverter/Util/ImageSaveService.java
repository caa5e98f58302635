package valvidor.compressvideo.videotomp3.audioconverter.Util;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import valvidor.compressvideo.videotomp3.audioconverter.R;

/**
 * Writes the bundled emoji as PNG files under external storage + Utils.APP_DATA_PATH + "/emoji",
 * so the sticker screens can list and decode them as files. The work runs on its own thread;
 * the screens wait for isComplete and then read emojiList.
 */
public class ImageSaveService extends Service {
    /**
     * Paths of the written emoji files, in grid order. A new list is set on every run, just before
     * isComplete turns true.
     */
    public static ArrayList<String> emojiList = new ArrayList<>();
    /**
     * False while a run is writing, true once emojiList holds its files. Volatile, because other
     * threads spin on it.
     */
    public static volatile boolean isComplete = false;

    private static final int[] EMOJI = {
            R.drawable.st_051_angel, R.drawable.st_051_devil, R.drawable.st_051_joy, R.drawable.st_051_scared, R.drawable.st_051_smiling_1, R.drawable.st_051_unamused,
            R.drawable.st_051_angry, R.drawable.st_051_dizzy, R.drawable.st_051_kiss, R.drawable.st_051_scared_1, R.drawable.st_051_smirking, R.drawable.st_051_vomiting,
            R.drawable.st_051_astonished, R.drawable.st_051_expressionless, R.drawable.st_051_kiss_1, R.drawable.st_051_secret, R.drawable.st_051_surprised, R.drawable.st_051_vomiting_1,
            R.drawable.st_051_astonished_1, R.drawable.st_051_flushed, R.drawable.st_051_kiss_2, R.drawable.st_051_shocked, R.drawable.st_051_sweat, R.drawable.st_051_wink,
            R.drawable.st_051_confused, R.drawable.st_051_happy, R.drawable.st_051_mask, R.drawable.st_051_sick, R.drawable.st_051_thinking, R.drawable.st_051_zombie,
            R.drawable.st_051_cool, R.drawable.st_051_happy_1, R.drawable.st_051_mute, R.drawable.st_051_sleeping, R.drawable.st_051_tired,
            R.drawable.st_051_cool_1, R.drawable.st_051_happy_2, R.drawable.st_051_neutral, R.drawable.st_051_smile, R.drawable.st_051_tongue,
            R.drawable.st_051_cry, R.drawable.st_051_in_love, R.drawable.st_051_sad, R.drawable.st_051_smile_1, R.drawable.st_051_tongue_1,
            R.drawable.st_051_cry_1, R.drawable.st_051_injury, R.drawable.st_051_sad_1, R.drawable.st_051_smiling, R.drawable.st_051_tongue_2,
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isComplete = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveEmoji();
                stopSelf();
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void saveEmoji() {
        File folder = new File(Environment.getExternalStorageDirectory().getPath() + Utils.APP_DATA_PATH + File.separator + "emoji");
        folder.mkdirs();
        ArrayList<String> paths = new ArrayList<>();
        for (int id : EMOJI) {
            File file = new File(folder, getResources().getResourceEntryName(id) + ".png");
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // A file that could not be written is left out of the list.
                e.printStackTrace();
                continue;
            }
            paths.add(file.getPath());
        }
        emojiList = paths;
        isComplete = true;
    }
}
