package unnamed;

/**
 * Carries one progress value and its "current/total" text from DownloadListener, then pushes both
 * into the progress view once the main thread runs it.
 */
public class ProgressUpdateTask implements Runnable {
    public final DownloadListener listener;
    public final int progress;
    public final String text;

    public ProgressUpdateTask(DownloadListener listener, int progress, String text) {
      this.listener = listener;
      this.progress = progress;
      this.text = text;
    }

    @Override public void run() {
      listener.progressView.setProgress(progress, text);
    }
}
