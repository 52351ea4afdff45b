/*
 * Lets an image view be dragged by touch inside its parent and, on release, animates it
 * horizontally to the nearer left or right edge. onTouchEvent reads the parent's size on every
 * event, records the raw touch point on down, moves the view by the raw delta once the touch slop
 * is passed, clamping it to the parent bounds, and calls welt on up or cancel. welt starts one of
 * two animators, which are kept in fields so that the next down can stop them through cancelAnim.
 * The shared flags isDrag and isMoveValid decide whether a gesture is consumed here or reaches the
 * normal click handling.
 */
package com.ng8.mobile.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;

/**
 * Draggable <code>ImageView</code><br/>
 * <br/>
 * this view must be placed in a <code>ViewGroup</code>; when released it
 * moves to the nearest left or right side of the parent.
 */
public final class DragImageView extends AppCompatImageView {

    private static final boolean isDebug = false;
    private static final String TAG = "DragImageView";
    private float parentHeight;
    private float parentWidth;
    private float lastX;
    private float lastY;
    /**
     * Minimum raw distance in pixels, checked on each axis, before a move counts as a drag.
     */
    private float slop;
    /**
     * Set once the slop is passed in a gesture; only then does up or cancel run welt and return
     * true.
     */
    private boolean isMoveValid;
    /**
     * While true, onTouchEvent returns true without asking the superclass; cleared on down, on a
     * move below slop and by the animation listeners.
     */
    private boolean isDrag;
    /**
     * Held so that cancelAnim can stop a running snap when a new touch begins.
     */
    private ObjectAnimator animLeft;
    private ViewPropertyAnimator animRight;

    public DragImageView(Context context) {
        this(context, null);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final ViewConfiguration conf = ViewConfiguration.get(context);
        slop = conf.getScaledTouchSlop();
        log("touch slop: " + slop);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // get parent view(layout)
        ViewGroup parentLayout = null;
        // A missing parent or one that is not a ViewGroup throws, and the catch sets both sizes to
        // 0, which turns off moving and snapping.
        try {
            parentLayout = (ViewGroup) getParent();
            parentHeight = parentLayout.getHeight();
            parentWidth = parentLayout.getWidth();
        } catch (Exception e) {
            parentHeight = 0; // disable drag feature when get parent size
            // fail.
            parentWidth = 0;
            Log.w(TAG, "onTouchEvent() get parent error", e);
        }

        // Raw screen coordinates are used because local coordinates would shift as setX and setY
        // move the view under the finger.
        final float x = event.getRawX();
        final float y = event.getRawY();
        log("onTouchEvent() rawX: " + x + " rawY: " + y + " pW: " + parentWidth
                + " pH: " + parentHeight);

        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                log("ACTION_DOWN()");
                // Stops any snap still running so it does not fight the new drag.
                cancelAnim();
                isDrag = false; // prepare, not drag yet.
                isMoveValid = false; // prepare, not drag yet.
                lastX = x;
                lastY = y;
                // requests parent don't intercept this event to its own
                // onTouchEvent().
                if (parentLayout != null) {
                    parentLayout.requestDisallowInterceptTouchEvent(true);
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture that passed the slop snaps and returns here; a tap falls through
                // to super.onTouchEvent so a click can fire.
                if (isMoveValid) {
                    final float upX = getX();
                    final float upY = getY();
                    log((action == MotionEvent.ACTION_UP ? "ACTION_UP()"
                            : "ACTION_CANCEL()") + " upX: " + upX + " upY: " + upY);
                    welt(); // goto nearest side of parent view
                    isMoveValid = false;

                    // return directly to avoid the view consume a CLICK event
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                log("ACTION_MOVE()");
                if (parentHeight <= 0 || parentWidth <= 0) {
                    // parent size unknown means this view is not laid out
                    // in any parent view.
                    isDrag = false;
                    isMoveValid = false;
                    break;
                }

                final float newX = x - lastX;
                final float newY = y - lastY;
                log("dx: " + newX + " dy: " + newY);
                final int pythagoras = (int) Math.sqrt(newX * newX + newY
                        * newY);

                // Until the first valid move, lastX and lastY stay at the down point, so the delta
                // grows from there: with slop 8, a delta of (5, 6) is ignored and (9, 0) starts
                // the drag. Once isMoveValid is set, any later delta is applied without this
                // check.
                if (!isMoveValid && (pythagoras <= 0
                        || Math.abs(newX) < slop && Math.abs(newY) < slop)) {
                    isDrag = false; // not dragging
                    isMoveValid = false;
                    break;
                }

                isMoveValid = true;
                isDrag = true;

                // calculate new position
                final float newLeft = getX() + newX;
                final float newTop = getY() + newY;

                final int ow = getWidth();
                final int oh = getHeight();
                final float maxRight = parentWidth;
                final float maxBottom = parentHeight;
                float right = 0, bottom = 0;
                // right and bottom hold the new x and y; e.g. parent 1080 wide, view 120 wide,
                // newLeft 1000 gives min(1000, 960) = 960, and a negative value becomes 0.
                if (newLeft < 0) {
                    right = 0;
                } else {
                    right = Math.min(newLeft, maxRight - ow);
                }

                if (newTop < 0) {
                    bottom = 0;
                } else {
                    bottom = Math.min(newTop, maxBottom - oh);
                }

                log("set x: " + right + " y: " + bottom + " ow: " + ow
                        + " oh: " + oh);
                setX(right);
                setY(bottom);
                // Moving the reference only after applying makes the next delta an increment from
                // this event.
                lastX = x;
                lastY = y;

                break;

            default:
                break;
        }

        // While dragging, the superclass never sees the event, so no press or click is registered.
        if (isDrag() || super.onTouchEvent(event)) {
            // this view caught drag or consume a CLICK event.
            return true;
        }
        return false;
    }

    /**
     * mark the view is dragging or simple move(when touch slop not reached)
     *
     * @return true if view dragging
     */
    private boolean isDrag() {
        return isDrag;
    }

    /**
     * is the view in the left side of parent view
     *
     * @return true if view in the parent view left side.
     */
    private boolean isLeftSide() {
        // Exact float comparison, true only when x is exactly 0, as after a clamp or a finished
        // snap.
        return getX() == 0;
    }

    /**
     * is the view in the right side of parent view
     *
     * @return true if view in the parent view right side.
     */
    private boolean isRightSide() {
        // Also exact: holds after the move clamp to maxRight - ow or after a snap to the right
        // edge.
        return getX() == parentWidth - getWidth();
    }

    /**
     * goto nearest side of parent view
     */
    private void welt() {
        log("welt()");
        // Without a parent size there is no edge to snap to.
        if (parentHeight <= 0 || parentWidth <= 0) {
            logW("view parent size is 0...");
            return;
        }

        if (isLeftSide()) {
            logW("view is in left side...");
            return;
        }

        if (isRightSide()) {
            logW("view is in right side...");
            return;
        }

        // goto nearest side of parent view
        if (getX() < parentWidth / 2) {
            log("to left...");
            ObjectAnimator as = ObjectAnimator.ofFloat(this, "x",
                    getX(), 0);
            as.setInterpolator(new DecelerateInterpolator());
            as.setDuration(300);
            // Each callback clears isDrag so later touches are no longer swallowed by the drag
            // check in onTouchEvent.
            as.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    isDrag = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isDrag = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isDrag = false;
                }
            });

            animLeft = as;
            as.start();
        } else {
            log("to right...");
            ViewPropertyAnimator animRight = this.animate()
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(300)
                    .xBy(parentWidth - getWidth() - getX());
            animRight.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    isDrag = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isDrag = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isDrag = false;
                }
            });
            this.animRight = animRight;
            animRight.start();
        }

    }

    private void cancelAnim() {
        try {
            // The ObjectAnimator is canceled only if started, the ViewPropertyAnimator every time;
            // an exception from either is ignored.
            if (animLeft != null) {
                if (animLeft.isStarted()) {
                    animLeft.cancel();
                }
            }
            animLeft = null;
        } catch (Exception e) {
        }

        try {
            if (animRight != null) {
                animRight.cancel();
            }
            animRight = null;
        } catch (Exception e) {
        }

    }

    /**
     * Writes only when isDebug is true; it is a constant false here, so nothing is logged.
     */
    private static void log(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    private static void logW(String msg) {
        if (isDebug) {
            Log.w(TAG, msg);
        }
    }

}
