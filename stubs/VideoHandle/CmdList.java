// Stand-in for the EpMedia video library (native Android code not available here): the work is
// handed to Debian's ffmpeg. CmdList holds the ffmpeg arguments, one per entry.
package VideoHandle;

import java.util.ArrayList;

/**
 * The ffmpeg arguments in order, the first being "ffmpeg". Each append adds one argument and
 * returns the list, so calls chain.
 */
public class CmdList extends ArrayList<String> {

    public CmdList append(String s) {
        add(s);
        return this;
    }

    public CmdList append(int i) {
        add(String.valueOf(i));
        return this;
    }

    public CmdList append(float f) {
        add(String.valueOf(f));
        return this;
    }
}
