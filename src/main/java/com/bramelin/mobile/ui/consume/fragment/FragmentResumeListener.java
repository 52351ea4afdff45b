/*
 * Declares one no-argument callback, fragmentResume, for implementers.
 */
package com.bramelin.mobile.ui.consume.fragment;

public interface FragmentResumeListener {
    void fragmentResume();
}
