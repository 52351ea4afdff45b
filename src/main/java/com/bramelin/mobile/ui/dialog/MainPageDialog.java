/*
 * An activity shown as an advertisement pop-up: it loads a picture saved in the user picture
 * folder, sizes it to the screen, and opens the advertisement's detail page when the picture is
 * tapped. initViews() reads the AdvertisementBean from the intent and asks for storage permission.
 * The permission result drives requestPermission(), which measures and then loads the picture.
 * Closing reports RESULT_OK to the caller.
 */
package com.bramelin.mobile.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenvito.base.BaseActivity;
import com.zenvito.db.bean.AdvertisementBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.ui.invite.UIInviteActivity;
import com.bramelin.mobile.utils.Tools;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

/**
 * @description: 主页广告弹框
 */

public class MainPageDialog extends BaseActivity {

	@BindView(R.id.iv_main)
	ImageView mIvMain;
	/**
	 * This is null when the intent carries no bean; the picture load and the tap handler then both
	 * do nothing.
	 */
	private AdvertisementBean mBean;

	@Override
	public int layoutResId() {
		return R.layout.dialog_main_page;
	}

	@Override
	public void initViews() {
		// Reads the advertisement passed in the intent under "bean". It may be null, and the image
		// path below is then skipped.
		mBean = getIntent().getParcelableExtra("bean");

		//读写文件权限
		RxPermissions permissions = new RxPermissions(this);
		permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.subscribe(this::requestPermission);
	}

	/**
	 * The argument is true only when both storage permissions are granted, because RxPermissions
	 * reports one combined result for a multi-permission request.
	 */
	private void requestPermission(Boolean aBoolean) {
		if (aBoolean != null && aBoolean && mBean != null) {
			String jpgPath = AppConfig.OPEN_USER_PIC_FOLDER + mBean.getPicName();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decoding only the bounds fills outWidth and outHeight without allocating pixels;
			// those two values give the height-to-width ratio.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(jpgPath, options);
			int displayWidth = AppContext.getDisplayWidth();
			double widthScale = 0.8;
			// Screens narrower than 1080 pixels use 80% of their width and wider ones 70%. For a
			// 600x900 picture, a 1080-wide screen gives 756 by 1134, and a 720-wide screen gives
			// 576 by 864.
			if (displayWidth < 1080) {//小屏幕
				widthScale = 0.8;
			} else {
				widthScale = 0.7;
			}
			double height = (double) options.outHeight / options.outWidth;

			int width = (int) (displayWidth * widthScale);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, (int) (width * height));
			mIvMain.setLayoutParams(layoutParams);

			Uri uri = null;
			File mFile = new File(jpgPath);
			// From Android 7.0 the file is addressed through a FileProvider content URI under this
			// authority, which must match a provider the app declares; older versions use a plain
			// file URI.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
				uri = FileProvider.getUriForFile(getApplicationContext(), "com.zenvito.qpay.fileprovider", mFile);
			} else {    //否则使用Uri.fromFile(file)方法获取Uri
				uri = Uri.fromFile(mFile);
			}

			// An impression is counted only on the path where the picture is actually loaded.
			Tools.figureCount(getBaseContext(),"load_ad_openscreen");

			Glide.with(this.getApplicationContext())
					.load(uri)
					.into(mIvMain);
		}
	}

	@OnClick({R.id.iv_main, R.id.iv_close_dialog})
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.iv_close_dialog://关闭
				setResult(Activity.RESULT_OK);
				finish();
				break;
			case R.id.iv_main://点击广告
				// Without a bean there is no detail URL, so the tap is ignored.
				if (mBean == null) return;
				Tools.figureCount(getBaseContext(),"click_ad_openscreen");
				Intent intent = new Intent(getBaseContext(), UIInviteActivity.class);
				// The detail page receives the advertisement URL under the "url" extra.
				intent.putExtra("url", mBean.getAdvertisingDetailsUrl());
				if (!(this instanceof Context)) {
					startActivity(intent);
				} else {
					VdsAgent.startActivity((Context) this, intent);
				}
		}
	}
}
