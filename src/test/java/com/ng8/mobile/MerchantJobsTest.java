package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytalin.liveness.sample.liveness.SampleLivenessActivity;
import com.galreza.smartvision_in.ScanResultActivity;
import com.ng8.mobile.ui.UICash;
import com.ng8.mobile.ui.onLineService.IconFunctionInfo;
import com.ng8.mobile.ui.onLineService.UIQuestionList;
import com.ng8.mobile.ui.tie.faceauth.UIFaceRecogntion;
import com.ng8.mobile.ui.tie.faceauth.UIIdentityAuth;
import com.ng8.mobile.ui.tie.main.UIPromoteLimit;
import com.ng8.mobile.ui.uicreditcard.UICreditCardMain;
import com.ng8.mobile.ui.uicreditcard.UIMyCreditCard;
import com.ng8.mobile.ui.uimine.UIMineActivity;
import com.ng8.mobile.ui.uimine.UISettleCard;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

/** The merchant's jobs (J18, J19, J21, J24, J25, J32, J33) against the server stand-in, logged in. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (the name makes it one): the program reads the server's address once per sandbox
@Config(instrumentedPackages = {"standin.server", "standin.merchantjobs"})
public class MerchantJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartRun.startServer();
        StartRun.server.user().cashAvailable = "2128.50";
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
    }

    @Before
    public void login() {
        StartRun.login(StartRun.startToLogin(), StartRun.PASSWORD);
    }

    /** J21: the credit-card tab opens "my credit cards", which lists the cards the server holds. */
    @Test
    public void myCreditCardsListsTheServersCards() throws Exception {
        ActivityController<UICreditCardMain> tab = Robolectric.buildActivity(UICreditCardMain.class).create();
        // taken before the guides arrive: each guide item (home_interest_item) holds a copy of this id
        View myCards = tab.get().findViewById(R.id.my_credit_card);
        UICreditCardMain main = tab.start().resume().visible().get();
        StartRun.idle(1000);
        shadowOf(main).clearNextStartedActivities();
        myCards.performClick();
        StartRun.idle(1500);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UIMyCreditCard.class.getName(), next.getComponent().getClassName());

        Activity cards = StartRun.show(next);
        RecyclerView list = cards.findViewById(R.id.rv_my_credit_card);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(StartRun.texts(list).contains("招商银行"));
    }

    /** J19: the settlement-card list, opened to choose a card, hands back the server's card. */
    @Test
    public void theChosenSettlementCardIsTheServersCard() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UISettleCard.class).putExtra("need_finish", true);
        UISettleCard cards = Robolectric.buildActivity(UISettleCard.class, intent).setup().get();
        StartRun.idle(1500);
        cards.findViewById(R.id.tv_header_left_btn).performClick();
        assertEquals("中国工商银行(0001)", shadowOf(cards).getResultIntent().getStringExtra("settle_card_info"));
        assertEquals("中国工商银行(0001)", AppPreferences.getSettleCardName());
    }

    /**
     * J18: the cash-out screen offers the merchant's cashable balance as the server holds it; a withdrawal lowers it.
     * (No screen opens it from the program's start: the trade screen's button needs a cashable amount that only it stores.)
     */
    @Test
    public void cashOutOffersTheServersCashableBalanceAndAWithdrawalLowersIt() {
        UICash cash = Robolectric.buildActivity(UICash.class).setup().get();
        StartRun.idle(1500);
        EditText amount = cash.findViewById(R.id.et_cash_money);
        assertEquals("可提现余额:2128.50元", amount.getHint().toString());
        amount.setText("2000");
        StartRun.idle(1000);
        assertEquals("4.00", ((TextView) cash.findViewById(R.id.tv_cash_fee)).getText().toString());
        cash.findViewById(R.id.cash_next).performClick();
        StartRun.idle(2000);
        assertEquals(Collections.singletonList("[" + cash.getString(R.string.cash_apply_success_more) + "]"), StartRun.printNotices());
        assertEquals("可提现余额:128.50元", amount.getHint().toString());
        assertEquals("1996.00", StartRun.server.user().withdrawals.get(0).get("settled_amount"));
    }

    /** J18: the mine tab's subsidy account withdraws its balance; the account then shows it withdrawn. */
    @Test
    public void theSubsidyBalanceIsWithdrawnAndShowsAsWithdrawn() throws Exception {
        StartRun.server.user().subsidyAccount = true;
        StartRun.server.user().subsidyEntries.add(new HashMap<>(Map.of("amount", "50.00", "kind", "IN", "createTime", "2026-12-01 10:00:00")));
        UIMineActivity mine = Robolectric.buildActivity(UIMineActivity.class).setup().get();
        StartRun.idle(1500);
        mine.findViewById(R.id.rl_subsidy_account).performClick();
        Activity account = StartRun.show(shadowOf(mine).getNextStartedActivity());
        assertEquals("50.00", ((TextView) account.findViewById(R.id.tv_subsidy_amount)).getText().toString());
        account.findViewById(R.id.tv_withdraw).performClick();
        Activity withdraw = StartRun.show(shadowOf(account).getNextStartedActivity());
        withdraw.findViewById(R.id.tv_go_withdraw).performClick();
        StartRun.idle(1500);
        assertTrue(StartRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提现成功，预计1-3个工作日到账"));
        account = StartRun.show(new Intent(mine, account.getClass()));
        assertEquals("0.00", ((TextView) account.findViewById(R.id.tv_subsidy_amount)).getText().toString());
        assertTrue(StartRun.texts(account.getWindow().getDecorView()).contains("已提现50.00元"));
    }

    /**
     * J24: the limit's face check: the ID card scanned must be the holder's (the mine page's ID number), and the
     * holder's face then passes the server's check against the photo on record for that ID.
     */
    @Test
    public void theFaceCheckTakesOnlyTheHoldersIdCardAndPassesTheHoldersFace() throws Exception {
        StandInServer.User user = StartRun.server.user();
        user.limitStep = "FACE_REC";
        user.idPhoto = new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5, 6};
        File face = File.createTempFile("face", ".jpg");
        Files.write(face.toPath(), user.idPhoto);
        System.setProperty("cytalin.liveness.image", face.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartRun.server.addReader("WP3000012345", "WP30", "00:00:00:00:00:03"); // the limit is raised for a merchant with a reader
        UIMineActivity mine = Robolectric.buildActivity(UIMineActivity.class).setup().get();
        StartRun.idle(1500);
        mine.findViewById(R.id.rl_promote_limit).performClick();
        Activity limit = StartRun.show(StartRun.started(mine, UIPromoteLimit.class));
        limit.findViewById(R.id.tv_submit).performClick();
        Activity auth = StartRun.show(StartRun.started(limit, UIIdentityAuth.class));

        System.setProperty("galreza.idcard", "姓名:李四,性别:男,民族:汉,出生:1985-12-12,住址:深圳市福田区,公民身份号码:440304198512124569");
        auth.findViewById(R.id.tv_start_scan).performClick();
        StartRun.forResult(auth, ScanResultActivity.class, scan -> { });
        assertEquals(Collections.singletonList("[" + auth.getString(R.string.face_identify_auth_error_hint) + "]"), StartRun.printNotices());

        System.setProperty("galreza.idcard", "姓名:张三,性别:男,民族:汉,出生:1990-03-07,住址:北京市西城区,公民身份号码:" + user.idNo);
        auth.findViewById(R.id.tv_start_scan).performClick();
        StartRun.forResult(auth, ScanResultActivity.class, scan -> { });
        Activity check = StartRun.show(StartRun.started(auth, UIFaceRecogntion.class));
        check.findViewById(R.id.tv_face_start).performClick();
        StartRun.forResult(check, SampleLivenessActivity.class, liveness -> { });
        assertTrue(check.isFinishing());
        assertTrue(user.faceChecked);
    }

    /** J33: a classification of the online service lists the server's common questions of it. */
    @Test
    public void aQuestionClassListsItsCommonQuestions() {
        IconFunctionInfo classification = new IconFunctionInfo();
        classification.setId("1");
        classification.setClassificationName("刷卡问题");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UIQuestionList.class).putExtra("questionInfo", classification);
        UIQuestionList questions = Robolectric.buildActivity(UIQuestionList.class, intent).setup().get();
        StartRun.idle(1500);
        List<String> texts = StartRun.texts(questions.getWindow().getDecorView());
        assertTrue(texts.contains("刷卡失败怎么办") && texts.contains("到账时间是多久") && !texts.contains("如何修改结算卡"));
    }
}
