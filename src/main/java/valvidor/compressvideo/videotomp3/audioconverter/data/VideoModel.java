/*
 * Holds one file's name and path together with its duration, date and size as display text, which
 * VideoAdapter puts into its TextViews as they are, without formatting. VideoAdapter also reads
 * isSelected at bind time to show or hide a row's selection overlay, so a change only appears once
 * the row is bound again.
 */
package valvidor.compressvideo.videotomp3.audioconverter.data;

/**
 * One media file in a list: its name, path and the display texts for duration, date and size,
 * plus the row's selection state.
 */
public class VideoModel {

    String name;
    String path;
    String duration;
    String date;
    String fileSize;
    /**
     * Both flags start false; the model only stores them, and list code sets and reads them per
     * row.
     */
    boolean isSelected = false;
    boolean isCheckboxVisible = false;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isCheckboxVisible() {
        return isCheckboxVisible;
    }

    public void setCheckboxVisible(boolean checkboxVisible) {
        isCheckboxVisible = checkboxVisible;
    }
}
