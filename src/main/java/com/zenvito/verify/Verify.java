package com.zenvito.verify;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a text field of a screen that VerifyFrame checks: it must not be empty, must pass the rule
 * of its type, and, with customerVerify, must pass the screen's own OnVerifyListener.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Verify {
    /**
     * NOT_EMPTY only requires the trimmed text to be non-empty.
     */
    Type type() default Type.NOT_EMPTY;

    /**
     * Runs only after the type rule passed, and only when the screen set an OnVerifyListener.
     */
    boolean customerVerify() default false;
}
