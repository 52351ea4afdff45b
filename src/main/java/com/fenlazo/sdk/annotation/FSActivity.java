/*
 * Runtime-retained marker annotation for classes, with no attributes, readable through reflection.
 */
package com.fenlazo.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface FSActivity {

}
