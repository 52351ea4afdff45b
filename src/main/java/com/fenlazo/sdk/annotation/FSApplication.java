/*
 * Runtime-retained class annotation with one flag, isTinkerLike, which is false unless set.
 */
package com.fenlazo.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface FSApplication {
    boolean isTinkerLike() default false;
}
