/*
 * Contract for a badge writer: executeBadge applies a count to a component and may throw
 * ShortcutBadgeException.
 */
package com.dornenex.mobile.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface Badger {
    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

    List<String> getSupportLaunchers();
}
