package com.ng8.mobile.ui;

import android.content.Intent;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.zenvito.base.BaseActivity;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.message.UIMsgCenterHome;
import com.ng8.mobile.ui.uicreditcard.UICreditCardMain;
import com.ng8.mobile.ui.uimine.UIMineActivity;
import com.ng8.mobile.utils.enums.NaviTarget;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页导航 (route /ui/uinavi): the bar of the four main screens, home, credit cards, messages and
 * mine. It opens the screen that AppPreferences.currentTab names (MAIN home, SEARCH credit cards,
 * MERCHANT mine) each time it is started, a push of the REMIND group opens the messages, and a tap
 * on the bar opens the chosen screen. Each screen is started once and brought back to the front.
 */
public class UINavi extends BaseActivity implements View.OnClickListener {

    /** Message that the home screen posts when it lacks the location and phone permissions. */
    private static final int MSG_REQUEST_PERMISSIONS = 4520;

    /**
     * TAB_IDS and TABS are parallel: button i opens screen i. tabOf and openTab rely on 0 home, 1
     * credit cards, 2 messages and 3 mine.
     */
    private static final int[] TAB_IDS = {R.id.rb_navi_main, R.id.rb_navi_credit_card, R.id.rb_navi_message, R.id.rb_navi_mine};
    private static final Class<?>[] TABS = {UISubMain.class, UICreditCardMain.class, UIMsgCenterHome.class, UIMineActivity.class};

    @Override
    public int layoutResId() {
        return R.layout.activity_navi;
    }

    @Override
    public void initViews() {
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        EventBus.getDefault().register(this);
        // Opened from the launching intent; onNewIntent does the same when the running activity is
        // reused.
        openTab(tabOf(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see the newest extras.
        setIntent(intent);
        openTab(tabOf(intent));
    }

    /** The tab an intent asks for: the REMIND push goes to the messages, else currentTab. */
    private int tabOf(Intent intent) {
        // A REMIND push takes precedence over the saved tab.
        if ("REMIND".equals(intent.getStringExtra("modelGroup"))) {
            return 2;
        }
        NaviTarget target = AppPreferences.currentTab;
        if (target == NaviTarget.SEARCH) {
            return 1;
        }
        if (target == NaviTarget.MERCHANT) {
            return 3;
        }
        return 0;
    }

    private void openTab(int index) {
        // Index 2, the messages, is not stored; MAIN is saved instead, so the next plain start
        // opens home.
        AppPreferences.currentTab = index == 1 ? NaviTarget.SEARCH : index == 3 ? NaviTarget.MERCHANT : NaviTarget.MAIN;
        Intent intent = new Intent(this, TABS[index]);
        // Brings a tab screen that is already running to the front instead of starting a second
        // copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                openTab(i);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        if (message.what == MSG_REQUEST_PERMISSIONS) {
            // The request code reuses the message number, so the permission result comes back
            // under 4520.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.READ_PHONE_STATE"}, MSG_REQUEST_PERMISSIONS);
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register in initViews; otherwise the destroyed activity would still get
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
