/*
 * Shows a non-cancelable popup with three coupon images that animate once the dialog window
 * appears, a close control, and an optional "see more" click handler supplied by the caller. The
 * caller's click handler is attached only when the view is inflated, so it must be set before the
 * dialog is shown. Closing hides the decorative parts, waits 100 ms on an Rx timer, reports a flag
 * to the dismiss listener and then dismisses. onDestroy drops the listeners and cancels a pending
 * timer so a late tick does not reach a destroyed fragment.
 */
package com.bramelin.mobile.ui.fission;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.bramelin.mobile.R;
import com.bramelin.mobile.utils.Tools;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class FissionDialog extends DialogFragment implements View.OnClickListener {

    public interface OnDismissListener {
        /**
         * Receives the isClose flag given to setTransparent; the close control passes true.
         */
        void onDismiss(boolean by);
    }

    /**
     * Root of the inflated layout, set in onCreateView; the show listener and setTransparent look
     * up child views through it, so they rely on the view having been created.
     */
    private View mView;

    private OnDismissListener mOnDismiss;

    private View.OnClickListener mOnClickListener;

    /**
     * Holds only the most recent timer subscription from setTransparent, which onDestroy cancels.
     */
    private Subscription mDismissTimer;

    public void setOnDismiss(OnDismissListener onDismiss) {
        mOnDismiss = onDismiss;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mOnDismiss = null;
        mOnShowListener = null;
        mOnClickListener = null;
        if (mDismissTimer != null) mDismissTimer.unsubscribe();
    }

    /**
     * Runs when the dialog window is shown, after onCreateView has set mView; the three coupons
     * start their animations together.
     */
    private DialogInterface.OnShowListener mOnShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            startAnimator(mView.findViewById(R.id.iv_coupon1));
            startAnimator(mView.findViewById(R.id.iv_coupon2));
            startAnimator(mView.findViewById(R.id.iv_coupon3));
        }
    };

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogs);
        // Requesting no title must happen before the dialog's content view is set, which
        // DialogFragment does later.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Blocks both back-press and outside-touch cancellation, leaving the close control as this
        // class's way to close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogs_AnimationEnter;
        dialog.setOnShowListener(mOnShowListener);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dialog_fission_new_user, container, false);

        mView.findViewById(R.id.tv_close).setOnClickListener(this);
        // The caller's listener is applied only if it was set before inflation; setting it later
        // does not reach the current view.
        if (mOnClickListener != null) {
            mView.findViewById(R.id.iv_see_more).setOnClickListener(mOnClickListener);
        }

        // Also set on the fragment, because DialogFragment applies its own cancelable flag to the
        // dialog and would override the one set in onCreateDialog.
        setCancelable(false);
        return mView;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_close) {
            setTransparent(true);
        }
    }

    /**
     * Clears the background of rl_part1 and hides the close control, titles and rl_part2, so only
     * the rest of rl_part1 stays visible before the delayed dismissal.
     */
    public void setTransparent(final boolean isClose) {
        mView.findViewById(R.id.rl_part1).setBackgroundColor(Color.TRANSPARENT);
        mView.findViewById(R.id.tv_close).setVisibility(View.INVISIBLE);
        mView.findViewById(R.id.rl_title).setVisibility(View.INVISIBLE);
        mView.findViewById(R.id.title1).setVisibility(View.INVISIBLE);
        mView.findViewById(R.id.rl_part2).setVisibility(View.INVISIBLE);

        // The wait ends on the main thread; onDestroy cancels it if the fragment is gone within
        // 100 ms.
        mDismissTimer = Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // The listener runs before dismiss, while the fragment is still attached.
                if (mOnDismiss != null) mOnDismiss.onDismiss(isClose);
                dismiss();
            }
        });
    }

    /**
     * Plays a one-second wobble and grow effect on one coupon by changing its rotation and its
     * layout height together.
     */
    private void startAnimator(final View imageView) {
        int wrapResId = R.dimen.d43;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The check is strictly greater than 2, so density 3.0 picks d26 while density 2.0 keeps
        // d43.
        if (metrics.density > 2) {
            wrapResId = R.dimen.d26;
        }

        final float height = Tools.dpToPx(getContext(), getResources().getDimension(wrapResId));
        // The image must sit in a FrameLayout; the same params object is changed on every frame
        // and set again so the new height is laid out.
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();

        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "rotation", 0, 10, 0);
        animator.setDuration(500);

        // Height fractions go 0, 1, 0.8, 1: with a full height of 100 px the view grows from 0 to
        // 100, shrinks to 80 and returns to 100.
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(0, 1, 0.8F, 1f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                lp.height = (int) (height * fraction);
                imageView.setLayoutParams(lp);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator, valueAnimator);
        // The set's 1000 ms duration applies to both children, replacing the 500 ms given to the
        // rotation.
        animatorSet.setDuration(1000).setTarget(imageView);
        animatorSet.start();
    }
}
