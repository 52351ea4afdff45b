/*
 * Screen that lists the user's bound cards and lets them delete one after entering a password. On
 * start it wires up the presenter and an adapter over its own mDataList, then requests the list;
 * replies refill that list in place. A row's delete tap arrives as EventBus message 1312 with the
 * row position, which opens a password popup. Once input finishes, the popup closes and the card's
 * cardCode and password go to deleteCard. Success reloads the list.
 */
package com.ng8.mobile.ui.scavengingpayment.cardmanage;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.scavengingpayment.uisetpaypassword.InputFinishListener;
import com.ng8.mobile.ui.scavengingpayment.uisetpaypassword.DeleteCheckPwPopup;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.UIAddBankCard;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.JSONEntity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UICardManage extends BaseActivity<CardManagerPresenterImpl> implements CardManageView {

    @BindView(R.id.tv_header_right_btn)
    TextView mRightBtn;
    @BindView(R.id.rv_card_manager)
    RecyclerView mRecycleView;
    @BindView(R.id.tv_none_list)
    TextView mTvNoneList;


    /**
     * Same object as mPresenter, kept under its concrete type so the card-specific request methods
     * can be called directly.
     */
    private CardManagerPresenterImpl mPresenterImpl;
    private AdptCardManager mRecordAdpt;

    private DeleteCheckPwPopup popEnterPassword;
    /**
     * Row index of the card chosen for deletion; set from the 1312 message and read later when the
     * password is submitted.
     */
    private int position;
    /**
     * True while a delete request is in flight; set before deleteCard and reset in deleteCardSucc
     * or showMsg.
     */
    private boolean sending = false;
    /**
     * Shared with the adapter by reference, so it must be changed in place rather than replaced.
     */
    private ArrayList<QRCardInfoBean> mDataList = new ArrayList<>();

    @Override
    public int layoutResId() {
        return R.layout.activity_card_manager;
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.uinon_pay_card_manager));
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText(getString(R.string.uinon_pay_add_card));

        // The presenter must exist before getCardInfos is called below, and the adapter must exist
        // before any reply can call notifyDataSetChanged.
        initPresenter();
        initAdapter();

        mPresenterImpl.getCardInfos();

    }

    private void initAdapter() {
        mRecordAdpt = new AdptCardManager(this, mDataList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(mLayoutManager);
        mRecycleView.setAdapter(mRecordAdpt);
    }
    private void initPresenter() {
        mPresenterImpl = new CardManagerPresenterImpl();
        mPresenter = mPresenterImpl;
        mPresenter.attachView(this);
        mPresenter.onCreate();
    }

    @OnClick({R.id.tv_header_right_btn})
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {

            case R.id.tv_header_right_btn: {
                Intent intent = new Intent(this,UIAddBankCard.class);
                VdsAgent.startActivity(this, intent);
                break;
            }

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg){
        switch (msg.what){
            case 1312: // delete request from the card list
                position = (int)msg.obj;
                showPayKeyBoard();
                break;
            default:
                break;
        }
    }

    /**
     * 打开键盘
     */
    public void showPayKeyBoard() {

        // The popup is reused if it was dismissed without input, for example by Back. After a
        // completed input it is set to null, so a new one is built here.
        if (popEnterPassword == null) {
            popEnterPassword = new DeleteCheckPwPopup(this);
        }

        int height = CommonUtils.dpToPxInt(this, 400);
        popEnterPassword.setHeight(height);

        // The window is dimmed with alpha 0.4 while the popup shows, and the dismiss listener
        // restores it to 1.0.
        popEnterPassword.setWindowAlpha(0.4f);
        popEnterPassword.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popEnterPassword.setWindowAlpha(1.0f);
            }
        });


        VdsAgent.showAtLocation(popEnterPassword, findViewById(R.id.layoutContent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        popEnterPassword.setInputFinishListener(new InputFinishListener() {
            @Override
            public void inputFinish(final String password) {
                // Waits 300 ms, then delivers on the main thread, so the popup and the list are
                // touched from the UI thread.
                Observable.timer(300, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {

                        if (popEnterPassword != null) {
                            popEnterPassword.dismiss();
                            popEnterPassword = null;
                        }
                        // position was captured when the row was bound; the sending check drops a
                        // second submission while the first delete is still pending.
                        if (mDataList.get(position) != null && !sending) {
                            sending = true;
                            mPresenterImpl.deleteCard(mDataList.get(position).cardCode,password);

                        }
                    }

                });

            }

        });
    }

    @Override
    public void showMsg(String msg) {
        if(!TextUtils.isEmpty(msg)){
            CommonUtils.showNotify(msg);
        }
        // Resetting sending here lets the user retry after a failed or errored delete, because the
        // presenter reports both through showMsg.
        sending = false;
    }

    @Override
    public void getBankCardListSucc(JSONEntity<ArrayList<QRCardInfoBean>> response) {
        // A null payload is treated like an empty list: the rows are cleared and the empty-state
        // text replaces the list.
        if (response.getObject() != null) {
            if (mDataList.size() > 0) {
                mDataList.clear();
            }
            mDataList.addAll(response.getObject());
            mRecordAdpt.notifyDataSetChanged();
            if (mDataList.size() == 0) {
                mRecycleView.setVisibility(View.GONE);
                mTvNoneList.setVisibility(View.VISIBLE);
            }
        } else {
            if (mDataList.size() > 0) {
                mDataList.clear();
            }
            mRecordAdpt.notifyDataSetChanged();
            mRecycleView.setVisibility(View.GONE);
            mTvNoneList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void deleteCardSucc(JSONEntity jsonEntity) {
        sending = false;
        CommonUtils.showNotify("删除成功");
        // Reloads from the server instead of removing the row locally, so the list reflects the
        // server's state.
        mPresenterImpl.getCardInfos();

    }


    @Override
    protected void registerEventBus() {
        super.registerEventBus();
        // Registration is needed for onMessage to receive the adapter's 1312 messages.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEventBus() {
        super.unregisterEventBus();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing Back while the password popup is open only closes the popup and consumes the
        // key, instead of leaving the screen.
        if (KeyEvent.KEYCODE_BACK == keyCode && popEnterPassword != null && popEnterPassword.isShowing()) {

            popEnterPassword.dismiss();
            return true;

        }

        return super.onKeyDown(keyCode, event);
    }
}
