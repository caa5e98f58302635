package valvidor.compressvideo.videotomp3.audioconverter.data;

/**
 * Posted from the My Collection sort menu; type is the sort or filter key, e.g. "date(9-0)" or "today".
 * Keeps Object's equals, so each posted event passes distinctUntilChanged.
 */
public class SortListEvent {

    String type;

    public SortListEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
