/*
 * Builds one of many hint or confirmation pop-ups in a single Dialog subclass, choosing the layout
 * from a string key. Each constructor saves its arguments into fields and then calls showLayout.
 * showLayout moves the window, inflates the layout the key picks, fills it from those fields and
 * wires its buttons. Most buttons route through onClick, which matches the view id and then calls
 * the supplied CancelListener, ActionListener or CheckInListener or starts an activity, and in
 * most cases dismisses. The check-in layout also calls bindCheckInData to draw a seven-day sign-in
 * strip from SignCalendarData.
 */
package com.ng.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ng8.mobile.R;
import com.ng8.mobile.ui.information.UIAddSettlementCard;
import com.ng8.mobile.ui.tie.main.UIPromoteLimit;
import com.ng8.mobile.wxapi.WXPayEntryActivity;
import com.ng8.okhttp.responseBean.SignCalendarData;

import java.util.List;

/**
 * Acts as its own click listener, so one onClick serves every layout. Ids shared between layouts,
 * such as the cancel id used by the "Three" and "FIVE" keys, therefore get the same behaviour
 * wherever they appear.
 */
public class CommonHintDialog extends Dialog implements View.OnClickListener {

    /**
     * Used to inflate layouts, read strings, colors and drawables, load images and start
     * activities. It is never null-checked before use.
     */
    private Context context;
    /**
     * Main text for the keys that show caller content. Depending on the key it is set as plain
     * text, parsed with Html.fromHtml, or passed as a format argument to a string resource.
     */
    private String content;
    /**
     * Called before dismiss by several single-button or cancel-style buttons in onClick. Each call
     * is guarded, so a null listener just means the dialog closes silently.
     */
    private CancelListener cancelListener;
    /**
     * Receives the confirm and cancel callbacks for the ActionListener-based keys. For keys "18",
     * "19" and "22" it is read once in showLayout, so it must be set in the constructor before
     * showLayout runs.
     */
    private ActionListener actionListener;
    /**
     * Button text for the "NINE" layout only.
     */
    private String buttonLabel;
    private EditText contentEdit;
    /**
     * Public so callers can reach the views of the "16" layout after construction. It is assigned
     * only for that key and stays null otherwise.
     */
    public View rootView;
    /**
     * For the "NINE" layout, the close row appears only when this equals exactly "Y". Any other
     * value, including null, leaves the row in its layout state with no handler.
     */
    private String closeFlag;
    /**
     * Data for the startup check-in strip. When null, bindCheckInData is skipped and the layout
     * shows its defaults.
     */
    private SignCalendarData signData;
    /**
     * Receives the four check-in actions. It is guarded before each call in onClick.
     */
    private CheckInListener checkInListener;
    /**积分签到--提示*/
    public static final String INTEGRAL_HINT_KEY = "Integral_hint";
    /**签到-启动页面-签到提示*/
    public static final String STARTUP_CHECK_IN_KEY = "startup_check_in";
    /**签到-启动页面-召回客户*/
    public static final String RECALL_USER_KEY = "recalluser";

    /**
     * Secondary text whose meaning depends on the key. For "EIGHT" it is the optional error line,
     * and for "12" and the integral hint it is the confirm button label.
     */
    private String extraText;
    /**
     * Single callback, fired before dismiss by several buttons in onClick.
     */
    public interface CancelListener {
        void handleCancel();
    }

    /**
     * Callbacks for the startup check-in layout. onDoubleClick is the only one fired without
     * closing the dialog.
     */
    public interface CheckInListener {
        void onExchangeClick();
        void onTreasureClick();
        void onDoubleClick();
        void onCancel();
    }

    /**
     * Every constructor follows the same order: set fields, then call showLayout. showLayout reads
     * the fields while building the view, so a field assigned after that call would not reach the
     * layout.
     */
    public CommonHintDialog(Context context, String layout) {
        super(context, R.style.round_dialogs);
        this.context = context;
        showLayout(layout);
    }

    /**
     * Behaves the same as the Context overload. Java overload resolution prefers this one when the
     * argument's static type is Activity.
     */
    public CommonHintDialog(Activity context, String layout) {
        super(context, R.style.round_dialogs);
        this.context = context;
        showLayout(layout);
    }

    /**
     * Same as the Context plus content overload, selected when the caller holds an Activity
     * reference.
     */
    public CommonHintDialog(Activity context, String layout, String content) {
        super(context, R.style.round_dialogs);
        this.context = context;
        this.content = content;
        showLayout(layout);
    }

    /**
     * Used by keys whose buttons report back through handleCancel, for example "SEVEN", "EIGHT"
     * and "12", while also supplying content.
     */
    public CommonHintDialog(Context context, String layout, String content, CancelListener cancelListener) {
        super(context, R.style.round_dialogs);
        this.context = context;
        this.content = content;
        this.cancelListener = cancelListener;
        showLayout(layout);
    }

    /**
     * 积分签到--引导提示框
     */
    public CommonHintDialog(Context context, String layout, SignCalendarData signData, CheckInListener checkInListener) {
        super(context, R.style.round_dialogs);
        this.context = context;
        // Only the STARTUP_CHECK_IN_KEY layout reads signData and checkInListener. Other keys
        // built through this constructor ignore them.
        this.signData = signData;
        this.checkInListener = checkInListener;
        showLayout(layout);
    }

    /**
     * 初始化弹出框
     */
    public CommonHintDialog(final Context context, String layout, String content,String buttonLabel, final String closeFlag, CancelListener cancelListener) {
        super(context, R.style.round_dialogs);
        this.context = context;
        this.content = content;
        this.buttonLabel = buttonLabel;
        // Used by the "NINE" layout together with buttonLabel. closeFlag decides whether the
        // dismiss-only close row is shown.
        this.closeFlag = closeFlag;
        this.cancelListener = cancelListener;
        showLayout(layout);
    }

    public CommonHintDialog(Context context, String layout, String content, ActionListener actionListener) {
        super(context, R.style.round_dialogs);
        this.context = context;
        this.content = content;
        // Pairs content with an ActionListener, as used by keys such as "11", "17", "20" and "21",
        // whose buttons call onConfirmClick or onCancelClick.
        this.actionListener = actionListener;
        showLayout(layout);
    }

    public CommonHintDialog(Context context, String layout, String content, String extraText, ActionListener actionListener) {
        super(context, R.style.round_dialogs);
        this.context = context;
        this.content = content;
        // extraText fills the optional error line or the button label, depending on the key.
        this.extraText = extraText;
        this.actionListener = actionListener;
        showLayout(layout);
    }

    public CommonHintDialog(Context context, String layout,  ActionListener actionListener) {
        // Unlike every other constructor, this one uses the action sheet dialog style instead of
        // the rounded style, so the same layout key can look different depending on which
        // constructor built it.
        super(context, R.style.action_sheet_dialog_style);
        this.context = context;
        this.actionListener = actionListener;
        showLayout(layout);
    }

    /**
     * 初始化弹出框 -- 需要兼容赋值内容
     */
    public CommonHintDialog(final Context context, String layout, String content, String extraText, CancelListener cancelListener) {
        super(context, R.style.round_dialogs);
        this.context = context;
        this.content = content;
        this.extraText = extraText;
        // Same fields as the ActionListener variant but with a CancelListener. Buttons for "EIGHT"
        // or "12" built this way report through handleCancel.
        this.cancelListener = cancelListener;
        showLayout(layout);
    }

    public CommonHintDialog(Context context, String layout, String content) {
        super(context, R.style.round_dialogs);
        this.context = context;
        // No listener is stored, so buttons whose onClick branch calls a listener just dismiss.
        this.content = content;
        showLayout(layout);
    }

    public CommonHintDialog(final Context context, String layout, CancelListener cancelListener) {
        super(context, R.style.round_dialogs);
        this.context = context;
        // Suits keys whose buttons report only through handleCancel, such as "SEVEN" or "TEN".
        this.cancelListener = cancelListener;
        showLayout(layout);
    }

    /**
     * Positions the window, then inflates and wires the layout chosen by the key. The key must not
     * be null, because a Java switch on a null String throws NullPointerException. An unmatched
     * key sets no content view.
     */
    private void showLayout(String layout) {

        //设置弹出框的位置
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Shifts the dialog 100 pixels up from its default centred position. Window gravity is
        // left unchanged here.
        p.y = -100;
        dialogWindow.setAttributes(p);

        View view;
        // Keys are matched by exact, case-sensitive string, so "Three" works while "THREE" falls
        // through with no content set.
        switch (layout) {
            case "ONE":
                view = View.inflate(context, R.layout.dialog_rights_hint, null);
                View btnRights = view.findViewById(R.id.dialog_handler_cancel_ok);
                TextView tvAlertContent = (TextView) view.findViewById(R.id.tv_alert_content);
                tvAlertContent.setText(context.getString(R.string.rights_hint));
                btnRights.setOnClickListener(this);
                setContentView(view);
                break;
            case "TWO":
                view = View.inflate(context, R.layout.dialog_rights_hint, null);
                View btnHandler = view.findViewById(R.id.dialog_handler_cancel_ok);
                TextView tvHandler = (TextView) view.findViewById(R.id.tv_alert_content);
                tvHandler.setText(Html.fromHtml(context.getString(R.string.creditcard_idno_alert)));
                btnHandler.setOnClickListener(this);
                setContentView(view);
                break;
            case "Three":
                view = View.inflate(context, R.layout.dialog_rights_chose_hint, null);
                View c = view.findViewById(R.id.cancel);
                View o = view.findViewById(R.id.open);
                c.setOnClickListener(this);
                o.setOnClickListener(this);
                setContentView(view);
                break;
            case "FOUR":
                view = View.inflate(context, R.layout.dialog_complete_remind, null);
                view.findViewById(R.id.btn_goto_complete).setOnClickListener(this);
                ((TextView) view.findViewById(R.id.tv_remind_content)).setText(Html.fromHtml(context.getString(R.string.unperfecttioninfo_hint)));
                setContentView(view);
                break;
            case "FIVE":
                view = View.inflate(context, R.layout.dialog_acc_freeze_hint, null);
                Button cancle = (Button) view.findViewById(R.id.cancel);
                Button apply_free = (Button) view.findViewById(R.id.bt_apply_free);
                cancle.setOnClickListener(this);
                // The apply button's click goes straight to the host context, which is cast to
                // View.OnClickListener. The context passed in must implement that interface, or
                // the cast throws ClassCastException while the dialog is being built.
                apply_free.setOnClickListener((View.OnClickListener) context);
                setContentView(view);
                break;
            case "SIX":
                view = View.inflate(context, R.layout.dialog_rights_hint, null);
                View sixbtn = view.findViewById(R.id.dialog_handler_cancel_ok);
                TextView subcontent = (TextView) view.findViewById(R.id.tv_alert_content);
                subcontent.setText(Html.fromHtml(content));
                sixbtn.setOnClickListener(this);
                setContentView(view);
                break;
            case "SEVEN":
                view = View.inflate(context, R.layout.dialog_seven_hint, null);
                view.findViewById(R.id.not_now).setOnClickListener(this);
                view.findViewById(R.id.to_get).setOnClickListener(this);
                setContentView(view);
                break;
            case "EIGHT":
                view = View.inflate(context, R.layout.dialog_eight_hint, null);
                view.findViewById(R.id.btn_positive).setOnClickListener(this);
                // The error line is shown only when extraText is non-empty. For null or "" it
                // keeps its layout visibility.
                if (!TextUtils.isEmpty(extraText)) {
                    TextView errorText = (TextView) view.findViewById(R.id.tv_diolog_error);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(extraText);
                }
                ((TextView) view.findViewById(R.id.tv_dialog_content)).setText(content);
                setContentView(view);
                break;
            case "NINE":
                view = View.inflate(context, R.layout.dialog_kindly_remind, null);
                Button btnComplete = (Button) view.findViewById(R.id.btn_complete);
                // The close row calls only dismiss in onClick. The main button also calls
                // cancelListener.handleCancel first, so callers can tell the two exits apart.
                if("Y".equals(closeFlag)){
                    LinearLayout llClose = (LinearLayout) view.findViewById(R.id.ll_dialog_close);
                    llClose.setVisibility(View.VISIBLE);
                    llClose.setOnClickListener(this);
                }
                btnComplete.setOnClickListener(this);
                // buttonLabel is applied as given. A null label is passed to setText unchanged.
                btnComplete.setText(buttonLabel);
                ((TextView) view.findViewById(R.id.tv_remind_content)).setText(content);
                setContentView(view);
                break;
            case "TEN":
                view = View.inflate(context, R.layout.dialog_kindly_two_btns, null);
                view.findViewById(R.id.btn_cancle).setOnClickListener(this);
                view.findViewById(R.id.btn_go_on).setOnClickListener(this);
                setContentView(view);
                break;
            case "11":
                view = View.inflate(context, R.layout.dialog_scan_code, null);
                Button btnCancelScan = (Button) view.findViewById(R.id.btn_cancel_scan);
                Button btnOkScan = (Button) view.findViewById(R.id.btn_ok_scan);
                btnCancelScan.setOnClickListener(this);
                btnOkScan.setOnClickListener(this);
                ((TextView) view.findViewById(R.id.tv_remind_content)).setText(content);
                setContentView(view);
                break;
            case "12":
                view = View.inflate(context, R.layout.dialog_single_btn_common, null);
                TextView contentTv = (TextView) view.findViewById(R.id.single_content_tv);
                Button singleBtnOk = (Button) view.findViewById(R.id.single_btn_ok);
                singleBtnOk.setOnClickListener(this);
                // Here extraText becomes the button label and content is parsed as HTML. Both
                // should be set by the constructor that carries them.
                singleBtnOk.setText(extraText);
                contentTv.setText(Html.fromHtml(content));
                setContentView(view);
                break;
            case "13":
                view = View.inflate(context, R.layout.dialog_hezi, null);
                view.findViewById(R.id.wx_share).setOnClickListener(this);
                view.findViewById(R.id.wx_circle_share).setOnClickListener(this);
                view.findViewById(R.id.cancel_dialog).setOnClickListener(this);
                setContentView(view);
                break;
            // The check-in layout registers four areas with onClick. The double-points area does
            // not dismiss the dialog after its callback.
            case STARTUP_CHECK_IN_KEY:
                view = View.inflate(context, R.layout.dialog_startup_check_in, null);
                view.findViewById(R.id.exchange_area).setOnClickListener(this);
                view.findViewById(R.id.treasure_area).setOnClickListener(this);
                view.findViewById(R.id.integral_double).setOnClickListener(this);
                view.findViewById(R.id.startup_check_in_cancel).setOnClickListener(this);
                if (signData != null) {
                    bindCheckInData(view, signData);
                }
                setContentView(view);
                break;
            case "14":
                view = View.inflate(context, R.layout.dialog_bind_card_hint, null);
                TextView bindCardContent = (TextView) view.findViewById(R.id.tv_alert_content);
                bindCardContent.setText(Html.fromHtml(context.getString(R.string.unbindCard_hint)));
                view.findViewById(R.id.dialog_go_bind_card).setOnClickListener(this);
                setContentView(view);
                break;
            case "15":
                view = View.inflate(context, R.layout.dialog_balance_remind, null);
                view.findViewById(R.id.btn_roger_that).setOnClickListener(this);
                ((TextView) view.findViewById(R.id.tv_remind_content)).setText(content);
                setContentView(view);
                break;
            case "16":
                // Stored in the public rootView field rather than the local view, so callers can
                // reach this layout after construction. Its two buttons call the ActionListener in
                // onClick without dismissing.
                rootView = View.inflate(context, R.layout.dialog_send_sign_order, null);
                rootView.findViewById(R.id.btn_not_send).setOnClickListener(this);
                rootView.findViewById(R.id.btn_send).setOnClickListener(this);
                contentEdit=(EditText)rootView.findViewById(R.id.tv_remind_content);
                setContentView(rootView);
                break;
            case "17":
                view = View.inflate(context, R.layout.dialog_seventeen_hint, null);
                view.findViewById(R.id.btn_ok).setOnClickListener(this);
                view.findViewById(R.id.btn_go_swip).setOnClickListener(this);
                ((TextView) view.findViewById(R.id.tv_dialog_content)).setText(content);
                setContentView(view);
                break;

            case "18":
                view = View.inflate(context, R.layout.dialog_complete_auth, null);
                Button cancleAuth = (Button) view.findViewById(R.id.cancel);
                Button applyAuth= (Button) view.findViewById(R.id.bt_apply_free);
                // These keys attach anonymous listeners that bypass onClick. With no
                // ActionListener, their buttons get no handler at all, and a tap does nothing and
                // does not close the dialog.
                if(null!=actionListener){
                    cancleAuth .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionListener.onCancelClick();
                        }
                    });
                    applyAuth.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionListener.onConfirmClick();
                        }
                    });
                }
                setContentView(view);
                break;
            // Same wiring as "18": the cancel id here goes to actionListener.onCancelClick, not to
            // the shared cancel branch in onClick.
            case "19":
                view = View.inflate(context, R.layout.dialog_download_notyce, null);
                Button cancleDown = (Button) view.findViewById(R.id.cancel);
                Button applyDown= (Button) view.findViewById(R.id.bt_apply_free);
                if(null!=actionListener){
                    cancleDown .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionListener.onCancelClick();
                        }
                    });
                    applyDown.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionListener.onConfirmClick();
                        }
                    });
                }
                setContentView(view);
                break;
            case "20":
                view = View.inflate(context, R.layout.dialog_trade_auth_btns, null);
                TextView authText = (TextView) view.findViewById(R.id.tv_remind_content);
                // content is passed as the format argument of the string resource. For example, a
                // resource like "... %1$s ..." gets content inserted at the placeholder.
                authText.setText(context.getString(R.string.trade_auth_remind,content));
                view.findViewById(R.id.btn_change_card).setOnClickListener(this);
                view.findViewById(R.id.btn_go_auth).setOnClickListener(this);
                setContentView(view);
                break;
            case "21":
                view = View.inflate(context, R.layout.dialog_auth_intercept, null);
                TextView authIntercept = (TextView) view.findViewById(R.id.tv_intercept_content);
                // Same formatting pattern as "20", with content placed into a different resource.
                authIntercept.setText(context.getString(R.string.auth_intercept_remind,content));
                view.findViewById(R.id.btn_small_amount).setOnClickListener(this);
                view.findViewById(R.id.btn_auth_now).setOnClickListener(this);
                setContentView(view);
                break;
            case "22":
                view = View.inflate(context, R.layout.dialog_nineteen_hint, null);
                Button ub_cancle = (Button) view.findViewById(R.id.btn_unfreeze_cancel);
                Button btn_go_unfreeze = (Button) view.findViewById(R.id.btn_go_unfreeze);
                TextView tv_dialog_content = (TextView) view.findViewById(R.id.tv_dialog_content);
                tv_dialog_content.setText(Html.fromHtml(context.getString(R.string.account_saftey_content)));
                // Like "18" and "19", both buttons call the ActionListener directly and do not
                // dismiss. Closing the dialog is left to the listener.
                if(null!=actionListener){
                    ub_cancle .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionListener.onCancelClick();
                        }
                    });
                    btn_go_unfreeze.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionListener.onConfirmClick();
                        }
                    });
                }
                setContentView(view);
                break;
            case "23":
                view = View.inflate(context, R.layout.dialog_add_settle_card, null);
                Button btn_add_card_complete = (Button) view.findViewById(R.id.btn_add_card_complete);
                TextView tv_remind_line_one = (TextView) view.findViewById(R.id.tv_remind_line_one);
                TextView tv_remind_line_two = (TextView) view.findViewById(R.id.tv_remind_line_two);
                TextView tv_remind_line_three = (TextView) view.findViewById(R.id.tv_remind_line_three);
                TextView tv_remind_line_four = (TextView) view.findViewById(R.id.tv_remind_line_four);
                tv_remind_line_one.setText(Html.fromHtml(context.getString(R.string.add_card_remind_one)));
                tv_remind_line_two.setText(Html.fromHtml(context.getString(R.string.add_card_remind_two)));
                tv_remind_line_three.setText(Html.fromHtml((context.getString(R.string.add_card_remind_three))));
                // The fourth line is set as plain text, while the first three go through
                // Html.fromHtml.
                tv_remind_line_four.setText(context.getString(R.string.add_card_remind_four));
                btn_add_card_complete.setOnClickListener(this);
                setContentView(view);
                break;
            // content fills the message and extraText labels the confirm button. The cancel button
            // only dismisses, while confirm calls onConfirmClick first.
            case INTEGRAL_HINT_KEY:
                view = View.inflate(context, R.layout.integral_hint_two_btns, null);
                TextView hintContent = (TextView) view.findViewById(R.id.tv_remind_content);
                Button hintComplete = (Button) view.findViewById(R.id.btn_integral_go_on);
                hintContent.setText(content);
                hintComplete.setText(extraText);
                view.findViewById(R.id.btn_integral_cancle).setOnClickListener(this);
                view.findViewById(R.id.btn_integral_go_on).setOnClickListener(this);
                setContentView(view);
                break;
            // The "look" button only dismisses. The leave button also calls
            // actionListener.onConfirmClick.
            case RECALL_USER_KEY:
                view = View.inflate(context, R.layout.dialog_recall_user, null);
                view.findViewById(R.id.look).setOnClickListener(this);
                view.findViewById(R.id.btn_confirm_leave).setOnClickListener(this);
                setContentView(view);
                break;
        }
    }

    /**
     * 绑定积分签到弹框UI
     */
    private void bindCheckInData(View view, SignCalendarData signData) {
        // Every step runs inside one try block whose catch ignores the exception. Any failure,
        // such as a null describe, a null day list or an out-of-range sign count, stops binding at
        // that step and leaves later views in their layout defaults.
        try {
            ImageView exChangeArea = (ImageView) view.findViewById(R.id.exchange_area);
            ImageView treasureArea = (ImageView) view.findViewById(R.id.treasure_area);
            //使用Glide加载网络图
            com.bumptech.glide.Glide.with(context).load(signData.getExchangeURL()).asBitmap()
                    .fallback(R.drawable.btn_exchange_highlight).placeholder(R.drawable.btn_exchange_highlight)
                    .into(exChangeArea);
            com.bumptech.glide.Glide.with(context).load(signData.getTreasureURL()).asBitmap()
                    .fallback(R.drawable.img1).placeholder(R.drawable.img1)
                    .into(treasureArea);
            // A description longer than 5 characters hides the head and tail views around it. For
            // example, "12345" keeps them visible and "123456" hides them.
            if (signData.getDescribe().length() > 5) {
                view.findViewById(R.id.reward_reminder_head).setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.reward_reminder)).setText(signData.getDescribe());
                view.findViewById(R.id.reward_reminder_tail).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.reward_reminder_head).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.reward_reminder)).setText(signData.getDescribe());
                view.findViewById(R.id.reward_reminder_tail).setVisibility(View.VISIBLE);
            }
            ((TextView) view.findViewById(R.id.integral_number)).setText("" + signData.getSignPoints());
            ((TextView) view.findViewById(R.id.check_in_days_tips)).setText(context.getString(R.string.check_in_days_tips, "" + signData.getTotalTimes()));
            ((TextView) view.findViewById(R.id.integral_value)).setText(context.getString(R.string.integral_value, signData.getCny()));

            // Seven day labels, seven icons and six connector lines are collected into arrays.
            // Index i stands for day i+1 of the week, and line i sits between day i+1 and day i+2.
            TextView today1 = (TextView) view.findViewById(R.id.today_1_gray);
            TextView today2 = (TextView) view.findViewById(R.id.today_2_gray);
            TextView today3 = (TextView) view.findViewById(R.id.today_3_gray);
            TextView today4 = (TextView) view.findViewById(R.id.today_4_gray);
            TextView today5 = (TextView) view.findViewById(R.id.today_5_gray);
            TextView today6 = (TextView) view.findViewById(R.id.today_6_gray);
            TextView today7 = (TextView) view.findViewById(R.id.today_7_gray);
            TextView[] days = new TextView[]{today1, today2, today3, today4, today5, today6, today7};

            View line1 = view.findViewById(R.id.line_1);
            View line2 = view.findViewById(R.id.line_2);
            View line3 = view.findViewById(R.id.line_3);
            View line4 = view.findViewById(R.id.line_4);
            View line5 = view.findViewById(R.id.line_5);
            View line6 = view.findViewById(R.id.line_6);
            View[] lines = new View[]{line1, line2, line3, line4, line5, line6};

            ImageView img1 = (ImageView) view.findViewById(R.id.today_1_img);
            ImageView img2 = (ImageView) view.findViewById(R.id.today_2_img);
            ImageView img3 = (ImageView) view.findViewById(R.id.today_3_img);
            ImageView img4 = (ImageView) view.findViewById(R.id.today_4_img);
            ImageView img5 = (ImageView) view.findViewById(R.id.today_5_img);
            ImageView img6 = (ImageView) view.findViewById(R.id.today_6_img);
            ImageView img7 = (ImageView) view.findViewById(R.id.today_7_img);
            ImageView[] imgs = new ImageView[]{img1, img2, img3, img4, img5, img6, img7};

            // data lists, as strings, the day numbers that carry a gift. A day is checked with
            // contains(String.valueOf(day)), so entries must be plain numbers such as "3".
            List<String> data = signData.getString();
            // sum is the count of days signed so far including today. days[sum-1] is today, so
            // only values 1 to 7 index correctly, and anything else throws into the catch.
            int sum = signData.getSignTimes();
            // Past days are indices 0 to sum-2: bold "N天" labels, an opened gift icon for gift
            // days, or a check icon. For example, with sum 4 this loop covers days 1 to 3.
            for (int i = 0; i < sum - 1; i++) {
                days[i].setText((i + 1) + "天");
                days[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                if (data.contains("" + (i + 1))) {
                    imgs[i].setBackground(context.getResources().getDrawable(R.drawable.icon_gift_opening));
                } else {
                    LinearLayout.LayoutParams imgLp = (LinearLayout.LayoutParams) imgs[i].getLayoutParams();
                    // Non-gift icons get a 3-pixel top margin. LayoutParams margins are in pixels,
                    // not dp.
                    imgLp.setMargins(0, 3, 0, 0);
                    imgs[i].setLayoutParams(imgLp);
                    imgs[i].setBackground(context.getResources().getDrawable(R.drawable.red_icon_right));
                }
            }

            // Future days are indices sum to 6: muted text color and a closed gift or circle icon.
            // With sum 4, this covers days 5 to 7.
            for (int i = sum; i < 7; i++) {
                days[i].setText((i + 1) + "天");
                days[i].setTextColor(context.getResources().getColor(R.color._292C4A99));
                if (data.contains("" + (i + 1))) {
                    imgs[i].setBackground(context.getResources().getDrawable(R.drawable.icon_gift));
                } else {
                    LinearLayout.LayoutParams imgLp = (LinearLayout.LayoutParams) imgs[i].getLayoutParams();
                    imgLp.setMargins(0, 3, 0, 0);
                    imgs[i].setLayoutParams(imgLp);
                    imgs[i].setBackground(context.getResources().getDrawable(R.drawable.icon_circle));
                }
            }
            // Today is drawn after both loops in bold red. Its icon is an opened gift when data
            // contains String.valueOf(sum), and a check icon otherwise.
            days[sum - 1].setText("今天");
            days[sum - 1].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            days[sum - 1].setTextColor(context.getResources().getColor(R.color._FF2D10));
            if (data.contains("" + (sum))) {
                imgs[sum - 1].setBackground(context.getResources().getDrawable(R.drawable.icon_gift_opening));
            } else {
                LinearLayout.LayoutParams imgLp = (LinearLayout.LayoutParams) imgs[sum - 1].getLayoutParams();
                imgLp.setMargins(0, 3, 0, 0);
                imgs[sum - 1].setLayoutParams(imgLp);
                imgs[sum - 1].setBackground(context.getResources().getDrawable(R.drawable.red_icon_right));
            }

            // A full week colors all six connector lines with the main red.
            if (sum == 7) {
                for (int i = 0; i < 6; i++) {
                    lines[i].setBackgroundColor(context.getResources().getColor(com.net.R.color.main_red));
                }
            } else if (sum == 0 || sum == 1) {
                for (int i = 0; i < 6; i++) {
                    lines[i].setBackgroundColor(context.getResources().getColor(R.color._D7C4B1));
                }
            } else if (sum < 7) {
                for (int i = 0; i < sum - 2; i++) {
                    lines[i].setBackgroundColor(context.getResources().getColor(com.net.R.color.main_red));
                }
                for (int i = sum - 1; i < 6; i++) {
                    lines[i].setBackgroundColor(context.getResources().getColor(R.color._D7C4B1));
                }
            }
        } catch (Exception e){

        }
    }

    /**
     * Matches the view id to a branch. A guarded listener call runs first, and then most branches
     * dismiss. Branches that leave the dialog open are double points, both share targets, and both
     * send-order buttons. Any id without its own branch just dismisses.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This id is used by the "ONE", "TWO" and "SIX" layouts, which only close.
            case R.id.dialog_handler_cancel_ok:
                dismiss();
                break;

            // Shared by the "Three" and "FIVE" cancel buttons. The CancelListener runs before the
            // dialog closes.
            case R.id.cancel: {
                if (cancelListener != null) {
                    cancelListener.handleCancel();
                }
                dismiss();
                break;
            }
            // Opens the limit-increase screen from the stored context, then closes.
            case R.id.open:
                context.startActivity(new Intent(context, UIPromoteLimit.class));
                dismiss();
                break;
            case R.id.not_now:
                if (cancelListener != null) {
                    cancelListener.handleCancel();
                }
                dismiss();
                break;
            // Notifies handleCancel first, then starts the payment entry activity, then dismisses.
            // Callbacks therefore run before navigation.
            case R.id.to_get:
                if (cancelListener != null) {
                    cancelListener.handleCancel();
                }
                context.startActivity(new Intent(context, WXPayEntryActivity.class));
                dismiss();
                break;
            case R.id.btn_complete:
                if (cancelListener != null) {
                    cancelListener.handleCancel();
                }
                dismiss();
                break;

            case R.id.btn_roger_that:
                dismiss();
                break;
            case R.id.btn_positive:
                if (cancelListener != null) {
                    cancelListener.handleCancel();
                }
                dismiss();
                break;
            // Closes without calling cancelListener, unlike the main "NINE" button.
            case R.id.ll_dialog_close:
                dismiss();
                break;

            case R.id.btn_cancle:
                if (cancelListener != null) {
                    cancelListener.handleCancel();
                }
                dismiss();
                break;
            // The continue button of "TEN" only closes and reports nothing. Only the cancel button
            // calls handleCancel.
            case R.id.btn_go_on:
                dismiss();
                break;
            case R.id.btn_goto_complete:
                context.startActivity(new Intent(context, UIAddSettlementCard.class));
                dismiss();
                break;
            case R.id.btn_ok_scan:
                if (actionListener != null) {
                    actionListener.onConfirmClick();
                }
                dismiss();
                break;
            case R.id.btn_cancel_scan:
                if (actionListener != null) {
                    actionListener.onCancelClick();
                }
                dismiss();
                break;
            case R.id.exchange_area:
                if (checkInListener != null) {
                    checkInListener.onExchangeClick();
                }
                dismiss();
                break;
            case R.id.treasure_area:
                if (checkInListener != null) {
                    checkInListener.onTreasureClick();
                }
                dismiss();
                break;
            // Fires onDoubleClick but leaves the dialog open, so the listener decides whether to
            // close it.
            case R.id.integral_double:
                if (checkInListener != null) {
                    checkInListener.onDoubleClick();
                }
                break;
            case R.id.startup_check_in_cancel:
                if (checkInListener != null) {
                    checkInListener.onCancel();
                }
                dismiss();
                break;
            // The two share targets are told apart by which ActionListener method fires. Here it
            // is onConfirmClick, and onCancelClick for the moments target. Neither branch
            // dismisses; only the cancel button closes.
            case R.id.wx_share:
                if (actionListener != null) {
                    actionListener.onConfirmClick();
                }
                break;
            case R.id.cancel_dialog:
                dismiss();
                break;
            // Maps the second share target to onCancelClick and leaves the dialog open.
            case R.id.wx_circle_share:
                if (actionListener != null) {
                    actionListener.onCancelClick();
                }
                break;
            case R.id.single_btn_ok:
                if (cancelListener != null) {
                    cancelListener.handleCancel();
                }
                dismiss();
                break;
            case R.id.dialog_go_bind_card:
                context.startActivity(new Intent(context, UIAddSettlementCard.class));
                dismiss();
                break;
            // Neither send-order button dismisses, so the listener must close the dialog through
            // the instance. The entered text is in the layout held by rootView.
            case R.id.btn_not_send:
                if (actionListener != null) {
                    actionListener.onCancelClick();
                }
                break;

            case R.id.btn_send:
                if (actionListener != null) {
                    actionListener.onConfirmClick();
                }

                break;
            // Reports onCancelClick, while btn_go_swip reports onConfirmClick. Both then close.
            case R.id.btn_ok:
                if (actionListener != null) {
                    actionListener.onCancelClick();
                }
                dismiss();
                break;
            case R.id.btn_go_swip:
                if (actionListener != null) {
                    actionListener.onConfirmClick();
                }
                dismiss();
                break;
            // Combined cases share the cancel path for "20" and "21". The two layouts never appear
            // together, so the ids cannot clash within one dialog.
            case R.id.btn_change_card:
            case R.id.btn_small_amount:
                if (actionListener != null) {
                    actionListener.onCancelClick();
                }
                dismiss();

                break;
            case R.id.btn_auth_now:
            case R.id.btn_go_auth:
                if (actionListener != null) {
                    actionListener.onConfirmClick();
                }
                dismiss();
                break;
            case R.id.btn_unfreeze_cancel:
                if (actionListener != null) {
                    actionListener.onCancelClick();
                }
                dismiss();
                break;
            case R.id.btn_go_unfreeze:
                if (actionListener != null) {
                    actionListener.onConfirmClick();
                }
                dismiss();
                break;
            case R.id.btn_add_card_complete:
                dismiss();
                break;
            case R.id.btn_integral_cancle:
                dismiss();
                break;
            case R.id.btn_integral_go_on:
                if (actionListener != null) {
                    actionListener.onConfirmClick();
                }
                dismiss();
                break;
            case R.id.look:
                dismiss();
                break;
            case R.id.btn_confirm_leave:
                if (actionListener != null) {
                    actionListener.onConfirmClick();
                }
                dismiss();
                break;
            // Any clicked view not listed, including ids registered but not handled above, simply
            // closes the dialog.
            default:
                dismiss();
        }

    }

    /**
     * Two-way callback used by most newer keys. Some keys use its methods for actions that are not
     * plain confirm or cancel, such as the two share targets.
     */
    public interface ActionListener {
        void onCancelClick();

        void onConfirmClick();
    }

}
