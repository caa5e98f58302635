package valvidor.compressvideo.videotomp3.audioconverter.data;

import android.graphics.Bitmap;

/**
 * One audio file in the music picker: its name, path, duration text and cover picture (null when
 * the file has none), plus the row's selection and play state.
 */
public class AudioModel {

    String name;
    String path;
    String duration;
    Bitmap bitmap;
    boolean isSelected = false;
    boolean isPlay = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }
}
