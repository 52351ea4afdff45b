/*
 * Draws dividers between the children of a RecyclerView and reserves room for them. The divider
 * comes from the theme's list divider, from a drawable passed in, or from a colored Paint,
 * depending on the constructor. getItemOffsets adds dividerHeight of space below each child.
 * onDraw then paints either a line under each visible child in a vertical list or a line to the
 * right of each one in a horizontal list.
 */
package com.ng8.mobile.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    //系统自带的属性
    private static final int[] ATTRS = {android.R.attr.listDivider};

    private Drawable divider;
    private Paint paint;
    private int orientation;
    /**
     * Used as both the offset and the line thickness; it stays 1 unless a constructor replaces it.
     */
    private int dividerHeight = 1;
    private Context context;


    public RecyclerViewDivider(Context context, int orientation) {
        this.context = context;
        // Any value other than the two LinearLayoutManager constants is rejected before any state
        // that depends on it is set.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;

        TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        divider = typedArray.getDrawable(0);
        typedArray.recycle();
    }

    //自定义分割线(Drawable)
    public RecyclerViewDivider(Context context, int orientation, int drawableId) {
        this(context, orientation);
        divider = ContextCompat.getDrawable(context, drawableId);
        // The offset and line thickness follow the drawable's own intrinsic height.
        dividerHeight = divider.getIntrinsicHeight();
    }

    /**
     * 自定义分割线(Color)
     *
     * @param context
     * @param orientation
     * @param dividerHeight
     * @param dividerColor
     */
    public RecyclerViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        // The chained constructor still loads the theme divider, so drawing paints that drawable
        // as well as the colored rectangle.
        this(context, orientation);
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);

    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Only the bottom inset is set, in both orientations.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // A vertical list gets horizontal lines, and a horizontal list gets vertical ones.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        //获取左边界值
        int left = parent.getPaddingLeft();
        //获取右边界位置
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        //获取列表项的子数目
        int childSize = parent.getChildCount();

        for (int i = 0; i < childSize; i++) {
            //得到每个子对象的布局引用
            View childAt = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
            //确定分割线边界
            int top = childAt.getBottom() + layoutParams.bottomMargin;
            //确定分割线绘制区域
            int bottom = top + dividerHeight;
            if (divider != null) {
                // The drawable is narrowed by CommonUtils.floatToPxRounded of 58 on the left and
                // of 15 on the right, while the Paint rectangle below spans the full padded width.
                divider.setBounds(left + CommonUtils.floatToPxRounded(context,58), top, right -CommonUtils.floatToPxRounded(context,15), bottom);
                divider.draw(canvas);
            }
            if (paint != null)
                canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        //获取上边界值
        int top = parent.getPaddingTop();
        //获取下边界值
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        //获取item数目
        int childSize = parent.getChildCount();

        for (int i = 0; i < childSize; i++) {
            View childAt = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();

            //确定分割线边界
            int left = childAt.getRight() + layoutParams.rightMargin;
            //确定分割线的绘制区域
            int right = left + dividerHeight;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }

            if (paint != null)
                canvas.drawRect(left, top, right, bottom, paint);
        }

    }

}
