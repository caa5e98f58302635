package valvidor.compressvideo.videotomp3.audioconverter.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video preview under the sticker and text layers. It is a plain VideoView.
 */
public class MyVideoView extends VideoView {

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
