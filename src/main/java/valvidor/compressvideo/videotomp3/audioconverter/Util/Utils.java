package valvidor.compressvideo.videotomp3.audioconverter.Util;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Paths and file helpers shared by the screens.
 */
public class Utils {

    /** Folder under external storage for the app's own data, such as the emoji files. */
    public static final String APP_DATA_PATH = "/.VideoCompressorData";

    /**
     * The MIME type that the file's extension (what follows the name's last dot) stands for, or a
     * general one when it is unknown.
     */
    public static String getMimeTypeFromFilePath(String filePath) {
        String name = filePath.substring(filePath.lastIndexOf('/') + 1);
        String extension = name.substring(name.lastIndexOf('.') + 1);
        String mimeType = name.indexOf('.') < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        return mimeType != null ? mimeType : "*/*";
    }
}
