/*
 * Feeds QuestionBean rows, each with a title and content, to a ListView. Rows are recycled: a row
 * is inflated only when convertView is null. Its ViewHolder is stored as the view's tag, so later
 * calls skip the findViewById lookups.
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
 * 功能描述：问题列表适配器
 * <p>
 */

public class QuestionListAdapter extends BaseAdapter {
    private Context context;//上下文
    private ArrayList<QuestionBean> questions;//问题列表数据

    public QuestionListAdapter(Context context, ArrayList<QuestionBean> questions) {
        this.context = context;
        // Keeps the caller's list, so the rows reflect whatever the owner adds before it calls
        // notifyDataSetChanged.
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the bean; getItemId below also reports 0 for every row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_online_question_list, null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_question_title);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.tv_question_content);
            // lineView is looked up once, but getView never changes it.
            viewHolder.lineView = convertView.findViewById(R.id.line);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row still shows the previous item's text until both setText calls below
            // overwrite it.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.titleView.setText(questions.get(position).getCommonProblemTitle());
        viewHolder.contentView.setText(questions.get(position).getCommonProblemContent());

        return convertView;
    }

    class ViewHolder {
        TextView titleView;
        TextView contentView;
        private View lineView;
    }

}
