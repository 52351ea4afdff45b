/*
 * Static sizing helpers for grid items. measureOrientation takes a container's padded size, treats
 * it as vertical when it is taller than wide, and derives a span count and per-item spacing from
 * computeSpanCount and computeSpacing. setViewMarginsAndSize sizes an item from one cell size
 * through computeAvailableSize and applies its margins. setItemCountByReflection overwrites the
 * item count held in RecyclerView.State and reports its outcome with the negative constants
 * defined here.
 */
package com.zenvito.cardkeeper.ui.billcalendar.headerviewlibrary;

import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * View相關的工具類．<br>
 */
public class ViewUtils {

    /**
     * 無效的
     */
    public static final int INVALID_VALUE = -1;
    /**
     * ERROR
     */
    public static final int ERROR_VALUE = -2;
    /**
     * No Value
     */
    public static final int NO_STATE = -3;

    /**
     * 運行時代碼中設置RecyclerView旗下項目的總個數
     *
     */
    public final static int setItemCountByReflection(int itemCount, int totalCount,
                                                     @Nullable RecyclerView parent) {
        // Stays INVALID_VALUE when the parent is null or itemCount is outside 0..totalCount.
        // Becomes NO_STATE when mState is null, ERROR_VALUE on any reflection failure, and
        // otherwise the count before the write.
        int oldCount = INVALID_VALUE;
        if (parent == null) {
            return oldCount;
        }
        try {
            //獲取RecyclerView的所有item數目(getItemCount)。
            //然而我們的目的就是要改變這mItemCount的值
            Field mStateField = RecyclerView.class.getDeclaredField("mState");
            mStateField.setAccessible(true);
            Object mStateObject = mStateField.get(parent);

            if (mStateObject != null) {
                //獲取mState的mItemCount字段
                Class stateClass = RecyclerView.State.class;
                Field mItemCountField = stateClass.getDeclaredField("mItemCount");
                //0 <= itemCount <= totalCount
                mItemCountField.setAccessible(true);
                int itemCountValue = (int) mItemCountField.get(mStateObject);

                // An out-of-range itemCount leaves the field unwritten and the result
                // INVALID_VALUE.
                if (itemCount >= 0 && itemCount <= totalCount) {
                    mItemCountField.setInt(mStateObject, itemCount);
                    oldCount = itemCountValue;
                }
            } else {
                //未初始化
                oldCount = NO_STATE;
            }
        } catch (Exception e) {
            e.printStackTrace();
            oldCount = ERROR_VALUE;
        }
        return oldCount;
    }

    /**
     * set the size of the view
     */
    public final static void setLayoutSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view without params gets new ones; existing params are edited in place and set again
        // so the change is applied.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        }
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /**
     * 設置邊界
     *
     */
    public final static boolean setViewMargins(View view, int left, int top, int right, int bottom) {

        if (view == null) {
            //view is null
            return false;
        }

        //reset margins
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ViewGroup.MarginLayoutParams marginParam = null;
        // Plain params cannot hold margins, so they are wrapped in MarginLayoutParams, which keeps
        // their width and height.
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            marginParam = new ViewGroup.MarginLayoutParams(lp);
        } else {
            marginParam = (ViewGroup.MarginLayoutParams) lp;
        }
        marginParam.setMargins(left, top, right, bottom);
        view.setLayoutParams(marginParam);
        return true;
    }

    /**
     * 渲染子項目的大小及邊距
     *
     */
    public final static void setViewMarginsAndSize(View view, int leftMarin, int topMarin,
                                                   int rightMarin, int bottomMarin,
                                                   int sideMarin,
                                                   int height, int width,
                                                   boolean isVertical) {

        // A zero or negative width or height leaves the view untouched.
        if (view == null || width <= 0 || height <= 0) {
            // in this case module data have not set value
            return;
        }
        //reset margins and size
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(0, 0);
        }
        ViewGroup.MarginLayoutParams marginParam = null;

        if (lp instanceof ViewGroup.MarginLayoutParams) {
            marginParam = (ViewGroup.MarginLayoutParams) lp;
        } else {
            marginParam = new ViewGroup.MarginLayoutParams(lp);
        }

        // One cell size drives both dimensions. Example: height 100 with margins 10,5,10,5 gives
        // width 100-10-10=80 and height 100-5-5=90.
        int originalSize = isVertical ? height : width;

        //reset width and height of ViewParam
        marginParam.width = computeAvailableSize(originalSize, leftMarin, topMarin, rightMarin, bottomMarin, true);
        marginParam.height = computeAvailableSize(originalSize, leftMarin, topMarin, rightMarin, bottomMarin, false);

        marginParam.setMargins(leftMarin, topMarin, rightMarin, bottomMarin);

        //each view has a spacing,user view has several sides,so,need add sum side's spacing.
        if (isVertical) {
            //totalSpacing equal to one side spacing
            marginParam.topMargin += sideMarin;
            // The side spacing goes on the two edges across the scroll direction: top and bottom
            // when vertical, left and right otherwise.
            marginParam.bottomMargin += sideMarin;
        } else {
            //totalSpacing equal to one side spacing
            marginParam.leftMargin += sideMarin;
            marginParam.rightMargin += sideMarin;
        }
        view.setLayoutParams(marginParam);
    }

    /**
     * 計算每個子項的空間
     *
     */
    public final static int computeSpacing(int width, int height, int spanCount, boolean isVertical) {
        if (width > 0 && height > 0 && spanCount > 0) {
            final int originWidth = isVertical ? width : height;
            final int originHeight = isVertical ? height : width;
            final int gridDataTotalSize = originWidth * spanCount;
            // Leftover length along the long axis is split into 2 * spanCount gaps. Example: item
            // 100, length 350, spans 3 gives 300<350 and (350-300)/6=8; when items fill the length
            // the spacing is 0.
            return (gridDataTotalSize < originHeight) ? (originHeight - gridDataTotalSize) / (2 * spanCount) : 0;
        } else {
            return 0;
        }
    }

    /**
     * 獲取span count
     *
     */
    public final static int computeSpanCount(int width, int height, boolean isVertical) {
        if (width > 0 && height > 0) {
            final int originWidth = isVertical ? width : height;
            final int originHeight = isVertical ? height : width;
            // Integer division of the long side by the short side. Example: 300x900 gives 3 spans.
            // Non-positive sizes return -1.
            return originHeight / originWidth;
        } else {
            //未處理
            return -1;
        }
    }

    /**
     * 查看裝飾view有效大小(將移除padding影響)．
     *
     */
    @NonNull
    public final static Point getViewPaddedSize(@NonNull View view, @Nullable Point out) {

        //下次更新的大小
        if (out == null) {
            out = new Point();
        }
        // Width and height minus padding on each side; the result goes negative if the padding
        // exceeds the view's size.
        out.set(view.getWidth() - view.getPaddingLeft() - view.getPaddingRight(),
                view.getHeight() - view.getPaddingTop() - view.getPaddingBottom());
        return out;
    }

    /**
     * 根據容器View大小來指定一個spanCount and spacing.
     */
    public final static boolean measureOrientation(@NonNull View contentView, @NonNull Point paddedSizeHolder, @NonNull Point out) {

        //得到padding後的有效View大小
        paddedSizeHolder = getViewPaddedSize(contentView, paddedSizeHolder);
        //是否垂直佈局
        boolean isVertical = paddedSizeHolder.x < paddedSizeHolder.y ? true : false;

        //然後計算span count及間距
        int spanCount = computeSpanCount(paddedSizeHolder.x, paddedSizeHolder.y, isVertical);
        // The short side doubles as the item size here. Example: padded 300x1000 gives 3 spans and
        // spacing (1000-900)/6=16.
        int spacing = computeSpacing(paddedSizeHolder.x, paddedSizeHolder.y, spanCount, isVertical);

        //傳遞結果
        out.set(spacing, spanCount);

        // Results are packed as out.x = spacing and out.y = spanCount; the return value is the
        // orientation.
        return isVertical;
    }

    /**
     * 計算在每吸頂的表格上的大小
     *
     */
    public final static int computeAvailableSize(int originSize, int leftMargin, int topMargin,
                                                 int rightMargin,
                                                 int bottomMargin,
                                                 boolean isVertical) {
        // The isVertical flag chooses left+right margins when true and top+bottom otherwise;
        // results below zero and non-positive sizes both become 0.
        if (originSize > 0) {
            //每吸頂大小是吸頂數據大小減去偏移量
            int availableSize = isVertical ? originSize - leftMargin - rightMargin :
                    originSize - topMargin - bottomMargin;
            return availableSize < 0 ? 0 : availableSize;
        }
        return 0;
    }
}
