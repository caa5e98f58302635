package valvidor.compressvideo.videotomp3.audioconverter.data;

/**
 * Posted by the My Collection check-all button: type is "Video" or "Audio", selected whether
 * every row is to be marked or cleared. Keeps Object's equals, so each posted event passes
 * distinctUntilChanged.
 */
public class SelectEvent {

    String type;
    boolean selected;

    public SelectEvent(String type, boolean selected) {
        this.type = type;
        this.selected = selected;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }
}
