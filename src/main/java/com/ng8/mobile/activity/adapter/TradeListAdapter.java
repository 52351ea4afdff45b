/*
 * Binds a list of TradeItemBean records to the rows of a sticky-header list, grouping rows under
 * month headers. getView fills either a newly inflated row or a recycled one through an
 * ItemViewHolder, and turns the bean's string codes into settlement, instalment, scan, insurance,
 * card and payment-way badges. getHeaderId turns each bean's tag into a group key, and
 * getHeaderView draws that group's month label. The caller's list is held by reference and never
 * copied or filtered, so the caller changes it and then notifies the adapter. Every visibility and
 * text is set again on each bind because row views are reused across positions.
 */
package com.ng8.mobile.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng8.mobile.R;
import com.ng8.mobile.adptr.event.SignEvent;
import com.ng8.okhttp.responseBean.TradeItemBean;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 交易列表适配器，按月份分组显示
 */

public class TradeListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * Used here only to resolve the cloud-payment string for UPTOKEN rows.
     */
    private final Context context;
    private LayoutInflater inflater;
    /**
     * Shared with the caller. Its size drives getCount, and positions index straight into it.
     */
    private ArrayList<TradeItemBean> trades;

    /**
     * Holds the header's month TextView in the header view's tag, so a reused header skips
     * findViewById.
     */
    class HeaderViewHolder {
        TextView monthText;
    }

    /**
     * Holds every child view of a row, looked up once at inflation. It is stored as the row's tag
     * and read back when a convertView is reused.
     */
    class ItemViewHolder {
        TextView weekText;
        TextView dateText;
        ImageView bankImage;
        TextView amountText;
        TextView kindText;
        TextView reSignText;
        TextView settleFlagText;
        TextView signOrderText;
        TextView planFlagText;
        TextView smFlagText;
        TextView wayFlagText;
        TextView unionPayStatusText;
        TextView insuranceStatusText;
    }

    public TradeListAdapter(Context context, ArrayList<TradeItemBean> trades) {
        this.context = context;
        this.trades = trades;
        // The inflater is created once and serves both item and header inflation.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return trades.size();
    }

    @Override
    public Object getItem(int position) {
        return trades.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list contents shift.
        return position;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ItemViewHolder itemHolder;
        View rowView = convertView;
        // A null convertView means no recycled row is available. The row is inflated with
        // attachToRoot false so the list attaches it itself, and its children are looked up once.
        // Otherwise the holder stored on the recycled view is reused.
        if (convertView == null) {
            itemHolder = new ItemViewHolder();
            rowView = inflater.inflate(R.layout.trade_manage_item, parent, false);
            itemHolder.weekText = (TextView) rowView.findViewById(R.id.tv_trade_week);
            itemHolder.dateText = (TextView) rowView.findViewById(R.id.tv_trade_date);
            itemHolder.bankImage = (ImageView) rowView.findViewById(R.id.iv_trade_bank);
            itemHolder.amountText = (TextView) rowView.findViewById(R.id.tv_trade_am);
            itemHolder.kindText = (TextView) rowView.findViewById(R.id.tv_trade_kind);
            itemHolder.reSignText = (TextView) rowView.findViewById(R.id.tv_re_sign);
            itemHolder.settleFlagText = (TextView) rowView
                    .findViewById(R.id.tv_item_settle_flag);
            itemHolder.signOrderText = (TextView) rowView.findViewById(R.id.tv_sign_order);
            itemHolder.planFlagText = (TextView) rowView.findViewById(R.id.tv_item_plan_flag);
            itemHolder.smFlagText = (TextView) rowView.findViewById(R.id.tv_item_sm_flag);
            itemHolder.wayFlagText = (TextView) rowView.findViewById(R.id.tv_item_way_flag);
            itemHolder.unionPayStatusText = (TextView) rowView.findViewById(R.id.tv_union_pay_status);
            itemHolder.insuranceStatusText = (TextView) rowView.findViewById(R.id.tv_item_insurance_satae);// 保险状态
            rowView.setTag(itemHolder);
        } else {
            itemHolder = (ItemViewHolder) convertView.getTag();
        }
        // set data
        final TradeItemBean tradeItemBean = trades.get(position);
        itemHolder.weekText.setText(tradeItemBean.getDay());
        itemHolder.dateText.setText(tradeItemBean.getTradeDate());
        itemHolder.amountText.setText(tradeItemBean.getAmount());
        // An order type of "MD" shows 秒到 and "T1" shows T+1, each with its own background. Any
        // other type hides the badge. A null type also hides it, because equals is called on the
        // literal.
        if ("MD".equals(tradeItemBean.getOrderType())) {
            itemHolder.settleFlagText.setVisibility(View.VISIBLE);
            itemHolder.settleFlagText.setText("秒到");
            itemHolder.settleFlagText.setBackgroundResource(R.drawable.bg_round_corner_t0);
        } else if ("T1".equals(tradeItemBean.getOrderType())) {
            itemHolder.settleFlagText.setVisibility(View.VISIBLE);
            itemHolder.settleFlagText.setText("T+1");
            itemHolder.settleFlagText.setBackgroundResource(R.drawable.bg_round_corner_t1);
        } else {
            itemHolder.settleFlagText.setVisibility(View.GONE);
        }
        // 如果产生分期订单
        if ("Y".equals(tradeItemBean.getIsConsumePlan())) {
            itemHolder.planFlagText.setVisibility(View.VISIBLE);
        } else {
            itemHolder.planFlagText.setVisibility(View.GONE);
        }
        //  如果是扫码支付
        String contactType = tradeItemBean.getContactType();
        if ("RA".equals(contactType)) {
            itemHolder.smFlagText.setVisibility(View.VISIBLE);
        } else {
            itemHolder.smFlagText.setVisibility(View.GONE);
        }
        // 保险状态
        final String insuranceStatus = tradeItemBean.getInsuranceStatus();
        // A null or empty status hides the badge. Otherwise the badge shows the name supplied with
        // the bean, and the raw status code only chooses the background colour.
        if (TextUtils.isEmpty(insuranceStatus)) {


            itemHolder.insuranceStatusText.setVisibility(View.GONE);
        } else {
            itemHolder.insuranceStatusText.setVisibility(View.VISIBLE);
            itemHolder.insuranceStatusText.setText(tradeItemBean.getInsuranceStatusName());
            // Several status codes share one colour: two codes give yellow, two give red, and six
            // give gray.
            switch (insuranceStatus) {

                case "insured":
                case "axs_bzz":
                    itemHolder.insuranceStatusText.setBackgroundResource(R.drawable.bg_round_corner_yellow);
                    break;
                case "claims":
                case "axs_bzpfz":
                    itemHolder.insuranceStatusText.setBackgroundResource(R.drawable.bg_round_corner_insurance_red);
                    break;
                case "surrender":
                case "invalid":
                case "failed":
                case "axs_bzwc":
                case "axs_bzpfwc":
                case "axs_ytb":
                    itemHolder.insuranceStatusText
                            .setBackgroundResource(R.drawable.bg_round_corner_gray);
                    break;

            }

        }
        // 设置银行卡
        final String issuer = tradeItemBean.getIssuer();
        // A card number equal to "0000" shows the agency name alone. Any other value is shown in
        // parentheses after the agency name and a card-kind word. For example, agency "X" with
        // type CREDIT and card "1234" gives "X信用卡(1234)". An unknown card type omits the kind
        // word.
        if (!"0000".equals(tradeItemBean.getCardNo())) {
            if ("CREDIT".equals(tradeItemBean.getCardType())) {
                itemHolder.kindText.setText(tradeItemBean.getAgencyName() + "信用卡("
                        + tradeItemBean.getCardNo() + ")");
            } else if ("DEBIT".equals(tradeItemBean.getCardType())) {
                itemHolder.kindText.setText(tradeItemBean.getAgencyName() + "借记卡(" + tradeItemBean.getCardNo()
                        + ")");
            } else {
                itemHolder.kindText.setText(tradeItemBean.getAgencyName() + "(" + tradeItemBean.getCardNo()
                        + ")");
            }

        } else {
            itemHolder.kindText.setText(tradeItemBean.getAgencyName());
        }
        // 显示银行图标
        switch (issuer == null ? "" : issuer) {
            case "ICBC":
                itemHolder.bankImage.setImageResource(R.drawable.icbc_trade);
                break;
            case "ABC":
                itemHolder.bankImage.setImageResource(R.drawable.abc_trade);
                break;
            case "BCM":
                itemHolder.bankImage.setImageResource(R.drawable.bcom_trade);
                break;
            case "CCB":
                itemHolder.bankImage.setImageResource(R.drawable.ccb_trade);
                break;
            case "CEB":
                itemHolder.bankImage.setImageResource(R.drawable.cebb_trade);
                break;
            case "CMB":
                itemHolder.bankImage.setImageResource(R.drawable.cmb_trade);
                break;
            case "CMBC":
                itemHolder.bankImage.setImageResource(R.drawable.cmbc_trade);
                break;
            case "BOC":
                itemHolder.bankImage.setImageResource(R.drawable.boc_trade);
                break;
            case "BOB":
                itemHolder.bankImage.setImageResource(R.drawable.bob_trade);
                break;
            case "BOS":
                itemHolder.bankImage.setImageResource(R.drawable.shbank_trade);
                break;
            case "PAB":
                itemHolder.bankImage.setImageResource(R.drawable.pab_trade);
                break;
            case "PSBC":
                itemHolder.bankImage.setImageResource(R.drawable.psbc_trade);
                break;
            case "CIB":
                itemHolder.bankImage.setImageResource(R.drawable.cib_trade);
                break;
            case "HXB":
                itemHolder.bankImage.setImageResource(R.drawable.hxb_trade);
                break;
            case "SPDB":
                itemHolder.bankImage.setImageResource(R.drawable.spdb_trade);
                break;
            case "CITIB":
            case "CTB":
                itemHolder.bankImage.setImageResource(R.drawable.citib_trade);
                break;
            case "CGB":
            case "GDB":
                itemHolder.bankImage.setImageResource(R.drawable.gdb_trade);
                break;
            case "BGZ":
                itemHolder.bankImage.setImageResource(R.drawable.gzbk_trade);
                break;
            case "SCBL":
                itemHolder.bankImage.setImageResource(R.drawable.scbl_trade);
                break;
            case "CNCB":
            case "CITIC":
                itemHolder.bankImage.setImageResource(R.drawable.ecitic_trade);
                break;
            case "LZCB":
                itemHolder.bankImage.setImageResource(R.drawable.lzbank_trade);
                break;
            case "WX":
                itemHolder.bankImage.setImageResource(R.drawable.img_weixin_trade);
                break;
            case "ZFB":
                itemHolder.bankImage.setImageResource(R.drawable.img_zhifubao_trade);
                break;
            case "YL":
                itemHolder.bankImage.setImageResource(R.drawable.img_unionpay_trade);
                break;
            // UPTOKEN also overwrites the card text set above, so this switch has to stay after
            // the card-text block.
            case "UPTOKEN":
                itemHolder.bankImage.setImageResource(R.drawable.icon_deal_pay);
                itemHolder.kindText.setText(context.getText(R.string.home_cloud_payment));
                break;
            default:
                itemHolder.bankImage.setImageResource(R.drawable.img_tongyong_trade);
                break;
        }
        // This runs after the issuer switch so that it overrides whatever icon that switch chose.
        if ("RA".equals(contactType)) {
            itemHolder.bankImage.setImageResource(R.drawable.ico_detail_sm);
        }
        // The sign-order badge is hidden on every bind. The re-sign branch below hides it again.
        itemHolder.signOrderText.setVisibility(View.GONE);// 默认隐藏

        // 根据交易产品显示支付方式角标
        String transProductText = tradeItemBean.getTransProduct() != null ? tradeItemBean
                .getTransProduct() : "";
        switch (transProductText) {
            case "PYP_X":
            case "PYP_D":
                itemHolder.wayFlagText.setVisibility(View.VISIBLE);
                itemHolder.wayFlagText.setText(R.string.touch_title_list);
                break;
            case "BUSI_SDF"://银联
                itemHolder.wayFlagText.setVisibility(View.VISIBLE);
                itemHolder.wayFlagText.setText(R.string.uinon_pay_title);
                break;
            default:
                itemHolder.wayFlagText.setVisibility(View.GONE);
                itemHolder.unionPayStatusText.setVisibility(View.GONE);
                break;
        }

        // 显示【重签】按钮
        if (!TextUtils.isEmpty(tradeItemBean.getRealCardNo())) {
            itemHolder.reSignText.setVisibility(View.VISIBLE);
            itemHolder.signOrderText.setVisibility(View.GONE);
            final SignEvent signEvent = new SignEvent();
            signEvent.type = 1;
            signEvent.tradeItem = tradeItemBean;
            itemHolder.reSignText.setTag(signEvent);
            itemHolder.reSignText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(signEvent);
                }
            });
        } else {
            itemHolder.reSignText.setVisibility(View.GONE);
        }
        // This comes after the re-sign branch, so issuer "YL" hides the button even when a real
        // card number is present.
        if (tradeItemBean != null && issuer != null) {
            if (TextUtils.equals("YL", issuer)) {
                itemHolder.reSignText.setVisibility(View.GONE);
            }
        }
        return rowView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with equal tags share one sticky header, so the list must keep trades with the same
        // tag next to each other. A null or non-numeric tag makes Long.parseLong throw
        // NumberFormatException.
        return Long.parseLong(trades.get(position).getTag());
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final HeaderViewHolder headerHolder;
        View rowView = convertView;
        if (convertView == null) {
            headerHolder = new HeaderViewHolder();
            rowView = inflater.inflate(R.layout.trade_manage_header, parent, false);
            headerHolder.monthText = (TextView) rowView.findViewById(R.id.tv_head_date);
            rowView.setTag(headerHolder);
        } else {
            headerHolder = (HeaderViewHolder) convertView.getTag();
        }
        // The label compares the row's month string, expected as year, hyphen and two-digit month,
        // with the device's current year and month. A string without a hyphen makes str[1] throw.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int monthInt = calendar.get(Calendar.MONTH);
        String monthStr = trades.get(position).getMonth();
        String[] str = monthStr.split("-");
        // 月份为两位数字，如 "01"
        if (String.valueOf(year).equals(str[0])
                && ((monthInt + 1 < 10 ? "0" : "") + (monthInt + 1)).equals(str[1])) {
            headerHolder.monthText.setText("本月");
        } else {
            // Any other month, including the same month of another year, shows only its number
            // plus 月, with no year. For example, "07" shows 7月.
            if ("01".equals(str[1])) {
                headerHolder.monthText.setText("1月");
            } else if ("02".equals(str[1])) {
                headerHolder.monthText.setText("2月");
            } else if ("03".equals(str[1])) {
                headerHolder.monthText.setText("3月");
            } else if ("04".equals(str[1])) {
                headerHolder.monthText.setText("4月");
            } else if ("05".equals(str[1])) {
                headerHolder.monthText.setText("5月");
            } else if ("06".equals(str[1])) {
                headerHolder.monthText.setText("6月");
            } else if ("07".equals(str[1])) {
                headerHolder.monthText.setText("7月");
            } else if ("08".equals(str[1])) {
                headerHolder.monthText.setText("8月");
            } else if ("09".equals(str[1])) {
                headerHolder.monthText.setText("9月");
            } else if ("10".equals(str[1])) {
                headerHolder.monthText.setText("10月");
            } else if ("11".equals(str[1])) {
                headerHolder.monthText.setText("11月");
            } else if ("12".equals(str[1])) {
                headerHolder.monthText.setText("12月");
            }
        }
        return rowView;
    }

}
