/*
 * Shows a list of customers to choose from, each with a name, a customer number and an avatar
 * decoded from Base64. Tapping a row marks its item checked, redraws the list and posts a Message
 * with what set to 1 and the item as obj on the default EventBus. The checked flag lasts for one
 * bind only, because bindItem shows the selection mark from it and then clears it.
 */
package com.ng8.mobile.adptr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng8.mobile.R;
import com.ng8.okhttp.responseBean.ModifyUserNameBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class AdptModifyCustomer extends RecyclerView.Adapter<AdptModifyCustomer.ViewHolder> {

  private ArrayList<ModifyUserNameBean> items;

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    bindItem(holder, position);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return newViewHolder(parent, viewType);
  }

  public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(parent);
  }

  public void bindItem(ViewHolder holder, int position) {
    if (null == items) {
      return;
    }

    // The item is read at the holder's adapter position rather than from the position argument.
    final ModifyUserNameBean item = items.get(holder.getAdapterPosition());
    holder.nameText.setText(item.customerName);
    holder.codeText.setText("商户编号:" + item.customerNo);
    String avatar = item.avatar;
    if (!TextUtils.isEmpty(avatar)) {
      Bitmap bitmap = decodeAvatar(avatar);
      holder.avatarImage.setImageBitmap(bitmap);
    } else {
      holder.avatarImage.setImageBitmap(null);
    }
    holder.selectFlag.setVisibility(item.checked ? View.VISIBLE : View.GONE);
    // Example: a tap sets checked on item 2 and notifyDataSetChanged rebinds. Item 2 shows its
    // mark and its flag drops back to false, so the next rebind hides the mark unless the row is
    // tapped again.
    item.checked = false;
    holder.rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        item.checked = true;
        notifyDataSetChanged();
        Message message = Message.obtain();
        message.what = 1;
        message.obj = item;
        EventBus.getDefault().post(message);
      }
    });
  }

  /**
   * getItemCount reads items.size() with no null check, so this must run before the list is shown.
   */
  public void setItems(ArrayList<ModifyUserNameBean> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    private TextView  nameText;
    private TextView  codeText;
    private ImageView avatarImage;
    private View      selectFlag;
    private View      rootView;

    public ViewHolder(ViewGroup container) {
      super(LayoutInflater.from(container.getContext()).inflate(R.layout.list_item_modify_customer_choose, container, false));
      nameText = (TextView) itemView.findViewById(R.id.tv_customer_name);
      codeText = (TextView) itemView.findViewById(R.id.tv_customer);
      avatarImage = (ImageView) itemView.findViewById(R.id.iv_list_head_pic);
      selectFlag = itemView.findViewById(R.id.iv_select_flag);
      rootView = itemView.findViewById(R.id.rl_root);
    }
  }

  // 解码Base64格式的头像
  public Bitmap decodeAvatar(String avatarString) {
    Bitmap avatarBitmap = null;
    try {
      // Bad Base64 throws and is caught, and bytes that cannot be decoded give null from
      // BitmapFactory. Either way null is returned, and the avatar is cleared.
      byte[] bytes = Base64.decode(avatarString, Base64.DEFAULT);
      avatarBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return avatarBitmap;
  }
}
