package valvidor.compressvideo.videotomp3.audioconverter.data;

/**
 * Posted when selection mode ends on a My Collection page; type is "Video" or "Audio".
 * Keeps Object's equals, so each posted event passes distinctUntilChanged.
 */
public class CloseEvent {

    String type;

    public CloseEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
