/*
 * Flattens a list of item groups into adapter positions, where each group takes one header row and
 * then its items, so a group of n items uses n + 1 positions. locate maps each position back to
 * its group and index by walking the groups from the first. The option supplies view types and
 * layouts and binds both header rows and items. The sticky-header methods use the group index as
 * the header id.
 */
package com.zenvito.cardkeeper.ui.billcalendar.headerviewlibrary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

/**
 * A list of groups, each shown as its header row followed by its items; the option decides the
 * layouts and binds the rows, and the header of the group at the top stays stuck there through
 * StickHeaderItemDecoration. The group list and the header map are kept by reference: after they
 * change, notifyDataSetChanged shows them.
 */
public class HeaderRecycleAdapter<T, H> extends HeaderAdapterBase<HeaderRecycleViewHolder> {
    private final Context mContext;
    private final IHeaderAdapterOption<T, H> mOption;
    private final List<List<T>> mGroups;
    /**
     * Header values keyed by group index; a group with no entry has its header bound with null.
     */
    private final Map<Integer, H> mHeaders;

    public HeaderRecycleAdapter(Context context, IHeaderAdapterOption<T, H> option, List<List<T>> groups,
                                Map<Integer, H> headers) {
        mContext = context;
        mOption = option;
        mGroups = groups;
        mHeaders = headers;
    }

    /** The group of an adapter position, and the place in it: -1 for the group's header row. */
    private int[] locate(int position) {
        // Trace with group sizes 2 and 3: positions 0 (header of group 0), 1 and 2 (its items), 3
        // (header of group 1), 4 to 6 (its items). locate(4) fails 4 <= 2, moves start to 3, then
        // passes 4 <= 6 and returns {1, 0}.
        int start = 0;
        for (int group = 0; group < mGroups.size(); group++) {
            int size = groupSize(group);
            if (position <= start + size) {
                return new int[]{group, position - start - 1};
            }
            start += size + 1;
        }
        // A position past the last row yields group -1.
        return new int[]{-1, -1};
    }

    private int groupSize(int group) {
        List<T> items = mGroups.get(group);
        // A null group counts as empty, so it still takes its header row.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int group = 0; group < mGroups.size(); group++) {
            // Plus one for each group's header row; for sizes 2 and 3 the count is 7.
            count += groupSize(group) + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] place = locate(position);
        return mOption.getItemViewType(groupSize(place[0]), place[0], place[1], place[1] < 0, false);
    }

    @Override
    public HeaderRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(mOption.getLayoutId(viewType), parent, false);
        // An option that implements IAdjustCountOption gets a callback for every newly inflated
        // view.
        if (mOption instanceof IAdjustCountOption) {
            ((IAdjustCountOption) mOption).onCreateViewEverytime(view, parent, this, viewType);
        }
        return new HeaderRecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HeaderRecycleViewHolder holder, int position) {
        int[] place = locate(position);
        // Index -1 marks the group's header row.
        if (place[1] < 0) {
            mOption.setHeaderHolder(mContext, place[0], mHeaders.get(place[0]), holder);
        } else {
            mOption.setViewHolder(mContext, groupSize(place[0]), place[0], place[1], position,
                    mGroups.get(place[0]).get(place[1]), holder);
        }
    }

    @Override
    public boolean isHeaderPosition(int position) {
        return position >= 0 && locate(position)[0] >= 0;
    }

    @Override
    public boolean isStickyPosition(int position) {
        int[] place = locate(position);
        // Only header rows are sticky, so item rows return false.
        return place[0] >= 0 && place[1] < 0;
    }

    @Override
    public boolean isSameHeader(int lastPosition, int currentPosition) {
        // Two positions share a header when they fall in the same group.
        return locate(lastPosition)[0] == locate(currentPosition)[0];
    }

    @Override
    public int getHeaderId(int position, RecyclerView parent) {
        return locate(position)[0];
    }

    @Override
    public View createHeaderView(int position, int headerId, RecyclerView parent) {
        // The header view type is asked from the option with the group index and size, then
        // inflated with that type's layout.
        int viewType = mOption.getHeaderViewType(headerId, groupSize(headerId));
        return LayoutInflater.from(mContext).inflate(mOption.getLayoutId(viewType), parent, false);
    }

    @Override
    public void bindHeaderView(int position, int headerId, RecyclerView parent, View header) {
        // A new holder is made on each bind, so views found by id are not kept between binds.
        mOption.setHeaderHolder(mContext, headerId, mHeaders.get(headerId), new HeaderRecycleViewHolder(header));
    }
}
