/*
 * startListen() registers an observer on the external image collection, and it runs on the main
 * thread. Each change it sees triggers checkLatest(), which reads the newest image. The listener
 * is told about that image once per path, only when it was added in the last 10 seconds and its
 * lower-cased path contains "screenshot". A non-null mObserver means the manager is listening.
 * stopListen() unregisters it and allows a later restart.
 */
package com.ng8.mobile.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.zenvito.base.AppLog;

import java.util.Locale;

/**
 * Watches the phone's picture store while listening and tells the listener when a new picture
 * that is a screenshot (its path names "screenshot") was added in the last few seconds.
 */
public class ScreenShotListenManager {

    /**
     * Compared against DATE_ADDED, which is stored in seconds, so this is seconds as well.
     */
    private static final long MAX_AGE_SECONDS = 10;

    private final Context mContext;
    private OnScreenShotListener mListener;
    private ContentObserver mObserver;
    private String mLastPath;

    private ScreenShotListenManager(Context context) {
        // The application context keeps the registered observer from holding on to an activity.
        mContext = context.getApplicationContext();
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        mListener = listener;
    }

    public void startListen() {
        // A second start does nothing, so there is never more than one registered observer.
        if (mObserver != null) {
            return;
        }
        // With a main-looper handler, onChange, the query and the listener call all run on the
        // main thread.
        mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                checkLatest();
            }
        };
        // Passing true also reports changes to single image entries below the collection URI, not
        // only to the collection itself.
        mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
    }

    public void stopListen() {
        if (mObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mObserver);
            mObserver = null;
        }
    }

    private void checkLatest() {
        String[] columns = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};
        // Sorting newest first makes the first row the latest image. try-with-resources closes the
        // cursor on every path out of the block.
        try (Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            long added = cursor.getLong(1);
            // Worked example: with now at 1000 s and the image added at 992 s, the age is 8, which
            // is at most 10, so the image counts as recent. An image added at 985 s is 15 s old
            // and is skipped.
            boolean recent = System.currentTimeMillis() / 1000 - added <= MAX_AGE_SECONDS;
            // mLastPath stops several change events for the same image from reporting it twice.
            // When no listener is set, the path is not recorded, so a later check can still report
            // it.
            if (path != null && recent && !path.equals(mLastPath)
                    && path.toLowerCase(Locale.US).contains("screenshot") && mListener != null) {
                mLastPath = path;
                mListener.onShot(path);
            }
        } catch (Exception e) {
            // Errors are logged and not rethrown, so one failed query does not stop later checks.
            AppLog.logWarn("screenshot check failed: " + e);
        }
    }

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }
}
