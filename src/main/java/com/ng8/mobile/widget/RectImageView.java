/*
 * Draws a camera-screen overlay that shades the view and places an ID-card guide image in a fixed
 * frame. onMeasure computes the frame from the stored display size, not from the view's own
 * measured size. onDraw paints the shading and the image only while a drawable id is set. The
 * setters switch between the front and back images, or set 0 to turn the overlay off. They change
 * only the field, so the new choice appears the next time the view draws.
 */
package com.ng8.mobile.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.cuscamera.CameraDensityUtils;

/**
 * 相机界面的 顶部对焦框
 */
public class RectImageView extends AppCompatImageView {


    private Paint mPaint;
    private Paint mIdPaint;
    private Context mContext;
    private int idCard = R.drawable.img_id_front;//身份证图片id

    public RectImageView(Context context) {
        this(context, null);
    }

    public RectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(Color.BLACK);
        // An alpha of 187 out of 255 gives a translucent black shade.
        mPaint.setAlpha(187);
        mPaint.setStrokeWidth(2f);
        // SRC_OUT keeps the source only where the destination is transparent; onDraw draws with
        // this paint twice, first the frame and then the whole view.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        mIdPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIdPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mIdPaint.setColor(Color.BLUE);
        mContext = context;
    }

    @SuppressLint("DrawAllocation")
    private Rect mRect;

    @Override
    @SuppressLint("DrawAllocation")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The frame size is fixed in dp, so it does not depend on the measure specs passed in.
        int width = CameraDensityUtils.dpToPx(mContext, 270);
        // The frame is 270x428 dp, centred horizontally on AppPreferences.getDisplayWidth();
        // top centres it in four fifths of getDisplayHeight(), so with 2000 the centre is at 800.
        int left = AppPreferences.getDisplayWidth() / 2 - width / 2;
        int height = CameraDensityUtils.dpToPx(mContext, 428);
        // Integer division runs left to right: with a height of 2000, 2000/5=400, times 4 is 1600,
        // and halved is 800. Half the frame height is then subtracted to get the top edge.
        int top = AppPreferences.getDisplayHeight() / 5 * 4 / 2 - height / 2;
        mRect = new Rect(left, top, left + width, top + height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When idCard is 0, only the superclass image draws, with no shading and no guide.
        if (idCard != 0) {
            canvas.drawRect(mRect, mPaint);
            canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), mPaint);
            // A null source rect scales the whole decoded bitmap into mRect; the resource is
            // decoded again on every draw.
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), idCard), null, mRect, mIdPaint);
        }
    }

    public void setIdCardPositive() {
        this.idCard = R.drawable.img_id_front;
    }

    public void setIdCardBack() {
        this.idCard = R.drawable.img_id_back;
    }

    /**
     * Setting 0 turns off the overlay branch in onDraw instead of choosing an image.
     */
    public void setIdCardHolder() {
        this.idCard = 0;
    }
}
