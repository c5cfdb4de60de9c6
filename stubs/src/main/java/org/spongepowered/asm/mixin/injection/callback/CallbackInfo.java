// Stand-in for org.spongepowered.asm.mixin.injection.callback.CallbackInfo: cancellable callback state
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    private final String id;
    private final boolean cancellable;
    private boolean cancelled;

    public CallbackInfo(String id, boolean cancellable) {
        this.id = id;
        this.cancellable = cancellable;
    }

    public String getId() {
        return id;
    }

    public boolean isCancellable() {
        return cancellable;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * On a callback that cannot be cancelled, this stub throws IllegalStateException, whereas
     * Mixin throws its own CancellationException.
     */
    public void cancel() {
        if (!cancellable) {
            throw new IllegalStateException("Callback " + id + " is not cancellable");
        }
        cancelled = true;
    }
}
