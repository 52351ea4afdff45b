package com.ng8.mobile.ui.message;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.BaseActivity;
import com.zenvito.widget.SwitchButton;
import com.ng8.mobile.R;
import com.ng8.mobile.client.bean.ishua.MsgGroupData;
import com.ng8.mobile.ui.message.adapter.MsgGroupAdapter;
import com.ng8.okhttp.responseBean.MsgCenterGroupUnreadBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 消息中心: the message tab of UINavi. It lists the message groups with the time of their latest
 * message and a red point for unread ones, opens a group in UIMessage, and holds the push switch.
 */
public class UIMsgCenterHome extends BaseActivity<PushStatePresenter> implements PushStateView {
    @BindView(R.id.lv_list_view)
    ListView mLvDataList;
    @BindView(R.id.tv_header_left_btn)
    View mTvLeft;
    @BindView(R.id.tv_header_title)
    TextView mTvHeader;
    @BindView(R.id.sb_reminder)
    SwitchButton mSwitch;
    @BindView(R.id.ptr_list_view)
    PtrClassicFrameLayout mFrameLayout;

    /** Group codes as the message centre and the push receiver name them, in list order. */
    private static final String[] GROUPS = {"BROAD_CALL", "IS_JSTE", "IS_XYK", "CUS_ACT", "CUS_INS"};
    /**
     * TITLES must keep the length and order of GROUPS. busType is the index into GROUPS, and
     * initViews pairs the two by that index.
     */
    private static final String[] TITLES = {"系统通知", "结算提醒", "信用卡提醒", "活动提醒", "积分提醒"};

    private final List<MsgGroupData> mGroups = new ArrayList<>();
    private MsgGroupAdapter mAdapter;
    /**
     * The server's "yyyy-MM-dd HH:mm:ss" is shown as "MM月dd日 HH:mm", dropping year and seconds.
     */
    private final DateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private final DateFormat displayFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());

    @Override
    public int layoutResId() {
        return R.layout.activity_msg_center_home;
    }

    @Override
    public void initViews() {
        mPresenter = new PushStatePresenter();
        mPresenter.attachView(this);
        // A tab of UINavi has no way back.
        mTvLeft.setVisibility(View.GONE);
        mTvHeader.setText("消息中心");
        // Every group starts with no time and no red point until the unread counts arrive.
        for (int i = 0; i < GROUPS.length; i++) {
            MsgGroupData data = new MsgGroupData();
            data.busType = i;
            data.title = TITLES[i];
            data.time = "";
            mGroups.add(data);
        }
        mAdapter = new MsgGroupAdapter(this, mGroups);
        mLvDataList.setAdapter(mAdapter);
        mLvDataList.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, UIMessage.class);
            // The row maps back through busType to the group code that UIMessage gets as "model".
            intent.putExtra("model", GROUPS[mGroups.get(position).busType]);
            startActivity(intent);
        });
        mFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh reloads the counts; processUnreadRedPointShow ends the refresh.
                mPresenter.loadUnreadCount();
            }
        });
        mSwitch.setOnClickListener(v -> {
            showProgress();
            // The switch's checked state is sent as the state asked for: "Y" for on, "N" for off.
            mPresenter.updatePushState(mSwitch.isChecked() ? "Y" : "N");
        });
        mPresenter.uploadPushToken();
        mPresenter.loadIcons();
        // false: the first read shows no hint when push is off.
        mPresenter.fetchPushState(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The counts are read again each time the screen returns, so red points follow what was
        // read meanwhile.
        mPresenter.loadUnreadCount();
    }

    @Override
    @OnClick({R.id.cl_notify})
    public void onClick(View v) {
        if (v.getId() == R.id.cl_notify) {
            // The system's notification page of this app; on return the push state is read again.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
            // true: a hint follows if push is still off.
            mPresenter.fetchPushState(true);
        }
    }

    @Override
    public void getPushStateSuccess(boolean pushConfig, boolean isShowOpenDialog) {
        mSwitch.setChecked(pushConfig);
        // The hint shows only when asked for and push is off.
        if (isShowOpenDialog && !pushConfig) {
            showMsg("消息推送未开启");
        }
    }

    @Override
    public void getPushStateFailed() {
        showMsg("获取推送状态失败");
    }

    @Override
    public void setPushStateSuccess(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showMsg(msg);
        }
    }

    @Override
    public void setPushStateFailed() {
        // The server kept the old state, so the switch goes back to it.
        mSwitch.setChecked(!mSwitch.isChecked());
        showMsg("设置失败，请重试");
    }

    /**
     * Puts the latest time and the unread point on each group the server names; a count that is
     * not a number counts as read.
     */
    @Override
    public void processUnreadRedPointShow(MsgCenterGroupUnreadBean bean) throws ParseException {
        // The refresh is ended first, so it stops even when content is null or a time fails to
        // parse.
        mFrameLayout.refreshComplete();
        if (bean.content == null) {
            return;
        }
        for (MsgCenterGroupUnreadBean.MsgGroupUnread unread : bean.content) {
            for (MsgGroupData data : mGroups) {
                // A group code the list does not know is skipped.
                if (!GROUPS[data.busType].equals(unread.msgGroup)) {
                    continue;
                }
                // A time that does not parse throws out of this method. Groups not yet reached
                // then keep their old state, and the list is not redrawn.
                data.time = TextUtils.isEmpty(unread.dateTime) ? "" : displayFormat.format(parseFormat.parse(unread.dateTime));
                int num = 0;
                try {
                    // A null or non-numeric count throws NumberFormatException and so counts as 0.
                    num = Integer.parseInt(unread.num);
                } catch (NumberFormatException e) {
                    num = 0;
                }
                // Zero or a negative count clears the point.
                data.iconReadDrawable = num > 0 ? getResources().getDrawable(R.drawable.icon_dot_red) : null;
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
