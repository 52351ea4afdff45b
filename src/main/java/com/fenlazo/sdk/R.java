package com.fenlazo.sdk;

public final class R {
    // no instance
    private R() {
    }
}
