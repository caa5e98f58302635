package valvidor.compressvideo.videotomp3.audioconverter.data;

/**
 * Posted when a My Collection page is shown; type is "Video" or "Audio".
 * Keeps Object's equals, so each posted event passes distinctUntilChanged.
 */
public class SortShowEvent {

    String type;

    public SortShowEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
