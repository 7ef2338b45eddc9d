// Stand-in for RxFFmpeg (io.microshow.rxffmpeg.RxFFmpegInvoke), which Maven Central does not serve and which
// bundles FFmpeg's native libraries. It runs the command it is given with the machine's own ffmpeg (found on PATH):
// the exit code is the result (0 is success, as RxFFmpeg's), the end is reported through IFFmpegListener.onFinish, a
// failure through onError with ffmpeg's last output line, an interrupt of the calling thread through onCancel. With no
// ffmpeg installed every command fails at once through onError with a non-zero result (the callers then give up the
// step that needed FFmpeg, such as merging audio into an exported video).
package io.microshow.rxffmpeg;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class RxFFmpegInvoke {
    /** The code runCommand returns: FFmpeg is not available, or the command was cancelled. */
    public static final int RESULT_UNAVAILABLE = 1;
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    public interface IFFmpegListener {
        void onFinish();

        void onProgress(int progress, long progressTime);

        void onCancel();

        void onError(String message);
    }

    private RxFFmpegInvoke() {
    }

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** The machine's ffmpeg on PATH, or null. */
    static File ffmpeg() {
        String path = System.getenv("PATH");
        if (path == null) return null;
        for (String dir : path.split(File.pathSeparator)) {
            File f = new File(dir, "ffmpeg");
            if (f.isFile() && f.canExecute()) return f;
        }
        return null;
    }

    /** Runs an FFmpeg command (its first element is "ffmpeg") synchronously; 0 means success. */
    public int runCommand(String[] command, IFFmpegListener listener) {
        File ffmpeg = ffmpeg();
        if (ffmpeg == null) {
            if (listener != null) listener.onError("FFmpeg is not available here: " + String.join(" ", command));
            return RESULT_UNAVAILABLE;
        }
        String[] args = command.clone();
        args[0] = ffmpeg.getPath();
        Process process = null;
        try {
            process = new ProcessBuilder(args).redirectErrorStream(true).start();
            String last = "";
            try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = out.readLine()) != null; ) {
                    if (!line.isBlank()) last = line;
                }
            }
            int code = process.waitFor();
            if (listener != null) {
                if (code == 0) listener.onFinish();
                else listener.onError(last);
            }
            return code;
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            if (listener != null) listener.onCancel();
            return RESULT_UNAVAILABLE;
        } catch (Exception e) {
            if (listener != null) listener.onError(String.valueOf(e.getMessage()));
            return RESULT_UNAVAILABLE;
        }
    }
}
