package valvidor.compressvideo.videotomp3.audioconverter.interfaces;

/**
 * Tells the My Collection host whether the video (isVideo) or audio page has anything to sort.
 */
public interface SortShowCollection {
    void OnSortShowCollection(boolean show, boolean isVideo);
}
