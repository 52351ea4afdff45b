/*
 * Lists the questions of one classification and opens the detail page for a tapped row. initViews
 * reads the classification from the "questionInfo" extra and binds the adapter to this screen's
 * list. It then creates and attaches the presenter before requesting that classification's
 * questions. Results arrive in setListInfo, which copies them into the list the adapter reads and
 * refreshes the rows.
 */
package com.ng8.mobile.ui.onLineService;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;

import java.util.ArrayList;

/**
 * 功能描述：在线问题列表
 * <p>
 */

public class UIQuestionList extends BaseActivity<QuestionListPresenter> implements AdapterView.OnItemClickListener ,QuestionListView{
    private ArrayList<QuestionBean> list = new ArrayList<>();
    private QuestionListAdapter adptQuestion;//适配器
    @BindView(R.id.lv_question_list)
    ListView mLvQuestionList;//列表
    private IconFunctionInfo questionIconBean;
    @Override
    public void initViews() {
        // Requires the "questionInfo" extra to hold an IconFunctionInfo; without it
        // questionIconBean is null and the next line throws.
        questionIconBean = (IconFunctionInfo) getIntent().getSerializableExtra("questionInfo");
        setTitle(questionIconBean.getClassificationName());
        adptQuestion = new QuestionListAdapter(this, list);
        mLvQuestionList.setAdapter(adptQuestion);
        mLvQuestionList.setOnItemClickListener(this);
        mPresenter = new QuestionListPresenter();
        // Attaching before loadList lets the reply reach this view.
        mPresenter.attachView(this);
        mPresenter.loadList(questionIconBean.getId());

    }


    @Override
    public int layoutResId() {
        return R.layout.layout_online_question_list;
    }

    @Override
    public void setListInfo(ArrayList<QuestionBean> questionList) {
        list.addAll(questionList);
        adptQuestion.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(UIQuestionList.this, UIQuestionDetail.class);
        // Row positions map straight into list because the adapter reads this same list in the
        // same order.
        intent.putExtra("questionBean", list.get(position));//问答Bean
        startActivity(intent);

    }
}
