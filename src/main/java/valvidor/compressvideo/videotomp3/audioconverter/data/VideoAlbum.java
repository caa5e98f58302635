/*
 * Pairs a folder name with its VideoModel list; getVideoList returns the list itself, so callers
 * that add to it change the album.
 */
package valvidor.compressvideo.videotomp3.audioconverter.data;

import java.util.ArrayList;

/**
 * A folder that holds videos: its name and its videos.
 */
public class VideoAlbum {

    String title;
    /**
     * Starts as an empty list rather than null until setVideoList replaces it.
     */
    ArrayList<VideoModel> videoList = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<VideoModel> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<VideoModel> videoList) {
        this.videoList = videoList;
    }
}
