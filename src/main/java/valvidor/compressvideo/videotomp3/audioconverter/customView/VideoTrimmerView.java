package valvidor.compressvideo.videotomp3.audioconverter.customView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The trim screen's view: the same view as the split screen's.
 */
public class VideoTrimmerView extends VideoTrimSplitView {

    public VideoTrimmerView(Context context) {
        super(context);
    }

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTrimmerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
