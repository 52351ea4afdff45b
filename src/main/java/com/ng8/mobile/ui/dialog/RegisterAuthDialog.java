/*
 * Builds a non-cancelable dialog that shows an image verification code for a mobile number, checks
 * the typed code with the server, and reports the outcome through VerifyCallback. create()
 * inflates the layout, builds the image URL once from the stored mobile number, wires the buttons
 * and loads the first image. The OK button sends a request only for input of four or more
 * characters, and sendAuthCode routes the reply or its error code to reloading the image,
 * dismissing, or a callback. Images bypass Glide's caches, and the soft keyboard is raised each
 * time one arrives.
 */
package com.ng8.mobile.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenvito.exception.ApiException;
import com.zenvito.reactive.DefaultSubscriber;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.okhttp.responseBean.DeleteCustomerBean;
import com.ng8.okhttp.responseBean.JSONEntity;

import java.lang.reflect.Type;

public class RegisterAuthDialog extends Dialog {


    /**
     * Private, so instances come only from Builder.create(), which supplies the layout and
     * listeners.
     */
    private RegisterAuthDialog(Context context) {
        super(context, R.style.round_dialogs);
    }

    /**
     * onVerifySuccess runs after a successful check, onCommonError gets the mobile number and
     * server message for unhandled error codes, and onUserDelete gets the message parsed from a
     * "0005" error body.
     */
    public interface VerifyCallback {
        void onVerifySuccess();

        void onCommonError(String mobile, String errStr);

        void onUserDelete(String message);
    }

    /**
     * The view fields stay null until create() inflates the layout; the same views are then shared
     * by the click listeners, the request subscriber and the image listener.
     */
    public static class Builder {
        private final Context context;
        private String sMessageText;
        private TextView mTvMessage;
        private Button mBtnOk;
        private Button mBtnCancel;
        private String mobileNo;
        private VerifyCallback verifyCallback;
        private ImageView authCodeImage;
        private TextView tvAuthCode;


        public Builder(Context context) {
            this.context = context;
        }

        public RegisterAuthDialog create() {
            final RegisterAuthDialog dialog = new RegisterAuthDialog(context);
            View layout = View.inflate(context, R.layout.dialog_get_authcode, null);
            dialog.setContentView(layout);
            // mobileNo must be set before create(), since String.concat throws
            // NullPointerException on null; for mobile "123" the URL ends in
            // "kaptcha/verCode?phoneNo=123&busType=REGISTER", and this one URL is reused for every
            // reload.
            final String url = AppPreferences.getMesUrl().concat("kaptcha/verCode?").concat("phoneNo=").concat(mobileNo).concat("&busType=REGISTER");
            mTvMessage = (TextView) layout.findViewById(R.id.tips);
            mBtnCancel = (Button) layout.findViewById(R.id.btn_cancel);
            mBtnOk = (Button) layout.findViewById(R.id.btn_ok);
            authCodeImage = (ImageView) layout.findViewById(R.id.iv_auth_code);
            tvAuthCode = (TextView) layout.findViewById(R.id.tv_auth_code);
            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            mBtnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the previous error first, so old text never stays beside a new
                    // result.
                    mTvMessage.setText("");
                    // Input "12" only shows the prompt without a request; "1234" or longer is sent
                    // to the server.
                    if (!TextUtils.isEmpty(tvAuthCode.getText())&&tvAuthCode.getText().length()>=4) {
                        sendAuthCode(dialog,url);
                    }else{
                        mTvMessage.setText("请输入有效的验证码");
                    }

                }
            });
            // Tapping the image requests a new code image from the same URL.
            authCodeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadAuthCodeImg(url);
                }
            });
            // Loads the first image before the dialog is returned to the caller.
            loadAuthCodeImg(url);
            // Back and outside taps are ignored, so the dialog closes only through the cancel
            // button or the server's reply.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            return dialog;
        }

        /**
         * 校验验证码
         */
        private void sendAuthCode(final RegisterAuthDialog dialog, final String imgDataUrl) {
            final ApiRepository mHttpModel = ApiRepository.getInstance();
            // Sends the mobile number and the typed text; the branches below decide whether the
            // dialog stays open or is dismissed.
            mHttpModel.checkRegisterCode(mobileNo, tvAuthCode.getText().toString()).subscribe(new DefaultSubscriber<DeleteCustomerBean>() {
                @Override
                public void onCommonError(Throwable t) {
                    // The isShowing check drops results that arrive after the user cancelled.
                    if (dialog.isShowing()) {
                        mTvMessage.setText("网络请求失败，请稍后再试");

                    }
                }

                @Override
                public void onApiError(ApiException e) {
                    if (null != mTvMessage && dialog.isShowing()) {
                        switch (e.retCode) {
                            // Keeps the dialog open, loads a fresh image, shows the server message
                            // and clears the input so the next code is typed for the new image.
                            case "0002":
                                loadAuthCodeImg(imgDataUrl);
                                mTvMessage.setText(e.getMessage());
                                tvAuthCode.getEditableText().clear();
                                break;
                            // The error body is parsed again as a DeleteCustomerBean. onUserDelete
                            // fires only when showmsg is "true" and a callback is set. A missing
                            // body or field is skipped.
                            case "0005":
                                dialog.dismiss();
                                try {
                                    Type type = new TypeToken<JSONEntity<DeleteCustomerBean>>() {
                                    }.getType();
                                    Gson gson = new Gson();
                                    JSONEntity<DeleteCustomerBean> jsonEntity = gson.fromJson(e.sourceResponse, type);
                                    if (null != jsonEntity && null != jsonEntity.getObject() && "true".equals(jsonEntity.getObject().getShowmsg()) && null != verifyCallback) {
                                        verifyCallback.onUserDelete(jsonEntity.getObject().getMsg());
                                    }
                                } catch (JsonSyntaxException je) {
                                    je.printStackTrace();
                                }
                                break;
                            // Any other error code closes the dialog and hands the server message
                            // to the caller.
                            default:
                                dialog.dismiss();
                                if (null != verifyCallback)
                                    verifyCallback.onCommonError(mobileNo, e.getMessage());
                                break;
                        }
                    }

                }

                @Override
                public void onNext(DeleteCustomerBean deleteCustomerBean) {
                    super.onNext(deleteCustomerBean);
                    // A reply arriving after cancellation is ignored; otherwise the dialog closes
                    // before onVerifySuccess runs.
                    if(dialog.isShowing()){
                        dialog.dismiss();
                        if(null != verifyCallback)
                            verifyCallback.onVerifySuccess();
                    }
                }
            });
        }

        /**
         * 加载验证码图片
         */
        private void loadAuthCodeImg(String url) {
            // With the memory cache skipped and disk caching set to NONE, each call fetches the
            // URL again instead of showing a cached earlier image; if the load fails, the
            // placeholder drawable is shown.
            Glide.with(context)
                    .load(url)
                    .listener(requestListener)
                    .error(R.drawable.img_verification)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(authCodeImage);

        }

        /**
         * 图片加载完成后为验证码输入框弹出软键盘
         */
        RequestListener<String, GlideDrawable> requestListener = new RequestListener<String, GlideDrawable>() {


            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Returning false lets Glide go on to show the error drawable.
                return false;
            }


            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                // Runs after each successful image load, so the keyboard for the code field
                // appears again after a reload.
                InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != manager) {
                    manager.showSoftInput(tvAuthCode, 0);
                }
                // Returning false lets Glide still put the image into authCodeImage.
                return false;
            }

        };

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(@StringRes int id) {
            mTvMessage.setText(id);
            return this;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            sMessageText = message;
            return this;
        }

        public Builder setMobileNo(String mobileNo) {
            // Read by create() to build the image URL and again by sendAuthCode, so it must be set
            // before create().
            this.mobileNo = mobileNo;
            return this;
        }

        public Builder setVerifyCallback(VerifyCallback verifyCallback) {
            // Read only when a reply arrives and null-checked at every use, so leaving it unset
            // just drops the notifications.
            this.verifyCallback = verifyCallback;
            return this;
        }


    }


}
