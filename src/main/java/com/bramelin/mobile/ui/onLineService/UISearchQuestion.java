/*
 * Searches questions as the user types. Each edit of the search box sends a presenter query once
 * the text has at least two characters. setQuestionList then either fills the result list or shows
 * the empty panel. The last query that came back empty is remembered, so longer text that starts
 * with it is not sent again. Tapping a result opens the detail screen and closes this one, and the
 * cancel link also closes it.
 */
package com.bramelin.mobile.ui.onLineService;

import com.ng8.mobile.ui.onLineService.SearchResultAdapter;
import com.ng8.mobile.ui.onLineService.QuestionBean;
import com.ng8.mobile.ui.onLineService.UIQuestionDetail;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.widget.ExpandableEditText;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.utils.Tools;

import java.util.ArrayList;

public class UISearchQuestion extends BaseActivity<OnLineSearchPresenter> implements TextWatcher, AdapterView.OnItemClickListener, OnLineSearchView {

    @BindView(R.id.et_search_question)
    ExpandableEditText mEtSearch;
    @BindView(R.id.lv_search_qustion_list)
    ListView mLvSearchList;
    @BindView(R.id.ll_search_question_none)
    LinearLayout mLlNone;
    private SearchResultAdapter adptSearchQuestion;
    /**
     * Holds the trimmed text of the last search with no results, or null after a search that found
     * some.
     */
    private String searchError;
    /**
     * The adapter holds this same list, so changes are made in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<QuestionBean> list = new ArrayList<>();

    @Override
    public int layoutResId() {
        return R.layout.layout_search_question;
    }

    /**
     * 初始化数据和控件
     */
    @Override
    public void initViews() {
        setTitle(R.string.start_search);
        //设置监听
        mEtSearch.addTextChangedListener(this);
        adptSearchQuestion = new SearchResultAdapter(this, list);
        mLvSearchList.setAdapter(adptSearchQuestion);
        mLvSearchList.setOnItemClickListener(this);

        // The presenter must be attached before any edit reaches afterTextChanged, which calls it.
        mPresenter = new OnLineSearchPresenter();
        mPresenter.attachView(this);
    }

    @Override
    @OnClick({R.id.tv_cancel_search})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        if (view.getId() == R.id.tv_cancel_search) {
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * 搜索内容改变时发起搜索
     *
     * @param editable
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // The length check counts the raw text, spaces included, while the query sent is trimmed.
        // A single character or an empty box clears the results instead of searching.
        if (editable.length() > 1) {
            // Skips a query that extends a previous empty one. After "ab" found nothing, typing
            // "abc" sends nothing, while changing the text to "ac" searches again.
            if (TextUtils.isEmpty(searchError) || !Tools.s(mEtSearch).trim().startsWith(searchError)) {
                mPresenter.getSearchQuestionList(Tools.s(mEtSearch).trim());
            }
        } else {
            // Only the rows are cleared here; the empty panel and the list visibility keep
            // whatever the last search result set.
            list.clear();
            adptSearchQuestion.notifyDataSetChanged();
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        VdsAgent.onItemClick(this, adapterView, view, i, l);
        Intent intent = new Intent(this, UIQuestionDetail.class);
        intent.putExtra("questionBean", list.get(i));
        if (!(this instanceof Context)) {
            startActivity(intent);
        } else {
            VdsAgent.startActivity((Context) this, intent);
        }
        // Because this screen finishes after starting the detail, Back from the detail does not
        // return to the search.
        finish();
    }

    /**
     * 搜索回来的问题列表
     *
     * @param lists
     */
    @Override
    public void setQuestionList(ArrayList<QuestionBean> lists) {
        // On a null or empty result the old rows stay in list but are hidden behind the empty
        // panel.
        if (lists == null || lists.isEmpty()) {
            mLlNone.setVisibility(View.VISIBLE);
            mLvSearchList.setVisibility(View.GONE);
            // Records the current query so afterTextChanged can skip text that extends it.
            searchError = Tools.s(mEtSearch).trim();
        } else {
            mLlNone.setVisibility(View.GONE);
            mLvSearchList.setVisibility(View.VISIBLE);
            searchError = null;
            list.clear();
            list.addAll(lists);
            adptSearchQuestion.notifyDataSetChanged();
        }
    }
}
