/*
 * Runs compute requests, either answering from a session-backed cached result or running a task,
 * and makes concurrent equal shared requests use one task. Shared requests are looked up and
 * registered in pending under this object's monitor, so only the caller that creates a task
 * executes it, on the owner's executor when async or inline otherwise. Every caller then takes its
 * result from the task through resolve. remove clears a pending entry only while it still maps to
 * the given object.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public final class ComputationCache {

    public final ObjectAdapter owner;

    public final Map<BatchRequest, ComputationTask> pending = new HashMap<>();


    public ComputationCache(ObjectAdapter owner) {
        this.owner = owner;
    }

    public ComputeResult compute(final ComputeRequest request, final ResponseHolder holder) {

        if (request.isCacheable()) {
            SessionHandler session = owner.getSessions().find(holder);

            if (session != null) {
                ComputeResult lastResult = holder.wrap(new CachedResult(request, session));
                return lastResult;
            }
        }

        // Compute
        boolean first;
        ComputationTask task;

        if (request.isShared()) {
            boolean f;
            // Lookup and insert happen in one synchronized block so two threads with equal
            // requests cannot both create a task; f records whether this thread made it.
            synchronized (this) {
                task = pending.get(request);
                if (task == null) {
                    task = new ComputationTask(request, holder);
                    pending.put(request, task);
                    f = true;
                } else {
                    f = false;
                }
            }
            first = f;
        } else {
            // Non-shared requests always get a fresh task that is never registered in pending.
            task = new ComputationTask(request, holder);
            first = true;
        }


        if (first) {
            if (owner.isAsync()) {
                final ComputationTask t = task;
                owner.getExecutor().submit(new Callable<Void>() {
                    @Override
                    public Void call() {
                        request.execute(t);
                        return null;
                    }
                });
            } else {
                request.execute(task);
            }
        }

        // Creator and joiners alike take their result from the task, and the holder wraps it just
        // as on the cached path.
        ComputeResult lastResult = task.resolve(holder);
        return holder.wrap(lastResult);
    }

    public void remove(BatchRequest b, ComputeResult result) {
        if (b.isShared()) {
            synchronized (this) {
                // Identity comparison, so a different object registered later under an equal key
                // is left in place.
                if (pending.get(b) == result) {
                    pending.remove(b);
                }
            }
        }
    }

}
