package com.ng8.mobile.ui.message;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.BaseActivity;
import com.zenvito.db.bean.MessageBean;
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.R;
import com.ng8.mobile.client.bean.response.CheckGrantAuthorBean;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.ui.message.adapter.FissionAdapter;
import com.ng8.mobile.ui.message.adapter.IntegralAdapter;
import com.ng8.mobile.ui.message.adapter.NoticeAdapter;
import com.ng8.mobile.ui.message.adapter.QuotaAdapter;
import com.ng8.mobile.utils.CommonUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知
 */
public class UIMessage extends BaseActivity<MessageListPresenter> implements MessageListView {
    @BindView(R.id.ptr_list_view)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @BindView(R.id.lv_list_view)
    ListView mLvDataList;
    @BindView(R.id.tv_header_title)
    TextView mTvHeader;
    @BindView(R.id.tv_header_right_btn)
    TextView mTvRight;
    @BindView(R.id.rl_empty)
    View mRlEmpty;

    private BaseAdapter mAdapter;

    private String mModel;
    private List<MessageBean> mBeanList = new ArrayList<>();
    private boolean mIsNotification;

    @Override
    public void initViews() {
        mPresenter = new MessageListPresenter();
        mPresenter.attachView(this);
        mModel = getIntent().getStringExtra("model");
        // When opened from a push, going back launches UINavi so the user does not leave the app.
        mIsNotification = getIntent().getBooleanExtra("isNotification", false);//判断是否是从推送过来的
        //设置标题
        setHeader(mModel);
        // With no network, the presenter is not called and the current list (empty on first open)
        // is shown through the refresh path.
        if (!CommonUtils.isNetworkConnected(getBaseContext())) {
            //网络不可用
            mPtrClassicFrameLayout.refreshComplete();
            setList(true, mBeanList);
        } else {
            mPresenter.loadMessages(getBaseContext(), mModel);
        }
        // Pulling down refreshes from the database; pulling up loads the next page. Both skip the
        // presenter while offline.
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (!CommonUtils.isNetworkConnected(getBaseContext())) {
                    //网络不可用
                    mPtrClassicFrameLayout.refreshComplete();
                    setList(true, new ArrayList<>(mBeanList));
                } else {
                    mPresenter.loadMore(mModel);
                }

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (!CommonUtils.isNetworkConnected(getBaseContext())) {
                    //网络不可用
                    mPtrClassicFrameLayout.refreshComplete();
                    setList(true, new ArrayList<>(mBeanList));
                } else {
                    mPresenter.refresh(mModel);
                }
            }
        });
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.msg_center_clear);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mAdapter is null for an unknown model, because setHeader returns early, so it is
        // checked first.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setHeader(String model) {
        // The model chooses both the title and the adapter, and IS_JSTE and IS_XYK share one
        // adapter layout; CUS_INS also asks for the points grant that its adapter opens. Any
        // other model leaves no adapter set.
        switch (model == null ? "" : model) {
            case "CUS_ACT":
                mTvHeader.setText("活动提醒");
                mAdapter = new FissionAdapter(getBaseContext(), mBeanList);
                break;
            case "IS_JSTE":
                mTvHeader.setText("结算提醒");
                mAdapter = new QuotaAdapter(getBaseContext(), mBeanList);
                break;
            case "IS_XYK":
                mTvHeader.setText("信用卡提醒");
                mAdapter = new QuotaAdapter(getBaseContext(), mBeanList);
                break;
            case "CUS_INS":
                mTvHeader.setText("积分提醒");
                mAdapter = new IntegralAdapter(getBaseContext(), mBeanList);
                mPresenter.checkGrantAuthor();
                break;
            case "BROAD_CALL":
                mTvHeader.setText("系统通知");
                mAdapter = new NoticeAdapter(getBaseContext(), mBeanList);
                break;
            default:
                return;
        }

        mLvDataList.setAdapter(mAdapter);
    }

    @Override
    public void setList(boolean refresh, List<MessageBean> messageBean) {
        mPtrClassicFrameLayout.refreshComplete();
        hideProgress();
        // Empty-state visibility is judged only on a refresh; appended pages never toggle it.
        if (refresh) {
            if (messageBean.isEmpty()) {
                mRlEmpty.setVisibility(View.VISIBLE);
                mLvDataList.setVisibility(View.GONE);
            } else {
                mRlEmpty.setVisibility(View.GONE);
                mLvDataList.setVisibility(View.VISIBLE);
            }

            // The adapters hold mBeanList itself, so it is cleared and refilled in place rather
            // than replaced.
            mBeanList.clear();
        }

        mBeanList.addAll(messageBean);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void checkAuthInfo(CheckGrantAuthorBean checkGrantAuthorBean) {
        if (mAdapter instanceof IntegralAdapter) {
            ((IntegralAdapter) mAdapter).setGrantBean(checkGrantAuthorBean);
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_message;
    }

    /**
     * Clearing asks for confirmation first, because the group is emptied on the server as well as
     * locally.
     */
    @Override
    @OnClick({R.id.tv_header_right_btn, R.id.tv_header_left_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_header_right_btn:
                HintDialog dialog = new HintDialog.Builder(this)
                        .setTitle(R.string.msg_center_tip)
                        .setContent(R.string.msg_center_tip_clear_content)
                        .setPositiveButton(R.string.msg_center_clear, (di, which) -> {
                            mPresenter.fetchAndRefresh(mModel);
                            di.dismiss();
                        })
                        .setNegativeButton(R.string.msg_center_close, (di, which) -> {
                            di.dismiss();
                        })
                        .create();
                dialog.show();
                break;
            case R.id.tv_header_left_btn:
                if (mIsNotification) {
                    Intent intent = new Intent(getApplicationContext(), UINavi.class);
                    startActivity(intent);
                }
                finish();
                break;
            default:
                break;
        }
    }
}
