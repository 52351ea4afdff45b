package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.ng8.mobile.ui.UICommonWebView;
import com.zenvito.cardkeeper.ui.autoaccessbill.activity.UIAutoAccessBill;

import java.util.List;

/**
 * The bill manager, from its home icon: a card typed in by hand, then the bills of a mailbox imported (after a
 * wrong password, refused), are listed; a mailbox of another host is read after its server is set.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (the program reads its settings once per sandbox): a package name of its own
@Config(instrumentedPackages = {"standin.server", "standin.billmanager"})
public class BillManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartRun.startServer();
        StartRun.server.addMailBill("zhangsan@163.com", "mail-pass", "中国工商银行", "6259650000004321", "202611", "1200.00");
        StartRun.server.addMailBill("zhangsan@example.com", "other-pass", "招商银行", "6225880000005678", "202611", "300.00");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
    }

    @Test
    public void aCardTypedInAndTheBillsOfAMailboxAreListed() throws Exception {
        Activity home = Steps.home();
        Activity keeper = Steps.open(home, Steps.item(home.findViewById(R.id.rv_function_list), "账单管家"));
        Activity add = Steps.open(keeper, keeper.findViewById(com.zenvito.cardkeeper.R.id.ck_iv_right_add));

        // by hand: the number's bank is looked up, the bill day and due day picked
        Activity manual = Steps.open(add, add.findViewById(com.zenvito.cardkeeper.R.id.ck_ll_import_manual));
        ((EditText) manual.findViewById(com.zenvito.cardkeeper.R.id.ck_et_enter_card_num)).setText("6225880137706868");
        ((EditText) manual.findViewById(com.zenvito.cardkeeper.R.id.ck_et_enter_user_name)).setText("张三");
        ((EditText) manual.findViewById(com.zenvito.cardkeeper.R.id.ck_et_enter_bill_amount)).setText("860.50");
        StartRun.idle(2000);
        pick(manual, com.zenvito.cardkeeper.R.id.ck_rl_bill_date, 4);
        pick(manual, com.zenvito.cardkeeper.R.id.ck_rl_repay_date, 0, 22);
        manual.findViewById(com.zenvito.cardkeeper.R.id.ck_btn_save).performClick();
        StartRun.idle(1000);
        assertEquals("[[添加成功]]", StartRun.printNotices().toString());

        // by mail: the mailbox's bill is found and its card imported (the stand-in reads the password from a POST's body only)
        Activity mail = Steps.open(add, add.findViewById(com.zenvito.cardkeeper.R.id.ck_ll_import_email));
        ((EditText) mail.findViewById(com.zenvito.cardkeeper.R.id.ck_email_login_name)).setText("zhangsan@163.com");
        // a wrong password: the stand-in refuses the mailbox, and the screen opens the help page of a NetEase mailbox
        ((EditText) mail.findViewById(com.zenvito.cardkeeper.R.id.ck_email_password)).setText("wrong-pass");
        Activity help = Steps.open(mail, mail.findViewById(com.zenvito.cardkeeper.R.id.ck_btn_get_bill));
        assertEquals(UICommonWebView.class, help.getClass());
        assertTrue(help.getIntent().getStringExtra("url").endsWith("/cardkeeperHelper/wangyi_fail.html"));
        ((EditText) mail.findViewById(com.zenvito.cardkeeper.R.id.ck_email_password)).setText("mail-pass");
        Activity access = Steps.open(mail, mail.findViewById(com.zenvito.cardkeeper.R.id.ck_btn_get_bill));
        StartRun.idle(6000);
        Activity results = StartRun.show(org.robolectric.Shadows.shadowOf(access).getNextStartedActivity());
        RecyclerView imported = results.findViewById(com.zenvito.cardkeeper.R.id.ck_import_bills_recyclerview);
        assertEquals(1, imported.getAdapter().getItemCount());

        keeper = StartRun.show(new android.content.Intent(keeper, keeper.getClass()));
        List<String> cards = StartRun.texts(keeper.findViewById(com.zenvito.cardkeeper.R.id.ck_ll_my_card));
        assertTrue(cards.toString(), cards.contains("招商银行(6868)") && cards.contains("中国工商银行(4321)"));

        // a mailbox of another host: its server and port are set, and its bills are then read
        ((EditText) mail.findViewById(com.zenvito.cardkeeper.R.id.ck_email_login_name)).setText("zhangsan@example.com");
        ((EditText) mail.findViewById(com.zenvito.cardkeeper.R.id.ck_email_password)).setText("other-pass");
        Activity server = Steps.open(mail, mail.findViewById(com.zenvito.cardkeeper.R.id.ck_btn_get_bill));
        ((EditText) server.findViewById(com.zenvito.cardkeeper.R.id.ck_et_server)).setText("imap.example.com");
        ((EditText) server.findViewById(com.zenvito.cardkeeper.R.id.ck_et_port)).setText("993");
        Activity auto = Steps.open(server, server.findViewById(com.zenvito.cardkeeper.R.id.ck_tv_save));
        assertEquals(UIAutoAccessBill.class, auto.getClass());
    }

    /** On the mailbox help page, a link to the app's own pages stays in the page; a link to another site opens outside. */
    @Test
    public void aLinkOfTheHelpPageToAnotherSiteOpensOutside() throws Exception {
        Activity home = Steps.home();
        // the help page of the mailbox import, as its route opens it (ARouter keeps the context of the sandbox's first test)
        Activity help = StartRun.show(new Intent(home, UICommonWebView.class)
                .putExtra("url", StartRun.server.website() + "/cardkeeperHelper/mailImport.html"));
        WebView page = help.findViewById(R.id.vv_rights_question);
        String own = StartRun.server.website() + "/cardkeeperHelper/agreement.html";
        page.getWebViewClient().shouldOverrideUrlLoading(page, own);
        assertEquals(own, shadowOf(page).getLastLoadedUrl());
        shadowOf(help).clearNextStartedActivities();
        page.getWebViewClient().shouldOverrideUrlLoading(page, "https://bank.example/card.html");
        assertEquals(own, shadowOf(page).getLastLoadedUrl());
        Intent outside = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://bank.example/card.html", outside.getDataString());
    }

    /** A page's back call on the help page is run on the main thread: the page closes when that thread runs it. */
    @Test
    public void aBackCallOfTheHelpPageRunsOnTheMainThread() throws Exception {
        Activity help = StartRun.show(new Intent(Steps.home(), UICommonWebView.class)
                .putExtra("url", StartRun.server.website() + "/cardkeeperHelper/mailImport.html"));
        WebView page = help.findViewById(R.id.vv_rights_question);
        Thread bridge = new Thread(((UICommonWebView.JavaScriptInterface) shadowOf(page).getJavascriptInterface("android"))::goBackOrClose);
        bridge.start();
        bridge.join();
        assertFalse(help.isFinishing());
        StartRun.idle(100);
        assertTrue(help.isFinishing());
    }

    /** The user denies the storage permission after the help page opens a file input: the page's input gets its answer. */
    @Test
    public void aDeniedPermissionAnswersTheFileInputOfTheHelpPage() throws Exception {
        Activity help = StartRun.show(new Intent(Steps.home(), UICommonWebView.class)
                .putExtra("url", StartRun.server.website() + "/cardkeeperHelper/mailImport.html"));
        WebView page = help.findViewById(R.id.vv_rights_question);
        boolean[] answered = {false};
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> answered[0] = uris == null, null);
        help.onRequestPermissionsResult(10, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(answered[0]);
    }

    /** Opens a picker of the manual input, turns its wheels and confirms. */
    private static void pick(Activity screen, int field, int... values) {
        screen.findViewById(field).performClick();
        StartRun.idle(100);
        Dialog picker = ShadowDialog.getLatestDialog();
        LinearLayout wheels = (LinearLayout) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        wheels = (LinearLayout) wheels.getChildAt(1);
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        }
        Steps.text(picker.getWindow().getDecorView(), "完成").performClick();
        StartRun.idle(100);
    }
}
