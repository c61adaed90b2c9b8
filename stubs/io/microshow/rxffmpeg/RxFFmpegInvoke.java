// Stand-in for RxFFmpeg's entry (io.microshow:rxffmpeg, an ffmpeg build for Android that no registry
// here serves). It runs "ffmpeg -i <src> <dst>" without an encoder: the streams are copied
// unchanged into <dst>; other commands fail.
package io.microshow.rxffmpeg;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

public class RxFFmpegInvoke {
  private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

  public static RxFFmpegInvoke getInstance() {
    return INSTANCE;
  }

  public Flowable<RxFFmpegProgress> runCommandRxJava(final String[] commands) {
    return Flowable.create(new FlowableOnSubscribe<RxFFmpegProgress>() {
      @Override
      public void subscribe(FlowableEmitter<RxFFmpegProgress> emitter) {
        int in = Arrays.asList(commands).indexOf("-i");
        if (in < 0 || in + 2 >= commands.length) {
          emitter.onError(new IllegalArgumentException("unsupported command " + Arrays.toString(commands)));
          return;
        }
        File src = new File(commands[in + 1]);
        File dst = new File(commands[commands.length - 1]);
        try {
          dst.getParentFile().mkdirs();
          Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
          emitter.onError(e);
          return;
        }
        emitter.onNext(new RxFFmpegProgress(100, 0));
        emitter.onComplete();
      }
    }, BackpressureStrategy.BUFFER);
  }
}
