/*
 * Shows an app update offer built from the AppUpdate passed as the "result" extra, in forced or
 * optional form chosen by the "isForce" extra. The update button asks UpdatePresenter to download
 * the package to youshua.apk in the app's external Downloads folder. The progress and
 * downloadCompleted callbacks fill the bar and enable the install button. Before opening the
 * system installer, the screen checks that the file exists, that its package name equals this
 * app's and that its MD5 equals the expected one. Cancel and back delete a started download, then
 * either close this screen with result 2 or, when forced, finish every activity.
 */
package com.ng8.mobile.ui.update;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppPrefs;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ActivityStack;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.client.message.Md5;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.AppUpdate;

import java.io.File;

/**
 * APP更新界面
 */
public class UIUpdate extends BaseActivity<UpdatePresenter> implements UpdateView {
    @BindView(R.id.tv_update_code)
    TextView mTvVersionCode; //版本号
    @BindView(R.id.tv_update_context)
    TextView mTvUpdateContent; //新版本的功能列表
    @BindView(R.id.bt_update_immediately)
    Button mBtUpdate; //立即更新按钮
    @BindView(R.id.bt_intall_immediately)
    Button mBtInstall; //立即安装按钮

    @BindView(R.id.iv_cancel)
    ImageView mIvCancel; //右上角取消按钮
    @BindView(R.id.pb_update_down_load_progress)
    ProgressBar progressbar; //进度条
    @BindView(R.id.tv_update_file_size)
    TextView mTvRate; //文件大小
    @BindView(R.id.tv_update_percentage)
    TextView mTvPercent; //进度百分比
    @BindView(R.id.layout_progress)
    RelativeLayout mRlprogress; //显示百分比和进度条的布局
    /**
     * Update details from the intent, supplying the version, content text, download URL and
     * expected MD5.
     */
    private AppUpdate result;
    /**
     * Set once the download layout is shown; cancel and back use it to decide whether to delete
     * the package file.
     */
    private boolean isDnldLayout;
    private boolean isForce; //是否强制更新

    @Override
    public void initViews() {
        // The presenter is attached before either layout is prepared, because the update click
        // calls into it.
        mPresenter = new UpdatePresenter();
        mPresenter.attachView(this);
        result = (AppUpdate) getIntent().getSerializableExtra("result");
        isForce = getIntent().getBooleanExtra("isForce", false);
        // Set here and reset in onStop.
        AppPreferences.isPaying = true;
        if (isForce) {
            forceUpdate();
        } else {
            optionalUpdate();
        }
    }

    /**
     * 下载完成
     */
    @Override
    public void downloadCompleted() {
        // Re-enables the install button that changeLayoutToDnldBtn disabled.
        mBtInstall.setEnabled(true);
        mBtInstall.setBackgroundResource(R.drawable.selector_trans_to_trans_stroke_red);
        mBtInstall.setTextColor(getResources().getColor(R.color._4886FF));
    }

    /**
     * 文件下载进度
     */
    @Override
    public void progress(AppUpdate appUpdate) {
        long progressRate = appUpdate.currentSize;
        long totalRate = appUpdate.fileSize;
        // The percentage is truncated to an int, e.g. 2,621,440 of 10,485,760 bytes gives 0.25 *
        // 100 = 25.
        int pro = (int) (progressRate * 1.0 / totalRate * 1.0 * 100);
        progressbar.setProgress(pro);
        // Sizes are converted from bytes to megabytes, e.g. 10,485,760 bytes becomes 10.0.
        String total = getString(R.string.download_progress, progressRate / 1024.0 / 1024.0, totalRate / 1024.0 / 1024.0);
        mTvRate.setText(total);
        mTvPercent.setText(pro + "%");
    }

    /**
     * 强制更新时消费触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In optional mode this returns false without calling the superclass, so touches reaching
        // the activity are not consumed.
        return isForce;
    }

    /**
     * 立即升级按钮，立即安装按钮，取消按钮
     */
    @Override
    @OnClick({R.id.bt_update_immediately, R.id.bt_intall_immediately, R.id.iv_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_update_immediately:
                // Clears the first-start flag before the download begins.
                AppPrefs.getInstance().setFirstStart(false);
                download();
                changeLayoutToDnldBtn();
                break;
            case R.id.iv_cancel:
                if (isDnldLayout) {
                    deleteFile();
                }
                nextOrExit();
                break;
            case R.id.bt_intall_immediately:
                // The three checks run in order, and each failure finishes the screen; the
                // installer opens only when all of them pass.
                File file = checkFile();
                if (file == null) { //检测安装包是否存在
                    CommonUtils.showNotify(UIUpdate.this, "升级包被恶意软件删除，请重新升级下载安装");
                    mBtInstall.setEnabled(false);
                    finish();
                    return;
                }
                if (!checkPagakgeName(file.getAbsolutePath())) { //检测安装包的包名是否一致
                    CommonUtils.showNotify(UIUpdate.this, "升级包被恶意软件篡改，请重新升级下载安装");
                    file.delete();
                    mBtInstall.setEnabled(false);
                    finish();
                    return;
                }
                // If computing the digest throws, the click ends here and the screen stays open
                // without installing.
                try {
                    if (!TextUtils.equals(Md5.getFileMD5(file), result.appMD5)) {
                        CommonUtils.showNotify(UIUpdate.this, "升级包被恶意软件篡改，请重新升级下载安装");
                        file.delete();
                        mBtUpdate.setEnabled(false);
                        finish();
                        return;
                    }
                } catch (Exception exception) {
                    return;
                }
                installApk(file);
                break;
        }
    }

    /**
     * 使用隐式Intent来安装apk,并判断apk是否存在
     */
    private void installApk(File file) {
        // Stored preferences are cleared before the installer is launched.
        AppPreferences.clearAllData(UIUpdate.this); //进入安装界面前清空数据
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data;
        // 判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(UIUpdate.this, "com.zenvito.qpay.fileprovider", file);
            // 给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            data = Uri.fromFile(file);
        }
        // When the file is missing, nothing is launched and the screen stays open.
        if (!file.exists()) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        startActivity(intent);
        // After the installer starts, this screen and all stacked activities are finished.
        finish();
        ActivityStack.getInstance().finishAllActivities();
    }

    /*强制更新*/
    private void forceUpdate() {
        // Forced and optional modes differ only in whether the cancel icon is visible.
        mTvVersionCode.setText(getString(R.string.update_code, result.appNewVer));
        mTvUpdateContent.setText(result.appUpdateContent);
        mIvCancel.setVisibility(View.GONE);
    }

    /*可选更新*/
    private void optionalUpdate() {
        mTvVersionCode.setText(getString(R.string.update_code, result.appNewVer));
        mTvUpdateContent.setText(result.appUpdateContent);
        mIvCancel.setVisibility(View.VISIBLE);
    }

    /**
     * 点击立即更新后按钮切换到安装按钮
     */
    private void changeLayoutToDnldBtn() {
        // The install button stays disabled until downloadCompleted.
        isDnldLayout = true;
        mTvUpdateContent.setVisibility(View.GONE);
        mBtUpdate.setVisibility(View.GONE);
        mRlprogress.setVisibility(View.VISIBLE);
        mBtInstall.setVisibility(View.VISIBLE);
        mBtInstall.setEnabled(false);
    }

    private void download() {
        mPresenter.downloadApk(result);
    }

    /**
     * 用户按回退时，判断是否是强制更新
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here; other keys fall through to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isForce) {
                finish();
                ActivityStack.getInstance().finishAllActivities();
            } else {
                setResult(2);
                finish(); //结束当前界面
            }
            if (isDnldLayout) { //已开始下载时则删除安装包
                deleteFile();
            }
            // nextOrExit applies the same forced or optional close again.
            nextOrExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 检查下载的安装包是否存在被恶意软件删除
     */
    public File checkFile() {
        // Same folder and name as the download target given by UpdatePresenter and as deleteFile.
        File file = new File(AppPreferences.appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "youshua.apk");
        if (!file.exists()) {
            CommonUtils.showNotify(this, "安装包已被恶意软件删除");
            return null;
        }
        return file;
    }

    /**
     * 检测apk包名
     */
    public boolean checkPagakgeName(String filePath) {
        // A file that cannot be parsed as a package yields null and counts as a mismatch.
        PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            return TextUtils.equals(getPackageName(), packageInfo.packageName);
        }
        return false;
    }

    private void deleteFile() {
        File file = new File(AppPreferences.appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "youshua.apk");
        if (file.exists()) {
            file.delete();
        }
    }

    //判断是否为强制更新，非强制更新关闭当前界面，强制更新退出应用
    private void nextOrExit() {
        // Optional mode returns result code 2 to the caller before closing; forced mode finishes
        // every activity.
        if (isForce) {
            ActivityStack.getInstance().finishAllActivities();
        } else {
            setResult(2);
            finish();
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.update;
    }

    @Override
    protected void onStop() {
        // Reset whenever the screen stops.
        AppPreferences.isPaying = false;
        super.onStop();
    }

}
