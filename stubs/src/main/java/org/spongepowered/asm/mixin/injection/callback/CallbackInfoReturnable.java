// Stand-in for org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable: callback with a return value
package org.spongepowered.asm.mixin.injection.callback;

/**
 * Lacks Mixin's typed accessors such as getReturnValueZ, which injected code uses for primitive
 * return values.
 */
public class CallbackInfoReturnable<R> extends CallbackInfo {
    private R returnValue;

    public CallbackInfoReturnable(String id, boolean cancellable) {
        super(id, cancellable);
    }

    public CallbackInfoReturnable(String id, boolean cancellable, R returnValue) {
        super(id, cancellable);
        this.returnValue = returnValue;
    }

    public void setReturnValue(R returnValue) {
        this.returnValue = returnValue;
        cancel();
    }

    public R getReturnValue() {
        return returnValue;
    }
}
