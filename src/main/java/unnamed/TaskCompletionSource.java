/*
 * Producer side of a TaskResultImpl: the owner completes the task with setResult or setException,
 * while consumers get it through getTask. The token constructor registers a Runnable that cancels
 * the task when the CancelToken fires.
 */
package unnamed;

public class TaskCompletionSource<TResult> {
    public final TaskResultImpl<TResult> task;

    public TaskCompletionSource() {
        task = new TaskResultImpl();
    }

    public TaskCompletionSource(CancelToken cancellationToken) {
        task = new TaskResultImpl();
        cancellationToken.onCanceled(new Runnable() {
            @Override
            public void run() {
                getTaskOf(TaskCompletionSource.this).cancel();
            }
        });
    }

    /**
     * Static accessor used by the anonymous Runnable to reach the enclosing instance's task.
     */
    public static TaskResultImpl getTaskOf(TaskCompletionSource source) {
        return source.task;
    }

    public TaskResult<TResult> getTask() {
        return task;
    }

    public void setException(Exception exception) {
        task.setException(exception);
    }

    public void setResult(TResult result) {
        task.setResult(result);
    }

}
