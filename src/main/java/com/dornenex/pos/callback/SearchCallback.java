package com.dornenex.pos.callback;

import com.dornenex.pos.OpenParams;

/**
 * Told of each reader a search finds (with what opening it takes), then of the search's end.
 */
public interface SearchCallback {
    void onDeviceFound(OpenParams openParams);

    void onSearchComplete();
}
