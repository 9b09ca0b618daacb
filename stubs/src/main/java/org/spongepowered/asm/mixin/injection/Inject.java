// Stand-in for the SpongePowered Mixin library: a handler method called from the named target method(s).
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Inject {
    /** Target method: "name" or "name(descriptor)V". */
    String[] method();

    At[] at();

    boolean cancellable() default false;
}
