/*
 * Shows a pull-to-refresh list of articles. At startup and on each pull it requests the first page
 * from MesModelRepository with the arguments "0" and "10". The shared articleListObserver then
 * rebuilds the guide container with one inflated row per article. Each row stores its article id
 * as its view tag, and its click listener reads the tag back to route to "/strategy/details".
 */
package com.zenvito.cardkeeper.ui.cardstrategy.activity;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.zenvito.base.BaseActivity;
import com.zenvito.cardkeeper.R;
import com.zenvito.cardkeeper.repositories.MesModelRepository;
import com.zenvito.cardkeeper.utils.SimpleObserver;
import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.ui.cardstrategy.bean.ArticleListBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class UICardStrategyList extends BaseActivity {
    @BindView(R.id.ck_tv_header_title)
    TextView mTitle;

    @BindView(R.id.ck_ptr_card_strategy)
    PtrClassicFrameLayout mPtrFrame;

    @BindView(R.id.ck_ll_credit_guides)
    LinearLayout mCreditGuides;

    @Override
    public int layoutResId() {
        return R.layout.ck_activity_card_strategy;
    }

    @Override
    public void initViews() {
        mTitle.setText(this.getResources().getString(R.string.ck_card_strategy));
        // A pull waits one second and then sends the same first-page request as the initial load,
        // so the list is always reloaded from the start rather than extended.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addSubscription(MesModelRepository.getInstance().getArticleList("0", "10", articleListObserver));
                    }
                }, 1000);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh starts only when the content is scrolled to its top, using the library's
                // default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // Ties the last-update time shown in the pull header to this activity.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // The initial load is registered through addSubscription, just like the delayed refresh
        // requests.
        addSubscription(MesModelRepository.getInstance().getArticleList("0", "10", articleListObserver));
    }
    /**
     * Shared by the initial load and every refresh; both the parse path and the error path call
     * refreshComplete, so the header stops spinning either way.
     */
    private SimpleObserver<JSONEntity<ArrayList<ArticleListBean>>> articleListObserver = new SimpleObserver<JSONEntity<ArrayList<ArticleListBean>>>() {
        @Override
        public void onParse(@NonNull JSONEntity<ArrayList<ArticleListBean>> response) {
            handleArticles(response);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Guards against a reply that arrives after unbind has cleared the field.
            if (mPtrFrame!=null){
                mPtrFrame.refreshComplete();
            }

        }

        @Override
        public void onLoginTimeout() {
            sentTimeoutBroadcast(getBaseContext());
        }

        /**
         * 处理查询结果
         *
         * @param response 查询结果
         */
        public void handleArticles(@NonNull JSONEntity<ArrayList<ArticleListBean>> response) {
            // The container becomes visible for any parsed reply, but rows are rebuilt only when
            // the trimmed return code is "0000". For example, " 0000 " passes, while an empty or
            // null code leaves the previous rows in place.
            mPtrFrame.refreshComplete();
            mCreditGuides.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(response.getReturnCode())&&response.getReturnCode().trim().equals("0000")){
                addView(response.getObject());
            }
        }
    };
    private void addView(ArrayList<ArticleListBean> list){
        // Removing old rows first makes a refresh replace the list rather than duplicate it; a
        // null or empty list leaves the container empty.
        mCreditGuides.removeAllViews();
        if (list != null&&list!=null&&list.size()>0) {
            for (int i = 0; i < list.size(); i++) {
                View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.ck_item_home_interest, null);
                TextView textView1 = (TextView) view.findViewById(R.id.content1);
                TextView textView2 = (TextView) view.findViewById(R.id.content2);
                textView1.setText(list.get(i).title);
                // Commas become bars, so "a,b" shows as "a | b"; tag is used directly, so it must
                // be non-null.
                textView2.setText(list.get(i).tag.replace(",", " | "));
                ImageView image = (ImageView) view.findViewById(R.id.image);
                // With no thumbUrl the image keeps what the layout gives it; otherwise Glide uses
                // the same drawable while loading and on error.
                if (!TextUtils.isEmpty(list.get(i).thumbUrl)) {
                    Glide.with(UICardStrategyList.this).load(list.get(i).thumbUrl).placeholder(R.drawable.ck_img_interest).error(R.drawable.ck_img_interest).into(image);
                }
                // Storing the id on the row lets the click handler read it back from the clicked
                // view.
                view.setTag(list.get(i).id);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/strategy/details").withString("id", v.getTag().toString()).navigation();
                    }
                });
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mCreditGuides.addView(view, params);
            }
        }
    }

    @OnClick(R.id.ck_tv_header_left_btn)
    @Override
    public void onClick(View v) {
        // Reached through the generated binding for the header's left button, which closes the
        // list.
        if (v.getId()==R.id.ck_tv_header_left_btn) {
            finish();
        }


    }
}
