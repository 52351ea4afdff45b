/*
 * Plain holder that pairs a success flag with a message text.
 */
package com.ng8.mobile.ui.feedback;

public class FeedbackResult {
    public boolean success;
    public String message;

    public FeedbackResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
