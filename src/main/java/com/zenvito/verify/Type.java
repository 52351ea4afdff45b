package com.zenvito.verify;

/** The rule a @Verify field is checked by; its ordinal is the error code handed to OnErrorListener. */
public enum Type {
    /**
     * The order is part of the error code: adding or moving a constant changes the codes
     * OnErrorListener receives.
     */
    NOT_EMPTY,
    PASSWORD,
    ID_CARD
}
