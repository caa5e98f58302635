package valvidor.compressvideo.videotomp3.audioconverter.Util;

import android.webkit.MimeTypeMap;

/**
 * Paths and file helpers shared by the screens.
 */
public class Utils {

    /** Folder under external storage for the app's own data, such as the emoji files. */
    public static final String APP_DATA_PATH = "/.VideoCompressorData";

    /** The MIME type that the file's extension stands for, or a general one when it is unknown. */
    public static String getMimeTypeFromFilePath(String filePath) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(filePath.replace(" ", "_"));
        String mimeType = extension == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return mimeType != null ? mimeType : "*/*";
    }
}
