/*
 * Runs Callables on an executor but calls them inline when the caller already is the thread the
 * executor used to run a probe job at construction. Exceptions come out the same in both paths:
 * unchecked errors and ExecutionFailure as they are, other checked exceptions wrapped in
 * RuntimeException.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public final class ThreadAwareExecutor {

  public final ExecutorService executor;
  public final Thread thread;

  public ThreadAwareExecutor(ExecutorService executor) {
    this.executor = executor;

    // The probe runs while thread is still null, so it always takes the submit path; if it fails,
    // tryExecute leaves thread null.
    this.thread = tryExecute(new Callable<Thread>() {
      @Override
      public Thread call() {
        return Thread.currentThread();
      }
    });
  }

  /**
   * 如果调用线程和执行器在同一个线程那么直接执行，
   * 否则就使用线程池
   */
  public <T> T execute(Callable<T> job) throws ExecutionFailure {
    // With a multi-thread pool this matches only the one thread that ran the probe.
    if (thread == Thread.currentThread()) {
      try {
        return job.call();
      } catch (RuntimeException e) {
        throw e;
      } catch (ExecutionFailure e) {
        throw e;
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } else {
      // get is retried after every interrupt, so the call always waits for the result, and the
      // interrupt status is restored in finally.
      boolean interrupted = false;

      Future<T> future;
      try {
        future = executor.submit(job);

        while (true) {
          try {
            return future.get();
          } catch (InterruptedException e) {
            interrupted = true;
          }
        }
      } catch (RejectedExecutionException e) {
        throw new ExecutionRejectedException();
      } catch (ExecutionException e) {
        // Unwraps the job's own exception so callers see the same types as with an inline call.
        try {
          throw e.getCause();
        } catch (RuntimeException e1) {
          throw e1;
        } catch (ExecutionFailure e1) {
          throw e1;
        } catch (Error e1) {
          throw e1;
        } catch (Throwable e1) {
          throw new RuntimeException(e1);
        }
      } finally {
        if (interrupted) {
          Thread.currentThread().interrupt();
        }
      }
    }
  }

  /**
   * Returns null on ExecutionFailure, which callers cannot tell apart from a job that returned
   * null.
   */
  public <T> T tryExecute(Callable<T> job) {
    try {
      return execute(job);
    } catch (ExecutionFailure e) {
      return null;
    }
  }
}
