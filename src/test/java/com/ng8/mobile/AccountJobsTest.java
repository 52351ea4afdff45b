/*
 * Drives the account screens end to end against the server that StartRun starts once for the
 * class: password change, password reset, registration, user-name recovery, real-name info with a
 * first settlement card, the message centre, and the profile, settings, about and logout screens.
 * Every test works on the one user that StartRun.server holds, so any test that changes the
 * password, the registration, the real-name flag or the settlement cards puts them back in a
 * finally block, and the other tests can still log in with StartRun.PASSWORD. Server replies are
 * awaited with StartRun.idle, either for a fixed time or in a loop of at most 300 steps of 100 ms.
 * Toasts are read through StartRun.printNotices. Each notice comes back as one string in brackets,
 * so a call made before an action clears the older notices.
 */
package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galreza.smartvision_in.ScanResultActivity;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.ui.UISearchBranch;
import com.ng8.mobile.ui.information.UIAddSettleCardSuccess;
import com.ng8.mobile.ui.information.UIImproveInformation;
import com.ng8.mobile.ui.information.UIInformationConfirm;
import com.ng8.mobile.ui.information.UIInformationConfirmBack;
import com.ng8.mobile.ui.login.UIRegisterSuccess;
import com.ng8.mobile.ui.login.UILogin;
import com.ng8.mobile.ui.login.forgotpassword.UIForgotPassword;
import com.ng8.mobile.ui.message.UIMsgCenterHome;
import com.ng8.mobile.ui.uimine.UIMineActivity;
import com.ng8.mobile.ui.uimine.UITakePictureActivity;
import com.ng8.mobile.utils.CommonUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

/** The account jobs, from the program's start, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own, as LoginTest's (the program reads its settings once per sandbox); the second name only keys it apart
@Config(instrumentedPackages = {"standin.server", "standin.account"})
public class AccountJobsTest {

    // The server is started once for all tests in the class, so its user keeps its state from one
    // test to the next.
    @BeforeClass
    public static void startServer() throws Exception {
        StartRun.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
    }

    // Runs the whole login, from the start of the program up to the login screen, for the given
    // password.
    private static void logIn(String password) {
        logIn(StartRun.startToLogin(), password);
    }

    private static void logIn(Activity login, String password) {
        // The login only counts as successful when the next screen it starts is UINavi, so a
        // refused password fails at the assertion on the next line.
        StartRun.login(login, password);
        assertEquals(UINavi.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps a view of a screen and shows the screen that it starts. */
    private static Activity open(Activity from, int view) throws Exception {
        // Only the screen's most recent start is read, so anything started before the click has to
        // be consumed beforehand or it would be returned instead.
        from.findViewById(view).performClick();
        return StartRun.show(shadowOf(from).getNextStartedActivity());
    }

    // A new UIMineActivity is built on every call, so settings always open from a fresh mine tab.
    private static Activity settings() throws Exception {
        return open(Robolectric.buildActivity(UIMineActivity.class).setup().get(), R.id.tv_setting);
    }

    /** Settings, change password; the server takes the new one, which then logs in. */
    @Test
    public void changingThePasswordFromSettingsLetsTheNewOneLogIn() throws Exception {
        logIn(StartRun.PASSWORD);
        // Needs the login above, since the password screen sends the old password to the server
        // for the logged-in user.
        Activity chg = open(settings(), R.id.rl_modify_password);
        ((TextView) chg.findViewById(R.id.chg_old_pwd_001)).setText(StartRun.PASSWORD);
        ((TextView) chg.findViewById(R.id.chg_new_pwd_001)).setText("Xyz98765");
        ((TextView) chg.findViewById(R.id.chg_again_pwd_001)).setText("Xyz98765");
        // From here on the server may hold the new password, so the finally block below sets its
        // hash back.
        try {
            chg.findViewById(R.id.chg_ok_001).performClick();
            // Waits at most 300 × 100 ms, which is 30 seconds, and stops as soon as the screen
            // finishes after the server has accepted the change.
            for (int i = 0; i < 300 && !chg.isFinishing(); i++) {
                StartRun.idle(100);
            }
            // Exactly one notice, the success string, is expected, so an error notice from the
            // server would fail here.
            assertEquals(Collections.singletonList("[" + chg.getString(R.string.chg_success) + "]"), StartRun.printNotices());
            assertTrue(chg.isFinishing());
            // A new login screen is built because the one in StartRun has already been used.
            logIn(Robolectric.buildActivity(UILogin.class).setup().get(), "Xyz98765");
        } finally {
            // The server keeps the MD5 hex of the password, so the original hash is written back
            // directly and does not depend on the test reaching the end.
            StartRun.server.user().passwordMd5 = CommonUtils.md5Hex(StartRun.PASSWORD); // for the other tests
        }
    }

    /** Forgot password: captcha, SMS code, the server's merchant and a new password, which then logs in. */
    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeAndTheNewOneLogsIn() throws Exception {
        UIForgotPassword step1 = Robolectric.buildActivity(UIForgotPassword.class).setup().get();
        ((TextView) step1.findViewById(R.id.et_phone)).setText(StartRun.PHONE);
        step1.findViewById(R.id.tv_get_auth_code).performClick();
        // Gives the server time to answer the code request before the captcha dialog is read.
        StartRun.idle(1000);
        // The captcha dialog is the most recent dialog, and the server's last code for the phone
        // is typed into it.
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((TextView) captcha.findViewById(R.id.tv_auth_code)).setText(StartRun.server.lastCode(StartRun.PHONE));
        captcha.findViewById(R.id.btn_ok).performClick();
        // After the captcha is accepted, lastCode is read again for the SMS field, so it returns
        // the code sent after the captcha rather than the captcha's own.
        StartRun.idle(1000);
        ((TextView) step1.findViewById(R.id.et_auth_code)).setText(StartRun.server.lastCode(StartRun.PHONE)); // the SMS
        step1.findViewById(R.id.btn_next).performClick();
        StartRun.idle(1000);
        // The second step takes the new password once the server has accepted the phone and its
        // code.
        Activity step2 = StartRun.show(shadowOf(step1).getNextStartedActivity());
        try {
            ((TextView) step2.findViewById(R.id.et_forgot_new_pwd)).setText("Xyz98765");
            ((TextView) step2.findViewById(R.id.et_forgot_repwd)).setText("Xyz98765");
            step2.findViewById(R.id.tv_next).performClick();
            StartRun.idle(1500);
            // The screen finishes once the server has stored the new password.
            assertTrue(step2.isFinishing());
            // Goes through the one-argument logIn, which runs the whole start-up flow again, so
            // the new password is checked on a fresh login.
            logIn("Xyz98765");
        } finally {
            // Puts the original hash back even if one of the assertions fails, because the
            // server's user is shared.
            StartRun.server.user().passwordMd5 = CommonUtils.md5Hex(StartRun.PASSWORD); // for the other tests
        }
    }

    /** The login screen's register tab: captcha, SMS code and password make the phone's account, which then logs in. */
    @Test
    public void aNewPhoneRegistersAndThenLogsIn() throws Exception {
        StandInServer.User user = StartRun.server.user();
        // A copy of the cards is kept so the finally block can add them back to the user after the
        // registration.
        List<Map<String, Object>> cards = new ArrayList<>(user.settleCards);
        // The shared user is marked unregistered, so the server treats the phone as new.
        user.registered = false;
        try {
            Activity login = StartRun.startToLogin();
            // Switches the login screen to its register tab, where the name field holds the phone
            // number.
            login.findViewById(R.id.rb_register).performClick();
            ((TextView) login.findViewById(R.id.et_register_name)).setText(StartRun.PHONE);
            login.findViewById(R.id.tv_get_auth_code).performClick();
            StartRun.idle(1000);
            Dialog captcha = ShadowDialog.getLatestDialog();
            ((TextView) captcha.findViewById(R.id.tv_auth_code)).setText(StartRun.server.lastCode(StartRun.PHONE));
            captcha.findViewById(R.id.btn_ok).performClick();
            StartRun.idle(1000);
            ((TextView) login.findViewById(R.id.et_auth_code)).setText(StartRun.server.lastCode(StartRun.PHONE)); // the SMS
            ((TextView) login.findViewById(R.id.et_register_password)).setText("Reg12345");
            login.findViewById(R.id.tv_register).performClick();
            StartRun.idle(1500);
            // A successful registration starts UIRegisterSuccess rather than UINavi.
            assertEquals(UIRegisterSuccess.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            // Reads the flag on the same user object that the server changed, which shows the
            // registration reached the server.
            assertTrue(user.registered);
            StartRun.printNotices(); // the notices of the registration are read before the login's
            // The new password only logs in if the registration stored it on the server.
            logIn(Robolectric.buildActivity(UILogin.class).setup().get(), "Reg12345");
        } finally {
            // for the other tests: the merchant as it was
            user.passwordMd5 = CommonUtils.md5Hex(StartRun.PASSWORD);
            // The user's real-name flag is set back to true for the other tests, alongside the
            // password hash and cards.
            user.realName = true;
            // Adds the saved cards back, without clearing the list first.
            user.settleCards.addAll(cards);
        }
    }

    /** Find the user name: the holder's name, ID and settlement card, then the phone's SMS code and a new password. */
    @Test
    public void theUserNameIsFoundByTheHoldersIdAndSettlementCard() throws Exception {
        Activity login = StartRun.startToLogin();
        // Opens the user-name recovery screen from the login screen's link.
        Activity find = open(login, R.id.tv_find_user_name);
        ((TextView) find.findViewById(R.id.fu_name_et_001)).setText("张三");
        ((TextView) find.findViewById(R.id.fu_certi_et_001)).setText(StartRun.server.user().idNo);
        ((TextView) find.findViewById(R.id.fu_card_et_001)).setText("6222020200000000001");
        find.findViewById(R.id.next_btn_001).performClick();
        // Waits for the server to check the holder's name, ID number and settlement card.
        StartRun.idle(1000);
        // The third step only becomes visible once the server has matched the holder, so this
        // shows the check passed.
        assertEquals(View.VISIBLE, find.findViewById(R.id.step_03_layout).getVisibility());
        ((TextView) find.findViewById(R.id.fu_phoneno_et_001)).setText(StartRun.PHONE);
        find.findViewById(R.id.fu_veri_code_btn_001).performClick();
        // Waits for the SMS code to be issued, so the code read below is the newest one.
        StartRun.idle(1000);
        ((TextView) find.findViewById(R.id.fu_veri_code_et_001)).setText(StartRun.server.lastCode(StartRun.PHONE)); // the SMS
        find.findViewById(R.id.next_btn_003).performClick();
        // After the code is accepted, the screen shows the password fields.
        StartRun.idle(1000);
        try {
            ((TextView) find.findViewById(R.id.fu_pwd_et_001)).setText("Name1234");
            ((TextView) find.findViewById(R.id.fu_pwd_again_et_001)).setText("Name1234");
            // Clears the notices shown so far, so the assertion below sees only the notice of the
            // last step.
            StartRun.printNotices();
            find.findViewById(R.id.next_btn_004).performClick();
            StartRun.idle(1500);
            // One notice, the finish tip, means the server accepted the new password.
            assertEquals(Collections.singletonList("[" + find.getString(R.string.fu_finish_tip) + "]"), StartRun.printNotices());
            assertTrue(find.isFinishing());
            logIn(Robolectric.buildActivity(UILogin.class).setup().get(), "Name1234");
        } finally {
            // The last step changed the server's password, so the original hash is put back.
            StartRun.server.user().passwordMd5 = CommonUtils.md5Hex(StartRun.PASSWORD); // for the other tests
        }
    }

    /**
     * A user without real-name info is sent from the mine tab's settlement card to complete it: both sides of the
     * ID card are scanned and confirmed, the server takes them, and the first settlement card is bound.
     */
    @Test
    public void aNewMerchantSubmitsTheRealNameInfoAndBindsTheFirstSettlementCard() throws Exception {
        // The user's real-name flag and cards are changed below and reset in the finally block.
        StandInServer.User user = StartRun.server.user();
        List<Map<String, Object>> cards = new ArrayList<>(user.settleCards);
        // With no real-name info and no cards, the settlement card row asks the user to complete
        // their information first.
        user.realName = false;
        user.settleCards.clear();
        // The ID card read for the front side takes its fields from this property. Its ID number
        // is the user's own, which the server compares against when the front side is confirmed.
        System.setProperty("galreza.idcard", "姓名:张三,性别:男,民族:汉,出生:1990-03-07,住址:北京市西城区西单北大街1号,公民身份号码:" + user.idNo);
        // The back side's fields, read for the second scan.
        System.setProperty("galreza.idcard.back", "签发机关:北京市公安局西城分局,,签发日期:2010.03.07,有效期限:2030.03.07");
        // The camera, phone state and storage permissions are granted before the scan screens are
        // reached.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            // The real-name info and the card are sent for the logged-in user.
            logIn(StartRun.PASSWORD);
            UIMineActivity mine = Robolectric.buildActivity(UIMineActivity.class).setup().get();
            // Gives the mine tab time to load the user's state from the server before the row is
            // tapped.
            StartRun.idle(1000);
            mine.findViewById(R.id.rl_settle_card).performClick();
            // The dialog's button starts the screen that adds a settlement card, which in turn
            // starts the info screen below.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_goto_complete).performClick(); // complete the info first
            Activity add = StartRun.show(shadowOf(mine).getNextStartedActivity());
            add.findViewById(R.id.btn_add_user).performClick();
            // StartRun.forResult runs the lambda against the screen that add started for a result,
            // so the scans and confirmations below happen inside UIImproveInformation.
            StartRun.forResult(add, UIImproveInformation.class, improve -> {
                improve.findViewById(R.id.rl_front).performClick();
                // The scan screen needs no input, because its result comes from the properties set
                // above.
                StartRun.forResult(improve, ScanResultActivity.class, scan -> { });
                // Confirming the front side sends it to the server, which checks the ID number.
                StartRun.forResult(improve, UIInformationConfirm.class, front -> front.findViewById(R.id.tv_next).performClick()); // the server checks the ID number
                improve.findViewById(R.id.rl_back).performClick();
                StartRun.forResult(improve, ScanResultActivity.class, scan -> { });
                StartRun.forResult(improve, UIInformationConfirmBack.class, back -> back.findViewById(R.id.tv_next).performClick());
                // Submits both sides, after which the server sets realName on the user.
                improve.findViewById(R.id.tv_next).performClick();
                StartRun.idle(1500);
            });
            assertTrue(user.realName);
            // Once the info is accepted, the card screen shows the holder's name taken from the
            // scanned front side.
            assertEquals("张三", ((TextView) add.findViewById(R.id.tv_settlement_card_name)).getText().toString());

            ((TextView) add.findViewById(R.id.et_settlement_card_card_no)).setText("6217000010001234567");
            // Gives the app time to look up the card's bank from the number typed in.
            StartRun.idle(1500);
            // The bank is filled in from the card number, not typed in by the user.
            assertEquals("中国建设银行", ((TextView) add.findViewById(R.id.tv_settlement_card_open_bank)).getText().toString());
            add.findViewById(R.id.tv_settlement_card_province).performClick();
            StartRun.idle(300);
            // The province picker opens as a popup window. Its finish button takes the default
            // choice, which the areaCode assertion below shows is 110100.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.tv_double_choose_finish).performClick(); // the first province's first city
            add.findViewById(R.id.tv_settlement_card_branch).performClick();
            // Searches branches with a city name, then picks the first result by calling the
            // screen's own item listener with position 0.
            StartRun.forResult(add, UISearchBranch.class, branch -> {
                ((TextView) branch.findViewById(R.id.et_search_branch_search)).setText("北京");
                StartRun.idle(1000);
                ((AdapterView.OnItemClickListener) branch).onItemClick(null, null, 0, 0);
            });
            // Saving sends the card, the branch and the area to the server.
            add.findViewById(R.id.tv_settlement_card_save).performClick();
            StartRun.idle(1500);
            assertEquals(UIAddSettleCardSuccess.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
            // The server's first card holds the number typed in, the branch picked and the area
            // code of the province and city chosen.
            assertEquals(Arrays.asList("6217000010001234567", "中国建设银行北京分行", "110100"), Arrays.asList(user.settleCards.get(0).get("cardNo"),
                    user.settleCards.get(0).get("branchBank"), user.settleCards.get(0).get("areaCode")));
        } finally {
            user.realName = true;
            // The cards are cleared before the saved ones are added, so the card bound here does
            // not stay on the user.
            user.settleCards.clear();
            user.settleCards.addAll(cards);
        }
    }

    /** The message centre opens a group's list with the server's message, and the server counts it read. */
    @Test
    public void aMessageGroupListsTheServersMessagesAndMarksThemRead() throws Exception {
        logIn(StartRun.PASSWORD);
        UIMsgCenterHome home = Robolectric.buildActivity(UIMsgCenterHome.class).setup().get();
        ListView groups = home.findViewById(R.id.lv_list_view);
        // Position 1 of the group list is the group whose name is in the comment.
        groups.performItemClick(null, 1, 1); // 结算提醒 (IS_JSTE)
        Activity messages = StartRun.show(shadowOf(home).getNextStartedActivity());
        ListView list = messages.findViewById(R.id.lv_list_view);
        // The server holds one message for this group, so the list has exactly one row.
        assertEquals(1, list.getAdapter().getCount());
        // StartRun.texts collects the texts of the row's views, so the message is matched by
        // content.
        assertTrue(StartRun.texts(list.getAdapter().getView(0, null, list)).contains("您的款项已结算"));
        // Opening the group marks the server's copy of the message as read.
        assertEquals(true, StartRun.server.user().messages.get(0).get("read"));
    }

    /** Offline: pulling the group's list to refresh keeps the messages it shows. */
    @Test
    public void aMessageListPulledOfflineKeepsItsMessages() throws Exception {
        logIn(StartRun.PASSWORD);
        UIMsgCenterHome home = Robolectric.buildActivity(UIMsgCenterHome.class).setup().get();
        ((ListView) home.findViewById(R.id.lv_list_view)).performItemClick(null, 1, 1); // 结算提醒 (IS_JSTE)
        Activity messages = StartRun.show(shadowOf(home).getNextStartedActivity());
        ListView list = messages.findViewById(R.id.lv_list_view);
        assertEquals(1, list.getAdapter().getCount());
        ConnectivityManager connectivity = (ConnectivityManager) messages.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so the finally block can restore it.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the app sees itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            ((PtrFrameLayout) messages.findViewById(R.id.ptr_list_view)).autoRefresh();
            // The refresh must leave the one message loaded before, instead of emptying the list.
            assertEquals(1, list.getAdapter().getCount());
            // The list also stays visible rather than being replaced by an empty view.
            assertEquals(View.VISIBLE, list.getVisibility());
        } finally {
            // Restores the network info so later tests are online again.
            shadowOf(connectivity).setActiveNetworkInfo(online);
        }
    }

    /**
     * The mine tab's profile takes a new avatar and the missing extra info; settings show the merchant; about
     * checks for an update; logging out returns to UILogin.
     */
    @Test
    public void theProfileIsSavedSettingsShowTheMerchantAboutChecksForAnUpdateAndExitLogsOut() throws Exception {
        // With no extra info on the server, the mine tab offers the extra-info row opened below.
        StartRun.server.user().extInfo = null;
        logIn(StartRun.PASSWORD);
        UIMineActivity mine = Robolectric.buildActivity(UIMineActivity.class).setup().get();
        StartRun.idle(1000);
        // The header image opens the user info screen, where the avatar is changed.
        Activity info = open(mine, R.id.sv_header_img);
        info.findViewById(R.id.sv_user_image).performClick();
        StartRun.forResult(info, UITakePictureActivity.class, take -> {
            take.findViewById(R.id.tv_take_photo).performClick();
            ShadowActivity.IntentForResult camera = shadowOf(take).getNextStartedActivityForResult();
            // Skips any other screen started for a result until the camera intent comes up.
            while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction())) {
                camera = shadowOf(take).getNextStartedActivityForResult();
            }
            // A small 8 × 8 bitmap is enough to be the photo.
            Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.RGB_565);
            // The camera intent returns its thumbnail in the "data" extra, so the result is built
            // the same way.
            shadowOf(take).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        });
        // One notice, the update-success string, means the server accepted the avatar.
        assertEquals(Collections.singletonList("[" + info.getString(R.string.ui_userinfo_updatesucc) + "]"), StartRun.printNotices());
        // The server now holds a non-empty image for the user.
        assertTrue(StartRun.server.user().headImg.length > 0);

        // The extra-info row is opened from the same mine tab.
        Activity extra = open(mine, R.id.rl_add_info);
        ((TextView) extra.findViewById(R.id.et_certificates_address)).setText("北京市西城区西单北大街1号");
        ((TextView) extra.findViewById(R.id.et_certificates_data_begin)).setText("20100307");
        ((TextView) extra.findViewById(R.id.et_certificates_data_end)).setText("20300307");
        ((TextView) extra.findViewById(R.id.et_add_info_work_unit)).setText("张三便利店");
        extra.findViewById(R.id.rl_occupation_info).performClick();
        StartRun.idle(300);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_single_choose_finish).performClick(); // the first occupation
        extra.findViewById(R.id.tv_add_info_save).performClick();
        StartRun.idle(1500);
        // The screen finishes once the server has taken the extra info.
        assertTrue(extra.isFinishing());
        // The occupation and work unit that were sent are read back from the server's user.
        assertEquals(Arrays.asList("1", "张三便利店"), Arrays.asList(StartRun.server.user().extInfo.get("occupation"),
                StartRun.server.user().extInfo.get("workUnit")));

        Activity settings = open(mine, R.id.tv_setting);
        // The settings screen shows the customer number that the server holds for the user.
        assertEquals(StartRun.server.user().customerNo, ((TextView) settings.findViewById(R.id.tv_setting_no)).getText().toString());

        Activity about = open(settings, R.id.rl_about_ishua);
        about.findViewById(R.id.rl_check_update).performClick();
        List<String> answer = new ArrayList<>();
        // Waits at most 30 seconds for the first notice and collects every notice seen along the
        // way.
        for (int i = 0; i < 300 && answer.isEmpty(); i++) {
            StartRun.idle(100);
            answer.addAll(StartRun.printNotices());
        }
        // The update check should give exactly one notice, the no-update string.
        assertEquals(Collections.singletonList("[" + about.getString(R.string.app_update_no_update) + "]"), answer);

        settings.findViewById(R.id.tv_exit_login).performClick();
        // Logging out starts UILogin.
        assertEquals(UILogin.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // getCustomerNo returns "noCustomerNo" once the login's data has been cleared.
        assertEquals("noCustomerNo", AppPreferences.getCustomerNo()); // the data of the login is cleared
    }
}
