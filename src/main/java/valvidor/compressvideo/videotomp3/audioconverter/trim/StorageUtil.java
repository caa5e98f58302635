package valvidor.compressvideo.videotomp3.audioconverter.trim;

import android.os.Environment;

import java.io.File;

import valvidor.compressvideo.videotomp3.audioconverter.Util.Utils;

/**
 * Scratch folder for the trim screens' intermediate files.
 */
public class StorageUtil {

    /** The cache folder under the app's data folder on external storage, created when missing. */
    public static String getCacheDir() {
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + Utils.APP_DATA_PATH + "/cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
