// Stand-in for RxFFmpeg's progress item (io.microshow:rxffmpeg, served by no registry here).
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
  public int progress;
  public long progressTime;

  public RxFFmpegProgress(int progress, long progressTime) {
    this.progress = progress;
    this.progressTime = progressTime;
  }
}
