/*
 * Collects a feedback subject, text and pictures and submits them through FeedbackPresenter. The
 * picture list lives in mUris: onAdd starts UIFeedbackTakePhoto, onActivityResult appends the
 * returned file, onRemove drops an entry, and the presenter reads the list through getImageList.
 * Submitting trims the text and refuses it when empty. Further submits are then blocked until the
 * presenter calls commitComplete, and feedbackSuccess closes the screen.
 */
package com.ng8.mobile.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Feedback form (route /feed/back): a subject, the text, and up to four pictures taken or chosen
 * through UIFeedbackTakePhoto, sent by FeedbackPresenter to question/newfeedback.
 */
@Route(path = "/feed/back")
public class UIFeedback extends BaseActivity<FeedbackPresenter> implements FeedbackView, ImageListAdapter.OnImageActionListener {

    /**
     * Used only in the counter text; nothing in this class cuts the text at this length.
     */
    private static final int MAX_CONTENT = 200;

    @BindView(R.id.rv_image_container)
    RecyclerView mRvImages;
    @BindView(R.id.tv_submit)
    View mTvSubmit;
    @BindView(R.id.tv_label2)
    View mVLabel2;
    @BindView(R.id.scrollView)
    ScrollView mSvRoot;
    @BindView(R.id.et_tag)
    EditText mEtTag;
    @BindView(R.id.et_feed_content)
    EditText mEtContent;
    @BindView(R.id.tv_text_count)
    TextView mTvCount;
    @BindView(R.id.rv_tag_list)
    RecyclerView mRvTag;

    /**
     * Given to the adapter and returned to the presenter through getImageList.
     */
    private final List<Uri> mUris = new ArrayList<>();
    private ImageListAdapter mImageListAdapter;
    private boolean isSending;

    @Override
    public int layoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initViews() {
        mPresenter = new FeedbackPresenter();
        mPresenter.attachView(this);
        mImageListAdapter = new ImageListAdapter();
        mImageListAdapter.setImageUris(mUris);
        mImageListAdapter.setOnStateChangeListener(this);
        // The picture grid shows four columns per row.
        mRvImages.setLayoutManager(new GridLayoutManager(getBaseContext(), 4));
        mRvImages.setAdapter(mImageListAdapter);
        mTvCount.setText(getString(R.string.feedback_text_count, 0, MAX_CONTENT));
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the untrimmed text, so spaces are counted here even though submit trims
                // them.
                mTvCount.setText(getString(R.string.feedback_text_count, s.length(), MAX_CONTENT));
            }
        });
    }

    @OnClick({R.id.tv_submit, R.id.fl_content})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fl_content:
                // The whole frame around the text box opens the keyboard on it.
                mEtContent.requestFocus();
                // getSystemService may return null, so the keyboard is shown only when the service
                // exists.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(mEtContent, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            case R.id.tv_submit:
                String content = mEtContent.getText().toString().trim();
                // Checked before the sending flag, so an empty text shows the hint even while a
                // submit is pending.
                if (TextUtils.isEmpty(content)) {
                    showMsg(getString(R.string.feedback_content_empty));
                    return;
                }
                // Set before the request and cleared only by commitComplete, so taps during a
                // pending submit are ignored.
                if (isSending) return;
                isSending = true;
                Map<String, String> param = new HashMap<>();
                // An empty subject is still sent, as an empty title.
                param.put("title", mEtTag.getText().toString().trim());
                param.put("content", content);
                mPresenter.submit(param);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any successful result carrying an image_extra path
        // adds a picture.
        if (resultCode == RESULT_OK && data != null && data.getStringExtra("image_extra") != null) {
            mUris.add(Uri.fromFile(new File(data.getStringExtra("image_extra"))));
            mImageListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAdd() {
        startActivityForResult(new Intent(getBaseContext(), UIFeedbackTakePhoto.class), 0);
    }

    @Override
    public void onRemove(int position) {
        // position must be a valid index into mUris, or remove throws.
        mUris.remove(position);
        mImageListAdapter.notifyDataSetChanged();
    }

    @Override
    public void feedbackSuccess() {
        finish();
    }

    @Override
    public void commitComplete() {
        isSending = false;
    }

    @Override
    public List<Uri> getImageList() {
        return mUris;
    }
}
