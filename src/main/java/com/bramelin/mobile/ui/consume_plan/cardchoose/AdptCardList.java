/*
 * RecyclerView adapter that lists bound cards followed by one footer row for adding a card.
 * Positions 0 to size-1 are card rows and position size is the footer, so getItemCount is always
 * the list size plus one. Card rows show a bank icon found in Dict, the short bank name and the
 * last four digits. They report taps through ItemClickListener, and the footer reports taps
 * through AddItemClickListener. setList must run before the RecyclerView asks for counts or types,
 * because both read mList.
 */
package com.bramelin.mobile.ui.consume_plan.cardchoose;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.ng8.mobile.ui.consume_plan.planBean.CardBean;
import com.bramelin.mobile.utils.Dict;
import com.bramelin.mobile.utils.Tools;

import java.util.List;

public class AdptCardList extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * The adapter takes this by reference while it is null or empty. After that, setList copies
     * new items into it.
     */
    protected List<CardBean> mList;
    /**
     * This is static, so each new adapter overwrites the value set by the previous one.
     */
    private static Context mContext;

    private ItemClickListener mItemListener;
    private AddItemClickListener mAddItemListener;

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;


    public AdptCardList(Context mContext) {
        AdptCardList.mContext = mContext;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only ever returns TYPE_ITEM or TYPE_FOOTER, so the default branch throws
        // for any other value.
        switch (viewType) {
            case TYPE_ITEM:
                return new ItemViewHolder(getView(parent, R.layout.card_list_item));
            case TYPE_FOOTER:
                return new FooterViewHolder(getView(parent, R.layout.card_list_footer));
            default:
                throw new RuntimeException("there is no type that matches the type "
                        + viewType + " + make sure your using types correctly");
        }
    }

    protected View getView(ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders fall through untouched. The row position is kept as the item view's tag.
        if (holder instanceof ItemViewHolder && mList != null) {
            CardBean info = mList.get(position);
            holder.itemView.setTag(position);
            // A bank code with no entry in the map leaves the icon's background as the layout set
            // it.
            Integer ResId = Dict.getBankMap(info.bankCode);
            if (ResId != null) {
                ((ItemViewHolder) holder).mBankIcon.setBackgroundResource(ResId);
            }
            ((ItemViewHolder) holder).mBankName.setText(info.bankShortName);
            ((ItemViewHolder) holder).mCardNo.setText(Tools.getLastFour(info.cardNo));
            ((ItemViewHolder) holder).mCardInfo.setOnClickListener(this);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with three cards positions 0 to 2 are items, and position 3 equals the
        // size, so it is the footer.
        if (mList.size() == position) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still shows one row.
        return mList.size() + 1;
    }

    public void setList(List<CardBean> list) {
        // For example, the first call with list A adopts A itself. A later call with B clears A
        // and copies B's items into it, so the caller's A changes too.
        if (this.mList != null && this.mList.size() != 0) {
            this.mList.clear();
            this.mList.addAll(list);
            this.notifyDataSetChanged();
        } else {
            this.mList = list;
            this.notifyDataSetChanged();
        }
    }

    /**
     * This handles taps on a row's card info area and does nothing when no ItemClickListener is
     * set.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (this.mItemListener != null) {
            mItemListener.onItemClick((Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemListener = itemClickListener;
    }

    public void setOnAddItemClickListener(AddItemClickListener addItemClickListener) {
        this.mAddItemListener = addItemClickListener;
    }


    /**
     * Holds one card row. ButterKnife fills its four views from the item view.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_card_bank)
        ImageView mBankIcon;
        @BindView(R.id.tv_bank_name)
        TextView mBankName;
        @BindView(R.id.tv_card_no)
        TextView mCardNo;
        @BindView(R.id.rl_card_info)
        RelativeLayout mCardInfo;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            //区分viewHolder， 不复用防止上一个在此位置已经索引过的某些控件隐藏后，再次使用出现因复用而状态没有刷新的问题。
            setIsRecyclable(false);
        }

    }

    /**
     * Footer row. Binding it attaches a click on rl_add_card to onClick below.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.rl_add_card)
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int id = v.getId();
            // The id check keeps other views that might share this handler from triggering the add
            // callback.
            if (id == R.id.rl_add_card) {
                if (mAddItemListener != null) {
                    mAddItemListener.onAddItemClick();
                }
            }
        }
    }


    /**
     * Receives the position of a tapped card row.
     */
    interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Receives taps on the footer's add-card area.
     */
    interface AddItemClickListener {
        void onAddItemClick();
    }

}
