/*
 * Builds one of many prompt dialogs from a single type code and sends its button taps back to the
 * caller. Each constructor stores the text and callback its type needs, then calls init, which
 * switches on the type string to inflate a layout, fill its text views and attach click listeners.
 * Most buttons use this object as their listener, so onClick switches on the view id and then
 * calls the stored CancelCallback or CommonCallback, starts another screen, or just dismisses. A
 * few types attach anonymous listeners that call the CommonCallback directly. Construction never
 * shows the dialog; the caller calls show().
 */
package com.dornenex.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.ng8.mobile.ui.information.UIAddSettlementCard;
import com.ng8.mobile.ui.tie.main.UIPromoteLimit;
import com.ng8.mobile.wxapi.WXPayEntryActivity;

public class RigntsHintDialog extends Dialog implements View.OnClickListener {

    //六 自定义信息提示
    private final static String DIALOG_SIX = "SIX";
    //七 跳转支付页提示
    private final static String DIALOG_SEVEN = "SEVEN";
    //权限提示
    private final static String DIALOG_ONE = "ONE";
    //本人身份信息
    private final static String DIALOG_TWO = "TWO";
    //提额提示
    private final static String DIALOG_Three = "Three";
    //尚未完善信息
    private final static String DIALOG_FOUR = "FOUR";
    //账户解冻
    private final static String DIALOG_FIVE = "FIVE";
    //九温馨提示
    private final static String DIALOG_NINE = "NINE";
    //八 错误提示
    public final static String DIALOG_EIGHT = "EIGHT";
    // 十 两按钮提示
    public final static String DIALOG_TEN = "TEN";

    // 十一 扫码二维码
    public final static String DIALOG_ELEVEN = "11";

    /**
     * 十二提示对话框 单按钮、点击直接消失
     */
    public final static String DIALOG_TWELVE = "12";

    /**
     * 十三 分享到
     */
    public final static String DIALOG_THIRTEEN = "13";

    /**
     * 十四 尚未绑卡提示
     */
     public final static String DIALOG_FOURTEEN = "14";

    /**
     * 十五--余额提示
     */
    public final static String DIALOG_FIFTEEN = "15";
    /**
     * 十七---去刷卡提示框
     */
    public final static String DIALOG_SEVENTEEN = "17";
    /**
     * 十六--发送签购单
     */
    public final static String DIALOG_SIXTEEN = "16";

    /**
     * 十八 完善认证提示
     */
    public final static String DIALOG_EIGHTEEN = "18";

    /**
     * 十九---下载提示框
     **/
    public final static String DIALOG_NINETEEN = "19";

    /**
     * 二十---交易认证提示框
     **/
    public final static String DIALOG_TWENTY = "20";

    /**
     * 二十一---认证拦截提示框
     **/
    public final static String DIALOG_TWENTY_ONE = "21";

    /**
     * 二十二---账户安全解冻提示框
     **/
    public final static String DIALOG_TWENTY_TWO = "22";

    /**
     * 二十三---添加结算卡,进入结算卡页面按提示框
     **/
    public final static String DIALOG_TWENTY_THREE = "23";


    /**
     * Used to inflate layouts, read string resources and start activities; for type FIVE the same
     * object must also implement View.OnClickListener.
     */
    private Context mContext;
    //提示内容
    private String mContent;
    //错误信息或按钮文字
    private String errorContent;
    /**
     * Label for the btn_complete button of type NINE, set only by the six-argument constructor;
     * every other constructor leaves it null.
     */
    private String btnContent;
    /**
     * Only the exact value "Y" reveals the close row in type NINE; null or any other value leaves
     * that row at the layout's own visibility.
     */
    private String showClose;
    /**
     * Assigned only for type SIXTEEN and stays null for every other type.
     */
    private EditText phoneInput;
    /**
     * Root view of the type SIXTEEN layout, null for other types; being public, it lets the caller
     * look up views in that layout, such as the input held in phoneInput.
     */
    public View mView16;


    /**
     * One-way hook used by the single-action cases in onClick; each use is null-checked, so
     * without it those buttons just dismiss.
     */
    private CancelCallback mCallback;
    /**
     * Two-way hook whose confirm and cancel meaning depends on the button, for example wx_share
     * calls handleConfirm and wx_circle_share calls handleCancel. Types NINETEEN, EIGHTEEN and
     * TWENTY_TWO wire their buttons only when this is non-null at the moment init runs.
     */
    private CommonCallback mCommonCallback;

    /**
     * For types that need neither caller text nor a callback, such as ONE, TWO, Three, FOUR, TEN,
     * FOURTEEN or TWENTY_THREE; mContent stays null.
     */
    public RigntsHintDialog(Context context, String type) {
        super(context, R.style.round_dialogs);
        mContext = context;
        init(type);
    }


    /**
     * The only constructor using action_sheet_dialog_style. The callback is stored before init
     * because init checks mCommonCallback while wiring buttons; assigning it afterwards would
     * leave those buttons without listeners.
     */
    public RigntsHintDialog(Context context, String type, CommonCallback callback) {
        super(context, R.style.action_sheet_dialog_style);
        mContext = context;
        mCommonCallback = callback;
        init(type);
    }

    /**
     * Same fields and style as the Context overload; Java picks this overload when the argument's
     * static type is Activity.
     */
    public RigntsHintDialog(Activity context, String type) {
        super(context, R.style.round_dialogs);
        mContext = context;
        init(type);
    }

    /**
     * Supplies mContent without any callback, which suits types such as EIGHT, FIFTEEN, SEVENTEEN
     * or ELEVEN whose buttons then only dismiss, because each onClick branch skips a null
     * callback.
     */
    public RigntsHintDialog(Activity context, String type, String content) {
        super(context, R.style.round_dialogs);
        mContext = context;
        mContent = content;
        init(type);
    }

    /**
     * Pairs caller text with a CancelCallback, as used by types SEVEN, EIGHT or TEN, whose buttons
     * call handleCancel before dismissing.
     */
    public RigntsHintDialog(Context context, String type, String content, CancelCallback callback) {
        super(context, R.style.round_dialogs);
        mContext = context;
        this.mContent = content;
        this.mCallback = callback;
        init(type);
    }


    /**
     * 十一二维码对话框
     */
    public RigntsHintDialog(Context context, String type, String content, CommonCallback callback) {
        // For type ELEVEN the content fills tv_remind_content, btn_ok_scan calls handleConfirm and
        // btn_cancel_scan calls handleCancel, and both then dismiss. Java chooses between this and
        // the CancelCallback overload by the static type of the last argument.
        super(context, R.style.round_dialogs);
        mContext = context;
        this.mContent = content;
        this.mCommonCallback = callback;
        init(type);
    }

    /**
     * 十二提示对话框 单按钮、点击直接消失
     *
     * @param context
     * @param type
     * @param content
     */
    public RigntsHintDialog(Context context, String type, String content, String buttonName, CancelCallback callback) {
        // buttonName is stored in errorContent. Type TWELVE uses it as the label of its single
        // button, and type EIGHT shows it as an extra error line. In TWELVE, mContent is parsed as
        // HTML.
        super(context, R.style.round_dialogs);
        mContext = context;
        mContent = content;
        errorContent = buttonName;
        mCallback = callback;
        init(type);
    }

    /**
     * Maps the text fields the same way as the CancelCallback variant but stores the two-way
     * callback instead; single_btn_ok of type TWELVE calls mCallback, which this constructor
     * leaves null, so that button only dismisses.
     */
    public RigntsHintDialog(Context context, String type, String content, String buttonName, CommonCallback callback) {
        super(context, R.style.round_dialogs);
        mContext = context;
        mContent = content;
        errorContent = buttonName;
        mCommonCallback = callback;
        init(type);
    }


    /**
     * 九 温馨提示
     *
     * @param context    Context
     * @param type       String
     * @param content    String
     * @param btnContent String
     * @param show       "Y" 显示关闭按钮
     */
    public RigntsHintDialog(Context context, String type, String content, String btnContent, String show, CancelCallback callback) {
        // Fills every field type NINE reads: content for the body, btnContent for btn_complete,
        // show for the close row, and the callback that btn_complete runs before dismissing.
        super(context, R.style.round_dialogs);
        mContext = context;
        mContent = content;
        this.btnContent = btnContent;
        this.showClose = show;
        mCallback = callback;
        init(type);
    }


    /**
     * 初始化view
     *
     * @param type
     */
    private void init(String type) {
        // 设置对话框出现的位置
        Window dialogWindow = getWindow();
        // The window attributes are read, changed and written back with setAttributes, because
        // changing the object alone does not move the window; y is an offset from the position
        // chosen by the window's gravity.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = -100;
        dialogWindow.setAttributes(lp);
        View view;
        // A null type throws NullPointerException from the string switch. An unrecognised type
        // reaches default, so no content view is set. Each case that inflates a layout ends with
        // setContentView, or the dialog would show nothing.
        switch (type) {
            case DIALOG_TWENTY_THREE:
                view = View.inflate(mContext, R.layout.dialog_add_settle_card, null);
                Button btnAddSettleCard = view.findViewById(R.id.btn_add_card_complete);
                TextView tvRemindLineOne = view.findViewById(R.id.tv_remind_line_one);
                TextView tvRemindLineTwo = view.findViewById(R.id.tv_remind_line_two);
                TextView tvRemindLineThree = view.findViewById(R.id.tv_remind_line_three);
                TextView tvRemindLineFour = view.findViewById(R.id.tv_remind_line_four);
                // The first three lines are parsed as HTML and the fourth is set as plain text;
                // the only button falls in the dismiss-only group in onClick.
                tvRemindLineOne.setText(Html.fromHtml(mContext.getString(R.string.add_card_remind_one)));
                tvRemindLineTwo.setText(Html.fromHtml(mContext.getString(R.string.add_card_remind_two)));
                tvRemindLineThree.setText(Html.fromHtml(mContext.getString(R.string.add_card_remind_three)));
                tvRemindLineFour.setText(mContext.getString(R.string.add_card_remind_four));
                btnAddSettleCard.setOnClickListener(this);
                setContentView(view);
                break;
            case DIALOG_TWENTY_ONE:
                view = View.inflate(mContext, R.layout.dialog_auth_intercept, null);
                TextView tvInterceptContent = view.findViewById(R.id.tv_intercept_content);
                // mContent is the format argument of the string resource. In onClick the
                // small-amount button calls handleCancel and the auth-now button calls
                // handleConfirm, and both then dismiss.
                tvInterceptContent.setText(mContext.getString(R.string.auth_intercept_remind, mContent));
                View btnSmallAmount = view.findViewById(R.id.btn_small_amount);
                View btnAuthNow = view.findViewById(R.id.btn_auth_now);
                btnSmallAmount.setOnClickListener(this);
                btnAuthNow.setOnClickListener(this);
                setContentView(view);
                break;

            case DIALOG_TWENTY:
                view = View.inflate(mContext, R.layout.dialog_trade_auth_btns, null);
                TextView contentTv = (TextView) view.findViewById(R.id.tv_remind_content);
                // mContent is the format argument here too; change card maps to handleCancel and
                // go auth to handleConfirm, each followed by dismiss.
                contentTv.setText(mContext.getString(R.string.trade_auth_remind, mContent));
                View btnChangeCard = view.findViewById(R.id.btn_change_card);
                View btnGoAuth = view.findViewById(R.id.btn_go_auth);
                btnChangeCard.setOnClickListener(this);
                btnGoAuth.setOnClickListener(this);
                setContentView(view);
                break;
            case DIALOG_TWENTY_TWO:
                view = View.inflate(mContext, R.layout.dialog_nineteen_hint, null);
                Button btn_cancel_unfreeze = (Button) view.findViewById(R.id.btn_unfreeze_cancel);
                Button btn_go_unfreeze = (Button) view.findViewById(R.id.btn_go_unfreeze);
                TextView freezeContent = (TextView) view.findViewById(R.id.tv_diolog_content);
                freezeContent.setText(Html.fromHtml(mContext.getString(R.string.account_saftey_content)));
                // Without a CommonCallback neither button gets a listener, so taps do nothing.
                // With one, these anonymous listeners call the callback but do not call dismiss,
                // so closing the dialog is up to the callback's code.
                if (mCommonCallback != null) {
                    btn_cancel_unfreeze.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            // Called first, with the listener and the view, as in every click
                            // handler in this class.
                            VdsAgent.onClick(this, v);
                            mCommonCallback.handleCancel();

                        }
                    });

                    btn_go_unfreeze.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            mCommonCallback.handleConfirm();
                        }
                    });
                }
                setContentView(view);
                break;
            case DIALOG_NINETEEN:
                view = View.inflate(mContext, R.layout.dialog_download_notyce, null);
                Button btn_cancel_download = (Button) view.findViewById(R.id.cancel);
                Button btn_go_download = (Button) view.findViewById(R.id.bt_apply_free);

                // Same pattern as TWENTY_TWO: listeners exist only when a CommonCallback was
                // given, and neither of them dismisses.
                if (mCommonCallback != null) {
                    btn_cancel_download.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            mCommonCallback.handleCancel();

                        }
                    });

                    btn_go_download.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            mCommonCallback.handleConfirm();
                        }
                    });
                }
                setContentView(view);
                break;
            case DIALOG_SEVENTEEN:
                view = View.inflate(mContext, R.layout.dialog_seventeen_hint, null);
                View btn_ok = view.findViewById(R.id.btn_ok);
                View btn_go_swip = view.findViewById(R.id.btn_go_swip);
                TextView tv_diolog_content = (TextView) view.findViewById(R.id.tv_diolog_content);
                // mContent is set as plain text. btn_ok calls handleCancel and btn_go_swip calls
                // handleConfirm on the CommonCallback, if there is one, and both then dismiss.
                tv_diolog_content.setText(mContent);
                btn_ok.setOnClickListener(this);
                btn_go_swip.setOnClickListener(this);
                setContentView(view);
                break;
            case DIALOG_THIRTEEN:
                view = View.inflate(mContext, R.layout.dialog_hezi, null);
                // Neither share button dismisses: wx_share triggers handleConfirm and
                // wx_circle_share handleCancel while the dialog stays open; only cancel_dialog
                // closes it.
                view.findViewById(R.id.wx_share).setOnClickListener(this);
                view.findViewById(R.id.wx_circle_share).setOnClickListener(this);
                view.findViewById(R.id.cancel_dialog).setOnClickListener(this);
                setContentView(view);
                break;
            case DIALOG_EIGHTEEN:
                view = View.inflate(mContext, R.layout.dialog_complete_auth, null);
                Button btn_cancel_account = (Button) view.findViewById(R.id.cancel);
                Button btn_go_authentication = (Button) view.findViewById(R.id.bt_apply_free);

                // The cancel and bt_apply_free ids also appear in other layouts, but here
                // anonymous listeners replace onClick for both buttons when a CommonCallback
                // exists; otherwise neither button responds.
                if (mCommonCallback != null) {
                    btn_cancel_account.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            mCommonCallback.handleCancel();

                        }
                    });

                    btn_go_authentication.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            mCommonCallback.handleConfirm();
                        }
                    });
                }
                setContentView(view);
                break;
            case DIALOG_SIXTEEN:
                // btn_send and btn_not_send forward to the CommonCallback without dismissing, so
                // the dialog stays open until the caller closes it, and the caller can meanwhile
                // read the input through mView16 or phoneInput.
                mView16 = View.inflate(mContext, R.layout.dialog_send_sign_order, null);
                mView16.findViewById(R.id.btn_not_send).setOnClickListener(this);
                mView16.findViewById(R.id.btn_send).setOnClickListener(this);
                phoneInput = (EditText) mView16.findViewById(R.id.tv_remind_content);
                setContentView(mView16);
                break;
            case DIALOG_FOURTEEN:
                //尚未绑卡提示
                view = View.inflate(mContext, R.layout.dialog_bind_card_hint, null);
                TextView tvBindCardContent = (TextView) view.findViewById(R.id.tv_alert_content);
                // The hint is parsed as HTML; the only button starts UIAddSettlementCard from
                // onClick and then dismisses.
                tvBindCardContent.setText(Html.fromHtml(mContext.getString(R.string.unbindCard_hint)));
                view.findViewById(R.id.dialog_go_bind_card).setOnClickListener(this);
                setContentView(view);
                break;
            case DIALOG_FIFTEEN:
                view = View.inflate(mContext, R.layout.dialog_balance_remind, null);
                view.findViewById(R.id.btn_roger_that).setOnClickListener(this);
                TextView tv_remind_content = (TextView) view.findViewById(R.id.tv_remind_content);
                // mContent is plain text; btn_roger_that only dismisses.
                tv_remind_content.setText(mContent);
                setContentView(view);
                break;
            case DIALOG_Three:
                // 选择底部弹出框
                view = View.inflate(mContext, R.layout.dialog_rights_chose_hint,
                        null);
                // In onClick, cancel calls mCallback.handleCancel when set and dismisses, and open
                // starts UIPromoteLimit and then dismisses without any callback.
                View cancel = view.findViewById(R.id.cancel);
                View open = view.findViewById(R.id.open);
                cancel.setOnClickListener(this);
                open.setOnClickListener(this);
                setContentView(view);
                break;
            case DIALOG_TWELVE:
                view = View.inflate(mContext, R.layout.dialog_single_btn_common, null);
                TextView tvSingleBtnContent = (TextView) view.findViewById(R.id.single_content_tv);
                Button btnSingleBtnOk = (Button) view.findViewById(R.id.single_btn_ok);
                btnSingleBtnOk.setOnClickListener(this);
                // errorContent is the button label here, and a null label leaves the button text
                // empty. The body is caller HTML from mContent.
                btnSingleBtnOk.setText(errorContent);
                tvSingleBtnContent.setText(Html.fromHtml(mContent));
                setContentView(view);
                break;
            case DIALOG_FOUR:
                //尚未完善信息提示
                view = View.inflate(mContext, R.layout.dialog_complete_remind, null);
                View btnGoToComplete = view.findViewById(R.id.btn_goto_complete);
                // Like FOURTEEN, this button opens UIAddSettlementCard from onClick and dismisses.
                btnGoToComplete.setOnClickListener(this);
                TextView tvRemindContent = view.findViewById(R.id.tv_remind_content);
                tvRemindContent.setText(Html.fromHtml(mContext.getString(R.string.unperfecttioninfo_hint)));
                setContentView(view);
                break;
            case DIALOG_FIVE:
                // 账户解冻提示框
                view = View.inflate(mContext, R.layout.dialog_acc_freeze_hint, null);
                Button btn_cancel = (Button) view.findViewById(R.id.cancel);
                Button btn_freeze = (Button) view.findViewById(R.id.bt_apply_free);
                btn_cancel.setOnClickListener(this);
                // bt_apply_free is handled by the context itself: mContext must implement
                // View.OnClickListener, or this cast throws ClassCastException while the dialog is
                // built. Only cancel goes through onClick.
                btn_freeze.setOnClickListener((View.OnClickListener) mContext);
                setContentView(view);
                break;
            case DIALOG_TWO:
                // 本人身份信息提示框
                view = View.inflate(mContext, R.layout.dialog_rights_hint,
                        null);
                View cancel_imgB = view
                        .findViewById(R.id.dialog_handler_cancel_ok);
                TextView alert = (TextView) view
                        .findViewById(R.id.tv_alert_content);
                // dialog_handler_cancel_ok has no case of its own in onClick, so the default
                // branch dismisses without calling any callback; types ONE and SIX behave the
                // same.
                cancel_imgB.setOnClickListener(this);
                alert.setText(Html.fromHtml(mContext
                        .getString(R.string.creditcard_idno_alert)));
                setContentView(view);
                break;
            case DIALOG_SIX:
                // 六信息自定义
                view = View.inflate(mContext, R.layout.dialog_rights_hint,
                        null);
                View cancel_img = view
                        .findViewById(R.id.dialog_handler_cancel_ok);
                TextView alert2 = (TextView) view
                        .findViewById(R.id.tv_alert_content);
                cancel_img.setOnClickListener(this);
                // Same layout as TWO, but the body is caller HTML from mContent instead of a
                // string resource.
                alert2.setText(Html.fromHtml(mContent));
                setContentView(view);
                break;
            case DIALOG_SEVEN:
                view = View.inflate(mContext, R.layout.dialog_seven_hint, null);
                View notNow = view.findViewById(R.id.not_now);
                View toGet = view.findViewById(R.id.to_get);
                // not_now calls handleCancel and dismisses. to_get also calls handleCancel, then
                // starts WXPayEntryActivity before dismissing, so the callback alone cannot tell
                // the two buttons apart.
                notNow.setOnClickListener(this);
                toGet.setOnClickListener(this);
                setContentView(view);
                break;
            case DIALOG_ONE:
                // 权限提示
                view = View.inflate(mContext, R.layout.dialog_rights_hint, null);
                View cancel_imgA = view
                        .findViewById(R.id.dialog_handler_cancel_ok);
                TextView content = (TextView) view
                        .findViewById(R.id.tv_alert_content);
                cancel_imgA.setOnClickListener(this);
                // Unlike TWO and SIX, this text is set as plain text, not parsed as HTML.
                content.setText(mContext.getString(R.string.rights_hint));
                setContentView(view);
                break;
            case DIALOG_EIGHT:
                //错误提示框
                view = View.inflate(mContext, R.layout.dialog_eight_hint, null);
                View positive = view.findViewById(R.id.btn_positive);
                positive.setOnClickListener(this);
                TextView tvError = (TextView) view.findViewById(R.id.tv_diolog_error);
                // TextUtils.isEmpty treats null and "" alike, so the error line is made visible
                // only for a non-empty errorContent; otherwise it keeps the visibility the layout
                // gives it.
                if (!TextUtils.isEmpty(errorContent)) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(errorContent);
                }
                TextView tvContent = (TextView) view.findViewById(R.id.tv_diolog_content);
                tvContent.setText(mContent);
                setContentView(view);
                break;
            case DIALOG_NINE:
                //温馨提示
                view = View.inflate(mContext, R.layout.dialog_kindly_remind, null);
                Button btnComplete = (Button) view.findViewById(R.id.btn_complete);
                // equals is called on the literal, so a null showClose never throws and just
                // leaves the close row as laid out; a tap on the row only dismisses.
                if ("Y".equals(showClose)) {
                    LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.ll_dialog_close);
                    llContainer.setVisibility(View.VISIBLE);
                    llContainer.setOnClickListener(this);
                }
                btnComplete.setOnClickListener(this);
                // btnContent is null unless the six-argument constructor was used, which leaves
                // the button text empty.
                btnComplete.setText(btnContent);
                TextView tvKindlyContent = (TextView) view.findViewById(R.id.tv_remind_content);
                tvKindlyContent.setText(mContent);
                setContentView(view);
                break;
            case DIALOG_TEN:
                view = View.inflate(mContext, R.layout.dialog_kindly_two_btns, null);
                // No text is set. btn_cancle calls handleCancel on mCallback and dismisses, and
                // btn_go_on only dismisses.
                view.findViewById(R.id.btn_cancle).setOnClickListener(this);
                view.findViewById(R.id.btn_go_on).setOnClickListener(this);
                setContentView(view);
                break;
            case DIALOG_ELEVEN:
                // 二维码扫描
                view = View.inflate(mContext,
                        R.layout.dialog_scan_code,
                        null);
                Button btnCancelScan = (Button) view.findViewById(R.id.btn_cancel_scan);
                Button btnOkScan = (Button) view.findViewById(R.id.btn_ok_scan);
                btnCancelScan.setOnClickListener(this);
                btnOkScan.setOnClickListener(this);
                TextView contentScan = (TextView) view
                        .findViewById(R.id.tv_remind_content);
                // mContent is set as plain text; a null content leaves the text view empty.
                contentScan.setText(mContent);
                setContentView(view);
                break;
            default:
                break;
        }

    }

    /**
     * One-way hook. Each onClick branch that calls it dismisses right after, except to_get, which
     * starts an activity in between.
     */
    public interface CancelCallback {
        public void handleCancel();
    }

    /**
     * Which button counts as confirm or cancel depends on the type; the share and send buttons
     * call it without dismissing.
     */
    public interface CommonCallback {
        public void handleCancel();

        public void handleConfirm();
    }

    /**
     * Dispatches by view id, not by dialog type, so an id shared by several layouts, such as
     * cancel, behaves the same wherever its clicks are routed here. Each branch null-checks its
     * callback before calling it.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Filled only by the branches that open another screen.
        Intent intent = null;
        switch (v.getId()) {
            // Reached from types Three and FIVE; types NINETEEN and EIGHTEEN give their cancel
            // buttons their own listeners instead.
            case R.id.cancel:
                if (mCallback != null) {
                    mCallback.handleCancel();
                }
                this.dismiss();
                break;
            case R.id.open:
                // 提额页面
                intent = new Intent(mContext, UIPromoteLimit.class);
                VdsAgent.startActivity(mContext, intent);
                dismiss();
                break;
            case R.id.wx_share:
                // The dialog stays open after either share callback; the caller decides when to
                // close it.
                if (mCommonCallback != null) {
                    mCommonCallback.handleConfirm();
                }
                break;
            case R.id.wx_circle_share:
                if (mCommonCallback != null) {
                    mCommonCallback.handleCancel();
                }
                break;
            case R.id.to_get:
                if (mCallback != null) {
                    mCallback.handleCancel();
                }
                // The callback runs before the new screen starts and before the dismiss.
                intent = new Intent(mContext, WXPayEntryActivity.class);
                VdsAgent.startActivity(mContext, intent);
                dismiss();
                break;
            case R.id.btn_complete:
                //完成按钮
                if (mCallback != null) {
                    mCallback.handleCancel();
                }
                this.dismiss();
                break;
            case R.id.btn_ok:
                //确定按钮
                if (mCommonCallback != null) {
                    // This button reports handleCancel, not handleConfirm, before dismissing.
                    mCommonCallback.handleCancel();
                }
                this.dismiss();
                break;
            case R.id.cancel_dialog:
                dismiss();
                break;
            // These three ids share one behaviour: handleCancel if a CancelCallback is set, then
            // dismiss.
            case R.id.not_now:
            case R.id.btn_positive:
            case R.id.single_btn_ok:
                if (mCallback != null) {
                    mCallback.handleCancel();
                }
                this.dismiss();
                break;
            case R.id.btn_cancel_scan:
                if (mCommonCallback != null) {
                    mCommonCallback.handleCancel();
                }
                this.dismiss();
                break;
            case R.id.btn_ok_scan:
                if (mCommonCallback != null) {
                    mCommonCallback.handleConfirm();
                }
                this.dismiss();
                break;
            case R.id.btn_go_swip:
                if (mCommonCallback != null) {
                    mCommonCallback.handleConfirm();
                }
                this.dismiss();
                break;
            case R.id.btn_goto_complete:
                //前往完善信息页面
                Intent renzheng = new Intent(mContext, UIAddSettlementCard.class);
                VdsAgent.startActivity(mContext, renzheng);
                dismiss();
                break;
            case R.id.ll_dialog_close:
                dismiss();
                break;
            // Neither send branch dismisses, so the dialog stays on screen after either button.
            case R.id.btn_not_send:
                if (mCommonCallback != null) {
                    mCommonCallback.handleCancel();
                }
                break;
            case R.id.btn_send:
                if (mCommonCallback != null) {
                    mCommonCallback.handleConfirm();
                }
                break;
            case R.id.btn_cancle:
                if (mCallback != null) {
                    mCallback.handleCancel();
                }
                this.dismiss();
                break;
            case R.id.btn_go_on:
            // Dismiss-only buttons, with no callback even when one is set.
            case R.id.btn_roger_that:
            case R.id.btn_add_card_complete:
                this.dismiss();
                break;
            // Reached only if these ids are routed to this listener; type TWENTY_TWO wires them to
            // anonymous listeners instead.
            case R.id.btn_unfreeze_cancel:
                if (mCommonCallback != null) {
                    mCommonCallback.handleCancel();
                }
                this.dismiss();
                break;
            case R.id.btn_go_unfreeze:
                if (mCommonCallback != null) {
                    mCommonCallback.handleConfirm();
                }
                this.dismiss();
                break;
            // Grouped by meaning: the alternative path in types TWENTY and TWENTY_ONE calls
            // handleCancel, then dismisses.
            case R.id.btn_change_card:
            case R.id.btn_small_amount:
                if (mCommonCallback != null) {
                    mCommonCallback.handleCancel();
                }
                this.dismiss();
                break;
            case R.id.btn_go_auth:
            case R.id.btn_auth_now:
                if (mCommonCallback != null) {
                    mCommonCallback.handleConfirm();
                }
                this.dismiss();
                break;
            // Starts UIAddSettlementCard and dismisses, as for btn_goto_complete.
            case R.id.dialog_go_bind_card:
                intent = new Intent(mContext, UIAddSettlementCard.class);
                VdsAgent.startActivity(mContext, intent);
                dismiss();
                break;
            // Any id without its own case, such as dialog_handler_cancel_ok from types ONE, TWO
            // and SIX, or the ll_dialog_close row, only dismisses.
            default:
                this.dismiss();

        }

    }
}
