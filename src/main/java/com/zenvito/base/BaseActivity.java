/*
 * Base screen for the app's activities. It inflates the subclass layout through the SDK-wrapping
 * setContentView, adds a header bar when the layout lacks one, binds ButterKnife views, and then
 * runs subclass and presenter setup. Rx subscriptions that subclasses add are gathered in one
 * CompositeSubscription, which is cancelled in onDestroy along with presenter teardown and the
 * destroy hook. One lazily built LoadingDialog serves showProgress and hideProgress, and it is
 * dismissed on every resume. onStart and onStop call empty event-bus hooks for subclasses to
 * override.
 */
package com.zenvito.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatDelegate;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenvito.mvp.presenter.BasePresenter;
import com.zenvito.mvp.view.BaseView;
import com.zenvito.utils.ActivityHelper;
import com.zenvito.utils.Tools;
import com.zenvito.cardkeeper.ui.carddetail.dialog.LoadingDialog;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity<T extends BasePresenter> extends FenlazoSdkCompatActivity implements
        View.OnClickListener, BaseView {

    static {
        // Static, so it runs once when the class loads, before any subclass inflates vector
        // drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Null here; a subclass assigns it, in initViews at the latest, so that it receives onCreate,
     * detachView and onDestroy.
     */
    protected T mPresenter;

    protected Unbinder unbinder;

    /**
     * Created on the first addSubscription call; null means nothing was ever added.
     */
    private CompositeSubscription compositeSubscription;


    private LoadingDialog waitingDialog;

    /** The header bar's title (tv_header_title) and the line under it (v_header_line), where the layout has them. */
    protected TextView mTvTitle;
    protected View mVLine;

    @LayoutRes
    public abstract int layoutResId();

    public boolean hasTaskRunning() {
        // True while tracked subscriptions remain; false before any was added or after unsubscribe.
        return compositeSubscription != null && compositeSubscription.hasSubscriptions();
    }

    /**
     * Null subscriptions are ignored. Once onDestroy has unsubscribed the composite,
     * CompositeSubscription unsubscribes anything added later straight away.
     */
    public void addSubscription(Subscription subscription) {
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        if (subscription != null)
            compositeSubscription.add(subscription);
    }

    /**
     * Both branches cancel the subscription: directly when no composite exists yet, and otherwise
     * through CompositeSubscription.remove, which also unsubscribes what it removes.
     */
    public void removeSubscription(Subscription subscription) {
        if (compositeSubscription == null) {
            subscription.unsubscribe();
            return;
        }

        compositeSubscription.remove(subscription);
    }

    public abstract void initViews();

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so whatever it sets up is in place before the superclass
        // chain marks page creation.
        ActivityHelper.applyDefaults(this);
        super.onCreate(savedInstanceState);
        // Goes through FenlazoSdkCompatActivity.setContentView(int), so the page already sits
        // inside the SDK wrapper when the header is checked.
        setContentView(layoutResId());
        // Must follow setContentView, because it looks up the header views in the inflated page
        // and may re-parent that page.
        bindHeader();
        unbinder = ButterKnife.bind(this);
        // Runs after binding so subclass setup can use the bound views and mTvTitle; a presenter
        // assigned here still gets onCreate below.
        initViews();
        if (mPresenter != null) {
            mPresenter.onCreate();
        }
    }

    /**
     * The header bar: the layout's title (tv_header_title) and line under it (v_header_line); a layout
     * without them gets a plain bar of both above its content.
     */
    private void bindHeader() {
        mTvTitle = (TextView) findViewById(R.id.tv_header_title);
        mVLine = findViewById(R.id.v_header_line);
        if (mTvTitle != null && mVLine != null) {
            return;
        }
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        // The only child of android.R.id.content is the page from setContentView, already wrapped
        // by the SDK; it is moved into a vertical column below any missing header views.
        View page = content.getChildAt(0);
        content.removeView(page);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        if (mTvTitle == null) {
            mTvTitle = new TextView(this);
            mTvTitle.setId(R.id.tv_header_title);
            mTvTitle.setGravity(Gravity.CENTER);
            // 12dp converted to pixels, for example 24 px at density 2.0.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            mTvTitle.setPadding(padding, padding, padding, padding);
            column.addView(mTvTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        if (mVLine == null) {
            mVLine = new View(this);
            mVLine.setId(R.id.v_header_line);
            // A one-pixel line that starts hidden.
            mVLine.setVisibility(View.GONE);
            column.addView(mVLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Height 0 with weight 1 lets the page fill whatever height the header leaves.
        column.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        // Added with addView rather than setContentView, so the column is not wrapped a second
        // time.
        content.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** setTitle shows the title in the header bar. */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // mTvTitle stays null only when the content frame was empty during bindHeader.
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    /** Shows or hides the header bar (rl_header_root), or its title where the layout has no bar. */
    public void setTitleVisibility(int visibility) {
        View header = findViewById(R.id.rl_header_root);
        if (header == null) {
            header = mTvTitle;
        }
        if (header != null) {
            header.setVisibility(visibility);
        }
    }

    @Override
    public Resources getResources() {
        // Every call resets the Resources configuration to Configuration defaults (font scale 1,
        // for example) before returning it, so text sizes do not follow the system font setting;
        // color() reads through this too.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses any loading dialog still showing when the screen returns to the foreground.
        hideProgress();
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, so the SDK destroy mark from FenlazoSdkCompatActivity comes
        // before the cleanup below.
        super.onDestroy();
        unbinder.unbind();
        // Counterpart of Tools.recordDialog in showProgress.
        Tools.destroyDialog();
        if (compositeSubscription != null &&
                !compositeSubscription.isUnsubscribed()) {
            // Cancels every subscription still held; after this the composite stays unsubscribed.
            compositeSubscription.unsubscribe();
        }
        if (mPresenter != null) {
            // detachView comes before onDestroy, so the presenter can no longer reach this view
            // while it tears down.
            mPresenter.detachView();
            mPresenter.onDestroy();
        }
        // Subclass hook, called last; BaseWebActivity uses it for SDK view teardown.
        destroy();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick( View v) {
    }

    @Override
    public void showProgress() {
        // One dialog per activity, built on first use and then reused: the back key cancels it,
        // but a touch outside does not.
        if (waitingDialog == null) {
            waitingDialog = new LoadingDialog(this);
            waitingDialog.setCancelable(true);
            waitingDialog.setCanceledOnTouchOutside(false);
        }
        waitingDialog.show();
        // Each show is recorded with Tools and paired with Tools.destroyDialog in onDestroy.
        Tools.recordDialog(waitingDialog);
    }

    @Override
    public void hideProgress() {
        // Does nothing before the first showProgress or when the dialog is already hidden.
        if (waitingDialog != null && waitingDialog.isShowing())
            waitingDialog.dismiss();
    }

    @Override
    public void showMsg(String msg) {
        // Uses the base context rather than the activity itself.
        Tools.showNotify(getBaseContext(), msg);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The register and unregister hooks pair with onStart and onStop, so a subclass is
        // registered only while the activity is started.
        registerEventBus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterEventBus();
    }

    protected void registerEventBus() {
    }

    protected void unregisterEventBus() {
    }

    @ColorInt
    public int color( @ColorRes int id) {
        // Resolves against the current theme and through the overridden getResources.
        return ResourcesCompat.getColor(getResources(), id, getTheme());
    }

    protected FragmentActivity getActivity() {
        return this;
    }
}
