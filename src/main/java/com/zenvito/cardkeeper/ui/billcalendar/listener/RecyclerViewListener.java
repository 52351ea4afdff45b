/*
 * When created with the pending flag set, this scroll listener corrects the position once on the
 * next onScrolled call, moving the list so the item at the stored adapter position sits offset
 * pixels below the list's top. The flag is cleared first, so this happens only once. If that item
 * is not a laid-out child, nothing moves.
 */
package com.zenvito.cardkeeper.ui.billcalendar.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewListener extends  RecyclerView.OnScrollListener{
    int position;
    int offset=0;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;

    private boolean pendingScroll;
    public RecyclerViewListener(int position, LinearLayoutManager layoutManager, RecyclerView recyclerView, int offset, boolean
            pendingScroll){
        this.position=position;
        this.layoutManager=layoutManager;
        this.recyclerView=recyclerView;
        this.offset=offset;
        this.pendingScroll=pendingScroll;

    }
    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        if(pendingScroll){
            pendingScroll=false;
            // Example: position 10 with first visible item 7 gives child index 3; scrolling by
            // that child's top minus offset lines it up.
            int n = position - layoutManager.findFirstVisibleItemPosition();

            if ( 0 <= n && n < recyclerView.getChildCount() ){
                int top = recyclerView.getChildAt(n).getTop();
                recyclerView.scrollBy(0, top-offset);
            }
        }
    }
};
