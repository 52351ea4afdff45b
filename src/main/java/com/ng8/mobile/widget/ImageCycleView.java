/*
 * Hosts a ViewPager whose adapter builds one ImageView per advert on demand. The adapter asks the
 * listener to load each URL and forwards each tap with its advert and position. A main-looper
 * runnable advances one page every CYCLE_DELAY, wrapping to the first, and reposts itself only
 * while there are at least two adverts. setImageResources restarts it, detaching stops it, and
 * each selected page, swiped or automatic, goes to the change listener.
 */
package com.ng8.mobile.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The advert banner of the home and credit-card screens: pages through the adverts' images by
 * itself every few seconds, hands each image to the listener to load and each tap back with its
 * advert, and reports the page that becomes active.
 */
public class ImageCycleView extends FrameLayout {

    private static final long CYCLE_DELAY = 3000;

    private final ViewPager mPager;
    private final List<ADInfo> mInfos = new ArrayList<>();
    /**
     * Uses the main looper, so the automatic page changes run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageCycleViewListener mListener;
    private OnImageChangeListener mChangeListener;

    private final Runnable mCycle = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 advert the runnable stops reposting, and only setImageResources starts
            // it again. With 3 adverts, page 2 goes to (2 + 1) % 3 = 0.
            if (mInfos.size() > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mInfos.size(), true);
                mHandler.postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        mPager.setId(View.generateViewId());
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mChangeListener != null) {
                    mChangeListener.onActive(position);
                }
            }
        });
    }

    /**
     * Shows the adverts; {@code position} names the banner's place on its screen ("top", "bottom").
     */
    public void setImageResources(List<ADInfo> infos, ImageCycleViewListener listener, String position) {
        mListener = listener;
        // The adverts are copied into mInfos, so later changes to the caller's list do not reach
        // the pager.
        mInfos.clear();
        mInfos.addAll(infos);
        // A new adapter makes the pager rebuild its pages from the new list.
        mPager.setAdapter(new CyclePagerAdapter());
        // Removing before posting keeps a single pending cycle and restarts the 3 s wait on each
        // call.
        mHandler.removeCallbacks(mCycle);
        mHandler.postDelayed(mCycle, CYCLE_DELAY);
    }

    public void setOnImageChangeListener(OnImageChangeListener listener) {
        mChangeListener = listener;
        // Reports the current page at once, so a late listener still learns the active page. This
        // is skipped when there are no adverts.
        if (listener != null && !mInfos.isEmpty()) {
            listener.onActive(mPager.getCurrentItem());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the automatic paging once the banner is detached. Reattaching does not restart it;
        // only setImageResources does.
        mHandler.removeCallbacks(mCycle);
        super.onDetachedFromWindow();
    }

    private class CyclePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The advert and position are captured per page, so a tap reports the page that was
            // tapped.
            final ADInfo info = mInfos.get(position);
            imageView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onImageClick(info, position, v);
                }
            });
            container.addView(imageView);
            // Without a listener the ImageView stays empty and taps do nothing.
            if (mListener != null) {
                mListener.displayImage(info.getUrl(), imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page when the pager drops it, so only the pages the pager keeps stay in
            // the container.
            container.removeView((View) object);
        }
    }

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(ADInfo info, int position, View imageView);
    }

    public interface OnImageChangeListener {
        void onActive(int position);
    }
}
