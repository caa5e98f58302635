package valvidor.compressvideo.videotomp3.audioconverter.interfaces;

/**
 * Selection state from a My Collection page to its host: show the toolbar, show the selection
 * bar, the number of marked rows and whether every row is marked.
 */
public interface OnSelectedHome {
    void OnSelected(boolean showToolbar, boolean showSelectionBar, int count, boolean allSelected);
}
