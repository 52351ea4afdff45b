/*
 * Supplies keypad cells for a grid from a list of maps whose "name" entry is the key label,
 * reusing recycled cells through a ViewHolder. Positions 9 and 11 are handled specially, which
 * matches the twelve-entry lists the popups build.
 */
package com.ng8.mobile.ui.scavengingpayment.uisetpaypassword;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng8.mobile.R;

import java.util.ArrayList;
import java.util.Map;

public class KeyboardAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Map<String, String>> items;

	public KeyboardAdapter(Context context, ArrayList<Map<String, String>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// On first use a cell is inflated and its two child views are cached in the tag; recycled
		// cells read the cached holder back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.grid_item_virtual_keyboard, null);
			holder.keyText = (TextView) convertView.findViewById(R.id.btn_keys);
			holder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.imgDelete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Position 9 shows its label text on a fixed background color; in the popups' lists that
		// label is empty.
		if (position == 9) {
			holder.deleteLayout.setVisibility(View.INVISIBLE);
			holder.keyText.setVisibility(View.VISIBLE);
			holder.keyText.setText(items.get(position).get("name"));
			holder.keyText.setBackgroundColor(Color.parseColor("#F5F5F5"));
		} else if (position == 11) {
			holder.deleteLayout.setVisibility(View.VISIBLE);
			holder.keyText.setVisibility(View.INVISIBLE);
		} else {
			// Every branch sets both visibilities because a recycled cell may come from the other
			// kind of position.
			holder.deleteLayout.setVisibility(View.INVISIBLE);
			holder.keyText.setVisibility(View.VISIBLE);
			holder.keyText.setText(items.get(position).get("name"));
		}

		return convertView;
	}
	public final class ViewHolder {
		public TextView keyText;
		public RelativeLayout deleteLayout;
	}
}
