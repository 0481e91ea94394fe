/*
 * Runs the controller's b method when called, so the work can be handed to an executor as a
 * Callable; the call always yields null.
 */
package app.heartbeat;

import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;

import java.util.concurrent.Callable;

public final class HeartBeatCallable implements Callable {
    public final DefaultHeartBeatController heartBeatController;

    public HeartBeatCallable(DefaultHeartBeatController heartBeatController) {
        this.heartBeatController = heartBeatController;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        this.heartBeatController.b();
        return null;
    }
}
