/*
 * Draws a sticky header over a RecyclerView's items. On each onDrawOver it finds the first visible
 * child that straddles the leading padding edge and asks StickyHeaderCallback whether that adapter
 * position has a header. If it does, it takes a view from a cache keyed by header id, or creates
 * one through the callback. The view is rebound and measured only when shouldUpdateHeader asks for
 * it. Its rectangle is then placed at the parent's padding, pulled back by the next sticky child
 * pushing into it, clipped and drawn. No header is drawn while the callback is null.
 */
package com.zenvito.cardkeeper.ui.billcalendar.headerviewlibrary;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Be used to sticky header，wrapped for Headered RecyclerView Adapter. <br>
 */
public class StickHeaderItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Sticky header callback.
     */
    public interface StickyHeaderCallback {
        /**
         * Decides whether the item found at the leading edge gets a sticky header drawn over it at
         * all.
         */
        boolean isHeaderPosition(int position);

        /**
         * Marks the children that can push the current header out of the way when they scroll into
         * its bounds.
         */
        boolean isStickyPosition(int position);

        /**
         * Compares the previously stuck position with the current one; true lets the cached header
         * skip rebinding and remeasuring.
         */
        boolean isSameHeader(int lastPosition, int currentPosition);

        /**
         * Returned ids are the header cache keys, so positions sharing an id share one header
         * view.
         */
        int getHeaderId(int position, RecyclerView parent);

        /**
         * Called only on a cache miss for the id; the returned view is kept until setAdapter
         * clears the cache.
         */
        View createHeaderView(int position, int headerId, RecyclerView parent);

        /**
         * Fills the header with the data of the given position before it is measured and drawn.
         */
        void bindHeaderView(int position, int headerId, RecyclerView parent, View header);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Variables
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 吸頂位置回調器
     */
    protected StickyHeaderCallback headerCallback = null;

    /**
     * 吸頂視圖緩存集合
     */
    protected SparseArrayCompat<View> headerCache = null;

    /**
     * 用來存儲計算結果的對象
     */
    protected Rect headerRect = null;

    /**
     * 吸頂視圖偏移量的計算結果對象
     */
    protected Point headerOffset = null;

    /**
     * 上次布局是否水平
     */
    protected boolean isVertical = false;

    /**
     * 是否是第一次布局
     */
    private boolean isFirstLayout = true;

    /**
     * 吸頂布局的索引值
     */
    private int stickyIndex = 0;

    /**
     * 上一次吸頂項的位置
     */
    private int lastPosition = 0;

    /**
     * 依賴的RecyclerView
     */
    private RecyclerView recyclerView = null;

    ///////////////////////////////////////////////////////////////////////////
    // Wrapped method
    ///////////////////////////////////////////////////////////////////////////

    public StickHeaderItemDecoration(StickyHeaderCallback callback) {
        headerCallback = callback;
        headerCache = new SparseArrayCompat<>();
        headerRect = new Rect();
        // headerRect and headerOffset are reused by every draw pass and overwritten by the compute
        // methods.
        headerOffset = new Point();
    }

    public void setAdapter(StickyHeaderCallback callback) {
        // Cached views were built by the previous callback, and its ids may map to other headers,
        // so the cache is emptied before switching.
        headerCache.clear();
        this.headerCallback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        // Re-attaching the same view returns early, so the decoration is not added to it a second
        // time.
        if (recyclerView == this.recyclerView) {
            return;
        }

        //如果在依賴于另外一個RecyclerView的話，先從上一個中解除
        detachFromRecyclerView();

        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            // Once registered, RecyclerView calls onDrawOver after drawing its children, so the
            // header paints on top of the items.
            this.recyclerView.addItemDecoration(this);
        }
    }

    public void detachFromRecyclerView() {
        if (recyclerView != null) {
            recyclerView.removeItemDecoration(this);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        if (headerCallback == null) {
            return;
        }

        //初始化水平垂直
        boolean isHorizontal = isHorizontal(parent);
        //尋找 sticky child
        View stickyView = findStickyChild(isHorizontal, state, parent);
        // Adapter position whose header is drawn; it comes from the stuck child, or from the first
        // child when none is stuck.
        int stickPos = 0;
        if (stickyView != null) {
            //找到了當前項
            stickPos = parent.getChildAdapterPosition(stickyView);
        } else {
            //outOfIndex
            View outView = parent.getChildAt(0);
            // No child straddles the padding edge, for example when the first child starts below
            // the padding. The first child is used instead, and stickyIndex is reset so the push
            // search starts at child 1.
            setStickyIndex(0);
            stickPos = parent.getChildAdapterPosition(outView);
        }
        if (headerCallback.isHeaderPosition(stickPos)) {
            //初始化吸頂視圖
            final int headerId = headerCallback.getHeaderId(stickPos, parent);
            // Looked up by header id rather than position, so scrolling within one header's
            // section keeps reusing the same view.
            View header = headerCache.get(headerId);
            if (header == null) {
                header = headerCallback.createHeaderView(stickPos, headerId, parent);
                headerCache.put(headerId, header);
            }

            //綁定並測量吸頂視圖
            if (shouldUpdateHeader(header, isHorizontal, stickPos)) {
                headerCallback.bindHeaderView(stickPos, headerId, parent, header);
                measureAndLayoutHeader(parent, header, isHorizontal);
            }
            // Steps must run in this order. Example (vertical, padding 0, header height 60, next
            // sticky child's top at 40): push offset (0,-20), applyOffset shrinks the bottom to
            // 40, and the clip is 0..40. The canvas then moves to (0,-20), so the header's lower
            // 40 px show just above the next header.
            computeHeaderRect(headerRect, parent, header, isHorizontal);
            computeNextHeaderOffset(headerOffset, getStickyIndex(), headerRect, parent, state, isHorizontal);
            applyOffset(headerRect, headerOffset);
            //繪製吸頂
            c.clipRect(headerRect);
            computeHeaderBounds(headerRect, parent, headerOffset);
            c.translate(headerRect.left, headerRect.top);
            header.draw(c);
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // Only the default is applied, so no space is reserved; the header is drawn over the items
        // rather than between them.
        super.getItemOffsets(outRect, view, parent, state);
    }

    protected void setStickyIndex(int index) {
        stickyIndex = index;
    }

    /**
     * The value is a child index among the attached views, not an adapter position;
     * findStickyChild sets it, and onDrawOver resets it to 0 when no child is stuck.
     */
    protected int getStickyIndex() {
        return stickyIndex;
    }

    /**
     * 从RecyclerView中查看项中查看吸顶头
     */
    protected View findStickyChild(boolean isHorizontal, RecyclerView.State state,
                                   RecyclerView parent) {
        View stickyView = null;
        final int childCount = parent.getChildCount();
        //只查询当前显示的View，判断【吸顶】状态
        for (int index = 0; index < childCount; index++) {
            View child = parent.getChildAt(index);
            if (isHeaderStuck(child, parent, isHorizontal)) {
                stickyView = child;
                setStickyIndex(index);
                break;
            }
        }
        return stickyView;
    }

    /**
     * 是否是水平的RecyclerView
     */
    protected boolean isHorizontal(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Only a LinearLayoutManager (which includes GridLayoutManager) set to HORIZONTAL counts
        // as horizontal; any other layout manager is treated as vertical.
        return (layoutManager instanceof LinearLayoutManager)
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL;
    }

    /**
     * 是否处于吸顶状态
     */
    protected boolean isHeaderStuck(View header, RecyclerView parent, boolean isHorizontal) {
        if (header == null) {
            return false;
        }
        final int padding = isHorizontal ? parent.getPaddingLeft() : parent.getPaddingTop();
        final int headerStart = isHorizontal ? header.getLeft() : header.getTop();
        final int headerEnd = isHorizontal ? header.getRight() : header.getBottom();
        // The start must be at or before the padding edge and the end beyond it. Example:
        // paddingTop 10, a child from 0 to 50 is stuck, but a child ending exactly at 10 is not.
        if (headerStart <= padding && headerEnd > padding) {
            return true;
        }
        return false;
    }

    /**
     * 计算推动偏移量
     */
    protected Point computePushOffset(Point out, View nextHeader, Rect stickBounds,
                                      RecyclerView parent, boolean isHorizontal) {
        if (out == null) {
            out = new Point();
        }
        int pushOffsetX = 0;
        int pushOffsetY = 0;
        if (nextHeader != null) {
            if (isHorizontal) {
                // A push happens only when the next header's leading edge lies strictly inside the
                // stuck bounds; touching either edge gives zero.
                if ((nextHeader.getLeft() < stickBounds.right)
                        && (nextHeader.getLeft() > stickBounds.left)) {
                    pushOffsetX = stickBounds.right - nextHeader.getLeft();
                }
            } else {
                if ((nextHeader.getTop() < stickBounds.bottom)
                        && (nextHeader.getTop() > stickBounds.top)) {
                    pushOffsetY = stickBounds.bottom - nextHeader.getTop();
                }
            }
        }
        // Negated so that applying the offset moves the stuck header backward, away from the
        // incoming one.
        out.set(-1 * pushOffsetX, -1 * pushOffsetY);
        return out;
    }

    protected View findHeaderInRange(int start, int end, RecyclerView parent) {
        View headerView = null;
        // Scans child indexes from start up to end and returns the first child whose adapter
        // position the callback marks as sticky, or null when none matches.
        for (int index = start; index < end; index++) {
            View child = parent.getChildAt(index);
            int position = parent.getChildAdapterPosition(child);
            if (headerCallback.isStickyPosition(position)) {
                child.setTag(-1, index);//add view index to view
                headerView = child;
                break;
            }
        }
        return headerView;
    }

    /**
     * find next sticky item
     *
     */
    protected Point computeNextHeaderOffset(Point out, int stickyIndex, Rect stickyBounds,
                                            RecyclerView parent, RecyclerView.State state, boolean isHorizontal) {
        Point offset = new Point();
        // With zero or one item nothing can push the header, so a zero Point is returned and out
        // is not written.
        if (state.getItemCount() <= 1) {
            return offset;
        }
        View nextHeader = null;
        // The search begins just after the stuck child, so the stuck child itself never counts as
        // the next header.
        nextHeader = findHeaderInRange(stickyIndex + 1, state.getItemCount(), parent);
        return computePushOffset(out, nextHeader, stickyBounds, parent, isHorizontal);
    }

    protected void applyOffset(Rect stickBounds, Point stickOffset) {
        final int width = stickBounds.width();
        final int height = stickBounds.height();
        // Left and top stay fixed while right and bottom move by the offset. Offsets from
        // computePushOffset are zero or negative, so the rectangle only shrinks; a push of -20 on
        // a 60-high rect leaves 40.
        final int x = stickBounds.left + width + stickOffset.x;
        final int y = stickBounds.top + height + stickOffset.y;
        stickBounds.set(stickBounds.left, stickBounds.top, x, y);
    }

    /**
     * 是否需要重新綁定吸頂視圖
     */
    protected boolean shouldUpdateHeader(View header, boolean isHorizontal, int headerDataIndex) {
        boolean shouldUpdate = true;
        // The first call and any orientation change always force a rebind. The isVertical field
        // actually holds the last isHorizontal value.
        if (isFirstLayout) {
            this.isVertical = isHorizontal;
            isFirstLayout = false;
        } else if (isVertical != isHorizontal) {
            this.isVertical = isHorizontal;
        } else if ((header.getWidth() > 0) && (header.getHeight() > 0)) {
            shouldUpdate = (!headerCallback.isSameHeader(lastPosition, headerDataIndex));
        }
        // Recorded on every call, so the next comparison is always against the position drawn just
        // before.
        lastPosition = headerDataIndex;
        return shouldUpdate;
    }

    /**
     * 重新布局吸顶的位置（根据RecyclerView的大小）
     */
    protected void computeHeaderBounds(Rect out, RecyclerView parent, Point headerOffset) {
        // Only left and top matter here: they become the canvas translation, padding plus push
        // offset. Right and bottom are set to 0.
        out.set(parent.getPaddingLeft(), parent.getPaddingTop(), 0, 0);
        out.offset(headerOffset.x, headerOffset.y);
    }

    protected void computeHeaderRect(Rect out, RecyclerView parent, View header, boolean isHorizontal) {
        int left = parent.getPaddingLeft();
        int top = parent.getPaddingTop();

        int right;
        int bottom;

        // Horizontal lists give the header its own width and the parent's full inner height.
        // Vertical lists give it the parent's inner width and its own height.
        if (isHorizontal) {
            right = left + header.getWidth();
            bottom = top + (parent.getHeight() - parent.getPaddingBottom() - parent
                    .getPaddingTop());
        } else {
            right = left + (parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight());
            bottom = top + header.getHeight();
        }

        //為吸頂項設置邊界
        final ViewGroup.LayoutParams param = header.getLayoutParams();
        // Margins move the left and top edges in and pull the right edge back; the bottom is left
        // unchanged.
        if (param instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams marginParam = (ViewGroup.MarginLayoutParams) param;
            left += marginParam.leftMargin;
            top += marginParam.topMargin;
            right -= marginParam.rightMargin;
        }

        out.set(left, top, right, bottom);
    }

    /**
     * 测量和布局头固定
     */
    protected void measureAndLayoutHeader(RecyclerView parent, View header, boolean isHorizontal) {
        // Missing params get WRAP_CONTENT so getChildMeasureSpec below has a width and height to
        // read.
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int widthSpec = 0;
        int heightSpec = 0;
        // A vertical list fixes the header to the parent width and lets its height be whatever it
        // needs; a horizontal list does the reverse.
        if (!isHorizontal) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            heightSpec = View.MeasureSpec
                    .makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        } else {
            widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.UNSPECIFIED);
            heightSpec = View.MeasureSpec
                    .makeMeasureSpec(parent.getHeight(), View.MeasureSpec.EXACTLY);
        }

        // getChildMeasureSpec subtracts the parent's padding, so the header fits inside the padded
        // area that computeHeaderRect also uses.
        final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                header.getLayoutParams().width);
        final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                header.getLayoutParams().height);

        header.measure(childWidthSpec, childHeightSpec);
        // Laid out at the origin because it is never added to the parent; onDrawOver places it by
        // translating the canvas.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }
}
