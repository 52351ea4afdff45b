/*
 * Plain Activity base that reports page creation and destruction to the Fenlazo SDK and wraps
 * every content view in a FenlazoSpeedFrameLayout. onCreate reports creation before the superclass
 * runs and onDestroy reports destruction after it, so these marks bracket the whole lifecycle. All
 * three setContentView overloads end in the framework call with a wrapped view, and every SDK call
 * passes getFenlazoPageObject, which a subclass can override.
 */
package com.zenvito.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.fenlazo.sdk.Fenlazo;
import com.fenlazo.sdk.widget.FenlazoSpeedFrameLayout;

/**
 * 将Activity接入FS的SDK的封装类，自动执行页面创建、销毁标记以及内容视图的包装。
 */
@SuppressLint("Registered")
public class FenlazoSdkActivity extends Activity {

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        //标记页面创建的开始
        fenlazoMarkPageCreate();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //在界面销毁的时候调用销毁标记
        fenlazoMarkPageDestroy();
    }

    @Override
    public void setContentView( View view) {
        //判断有没有被Forestone包装
        if (view.getClass().getName().equals("com.fenlazo.sdk.widget.FenlazoSpeedFrameLayout")) {
            // Reached only when the class name is exactly FenlazoSpeedFrameLayout, so a view that
            // is already wrapped is not wrapped twice; a subclass of that class has a different
            // name and gets wrapped again.
            super.setContentView(view);
        } else {
            super.setContentView(FenlazoSpeedFrameLayout.wrap(getFenlazoPageObject(), view));
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The SDK inflates the layout inside its wrapper, and the result then goes through
        // setContentView(View) above.
        setContentView(FenlazoSpeedFrameLayout.wrap(this, getFenlazoPageObject(), layoutResID));
    }

    @Override
    public void setContentView( View view, ViewGroup.LayoutParams params) {
        //判断有没有被Forestone包装
        if (view.getClass().getName().equals("com.fenlazo.sdk.widget.FenlazoSpeedFrameLayout")) {
            super.setContentView(view, params);
        } else {
            super.setContentView(FenlazoSpeedFrameLayout.wrap(getFenlazoPageObject(), view),
                    params);
        }
    }

    /**
     * 标记页面创建<br/>
     * You can override this method if need
     */
    public void fenlazoMarkPageCreate() {
        Fenlazo.onPageCreate(getFenlazoPageObject());
    }

    /**
     * 标记页面销毁<br/>
     * You can override this method if need
     */
    public void fenlazoMarkPageDestroy() {
        Fenlazo.onDestroy(getFenlazoPageObject());
    }

    /**
     * 交给SDK的页面对象
     */
    public FenlazoSdkActivity getFenlazoPageObject() {
        return this;
    }

}
