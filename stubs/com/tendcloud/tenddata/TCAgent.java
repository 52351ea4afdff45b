// Stand-in for the TalkingData analytics SDK (not served by any registry): an event is recorded, nothing is sent.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class TCAgent {
    private TCAgent() {
    }

    public static void onEvent(Context context, String eventId, String label, Map map) {
        Log.i("TCAgent", "onEvent " + eventId + " " + label + " " + map);
    }
}
