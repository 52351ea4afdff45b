/*
 * Shows a pop-up that neither the back key nor an outside touch can close, and whose three coupon
 * images bounce and tilt when it appears. Callers set the click and dismiss listeners before the
 * views are built. onCreateDialog wires the show listener, onCreateView inflates the layout and
 * attaches the clicks, and the show listener then animates coupons inside that inflated layout.
 * onDestroy drops every listener and cancels a pending dismiss, so no callback fires afterwards.
 */
package com.ng8.mobile.ui.fission;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.ng8.mobile.R;
import com.ng8.mobile.utils.CommonUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/***
 * 裂变新用户弹窗
 */
public class FissionDialog extends DialogFragment implements View.OnClickListener {

    public interface DismissListener {
        void onDismissed(boolean result);
    }

    /**
     * Attached to the see-more image only if set before onCreateView runs; a later call does not
     * reach the view that is already built.
     */
    private View.OnClickListener clickListener;
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private DismissListener dismissListener;
    public void setOnDismiss(DismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Set in onCreateView; the show listener looks up the coupon views through it.
     */
    private View rootView;

    private Subscription dismissTimer;

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissListener = null;
        showListener = null;
        clickListener = null;
        if (dismissTimer != null) dismissTimer.unsubscribe();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogs);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogs_AnimationEnter;
        // The show listener is a field initialised when the instance is built, so it already
        // exists by the time this runs.
        dialog.setOnShowListener(showListener);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_fission_new_user, container, false);
        rootView.findViewById(R.id.tv_close).setOnClickListener(this);
        if (clickListener != null) {
            rootView.findViewById(R.id.iv_see_more).setOnClickListener(clickListener);
        }
        // Together with the dialog settings above, this keeps the back key from dismissing the
        // dialog.
        setCancelable(false);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_close) {
            dismissWithResult(true);
        }
    }

    /**
     * Waits 100 ms before it notifies the listener and dismisses, on the main thread; onDestroy
     * cancels a pending wait.
     */
    public void dismissWithResult(final boolean result) {
        dismissTimer = Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (dismissListener != null) dismissListener.onDismissed(result);
                        dismiss();
                    }
                });
    }

    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            // Runs once the dialog is shown, which is after onCreateView has set rootView.
            animateCoupon(rootView.findViewById(R.id.iv_coupon1));
            animateCoupon(rootView.findViewById(R.id.iv_coupon2));
            animateCoupon(rootView.findViewById(R.id.iv_coupon3));
        }
    };

    private void animateCoupon(final View view) {
        // Screens with a density above 2 use d26 as the peak height, and all others use d43.
        int id = getResources().getDisplayMetrics().density > 2 ? R.dimen.d26 : R.dimen.d43;
        final float target = getResources().getDimension(id);
        final float finalValue = CommonUtils.convertDimension(getContext(), target);
        // The cast requires each coupon view to sit directly inside a FrameLayout; the same params
        // object is changed and set again on every frame.
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Tilts the view 10 degrees and back while its height animates.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", 0f, 10f, 0f);
        rotation.setDuration(500);

        // The height factor goes from 0 to 1, dips to 0.8, then returns to 1. With a finalValue of
        // 100 px the height grows from 0 to 100, shrinks to 80 and settles at 100.
        ValueAnimator anim = ObjectAnimator.ofFloat(0f, 1f, 0.8f, 1f);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                params.height = (int) (finalValue * value);
                view.setLayoutParams(params);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(rotation, anim);
        animatorSet.setDuration(1000).setTarget(view);
        animatorSet.start();
    }
}
