/*
 * Hands each finished task and the stored request key to the deduplicator's a method, then returns
 * that same task so the continuation chain goes on with it unchanged.
 */
package app.messaging;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.RequestDeduplicator;

public final class DeduplicatedContinuation implements Continuation {

    public final RequestDeduplicator deduplicator;
    public final String requestKey;

    public DeduplicatedContinuation(RequestDeduplicator deduplicator, String requestKey) {
        this.deduplicator = deduplicator;
        this.requestKey = requestKey;
    }

    @Override
    public final Object then(Task task) {
        this.deduplicator.a(this.requestKey, task);
        return task;
    }
}
