/*
 * Shows the questions of one category. initViews reads the category from the "questionInfo" extra,
 * binds an adapter over the shared list and asks the presenter for that category's questions by
 * id. The presenter answers through setListInfo. Tapping a row opens the detail screen with that
 * row's QuestionBean.
 */
package com.bramelin.mobile.ui.onLineService;

import com.ng8.mobile.ui.onLineService.QuestionListAdapter;
import com.ng8.mobile.ui.onLineService.QuestionBean;
import com.ng8.mobile.ui.onLineService.UIQuestionDetail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;

import java.util.ArrayList;
import com.ng8.mobile.ui.onLineService.IconFunctionInfo;

public class UIQuestionList extends BaseActivity<QuestionPresenter> implements QuestionView, AdapterView.OnItemClickListener {

    private QuestionListAdapter adptQuestion;
    private IconFunctionInfo questionIconBean;
    @BindView(R.id.lv_question_list)
    ListView mLvQuestionList;

    /**
     * The adapter holds this same list, so it must be changed in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    private ArrayList<QuestionBean> list = new ArrayList<>();

    @Override
    public int layoutResId() {
        return R.layout.layout_online_question_list;
    }

    /**
     * 初始化类
     */
    @Override
    public void initViews() {
        // The extra is required: without it the bean is null and the setTitle call below throws.
        questionIconBean = (IconFunctionInfo) getIntent().getSerializableExtra("questionInfo");
        setTitle(questionIconBean.getClassificationName());

        adptQuestion = new QuestionListAdapter(this, list);
        mLvQuestionList.setAdapter(adptQuestion);
        mLvQuestionList.setOnItemClickListener(this);
        // The presenter is attached before the request below because its reply is delivered back
        // to this view.
        mPresenter = new QuestionPresenter();
        mPresenter.attachView(this);

        mPresenter.getSearchQuestionList(questionIconBean.getId());
    }

    @Override
    public void setListInfo(ArrayList<QuestionBean> list) {
        // This appends rather than replaces, so a second delivery adds its items after the first;
        // 3 items and then 2 items leave 5 rows.
        this.list.addAll(list);
        adptQuestion.notifyDataSetChanged();
    }

    /**
     * 点击问题进入问题详情
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        Intent intent = new Intent(this, UIQuestionDetail.class);
        // position indexes the same list the adapter displays, so the tapped row and the bean sent
        // always match.
        intent.putExtra("questionBean", list.get(position));
        if (!(this instanceof Context)) {
            startActivity(intent);
        } else {
            VdsAgent.startActivity((Context) this, intent);
        }
    }
}
