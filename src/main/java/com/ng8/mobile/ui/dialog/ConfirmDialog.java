/*
 * Shows a captcha image, takes the typed code and checks it with the server through
 * MobileApiService.verifyRegisterCode, then tells a ConfirmDialogListener of success or of a final
 * error. Everything is set on ConfirmDialogBuilder. setPhone (or setPhoneNum), setType, setMessage
 * and setListener must come before create() or show(), because create() reads them to build the
 * captcha URL and wire the buttons. The image URL sits in a static field that create(), the image
 * tap and the retry path all read. Back and outside touches cannot cancel the dialog.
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
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.okhttp.responseBean.ForgetPwdBean;

/**
 * Captcha dialog for the forgot-password and device-check flows. The type set on the builder
 * chooses both the captcha URL and the check request.
 */
public class ConfirmDialog extends Dialog {
    /**
     * Both types build the same URL and send the same check request.
     */
    public static final int FORGET_PASSWORD = 0x01;
    /** The device check after login (UICheckDevice) asks for its SMS code through the same captcha. */
    public static final int CHECK_DEVICE = 0x02;

    /**
     * This field is static, so every dialog instance shares one URL and the most recent create()
     * with FORGET_PASSWORD overwrites it. With any other type the field keeps its previous value,
     * or stays null if none was ever set.
     */
    private static String imgDataUrl;

    /**
     * Private, so instances come only from ConfirmDialogBuilder.create().
     */
    private ConfirmDialog(Context context) {
        super(context, R.style.round_dialogs);
    }

    /**
     * onCommonError receives the phone number and the server's message for any error code other
     * than "0001" or "0002".
     */
    public interface ConfirmDialogListener {
        void onVerifySuccess();
        void onCommonError(String mobile, String errStr);
    }

    /**
     * The view fields are filled by create(), and the callbacks read them from the builder.
     * Calling create() twice on one builder therefore rebinds them to the newer dialog.
     */
    public static class ConfirmDialogBuilder {
        private final Context context;
        private String sMessageText;
        private TextView mTvMessage;
        private Button mBtnOk;
        private Button mBtnCancel;
        private String mobileNo;
        private ConfirmDialogListener verifyCallback;
        /**
         * Defaults to 0, which matches neither type constant.
         */
        private int type;
        private ImageView authCodeImage;
        private TextView tvAuthCode;

        public ConfirmDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Only FORGET_PASSWORD and CHECK_DEVICE have behaviour. Any other type leaves the URL
         * unchanged, and OK then does nothing once the input passes the length check.
         */
        public ConfirmDialog create() {
            final ConfirmDialog dialog = new ConfirmDialog(context);
            View layout = View.inflate(context, R.layout.dialog_get_authcode, null);
            dialog.setContentView(layout);
            // mobileNo must be set before this call because it is built into the URL.
            if (ConfirmDialog.FORGET_PASSWORD == type || ConfirmDialog.CHECK_DEVICE == type) {
                // With mobileNo "123", this appends
                // "kaptcha/verCode?phoneNo=123&busType=ISHUA_CHANGE_PASSWORD" to getMesUrl().
                // String.concat throws NullPointerException on null, so an unset phone number
                // fails here.
                imgDataUrl = AppPreferences.getMesUrl().concat("kaptcha/verCode?").concat("phoneNo=").concat(mobileNo).concat("&busType=ISHUA_CHANGE_PASSWORD");
            }
            mTvMessage = (TextView) layout.findViewById(R.id.tips);
            // A message set before create() is applied here. Otherwise the layout's own tips text
            // stays.
            if (null != sMessageText) {
                mTvMessage.setText(sMessageText);
            }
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
                    // Clears any earlier error before the new check, so a stale message does not
                    // remain.
                    mTvMessage.setText("");
                    // At least 4 characters are needed before the server is asked.
                    if (!TextUtils.isEmpty(tvAuthCode.getText())&&tvAuthCode.getText().length()>= 4) {
                        if (ConfirmDialog.FORGET_PASSWORD == type || ConfirmDialog.CHECK_DEVICE == type) {
                            // Passes the static URL so that a retry reloads the same captcha
                            // address.
                            sendAuthCodeForForgetPassword(dialog,imgDataUrl);
                        }

                    }else{
                        mTvMessage.setText("请输入有效的验证码");
                    }

                }
            });
            authCodeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the image loads a fresh captcha from the same URL.
                    loadAuthCodeImg(imgDataUrl);
                }
            });
            // The first image load starts before show(). Its listener raises the keyboard once the
            // image is ready.
            loadAuthCodeImg(imgDataUrl);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            return dialog;
        }

        /**
         * 校验忘记密码的验证码
         */
        private void sendAuthCodeForForgetPassword(final ConfirmDialog dialog, final String imgDataUrl) {
            // The phone number and the typed code are sent. Replies arrive in the
            // DefaultSubscriber methods below.
            final MobileApiService mHttpModel = MobileApiService.getInstance();
            mHttpModel.verifyRegisterCode(mobileNo, tvAuthCode.getText().toString())
                    .subscribe(new DefaultSubscriber<ForgetPwdBean>() {

                        @Override
                        public void onCommonError(Throwable t) {
                            // A network failure keeps the dialog open for a retry.
                            if (dialog.isShowing()) {
                                mTvMessage.setText("网络请求失败，请稍后再试");

                            }
                        }

                        @Override
                        public void onApiError(ApiException e) {
                            // Replies that arrive after the dialog has closed change nothing.
                            if (null != mTvMessage && dialog.isShowing()) {
                                switch (e.retCode) {
                                    // Both codes mean the captcha should be retried: the image is
                                    // reloaded, the message shown and the input cleared, with the
                                    // dialog left open.
                                    case "0002":
                                    case "0001":
                                        loadAuthCodeImg(imgDataUrl);
                                        mTvMessage.setText(e.getMessage());
                                        tvAuthCode.getEditableText().clear();
                                        break;
                                    // Any other code closes the dialog and reports to the caller,
                                    // if a callback was set.
                                    default:
                                        dialog.dismiss();
                                        if (null != verifyCallback)
                                            verifyCallback.onCommonError(mobileNo, e.getMessage());
                                        break;
                                }
                            }

                        }

                        @Override
                        public void onNext(ForgetPwdBean forgetPwdBean) {
                            super.onNext(forgetPwdBean);
                            // Success is ignored if the dialog was already dismissed, so a late
                            // reply does not fire the callback.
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
            // No caching, so each load returns a new captcha.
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
                // Returning false lets Glide show the error drawable set in loadAuthCodeImg, and
                // no keyboard is opened.
                return false;
            }


            // The keyboard opens only after a successful image load. Returning false leaves
            // display to Glide.
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != manager) {
                    // Flag 0 asks for the keyboard without forcing it.
                    manager.showSoftInput(tvAuthCode, 0);
                }
                return false;
            }

        };


        /**
         * Set the Dialog message from resource
         */
        public ConfirmDialogBuilder setMessage(@StringRes int id) {
            // mTvMessage exists only after create(), so the text is kept and applied there.
            sMessageText = context.getString(id);
            // If create() has already run, the text on screen is updated too.
            if (null != mTvMessage) {
                mTvMessage.setText(id);
            }
            return this;
        }

        /**
         * Set the Dialog message from String
         */
        public ConfirmDialogBuilder setMessage(String message) {
            // Unlike the resource overload, this text reaches the screen only at the next
            // create().
            sMessageText = message;
            return this;
        }

        public ConfirmDialogBuilder setPhone(String mobileNo) {
            this.mobileNo = mobileNo;
            return this;
        }

        public ConfirmDialogBuilder setPhoneNum(String mobileNo) {
            // Alias of setPhone; both set the same field.
            return setPhone(mobileNo);
        }

        public ConfirmDialogBuilder setListener(ConfirmDialogListener verifyCallback) {
            // May stay null, since every call to it is guarded.
            this.verifyCallback = verifyCallback;
            return this;
        }

        /** FORGET_PASSWORD or CHECK_DEVICE: chooses the captcha and the check request. */
        public ConfirmDialogBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public void show() {
            // Builds a new dialog each time, so each show() loads a new captcha.
            create().show();
        }

    }
}
