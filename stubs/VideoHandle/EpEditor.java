// Stand-in for the EpMedia video library (native Android code not available here): the work is
// handed to Debian's ffmpeg, run as a process by Jni.FFmpegCmd.
package VideoHandle;

import Jni.FFmpegCmd;
import Jni.VideoUitls;

import java.util.ArrayList;

/**
 * Builds one ffmpeg run per edit and hands it to FFmpegCmd, which calls the listener back on its
 * own thread.
 */
public class EpEditor {

    public enum Format {
        MP3, MP4
    }

    /**
     * Where and how large the result is written. A width and height left at 0 keep the source's
     * frame size.
     */
    public static class OutputOption {
        String outPath;
        /** The video bit rate in Mbit/s; 0 leaves it to the encoder. */
        public int bitRate = 0;
        int width = 0;
        int height = 0;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        /** The output's aspect ratio as "width/height", the form ffmpeg's setdar takes. */
        public String getSar() {
            return width + "/" + height;
        }
    }

    /**
     * Re-encodes the video (H.264, AAC) with its clip, its own filters and its pictures laid over
     * it, scaled at the end to the output's width and height. Audio is kept when the input has
     * any. libx264 with 4:2:0 colour needs even sides, so an odd width or height is taken down by
     * one pixel.
     */
    public static void exec(EpVideo epVideo, OutputOption outputOption, OnEditorListener onEditorListener) {
        CmdList cmd = new CmdList();
        cmd.append("ffmpeg");
        if (epVideo.getVideoClip()) {
            cmd.append("-ss").append(epVideo.getClipStart())
                    .append("-t").append(epVideo.getClipDuration())
                    .append("-accurate_seek");
        }
        cmd.append("-i").append(epVideo.getVideoPath());
        ArrayList<EpDraw> epDraws = epVideo.getEpDraws();
        for (EpDraw epDraw : epDraws) {
            if (epDraw.isAnimation()) {
                cmd.append("-ignore_loop").append(0);
            }
            cmd.append("-i").append(epDraw.getPicPath());
        }

        // The graph threads one label through every step: [0:v] -> own filters -> each overlay
        // -> output scale, ending in [outv].
        StringBuilder sb = new StringBuilder();
        String video = "[0:v]";
        if (epVideo.getFilters() != null) {
            sb.append(video).append(epVideo.getFilters()).append("[f];");
            video = "[f]";
        }
        for (int i = 0; i < epDraws.size(); i++) {
            EpDraw epDraw = epDraws.get(i);
            sb.append("[").append(i + 1).append(":v]")
                    .append(epDraw.getPicFilter())
                    .append("scale=").append(epDraw.getPicWidth()).append(":").append(epDraw.getPicHeight())
                    .append("[p").append(i).append("];");
            sb.append(video).append("[p").append(i).append("]overlay=")
                    .append(epDraw.getPicX()).append(":").append(epDraw.getPicY())
                    .append(epDraw.getTime());
            if (epDraw.isAnimation()) {
                sb.append(":shortest=1");
            }
            video = "[o" + i + "]";
            sb.append(video).append(";");
        }
        sb.append(video);
        if (outputOption.width > 0 && outputOption.height > 0) {
            sb.append("scale=").append(outputOption.width - outputOption.width % 2)
                    .append(":").append(outputOption.height - outputOption.height % 2)
                    .append(",setsar=1");
        } else {
            sb.append("null");
        }
        sb.append("[outv]");

        cmd.append("-filter_complex").append(sb.toString())
                .append("-map").append("[outv]")
                .append("-map").append("0:a?")
                .append("-vcodec").append("libx264")
                .append("-preset").append("superfast")
                .append("-pix_fmt").append("yuv420p")
                .append("-acodec").append("aac");
        if (outputOption.bitRate != 0) {
            cmd.append("-b:v").append(outputOption.bitRate + "M");
        }
        cmd.append(outputOption.outPath);

        long duration = VideoUitls.getDuration(epVideo.getVideoPath());
        if (epVideo.getVideoClip()) {
            duration = (long) (epVideo.getClipDuration() * 1000000f);
        }
        FFmpegCmd.exec(cmd.toArray(new String[cmd.size()]), duration, onEditorListener);
    }

    /**
     * Splits one track out of a video: Format.MP4 keeps the video track alone (copied, no audio),
     * Format.MP3 keeps the audio alone, encoded as MP3.
     */
    public static void demuxer(String inVideo, String out, Format format, OnEditorListener onEditorListener) {
        CmdList cmd = new CmdList();
        cmd.append("ffmpeg").append("-i").append(inVideo);
        if (format == Format.MP4) {
            cmd.append("-map").append("0:v").append("-vcodec").append("copy").append("-an");
        } else {
            cmd.append("-map").append("0:a").append("-vn").append("-acodec").append("libmp3lame");
        }
        cmd.append(out);
        FFmpegCmd.exec(cmd.toArray(new String[cmd.size()]), VideoUitls.getDuration(inVideo), onEditorListener);
    }
}
