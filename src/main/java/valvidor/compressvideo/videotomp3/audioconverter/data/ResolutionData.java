package valvidor.compressvideo.videotomp3.audioconverter.data;

/**
 * One compression preset: the target frame size, the percentage of the source it was made from,
 * and whether it is the selected tile.
 */
public class ResolutionData {
    int width;
    int height;
    int percentage;
    boolean select;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
