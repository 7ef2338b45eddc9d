// Stand-in for RxFFmpeg (io.microshow.rxffmpeg.RxFFmpegInvoke), which Maven Central does not serve and which
// needs FFmpeg's native libraries. Plain stand-in: no FFmpeg is available here, so every command fails at
// once: runCommand reports the failure through IFFmpegListener.onError and returns a non-zero code (the
// callers then give up the step that needed FFmpeg, such as merging audio into an exported video).
package io.microshow.rxffmpeg;

public class RxFFmpegInvoke {
    /** The code runCommand returns: FFmpeg is not available. */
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

    /** Runs an FFmpeg command synchronously; 0 means success. Here it always fails. */
    public int runCommand(String[] command, IFFmpegListener listener) {
        if (listener != null) {
            listener.onError("FFmpeg is not available in this build: " + String.join(" ", command));
        }
        return RESULT_UNAVAILABLE;
    }
}
