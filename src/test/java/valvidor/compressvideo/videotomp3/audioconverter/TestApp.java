package valvidor.compressvideo.videotomp3.audioconverter;

import android.app.Application;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The application Robolectric creates for every test (robolectric.properties). Robolectric keeps one
 * class loader across tests, so it clears two static states that a test leaves behind: FileProvider's
 * cached roots (each test has its own storage folder) and ButterKnife's click debounce, which only a
 * main-looper post turns back on.
 */
public class TestApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
