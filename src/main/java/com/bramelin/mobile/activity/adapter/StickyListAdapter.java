/*
 * Binds a list of trade records to an Android list whose rows are grouped under sticky month
 * headers. getView fills a recycled or newly inflated row for each record: it shows date, amount
 * and card text, picks an issuer icon, and toggles the settlement, plan, scan, channel-status and
 * re-sign markers from the record's string codes. getHeaderView turns the record's month string
 * into a label, either 本月 for the current month or a month name. getHeaderId parses each record's
 * tag, and equal ids put records under the same header. The list, inflater and context are set
 * once in the constructor, and every method reads the same list.
 */
package com.bramelin.mobile.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.base.A;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.ng8.mobile.adptr.event.SignEvent;
import com.bramelin.mobile.ui.uimine.UITradeManageActivity;
import com.ng8.okhttp.responseBean.TradeItemBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Row and header views are reused, so each bind must set every marker's visibility on every path,
 * or a recycled row keeps the state of the record it showed before.
 */
public class StickyListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * Kept by reference from the caller. Positions passed to getView, getHeaderView and
     * getHeaderId index straight into it, so it must not shrink without notifying the adapter.
     */
    private ArrayList<TradeItemBean> mList;
    private LayoutInflater mInflater;

    /**
     * Used only to resolve string resources: the cloud-payment label and the formatted
     * channel-status texts.
     */
    private final Context mContext;

    /**
     * The inflater comes from the activity, so rows inflate with the activity's theme.
     */
    public StickyListAdapter(UITradeManageActivity context, ArrayList<TradeItemBean> list) {
        super();
        this.mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    /**
     * Row views are inflated once and reused. A ViewHolder is stored as the view's tag so that
     * later binds skip the findViewById calls.
     */
    @Override
    @SuppressLint("StringFormatMatches")
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.trade_manage_item, parent, false);
            holder.itemWeek = (TextView) v.findViewById(R.id.tv_trade_week);
            holder.itemDate = (TextView) v.findViewById(R.id.tv_trade_date);
            holder.tradeBank = (ImageView) v.findViewById(R.id.iv_trade_bank);
            holder.tradeAmount = (TextView) v.findViewById(R.id.tv_trade_am);
            holder.tradeKind = (TextView) v.findViewById(R.id.tv_trade_kind);
            holder.reSign = (TextView) v.findViewById(R.id.tv_re_sign);
            holder.settleFlag = (TextView) v.findViewById(R.id.tv_item_settle_flag);
            holder.signOrder = (TextView) v.findViewById(R.id.tv_sign_order);
            holder.planFlag = (TextView) v.findViewById(R.id.tv_item_plan_flag);
            holder.sMFlag = (TextView) v.findViewById(R.id.tv_item_sm_flag);
            holder.mTvPayWay = (TextView) v.findViewById(R.id.tv_item_way_flag);
            holder.mTvTradeStatus = (TextView) v.findViewById(R.id.tv_union_pay_status);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }
        // Everything after this point runs for new and recycled rows alike, and it overwrites each
        // field the holder exposes.
        TradeItemBean bean = mList.get(position);
        holder.itemWeek.setText(bean.getDay());
        holder.itemDate.setText(bean.getTradeDate());
        holder.tradeAmount.setText(bean.getAmount());
        // Only MD and T1 show settleFlag; any other order type hides it.
        if ("MD".equals(bean.getOrderType())) {
            holder.settleFlag.setVisibility(View.VISIBLE);
            holder.settleFlag.setText("秒到");
            holder.settleFlag.setBackgroundResource(R.drawable.bg_round_corner_t0);
        } else if ("T1".equals(bean.getOrderType())) {
            holder.settleFlag.setVisibility(View.VISIBLE);
            holder.settleFlag.setText("T+1");
            holder.settleFlag.setBackgroundResource(R.drawable.bg_round_corner_t1);
        } else {
            holder.settleFlag.setVisibility(View.GONE);
        }
        // Only the exact string "Y" shows the plan marker. A null value, "N" or lowercase "y" hide
        // it.
        if ("Y".equals(bean.getIsConsumePlan())) {
            holder.planFlag.setVisibility(View.VISIBLE);
        } else {
            holder.planFlag.setVisibility(View.GONE);
        }

        //判断是否扫码刷牌
        String contactType = bean.getContactType();
        // The contact type is read once and used twice: here for the scan marker, and after the
        // icon switch, where it replaces the issuer icon.
        if ("RA".equals(contactType)) {
            holder.sMFlag.setVisibility(View.VISIBLE);
        } else {
            holder.sMFlag.setVisibility(View.GONE);
        }

        //处理交易银行图标
        String issuer = bean.getIssuer();
        // When the card number equals "0000", only the agency name is shown. Otherwise the card
        // type adds a suffix, e.g. agency X, type CREDIT, number 1234 gives "X信用卡(1234)". An
        // unknown type gives "X(1234)".
        if (!"0000".equals(bean.getCardNo())) {
            if ("CREDIT".equals(bean.getCardType())) {
                holder.tradeKind.setText(bean.getAgencyName() + "信用卡(" + bean.getCardNo() + ")");
            } else if ("DEBIT".equals(bean.getCardType())) {
                holder.tradeKind.setText(bean.getAgencyName() + "借记卡(" + bean.getCardNo() + ")");
            } else {
                holder.tradeKind.setText(bean.getAgencyName() + "(" + bean.getCardNo() + ")");
            }
        } else {
            holder.tradeKind.setText(bean.getAgencyName());
        }

        // A null issuer is switched as an empty code; it and unknown codes fall through to the
        // generic icon.
        switch (issuer == null ? "" : issuer) {
            case "ABC":
                //农行
                holder.tradeBank.setImageResource(R.drawable.abc_trade);
                break;
            case "CMBC":
                //民生
                holder.tradeBank.setImageResource(R.drawable.cmbc_trade);
                break;
            case "CITIB":
                //花旗
                holder.tradeBank.setImageResource(R.drawable.citib_trade);
                break;
            case "CITIC":
            case "CNCB":
                //中信
                holder.tradeBank.setImageResource(R.drawable.ecitic_trade);
                break;
            case "BOC":
                //中行
                holder.tradeBank.setImageResource(R.drawable.boc_trade);
                break;
            case "CCB":
                //建行
                holder.tradeBank.setImageResource(R.drawable.ccb_trade);
                break;
            case "CEB":
                //光大
                holder.tradeBank.setImageResource(R.drawable.cebb_trade);
                break;
            case "ICBC":
                //工行
                holder.tradeBank.setImageResource(R.drawable.icbc_trade);
                break;
            case "BOB":
                //北京
                holder.tradeBank.setImageResource(R.drawable.bob_trade);
                break;
            case "CIB":
                //兴业
                holder.tradeBank.setImageResource(R.drawable.cib_trade);
                break;
            case "BOS":
                //上海
                holder.tradeBank.setImageResource(R.drawable.shbank_trade);
                break;
            case "PSBC":
                //邮储
                holder.tradeBank.setImageResource(R.drawable.psbc_trade);
                break;
            case "PAB":
                //平安
                holder.tradeBank.setImageResource(R.drawable.pab_trade);
                break;
            case "SPDB":
                //浦发
                holder.tradeBank.setImageResource(R.drawable.spdb_trade);
                break;
            case "BCM":
                //交行
                holder.tradeBank.setImageResource(R.drawable.bcom_trade);
                break;
            case "CMB":
                //招行
                holder.tradeBank.setImageResource(R.drawable.cmb_trade);
                break;
            case "HXB":
                //华夏
                holder.tradeBank.setImageResource(R.drawable.hxb_trade);
                break;
            case "BGZ":
                //广州银行
                holder.tradeBank.setImageResource(R.drawable.gzbk_trade);
                break;
            case "GDB":
            case "CGB":
                //广发
                holder.tradeBank.setImageResource(R.drawable.gdb_trade);
                break;
            case "LZCB":
                //泸州银行
                holder.tradeBank.setImageResource(R.drawable.lzbank_trade);
                break;
            case "SCBL":
                //渣打
                holder.tradeBank.setImageResource(R.drawable.scbl_trade);
                break;
            case "YL":
                //银联
                holder.tradeBank.setImageResource(R.drawable.img_unionpay_trade);
                break;
            case "WX":
                //微信
                holder.tradeBank.setImageResource(R.drawable.img_weixin_trade);
                break;
            case "ZFB":
                //支付宝
                holder.tradeBank.setImageResource(R.drawable.img_zhifubao_trade);
                break;
            // This case replaces the card text set above with the cloud-payment label, whatever
            // the card type or number.
            case "UPTOKEN":
                //云闪付
                holder.tradeBank.setImageResource(R.drawable.icon_deal_pay);
                holder.tradeKind.setText(mContext.getText(R.string.home_cloud_payment));
                break;
            default:
                //通用
                holder.tradeBank.setImageResource(R.drawable.img_tongyong_trade);
                break;
        }
        // Runs after the switch, so for scan transactions this icon wins over any issuer icon,
        // including the cloud-payment one.
        if ("RA".equals(contactType)) {
            //扫码交易图标
            holder.tradeBank.setImageResource(R.drawable.ico_detail_sm);
        }

        // Hidden on every bind before any branch runs, so no path below ever shows it.
        holder.signOrder.setVisibility(View.GONE);
        // Only this product shows the channel marker and may show the status line. Every other
        // product hides both.
        if ("BUSI_SDF".equals(bean.getTransProduct())) {
            holder.mTvPayWay.setVisibility(View.VISIBLE);
            // The status line needs both the remaining and the success counts. If either is null
            // or empty, it is hidden even though the channel marker stays visible.
            if (!TextUtils.isEmpty(bean.getTransSurplusNum()) && !TextUtils.isEmpty(bean.getTransSuccNum())) {
                holder.mTvTradeStatus.setVisibility(View.VISIBLE);
                // Finished only when the remaining and failed counts are both the string "0". A
                // null failed count skips this branch, e.g. remaining "0", success "3", failed
                // null goes to the last branch.
                if ("0".equals(bean.getTransSurplusNum()) && "0".equals(bean.getTransFailNum())) {
                    holder.mTvTradeStatus.setText(R.string.uinon_pay_trade_finish);
                } else if (!TextUtils.isEmpty(bean.getTransFailNum()) && !"0".equals(bean.getTransFailNum())) {
                    // Shown when any failure is recorded, e.g. success "3", failed "1" fills the
                    // format with 3 and 1. The formatted string is then parsed as HTML, so the
                    // resource can carry markup.
                    holder.mTvTradeStatus.setText(Html.fromHtml(mContext.getString(R.string.uinon_pay_trade_fail_num, bean.getTransSuccNum(), bean.getTransFailNum())));
                } else {
                    // Reached when nothing failed but some items remain, or when the failed count
                    // is missing. E.g. success "3", remaining "2" fills the format with 3 and 2.
                    holder.mTvTradeStatus.setText(Html.fromHtml(mContext.getString(R.string.uinon_pay_trade_num, bean.getTransSuccNum(), bean.getTransSurplusNum())));
                }
            } else {
                holder.mTvTradeStatus.setVisibility(View.GONE);
            }
        } else {
            holder.mTvPayWay.setVisibility(View.GONE);
            holder.mTvTradeStatus.setVisibility(View.GONE);
        }
        //重签功能
        if (!TextUtils.isEmpty(bean.getRealCardNo())) {
            // The re-sign button shows whenever a real card number exists. Issuer YL still hides
            // it further down.
            holder.reSign.setVisibility(View.VISIBLE);
            holder.signOrder.setVisibility(View.GONE);
            // The event is built fresh for each bind and captured by the listener. A click
            // therefore posts the record bound at that moment, not one left over from an earlier
            // use of the view.
            final SignEvent reSignElement = new SignEvent();
            reSignElement.type = 1;
            reSignElement.tradeItem = bean;
            holder.reSign.setTag(reSignElement);
            // Setting a new listener replaces the one from the row's previous binding. Without
            // this, a recycled button would post the old record.
            holder.reSign.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Handling is left to whatever EventBus subscriber accepts SignEvent;
                    // nothing is posted when none is registered.
                    EventBus.getDefault().post(reSignElement);
                }
            });
        } else {
            // Needed so a recycled row that showed the button for an earlier record does not keep
            // it.
            holder.reSign.setVisibility(View.GONE);
        }

        //银联交易隐藏重签按钮
        if(bean != null && issuer != null && TextUtils.equals("YL",issuer)){
            // This check runs last, so it overrides the visibility set above for issuer YL even
            // when a real card number exists.
            holder.reSign.setVisibility(View.GONE);
        }

        // Returns the inflated view or the recycled convertView, whichever was bound.
        return v;
    }

    /**
     * The header view is recycled the same way as rows. Its text comes from the month string of
     * the record at position i, and the library reuses it for every record with the same header
     * id.
     */
    @Override
    public View getHeaderView(int i, View convertView, ViewGroup viewGroup) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.trade_manage_header, viewGroup, false);
            holder.headerDate = (TextView) convertView.findViewById(R.id.tv_head_date);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // Calendar.MONTH is zero-based, so the comparison below adds one and pads to two digits.
        // For example, MONTH 2 becomes "03".
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        A.e("年--" + year + "--月--" + month);
        // The month string must be non-null and at least five characters long, or the substring
        // calls below throw. Characters 0–3 are read as the year, character 4 is skipped, and the
        // rest is the month.
        String header = mList.get(i).getMonth();
        // Matches only when both the year and the two-digit month equal the device's current ones.
        // A header from the same month of another year falls through to the month-name branches.
        if ((String.valueOf(year).equals(header.substring(0, 4))) && (String.format(Locale.US, "%02d", month + 1).equals(header.substring(5, header.length())))) {
            holder.headerDate.setText("本月");
        } else {
            // Headers from this one year show year and month. Headers from any other year that is
            // not the current month show the month alone.
            if ("2017".equals(header.substring(0, 4))) {
                if ("01".equals(header.substring(5, header.length()))) {
                    holder.headerDate.setText("2017年1月");
                } else if ("02".equals(header.substring(5, header.length()))) {
                    holder.headerDate.setText("2017年2月");
                } else if ("03".equals(header.substring(5, header.length()))) {
                    holder.headerDate.setText("2017年3月");
                } else if ("04".equals(header.substring(5, header.length()))) {
                    holder.headerDate.setText("2017年4月");
                } else if ("05".equals(header.substring(5, header.length()))) {
                    holder.headerDate.setText("2017年5月");
                } else if ("06".equals(header.substring(5, header.length()))) {
                    holder.headerDate.setText("2017年6月");
                } else if ("07".equals(header.substring(5, header.length()))) {
                    holder.headerDate.setText("2017年7月");
                } else if ("08".equals(header.substring(5, header.length()))) {
                    holder.headerDate.setText("2017年8月");
                } else if ("09".equals(header.substring(5, header.length()))) {
                    holder.headerDate.setText("2017年9月");
                } else if ("10".equals(header.substring(5, header.length()))) {
                    holder.headerDate.setText("2017年10月");
                } else if ("11".equals(header.substring(5, header.length()))) {
                    holder.headerDate.setText("2017年11月");
                } else if ("12".equals(header.substring(5, header.length()))) {
                    holder.headerDate.setText("2017年12月");
                }
            } else {
                // A month part other than "01" to "12", such as "1" or "13", matches no branch.
                // The text is then left unchanged, so a recycled header keeps its previous label.
                if ("01".equals(header.substring(5, header.length()))) {
                    holder.headerDate.setText("1月");
                } else if ("02".equals(header.substring(5, header.length()))) {
                    holder.headerDate.setText("2月");
                } else if ("03".equals(header.substring(5, header.length()))) {
                    holder.headerDate.setText("3月");
                } else if ("04".equals(header.substring(5, header.length()))) {
                    holder.headerDate.setText("4月");
                } else if ("05".equals(header.substring(5, header.length()))) {
                    holder.headerDate.setText("5月");
                } else if ("06".equals(header.substring(5, header.length()))) {
                    holder.headerDate.setText("6月");
                } else if ("07".equals(header.substring(5, header.length()))) {
                    holder.headerDate.setText("7月");
                } else if ("08".equals(header.substring(5, header.length()))) {
                    holder.headerDate.setText("8月");
                } else if ("09".equals(header.substring(5, header.length()))) {
                    holder.headerDate.setText("9月");
                } else if ("10".equals(header.substring(5, header.length()))) {
                    holder.headerDate.setText("10月");
                } else if ("11".equals(header.substring(5, header.length()))) {
                    holder.headerDate.setText("11月");
                } else if ("12".equals(header.substring(5, header.length()))) {
                    holder.headerDate.setText("12月");
                }
            }
        }
        // Always returns convertView, which by now is either the recycled view or the one just
        // inflated.
        return convertView;
    }

    /**
     * Records whose tags parse to the same number share one sticky header. A null or non-numeric
     * tag throws NumberFormatException here.
     */
    @Override
    public long getHeaderId(int i) {
        return Long.parseLong(mList.get(i).getTag());
    }

    /**
     * Holds the row's child views, looked up once at inflate time and kept as the row's tag, so
     * each later bind only sets values.
     */
    class ViewHolder {

        /**
         * 刷牌交易
         */
        TextView sMFlag;

        /**
         * 秒到标识
         */
        TextView settleFlag;

        /**
         * 分期标识
         */
        TextView planFlag;

        /**
         * 签单支付标识
         */
        TextView signOrder;
        /**
         * 交易日期
         */
        TextView itemWeek;

        /**
         * 交易时间
         */
        TextView itemDate;

        /**
         * 交易类型 信用卡
         */
        TextView tradeKind;

        /**
         * 交易金额
         */
        TextView tradeAmount;

        /**
         * 发卡行图标
         */
        ImageView tradeBank;

        /**
         * 发起重签按钮
         */
        TextView reSign;

        /**
         * 交易通道类型
         */
        TextView mTvPayWay;

        /**
         * 银联交易状态
         */
        TextView mTvTradeStatus;

    }

    /**
     * Holds the header's single date label, cached as the header view's tag in the same way as the
     * row holder.
     */
    class HeaderViewHolder {

        TextView headerDate;
    }
}
