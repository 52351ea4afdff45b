/*
 * An activity that searches the branches of one bank within one area and hands the chosen branch
 * back to the caller. Each edit of the search field sends a branch query with the current text
 * plus the bankCode and areaCode taken from the launching intent. The observer replaces the shared
 * list with the results and refreshes the adapter. When the reply is empty, or its first entry has
 * no bank name, one fixed fallback entry is shown instead and the llPartNone panel appears.
 * Tapping a row writes that row's name, cnaps number and clear number into the launching intent
 * and finishes with RESULT_OK.
 */
package com.bramelin.mobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvito.widget.ExpandableEditText;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.ng8.mobile.adptr.BankNameAdapter;
import com.ng8.mobile.base.BasicActivity;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.BankName;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

public class UISearchBranch extends BasicActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {
    private BankNameAdapter mAdapter;
    /**
     * Backing list handed to the adapter. The observer changes it in place, so this same instance
     * must stay bound, and onItemClick looks up rows in it by position.
     */
    private ArrayList<BankName> list = new ArrayList<>();
    private ExpandableEditText mEtSearch;
    private ListView mListView;
    private BankName bankName;
    private String bankCode, areaCode, CnapsNo, BankName;
    private LinearLayout llPartNone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_branch);
        Tools.figureCount(this, "load_find_branch");
        initViews();
    }

    private void initViews() {
        mEtSearch = (ExpandableEditText) findViewById(R.id.et_search_branch_search);
        findViewById(R.id.tv_search_branch_cancel).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.ll_search_branch_city_list);
        llPartNone = (LinearLayout) findViewById(R.id.ll_search_branch_part);
        mEtSearch.addTextChangedListener(this);
        // If the caller sent no value, bankCode and areaCode are null, and they are passed into
        // every query as they are.
        bankCode = getIntent().getStringExtra("bankCode");
        areaCode = getIntent().getStringExtra("areaCode");
        mAdapter = new BankNameAdapter(this, list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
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
        // Every change to the text sends a new query, even one that leaves the field empty. The
        // text is read from the field itself rather than from s.
        CustomerAppModel.getInstance().getBranch(Tools.s(mEtSearch), bankCode, areaCode, msearchBranchCall);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Reusing the launching intent sends the caller's own extras back together with the three
        // added here.
        Intent intent = getIntent();
        intent.putExtra("branchesBank", list.get(position).getBankName());
        intent.putExtra("cnapsNo", list.get(position).getCnapsNo());
        intent.putExtra("clearNo", list.get(position).getClearNo());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * One observer handles the replies to all queries and writes into the shared list and the
     * llPartNone panel.
     */
    private SimpleObserver<JSONEntity<ArrayList<BankName>>> msearchBranchCall = new SimpleObserver<JSONEntity<ArrayList<BankName>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<BankName>> jsonEntity) {
            ArrayList<BankName> bankNames = jsonEntity.getData();
            bankName = new BankName();
            // Null data and an empty list both lead to the same single fallback entry.
            if (bankNames == null || bankNames.isEmpty()) {
                bankNames = new ArrayList<>();
                bankName.setBankName("其他支行");
                bankName.setCnapsNo("123456");
                bankName.setClearNo("123456");
                bankNames.add(0,bankName);
                llPartNone.setVisibility(View.VISIBLE);
            }else {
                // Only the first entry's name is checked. If it is empty, the whole reply is
                // dropped for the fallback entry, even when later entries have names.
                if(!TextUtils.isEmpty(bankNames.get(0).getBankName())){
                    llPartNone.setVisibility(View.GONE);
                }else {
                    bankNames = new ArrayList<>();
                    bankName.setBankName("其他支行");
                    bankName.setCnapsNo("123456");
                    bankName.setClearNo("123456");
                    bankNames.add(0,bankName);
                    llPartNone.setVisibility(View.VISIBLE);
                }

            }
            // Clearing and refilling the same list, instead of replacing it, keeps the adapter
            // bound to it before notifyDataSetChanged.
            list.clear();
            list.addAll(bankNames);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCompleted() {
            Tools.closeDialog();
        }

        @Override
        public void onError(Throwable e) {
            // Falls back to the base handling, and the list keeps whatever it showed before.
            super.onError(e);
        }
    };
}
