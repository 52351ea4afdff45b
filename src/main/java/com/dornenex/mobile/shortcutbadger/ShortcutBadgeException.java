/*
 * Checked exception carrying only a message, declared by Badger.executeBadge.
 */
package com.dornenex.mobile.shortcutbadger;

public class ShortcutBadgeException extends Exception {
    public ShortcutBadgeException(String message) {
        super(message);
    }
}
