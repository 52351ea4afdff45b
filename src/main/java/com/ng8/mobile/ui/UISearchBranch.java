/*
 * Lets the user find a bank branch by typing. Each text change sends the query, with spaces
 * removed, to GatewayService.bankAutoComplete together with the bankCode and areaCode extras from
 * the launching intent, and msearchBranchCall observes the reply. The observer refills the shared
 * list that the adapter displays, either with the returned branches or with a single placeholder
 * row while the llPartNone panel is shown. Tapping a row puts that row's name, CNAPS number and
 * clear number on the launching intent and returns it with RESULT_OK.
 */
package com.ng8.mobile.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.widget.ExpandableEditText;
import com.ng8.mobile.R;
import com.ng8.mobile.adptr.BankNameAdapter;
import com.ng8.mobile.base.BasicActivity;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.BankName;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.util.ArrayList;

/**
 * 支行搜索
 */

public class UISearchBranch extends BasicActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {

    private ExpandableEditText mEtSearch;
    private ListView mListView;
    private BankNameAdapter mAdapter;
    /**
     * Backing list shared with mAdapter. It is only changed in place (cleared and refilled), so
     * the adapter keeps seeing the same instance.
     */
    private ArrayList<BankName> list = new ArrayList<>();
    private String bankCode;
    private String areaCode;
    private LinearLayout llPartNone;
    private String CnapsNo;
    private String BankName;
    private BankName bankName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_branch);
        CommonUtils.reportStatus((Context) UISearchBranch.this, "load_find_branch");
        initViews();
    }

    private void initViews() {
        mEtSearch = (ExpandableEditText) findViewById(R.id.et_search_branch_search);
        findViewById(R.id.tv_search_branch_cancel).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.ll_search_branch_city_list);
        llPartNone = (LinearLayout) findViewById(R.id.ll_search_branch_part);
        mEtSearch.addTextChangedListener(this);
        // Both extras are null when the launching intent lacks them, and they are passed unchanged
        // into every search request.
        bankCode = getIntent().getStringExtra("bankCode");
        areaCode = getIntent().getStringExtra("areaCode");
        // The adapter is built over list itself, which is why the observer refills list and then
        // calls notifyDataSetChanged instead of setting a new list.
        mAdapter = new BankNameAdapter(UISearchBranch.this, list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_branch_cancel:
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The query is read back from the field with spaces removed rather than taken from s. A
        // request goes out on every change, including when the field becomes empty.
        String search = CommonUtils.getTextNoSpaces((TextView) mEtSearch);
        GatewayService.getInstance().bankAutoComplete(search, bankCode, areaCode, msearchBranchCall);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reusing the launching intent returns the caller's own extras along with the three branch
        // values. A tap on the placeholder row returns the placeholder's values.
        Intent intent = getIntent();
        intent.putExtra("branchesBank", list.get(position).getBankName());
        intent.putExtra("cnapsNo", list.get(position).getCnapsNo());
        intent.putExtra("clearNo", list.get(position).getClearNo());
        setResult(RESULT_OK, intent);
        finish();
    }

    private GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<BankName>>> msearchBranchCall = new GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<BankName>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<BankName>> dataJSONEntity) {
            ArrayList<BankName> data = dataJSONEntity.getData();
            // A new placeholder object is made for each response, so a row already in list is
            // never changed by a later response.
            bankName = new BankName();
            // 搜索到结果
            if (null != data && !data.isEmpty()) {
                // Only the first entry is checked. A non-empty result whose first entry has an
                // empty name is handled exactly like no result: it is replaced by the one
                // placeholder row.
                if(!TextUtils.isEmpty(data.get(0).getBankName())){
                    //有数据
                    llPartNone.setVisibility(View.GONE);
                }else{
                    //无数据
                    data = new ArrayList<>();
                    bankName.setBankName("其他支行");
                    bankName.setCnapsNo("123456");
                    bankName.setClearNo("123456");
                    data.add(0, bankName);
                    llPartNone.setVisibility(View.VISIBLE);
                }

            } else {
                //无数据
                data = new ArrayList<>();
                bankName.setBankName("其他支行");
                bankName.setCnapsNo("123456");
                bankName.setClearNo("123456");
                data.add(0, bankName);
                llPartNone.setVisibility(View.VISIBLE);
            }
            // Refill in place and notify. For example, three results leave three rows, while an
            // empty or null result leaves the single placeholder row with the panel visible.
            list.clear();
            list.addAll(data);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCompleted() {
            CommonUtils.hideLoadingDialog();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

}
