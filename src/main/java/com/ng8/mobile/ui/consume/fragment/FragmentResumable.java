/*
 * Declares one callback, fragmentResume, for implementing pages to run on resume.
 */
package com.ng8.mobile.ui.consume.fragment;

/**
 * 页面重写onResume触发
 */
public interface FragmentResumable {
    void fragmentResume();
}
