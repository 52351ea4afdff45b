/*
 * Callbacks the feedback presenter uses for success and completion, and to read the picked image
 * URIs.
 */
package com.ng8.mobile.ui.feedback;

import android.net.Uri;

import com.zenvito.mvp.view.BaseView;

import java.util.List;

public interface FeedbackView extends BaseView {

    void feedbackSuccess();

    void commitComplete();

    List<Uri> getImageList();
}
