// Stand-in for the app's ad loader: no ad network here, so no ads are loaded or shown. Every
// call is a plain no-op.
package valvidor.compressvideo.videotomp3.audioconverter.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public class LoadAds {

    private static LoadAds instance;

    public static LoadAds getInstance(Context context) {
        if (instance == null) {
            instance = new LoadAds();
        }
        return instance;
    }

    /** Leaves the banner container empty. */
    public void LoadAdaptiveBanner(Activity activity, ViewGroup adViewContainer) {
    }

    /** Shows nothing. */
    public void showFullAd(int type) {
    }
}
