/*
 * Shows search results as a list of question titles only. The adapter reads the caller's list
 * directly. getView recycles rows by keeping a SearchViewHolder in each row's tag and inflates a
 * row only when convertView is null.
 */
package com.ng8.mobile.ui.onLineService;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ng8.mobile.R;

import java.util.ArrayList;

/**
 * 功能描述：搜索结果列表的适配器
 */

public class SearchResultAdapter extends BaseAdapter {
    private ArrayList<QuestionBean> questions;
    private Context context;
    public SearchResultAdapter(Context context, ArrayList<QuestionBean> questions) {
        this.context = context;
        // No copy is made; the screen clears and refills this same list and then calls
        // notifyDataSetChanged.
        this.questions = questions;
    }


    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index rather than the bean; click handlers read the owner's list at that
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder viewHolder;
        if (convertView == null) {
            //加载item界面
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_questison_name, null);
            viewHolder = new SearchViewHolder();
            viewHolder.titleView = (TextView)convertView.findViewById(R.id.tv_item_question_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchViewHolder) convertView.getTag();
        }
        viewHolder.titleView.setText(questions.get(position).getCommonProblemTitle());
        return convertView;
    }
    class SearchViewHolder {
        TextView titleView;
    }
}
