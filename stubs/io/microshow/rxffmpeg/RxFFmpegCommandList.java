// Stand-in for RxFFmpeg's RxFFmpegCommandList (io.microshow.rxffmpeg), which Maven Central does not serve:
// builds an FFmpeg argument list ("ffmpeg -y" first, as RxFFmpeg's: outputs are overwritten).
package io.microshow.rxffmpeg;

import java.util.ArrayList;
import java.util.List;

public class RxFFmpegCommandList {
    private final List<String> mArgs = new ArrayList<>();

    public RxFFmpegCommandList() {
        mArgs.add("ffmpeg");
        mArgs.add("-y");
    }

    public RxFFmpegCommandList append(String arg) {
        mArgs.add(arg);
        return this;
    }

    public String[] build() {
        return mArgs.toArray(new String[0]);
    }
}
