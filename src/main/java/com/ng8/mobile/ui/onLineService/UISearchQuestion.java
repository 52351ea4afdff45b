/*
 * Runs a live question search while the user types and opens the chosen result. Each text change
 * of two or more characters sends the trimmed, space-free text to the presenter, unless it begins
 * with a query that already returned nothing; shorter text empties the result list.
 * setQuestionList either swaps in the new results or shows the empty-state layout and records the
 * failed query in searchError. Choosing a row opens the detail page and closes this screen.
 */
package com.ng8.mobile.ui.onLineService;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.widget.ExpandableEditText;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 功能描述：搜索问题界面
 */
public class UISearchQuestion extends BaseActivity<SearchQuestionPresenter> implements TextWatcher, AdapterView.OnItemClickListener, SearchQuestionView {
    @BindView(R.id.et_search_question)
    ExpandableEditText mEtSearch;//搜索用的EditText
    @BindView(R.id.lv_search_qustion_list)
    ListView mLvSearchList;//搜索结果显示的列表
    @BindView(R.id.ll_search_question_none)
    LinearLayout mLlNone;
    private SearchResultAdapter adptSearchQuestion;//搜索结果的适配器
    private ArrayList<QuestionBean> list = new ArrayList<>();//搜索到的问题列表
    /**
     * Holds the last query that returned no results, or null after a non-empty result; it is used
     * as a prefix for skipping later searches.
     */
    private String searchError;

    @Override
    public void initViews() {
        setTitle(R.string.start_search);//显出搜索的标题
        mEtSearch.addTextChangedListener(this);
        adptSearchQuestion = new SearchResultAdapter(this, list);//搜索结果的列表
        mLvSearchList.setAdapter(adptSearchQuestion);
        mLvSearchList.setOnItemClickListener(this);
        mPresenter = new SearchQuestionPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public int layoutResId() {
        //搜索问题的布局界面
        return R.layout.layout_search_question;
    }


    @OnClick(R.id.tv_cancel_search)
    @Override
    public void onClick(View view) {
        super.onClick(view);
        //点击取消关闭搜索的界面
        if (view.getId() == R.id.tv_cancel_search) {
            finish();

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    /**
     * Example: typing "a" clears the list and typing "ab" searches. The length check uses the raw
     * text, before spaces are removed.
     */
    @Override
    public void afterTextChanged(Editable s) {
        //当有字符改变的时候
        if (s.length() > 1) {
            //超过1个字符就进行搜索，以上次无结果的内容开头时跳过
            if (!TextUtils.isEmpty(searchError) && CommonUtils.getTextNoSpaces((TextView) mEtSearch).trim().startsWith(searchError)) {
                // Example: if "refund" found nothing, "refunds" starts with it and sends no
                // request, while "refer" is still searched.
                return;
            }
            // The query is read again from the field, trimmed, rather than taken from s.
            mPresenter.searchQuestions(CommonUtils.getTextNoSpaces((TextView) mEtSearch).trim());

        } else {
            //如果搜索内容不超过1个字符，清空显示的列表
            list.clear();
            // Only the rows are cleared; the empty-state layout and searchError stay as they were.
            adptSearchQuestion.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击列表将当前的问题传递到详情页面
        Intent intent = new Intent(UISearchQuestion.this, UIQuestionDetail.class);
        intent.putExtra("questionBean", list.get(position));
        startActivity(intent);
        // finish closes the search page, so leaving the detail page does not come back here.
        finish();
    }

    @Override
    public void setQuestionList(ArrayList<QuestionBean> questionList) {

        if (questionList == null || questionList.isEmpty()) {
            // An empty or null result leaves the old rows in list but hides the ListView behind
            // the empty-state layout.
            mLlNone.setVisibility(View.VISIBLE);
            mLvSearchList.setVisibility(View.GONE);
            searchError = CommonUtils.getTextNoSpaces((TextView) mEtSearch).trim();
            return;
        }
        mLlNone.setVisibility(View.GONE);
        mLvSearchList.setVisibility(View.VISIBLE);
        searchError = null;
        list.clear();
        list.addAll(questionList);
        adptSearchQuestion.notifyDataSetChanged();
    }
}
