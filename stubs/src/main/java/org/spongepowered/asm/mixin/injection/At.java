// Stand-in for org.spongepowered.asm.mixin.injection.At: injection point
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface At {
    String value();

    String target() default "";

    Shift shift() default Shift.NONE;

    int ordinal() default -1;

    boolean remap() default true;

    enum Shift { NONE, BEFORE, AFTER, BY }
}
