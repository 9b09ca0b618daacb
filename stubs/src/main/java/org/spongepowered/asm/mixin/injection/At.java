// Stand-in for the SpongePowered Mixin library: where in the target method the handler is called.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({})
public @interface At {
    /** "HEAD" or "TAIL". */
    String value();
}
