/*
 * Password keypad view. It inflates a grid layout whose cells come from valueList through a
 * KeyboardAdapter. On each tap it updates a running input count, AES-encrypts the tapped cell's
 * name with the key from AppPrefs, and reports position, ciphertext and count to the
 * ItemClickListener. Callers fill the keys through setValueList and call resetInputCount to start
 * a new entry.
 */
package com.ng8.mobile.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.ng8.mobile.R;
import com.ng8.mobile.ui.scavengingpayment.uisetpaypassword.KeyboardAdapter;
import com.ng8.mobile.ui.scavengingpayment.uisetpaypassword.KeyboardCloseListener;
import com.zenvito.base.AppPrefs;
import com.zenvito.crypto.AesUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Description:密码键盘自定义view
 */
public class CheckKeyboardView extends RelativeLayout {
    Context context;
    private GridView gridView;
    private String selectedName;
    private ItemClickListener listener;
    /**
     * Index of the last entered input. -1 means nothing has been entered yet, and the tap handler
     * keeps the value between -1 and 5, so at most six inputs are counted.
     */
    private int inputCount = -1;
    private KeyboardAdapter adapter;
    private int selectedPosition;
    private KeyboardCloseListener closeListener;
    /**
     * The adapter holds this same list object, so it must be changed in place and never
     * reassigned.
     */
    private ArrayList<Map<String, String>> valueList = new ArrayList<>();

    /**
     * Either branch leaves valueList holding exactly the given items in their order. The list
     * object itself is kept because the adapter refers to it.
     */
    public void setValueList(ArrayList<Map<String, String>> valueList) {
        if (this.valueList.size() > 0) {
            this.valueList.clear();
            this.valueList.addAll(valueList);
        } else {
            this.valueList.addAll(valueList);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * 设置关闭键盘的监听
     */
    public void setOnCloseKeyBoard(KeyboardCloseListener listener) {
        this.closeListener = listener;
    }

    public CheckKeyboardView(Context context) {
        this(context, null);
    }

    public CheckKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflated without a parent and then added as a child of this layout.
        View view = View.inflate(context, R.layout.layout_checkl_keyboard, null);
        gridView = (GridView) view.findViewById(R.id.gv_keybord);
        initGridView();
        this.addView(view);
    }

    private void initGridView() {
        adapter = new KeyboardAdapter(context, valueList);
        gridView.setAdapter(adapter);
        // Taps are routed through onItemSelected, which keeps the count and the encrypted value
        // together.
        gridView.setOnItemClickListener((parent, view, position, id) -> onItemSelected(parent, view, position, id));
    }

    private void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        // Cells 0–8 and 10 count as input. Example: starting from -1, six taps give 0 through 5,
        // and a seventh tap stays at 5. Cell 9 and cells above 11 leave the count unchanged, but
        // they are still encrypted and reported.
        if (position < 11 && position != 9) { // 下标9以外的输入键
            if (inputCount >= -1 && inputCount < 5) {
                inputCount++;
            }
        } else if (position == 11) {// 下标为11的，是回退键
            // Backspace lowers the count but never below -1, so a backspace on an empty entry is
            // reported with count -1.
            if (inputCount - 1 >= -1) {
                inputCount--;
            }
        }
        // Assumes every position tapped has an entry in valueList; a grid with fewer than
        // position+1 items throws here. The key is handed over AES-encrypted with the app's key,
        // as its readers decrypt it.
        selectedName = AesUtil.encrypt(AppPrefs.getInstance().getAesKey(), valueList.get(position).get("name"));
        // If no listener is set, the tap still updates the count and the encrypted name.
        if (listener != null) {
            listener.onItemClick(selectedPosition, selectedName, inputCount);

        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position, String name, int count);

    }

    /**
     * Call this before a new entry so that the next input tap reports a count of 0.
     */
    public void resetInputCount() {
        inputCount = -1;
    }
}
