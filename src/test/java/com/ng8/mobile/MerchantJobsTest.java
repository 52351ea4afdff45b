/*
 * Logs in before each test and walks the merchant's screens against the test server: credit cards,
 * the security centre and its risk cases, articles and their links, settlement cards, cash-out,
 * the subsidy account, the face check, the online service, the home's icons, invitations and the
 * NFC consume. Every test starts from the UINavi screen that the login opens, kept in navi, or
 * builds a screen directly with Robolectric when it needs its controller to pause and resume it.
 * StartRun and Steps drive the screens: show, open, tap, idle and forResult, with results between
 * screens delivered by hand through the shadows. The server runs once for the class, so data
 * seeded on StartRun.server or its user outlives a test, and several tests restore what they
 * change in finally. Waits are polling loops of StartRun.idle, each with a bounded number of
 * passes.
 */
package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytalin.liveness.sample.liveness.SampleLivenessActivity;
import com.galreza.smartvision_in.ScanResultActivity;
import com.ng8.mobile.ui.UIADWebShow;
import com.ng8.mobile.ui.UICash;
import com.ng8.mobile.ui.UICashException;
import com.ng8.mobile.ui.UIReplaceRepayment;
import com.ng8.mobile.ui.consumenfc.UIConsumeNfc;
import com.ng8.mobile.ui.followcustomer.UIIndustryList;
import com.ng8.mobile.ui.invite.UIOrderDetails;
import com.ng8.mobile.ui.riskcontrol.AuthenticateBankActivity;
import com.ng8.mobile.ui.tie.faceauth.UIFaceRecogntion;
import com.ng8.mobile.ui.tie.faceauth.UIIdentityAuth;
import com.ng8.mobile.ui.tie.main.UIPromoteLimit;
import com.ng8.mobile.ui.tradeauth.UIRiskCaseFragment;
import com.ng8.mobile.ui.tradeauth.UIRiskFreezeFragment;
import com.ng8.mobile.ui.tradeauth.UISecurityManagerActivity;
import com.ng8.mobile.ui.uicreditcard.UIOpenCardOnLine;
import com.ng8.mobile.ui.uimine.UIMineActivity;
import com.ng8.mobile.ui.uimine.UISettleCard;
import com.ng8.mobile.widget.SingleSpinner;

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
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import standin.server.StandInServer;

/** The merchant's jobs against the server stand-in, logged in. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (the name makes it one): the program reads the server's address once per sandbox
@Config(instrumentedPackages = {"standin.server", "standin.merchantjobs"}, shadows = FileImageDecoderShadow.class)
public class MerchantJobsTest {

    // One server for the class; cards, cases, readers and messages added to it stay for later
    // tests, so tests whose data would disturb others restore it in finally.
    @BeforeClass
    public static void startServer() throws Exception {
        StartRun.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
    }

    /** UINavi, as the login opens it. */
    private Activity navi;

    // Runs before each test, so every test starts from a new login and a navi screen shown from
    // the login's next screen.
    @Before
    public void login() throws Exception {
        Activity login = StartRun.startToLogin();
        StartRun.login(login, StartRun.PASSWORD);
        navi = StartRun.show(Steps.nextScreen(login));
    }

    /** The credit-card tab's "my credit cards" lists the server's cards; one is added and deleted, another's repayments listed and its bill day changed. */
    @Test
    public void aCreditCardIsAddedModifiedAndDeleted() throws Exception {
        // The repayment is seeded before the card list opens, so the history of the server's card
        // later holds exactly this one entry.
        StartRun.server.addRepayment("6225 **** **** 1234", "300.00", "SUCCESS");
        Activity main = Steps.tab(navi, R.id.rb_navi_credit_card);
        // the page's own entry (each guide item, home_interest_item, above it holds a copy of its id)
        ViewGroup page = (ViewGroup) main.findViewById(R.id.ll_credit_guides).getParent();
        // The guide items carry copies of my_credit_card's id, so the entry is taken as the
        // sibling right after ll_credit_guides in their parent (its index plus one) rather than
        // found by id; the next assertion confirms the pick.
        View myCards = page.getChildAt(page.indexOfChild(main.findViewById(R.id.ll_credit_guides)) + 1);
        assertEquals(R.id.my_credit_card, myCards.getId());
        Activity cards = Steps.open(main, myCards);
        RecyclerView list = cards.findViewById(R.id.rv_my_credit_card);
        // At the start the server holds one card, so the list shows one row, and its bank name
        // must appear among the list's texts.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(StartRun.texts(list).contains("招商银行"));

        // add: the number's bank is looked up, confirmed, and the card saved with its bill and repayment days
        Activity scan = Steps.open(cards, cards.findViewById(R.id.iv_header_right_btn));
        ((EditText) scan.findViewById(R.id.et_card_no)).setText("6225880137706868");
        // The number's bank is looked up on the server; the idle lets the reply arrive before the
        // confirm dialog it opens is read.
        scan.findViewById(R.id.btn_next).performClick();
        StartRun.idle(1000);
        // getLatestDialog returns the newest dialog shown, here the bank confirmation, and its
        // continue button opens the add form.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_go_on).performClick();
        Activity add = StartRun.show(shadowOf(scan).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.et_person_name)).setText("张三");
        // Bill day 8 and repayment day 25 go through the same popup picker.
        pickDay(add, R.id.tv_card_bill, 8);
        pickDay(add, R.id.tv_card_repayment, 25);
        // Saving returns to the card list; the new card must be the second row (position 1) of
        // two.
        cards = Steps.open(add, add.findViewById(R.id.btn_next));
        list = cards.findViewById(R.id.rv_my_credit_card);
        assertEquals(2, list.getAdapter().getItemCount());
        View added = Steps.item(list, 1);
        // The whole root view's texts are searched for the new card's last four digits.
        assertTrue(StartRun.texts(added.getRootView()).contains("6868"));

        // the added card is deleted from its detail
        Activity detail = Steps.open(cards, added);
        // The header button opens a menu dialog; its delete entry opens a second dialog, whose
        // confirm button sends the delete, and each getLatestDialog call picks the newer of the
        // two.
        detail.findViewById(R.id.tv_header_right_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit_delete).performClick();
        StartRun.idle(1000);
        // After the delete the detail starts the card list again, which must be back to the one
        // server card.
        cards = StartRun.show(shadowOf(detail).getNextStartedActivity());
        assertEquals(1, ((RecyclerView) cards.findViewById(R.id.rv_my_credit_card)).getAdapter().getItemCount());

        // the other card: its repayments, then its bill day changed
        detail = Steps.open(cards, Steps.item(cards.findViewById(R.id.rv_my_credit_card), 0));
        Activity history = Steps.open(detail, detail.findViewById(R.id.rl_repay_history));
        StickyListHeadersListView repayments = history.findViewById(R.id.trade_manage_list);
        // The history must hold one row whose texts include the seeded amount 300.00 and the
        // success status text.
        assertEquals(1, repayments.getAdapter().getCount());
        assertTrue(StartRun.texts(repayments.getAdapter().getView(0, null, repayments)).containsAll(java.util.Arrays.asList("300.00", "还款成功")));
        // The same header menu, this time its edit entry, opens the modify form.
        detail.findViewById(R.id.tv_header_right_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit).performClick();
        Activity modify = StartRun.show(shadowOf(detail).getNextStartedActivity());
        pickDay(modify, R.id.tv_card_bill, 12);
        modify.findViewById(R.id.btn_next).performClick();
        StartRun.idle(1000);
        // The result is handed over by hand: the code and intent the modify screen set are given
        // to the detail as the answer to the intent it started for result.
        shadowOf(detail).receiveResult(shadowOf(detail).peekNextStartedActivityForResult().intent, shadowOf(modify).getResultCode(),
                shadowOf(modify).getResultIntent());
        // Day 12 is shown with its day suffix on the detail and stored as the bare number 12 on
        // the server's first card.
        assertEquals("12日", ((TextView) detail.findViewById(R.id.tv_statement_date)).getText().toString());
        assertEquals("12", StartRun.server.user().creditCards.get(0).get("billDate"));
    }

    /**
     * The security centre, from mine and the trade records, lists the cards under risk control and a case, which is
     * submitted with a photo; a card scanned there is authorised before trading and listed with its expiry.
     */
    @Test
    public void aRiskCaseIsSubmittedWithAPhotoFromTheSecurityCentre() throws Exception {
        // Seeds one card under risk control and one case, so the security centre's freeze list and
        // case list each have a row to show.
        StartRun.server.addRiskCard("6225********1234", "招商银行", "01", false);
        StartRun.server.addRiskCase("交易核实", "请上传交易小票的照片");
        Activity mine = Steps.tab(navi, R.id.rb_navi_mine);
        Activity trades = Steps.open(mine, mine.findViewById(R.id.rl_trade_manage));
        // The security centre is reached from the trade records' header button, and the idle lets
        // its lists load.
        Activity centre = Steps.open(trades, trades.findViewById(R.id.iv_header_right_btn));
        StartRun.idle(500);
        // The texts are passed as the assertion's message, so a failure prints what the first
        // frozen-card row showed.
        assertTrue(StartRun.texts(Steps.item(centre.findViewById(R.id.rv_settle_freeze), 0).getRootView()).toString(),
                StartRun.texts(Steps.item(centre.findViewById(R.id.rv_settle_freeze), 0).getRootView()).contains("招商银行"));
        // the frozen cards' divider lies in the gap under each row
        RecyclerView frozen = centre.findViewById(R.id.rv_settle_freeze);
        // The list is measured and laid out by hand at exactly 1080×1920, so its first row has a
        // bottom edge to compare with.
        frozen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        frozen.layout(0, 0, 1080, 1920);
        RecyclerView.ItemDecoration decoration = frozen.getItemDecorationAt(0);
        // onDraw is called directly with a blank Canvas so the decoration places its divider for
        // the laid-out rows.
        decoration.onDraw(new Canvas(), frozen, new RecyclerView.State());
        // The divider is read by reflection, so this depends on the decoration keeping a Drawable
        // in a field named divider.
        Field divider = decoration.getClass().getDeclaredField("divider");
        divider.setAccessible(true);
        // The divider's top must sit at the first row's bottom, i.e. in the gap under the row.
        assertEquals(frozen.getChildAt(0).getBottom(), ((Drawable) divider.get(decoration)).getBounds().top);
        RecyclerView cases = centre.findViewById(R.id.rv_list_view);
        // One seeded case gives one row in the case list.
        assertEquals(1, cases.getAdapter().getItemCount());

        // the case's material: a photo picked from the gallery
        Activity submit = Steps.open(centre, Steps.text(Steps.item(cases, 0).getRootView(), "提交资料"));
        RecyclerView photos = submit.findViewById(R.id.rv_image_container);
        // The photo grid's last item (position count − 1) is tapped to open the picture-taking
        // screen.
        Activity take = Steps.open(submit, Steps.item(photos, photos.getAdapter().getItemCount() - 1));
        take.findViewById(R.id.choice_picture_btn).performClick();
        // Moves past the frame the gallery button's click is bound to before the gallery's result
        // is handed back.
        StartRun.idle(100); // the screens' bound clicks take one a frame
        // A real 16×16 RGB PNG is written with ImageIO to a temp file, so the picked URI points to
        // a well-formed image.
        java.io.File photo = java.io.File.createTempFile("receipt", ".png");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        java.nio.file.Files.write(photo.toPath(), png.toByteArray());
        // Results are chained by hand: the gallery's answer, the file's URI, goes to the picture
        // screen, and then that screen's own result code and intent go to the submit screen.
        shadowOf(take).receiveResult(shadowOf(take).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(photo)));
        shadowOf(submit).receiveResult(shadowOf(submit).getNextStartedActivityForResult().intent, shadowOf(take).getResultCode(),
                shadowOf(take).getResultIntent());
        // Submitting sends the case's material; after the idle the latest dialog must show the
        // submitted message and the server's case must be AUDITING.
        submit.findViewById(R.id.tv_submit).performClick();
        StartRun.idle(1500);
        assertTrue(StartRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的资料已提交成功，请耐心等待~我们将尽快为您审核。"));
        assertEquals("AUDITING", StartRun.server.user().riskCases.get(0).get("status"));

        // a card authorised before trading: its photo scanned, the holder's ID card scanned, the SMS code typed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        centre.findViewById(R.id.tv_header_right_btn).performClick();
        // The card screen the centre starts is built from its recorded intent, so the test keeps
        // its controller to pause and resume it afterwards.
        ActivityController<? extends Activity> cards = Robolectric.buildActivity(AuthenticateBankActivity.class,
                StartRun.started(centre, AuthenticateBankActivity.class)).setup();
        Activity add = Steps.open(cards.get(), cards.get().findViewById(R.id.btn_add_deal_bank));
        // The scan results are given as system properties before each scan; the bank card's are
        // cleared once both scans are done.
        System.setProperty("galreza.bankcard", "6225 8800 5678 5678");
        System.setProperty("galreza.bankname", "招商银行");
        add.findViewById(R.id.iv_ocr_bank).performClick();
        StartRun.forResult(add, ScanResultActivity.class, scan -> { });
        // The scanned ID card's number is the server user's idNo, so the holder on the card
        // matches the account.
        System.setProperty("galreza.idcard", "姓名:张三,性别:男,民族:汉,出生:1990-03-07,住址:北京市西城区,公民身份号码:" + StartRun.server.user().idNo);
        add.findViewById(R.id.iv_ocr_card_id).performClick();
        StartRun.forResult(add, ScanResultActivity.class, scan -> { });
        System.clearProperty("galreza.bankcard");
        System.clearProperty("galreza.bankname");
        ((TextView) add.findViewById(R.id.et_input_phone)).setText(StartRun.PHONE);
        add.findViewById(R.id.tv_get_verification_code).performClick();
        // Polls at most 300 times for the notice that the code was sent, so the server has issued
        // the code that is read next.
        for (int i = 0; i < 300 && !StartRun.printNotices().contains("[验证码已发送，请查收]"); i++) {
            StartRun.idle(100);
        }
        ((TextView) add.findViewById(R.id.et_input_verification_code)).setText(StartRun.server.lastCode(StartRun.PHONE));
        add.findViewById(R.id.tv_put_bank).performClick();
        // The add screen finishing is the sign the card was accepted; the assertion prints the
        // notices if it never finishes.
        for (int i = 0; i < 300 && !add.isFinishing(); i++) {
            StartRun.idle(100);
        }
        assertTrue("notices " + StartRun.printNotices(), add.isFinishing());
        cards.pause().resume(); // back on the cards authorised
        StartRun.idle(1500);
        // The server's first pre-authorised card keeps its expiry as a Long of epoch milliseconds,
        // which must lie in the future.
        Map<String, Object> card = StartRun.server.user().preCards.get(0);
        assertTrue(new java.util.Date((Long) card.get("expire")).after(new java.util.Date()));
        // The row must show the expiry in yyyy-MM-dd HH:mm in the default locale after the
        // valid-until label, formatted here from the same server value.
        assertTrue(StartRun.texts(Steps.item(cards.get().findViewById(R.id.rv_list_view), 0).getRootView()).contains(
                "有效期至" + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.getDefault()).format(card.get("expire"))));
    }

    /** The security centre shows the tips of its pages that hold a card or a case waiting for the merchant. */
    @Test
    public void theSecurityCentreShowsTheTipsOfThePagesWithWaitingCases() throws Exception {
        // A different card number from the earlier test; the try/finally removes the last card and
        // case added, so the shared server is left as it was.
        StartRun.server.addRiskCard("6225********4321", "招商银行", "01", false);
        StartRun.server.addRiskCase("交易核实", "请上传交易小票的照片");
        try {
            Activity mine = Steps.tab(navi, R.id.rb_navi_mine);
            Activity trades = Steps.open(mine, mine.findViewById(R.id.rl_trade_manage));
            Activity centre = Steps.open(trades, trades.findViewById(R.id.iv_header_right_btn));
            StartRun.idle(500);
            // Only the risk-case and frozen-card pages are checked, each of which must show its
            // first tip; the page's toString names a failing page.
            for (Fragment page : ((FragmentActivity) centre).getSupportFragmentManager().getFragments()) {
                if (page instanceof UIRiskCaseFragment || page instanceof UIRiskFreezeFragment) {
                    assertEquals(page.toString(), View.VISIBLE, page.getView().findViewById(R.id.tv_risk_tips1).getVisibility());
                }
            }
        } finally {
            // Removes the last entries, which are the ones this test appended.
            StartRun.server.user().riskCards.remove(StartRun.server.user().riskCards.size() - 1);
            StartRun.server.user().riskCases.remove(StartRun.server.user().riskCases.size() - 1);
        }
    }

    /** The risk page's sub-tab that the user picked stays when the security centre is shown again. */
    @Test
    public void thePickedRiskSubTabStaysWhenTheCentreIsShownAgain() throws Exception {
        // Built directly, not through the tabs, to get a controller to pause and resume.
        ActivityController<UISecurityManagerActivity> centre = Robolectric.buildActivity(UISecurityManagerActivity.class).setup();
        StartRun.idle(1500);
        View page = null;
        // Keeps the view of the last UIRiskFreezeFragment found among the manager's fragments.
        for (Fragment fragment : centre.get().getSupportFragmentManager().getFragments()) {
            page = fragment instanceof UIRiskFreezeFragment ? fragment.getView() : page;
        }
        page.findViewById(R.id.rb_freeze).performClick();
        // Pausing and resuming imitates leaving the centre and coming back to it; the picked
        // sub-tab must still be checked afterwards.
        centre.pause().resume();
        StartRun.idle(1500);
        assertTrue(((android.widget.RadioButton) page.findViewById(R.id.rb_freeze)).isChecked());
    }

    /** An article of the credit-card tab offers its share from the share button. */
    @Test
    public void anArticleOffersItsShare() throws Exception {
        // Steps.tap opens the credit-card tab's article by its title.
        Activity article = Steps.tap(Steps.tab(navi, R.id.rb_navi_credit_card), "信用卡账单日与还款日");
        article.findViewById(R.id.iv_header_right_btn).performClick();
        StartRun.idle(1000);
        // The share button shows a popup; the latest one must be showing and offer the friends
        // share option.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share != null && share.isShowing() && StartRun.texts(share.getContentView()).contains("微信好友"));
    }

    /** A call of an article's page that leaves its data empty is taken and confirmed. */
    @Test
    public void anArticlesPageCallWithEmptyDataIsConfirmed() throws Exception {
        Activity article = Steps.tap(Steps.tab(navi, R.id.rb_navi_credit_card), "信用卡账单日与还款日");
        // The article's content is shown in the home_details WebView.
        WebView page = article.findViewById(R.id.home_details);
        boolean[] confirmed = {false};
        // The alert text is a "|"-separated call whose last field is empty; the JsResult's
        // receiver flips confirmed once the chrome client completes the result.
        shadowOf(page).getWebChromeClient().onJsAlert(page, page.getUrl(), "mobile|share|shareBack|1|001|share|", new JsResult(result -> confirmed[0] = true));
        assertTrue(confirmed[0]);
    }

    /** A link of an article's page to the app's own host opens in the page; a link to another site opens outside. */
    @Test
    public void anArticlesLinkOpensInPlaceOrOutside() throws Exception {
        Activity article = Steps.tap(Steps.tab(navi, R.id.rb_navi_credit_card), "信用卡账单日与还款日");
        WebView page = article.findViewById(R.id.home_details);
        String own = StartRun.server.website() + "/mes/article/articleInfo?id=2";
        // A link to the app's own host must be loaded in the page itself, so it becomes the last
        // loaded URL.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, own);
        assertEquals(own, shadowOf(page).getLastLoadedUrl());
        // Clears the queue, so the next started activity can only come from the outside link.
        shadowOf(article).clearNextStartedActivities();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://news.example.org/today.html");
        // The outside link must leave the page on the own URL and start an ACTION_VIEW intent
        // carrying the link.
        assertEquals(own, shadowOf(page).getLastLoadedUrl());
        Intent outside = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://news.example.org/today.html", outside.getDataString());
    }

    /** Opens a day picker of a credit-card form, turns it to a day and confirms it. */
    private static void pickDay(Activity form, int field, int day) {
        // Clicking the field opens the picker popup, which is then found as the application's
        // latest popup.
        form.findViewById(field).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((SingleSpinner) picker.findViewById(R.id.dp_date_picker)).getChooser().setDefault(day - 1);
        // The chooser's index is the day less one, so day 8 is index 7; the finish button then
        // confirms the choice.
        picker.findViewById(R.id.tv_single_choose_finish).performClick();
        StartRun.idle(100); // the screen's bound clicks take one a frame
    }

    /** The settlement-card list, opened to choose a card, hands back the server's card. */
    @Test
    public void theChosenSettlementCardIsTheServersCard() {
        // need_finish makes the list hand a card back: the back button sets settle_card_info in
        // the result intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UISettleCard.class).putExtra("need_finish", true);
        UISettleCard cards = Robolectric.buildActivity(UISettleCard.class, intent).setup().get();
        StartRun.idle(1500);
        cards.findViewById(R.id.tv_header_left_btn).performClick();
        // The server's card is shown as its bank name followed by a number in parentheses, and the
        // same text is also stored in AppPreferences.
        assertEquals("中国工商银行(0001)", shadowOf(cards).getResultIntent().getStringExtra("settle_card_info"));
        assertEquals("中国工商银行(0001)", AppPreferences.getSettleCardName());
    }

    /** After a load of the settlement-card list that the server refused, the reload on return shows the server's card. */
    @Test
    public void aFailedCardListLoadShowsTheCardsOnTheNextLoad() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UISettleCard.class);
        ActivityController<UISettleCard> screen = Robolectric.buildActivity(UISettleCard.class, intent).setup();
        UISettleCard cards = screen.get();
        RecyclerView list = cards.findViewById(R.id.rv_settle_card);
        // Waits, at most 300 passes, until the first load has filled the list, so the failure
        // below comes after a good load.
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() == 0; i++) {
            StartRun.idle(100);
        }
        // Called on the screen directly, as the presenter would call it after a refused reply.
        cards.loadSettleCardFailed("系统繁忙"); // what the presenter hands on for a refused reply
        screen.pause().resume(); // back on the list: it is loaded again
        View content = cards.findViewById(R.id.ll_settle_card);
        // Polls until the content view is visible again, which the reload on resume must bring
        // about.
        for (int i = 0; i < 300 && content.getVisibility() != View.VISIBLE; i++) {
            StartRun.idle(100);
        }
        assertEquals(View.VISIBLE, content.getVisibility());
        // With the server's card loaded, the empty-state view must be gone.
        assertEquals(View.GONE, cards.findViewById(R.id.ll_info_empty).getVisibility());
    }

    /** 我的 → 交易管理 → 提现 opens the cash-out at the server's cashable balance; a withdrawal of part of it lowers it. */
    @Test
    public void cashOutOffersTheServersCashableBalanceAndAWithdrawalLowersIt() throws Exception {
        // The cashable balance is set before the trade screen loads the account's state, which
        // decides where the cash button leads.
        StartRun.server.user().cashAvailable = "2128.50";
        Activity cash = cashOut();
        assertEquals(UICash.class, cash.getClass());
        EditText amount = cash.findViewById(R.id.et_cash_money);
        // The hint is filled in once the balance arrives, so the test waits for its prefix before
        // checking the full text.
        for (int i = 0; i < 300 && !amount.getHint().toString().startsWith("可提现余额"); i++) {
            StartRun.idle(100);
        }
        assertEquals("可提现余额:2128.50元", amount.getHint().toString());
        // For an amount of 2000 the fee shown must be 4.00; the loop waits for that text.
        amount.setText("2000");
        TextView fee = cash.findViewById(R.id.tv_cash_fee);
        for (int i = 0; i < 300 && !fee.getText().toString().equals("4.00"); i++) {
            StartRun.idle(100);
        }
        cash.findViewById(R.id.cash_next).performClick();
        // The hint is refreshed after the withdrawal: 2128.50 − 2000 = 128.50.
        for (int i = 0; i < 300 && !amount.getHint().toString().equals("可提现余额:128.50元"); i++) {
            StartRun.idle(100);
        }
        // The one notice must be the success string.
        assertEquals(Collections.singletonList("[" + cash.getString(R.string.cash_apply_success_more) + "]"), StartRun.printNotices());
        assertEquals("可提现余额:128.50元", amount.getHint().toString());
        // The server records the amount settled net of the fee: 2000 − 4.00 = 1996.00.
        assertEquals("1996.00", StartRun.server.user().withdrawals.get(0).get("settled_amount"));
    }

    /** With no cashable balance the server refuses, and 提现 shows its reason. */
    @Test
    public void withNothingCashableTheCashOutShowsTheServersReason() throws Exception {
        // With a zero balance the cash button must lead to the exception screen carrying the
        // server's reason.
        StartRun.server.user().cashAvailable = "0.00";
        Activity refused = cashOut();
        assertEquals(UICashException.class, refused.getClass());
        assertEquals("可提现余额为0，暂不能提现", ((TextView) refused.findViewById(R.id.tv_cash_exception)).getText().toString());
    }

    /** From the mine tab, the trade screen's 提现, once the trade screen has the account's state. */
    private Activity cashOut() throws Exception {
        Activity mine = Steps.tab(navi, R.id.rb_navi_mine);
        Activity trades = Steps.open(mine, mine.findViewById(R.id.rl_trade_manage));
        // The cash button leads to UICash or UICashException depending on the account's state, so
        // the tap waits until AppPreferences holds either a cashable amount or a refusal reason.
        for (int i = 0; i < 300 && AppPreferences.getCashableAmount().isEmpty() && AppPreferences.getCannotCashReason().isEmpty(); i++) {
            StartRun.idle(100);
        }
        return Steps.open(trades, trades.findViewById(R.id.tv_cash_btn));
    }

    /** The mine tab's subsidy account withdraws its balance; the account then shows it withdrawn. */
    @Test
    public void theSubsidyBalanceIsWithdrawnAndShowsAsWithdrawn() throws Exception {
        // Opens the subsidy account and gives it one income entry of 50.00.
        StartRun.server.user().subsidyAccount = true;
        StartRun.server.user().subsidyEntries.add(new HashMap<>(Map.of("amount", "50.00", "kind", "IN", "createTime", "2026-12-01 10:00:00")));
        // The mine screen is built directly and idled so its entries are loaded before the subsidy
        // entry is clicked.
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
        // The account screen is shown again with a new intent, so it reloads from the server: the
        // balance must be 0.00 and the 50.00 withdrawal listed.
        account = StartRun.show(new Intent(mine, account.getClass()));
        assertEquals("0.00", ((TextView) account.findViewById(R.id.tv_subsidy_amount)).getText().toString());
        assertTrue(StartRun.texts(account.getWindow().getDecorView()).contains("已提现50.00元"));
    }

    /** Each list of the subsidy account pages on by itself: paging the income list leaves the withdrawals' next page as it was. */
    @Test
    public void eachSubsidyListLoadsItsOwnNextPage() throws Exception {
        StandInServer.User user = StartRun.server.user();
        // A copy of the entries and the open flag are kept so finally can restore the shared
        // server user.
        List<Map<String, Object>> before = new java.util.ArrayList<>(user.subsidyEntries);
        boolean opened = user.subsidyAccount;
        user.subsidyAccount = true;
        user.subsidyEntries.clear();
        // Eleven income and eleven withdrawal entries, interleaved, so with pages of 10 each
        // list's first page is full and its second holds exactly one.
        for (int i = 0; i < 11; i++) { // a page holds 10
            user.subsidyEntries.add(new HashMap<>(Map.of("amount", "2.00", "kind", "IN", "createTime", "2026-12-01 10:00:00")));
            user.subsidyEntries.add(new HashMap<>(Map.of("amount", "1.00", "kind", "OUT", "createTime", "2026-12-02 10:00:00")));
        }
        try {
            UIMineActivity mine = Robolectric.buildActivity(UIMineActivity.class).setup().get();
            StartRun.idle(1500);
            mine.findViewById(R.id.rl_subsidy_account).performClick();
            Activity account = StartRun.show(shadowOf(mine).getNextStartedActivity());
            android.widget.ListView income = account.findViewById(R.id.lv_detail_list);
            android.widget.ListView withdrawals = account.findViewById(R.id.lv_withdraw_list);
            // Both lists show their first page of 10 when the account opens.
            assertEquals(10, income.getAdapter().getCount());
            assertEquals(10, withdrawals.getAdapter().getCount());
            // the pull-up on the list shown (the frame's handler, as its load-more gesture starts it)
            in.srain.cube.views.ptr.PtrFrameLayout frame = account.findViewById(R.id.ptr_list_view);
            // The pull-to-refresh frame's private handler is read by reflection, so
            // onLoadMoreBegin can be called directly in place of a drag gesture.
            java.lang.reflect.Field handler = in.srain.cube.views.ptr.PtrFrameLayout.class.getDeclaredField("mPtrHandler");
            handler.setAccessible(true);
            in.srain.cube.views.ptr.PtrDefaultHandler2 pull = (in.srain.cube.views.ptr.PtrDefaultHandler2) handler.get(frame);
            pull.onLoadMoreBegin(frame);
            StartRun.idle(1500);
            // The income list's second page adds its one entry: 10 + 1 = 11.
            assertEquals(11, income.getAdapter().getCount());
            // Switches to the withdrawals; the same handler now pages the shown list.
            account.findViewById(R.id.rb_right).performClick();
            pull.onLoadMoreBegin(frame);
            StartRun.idle(1500);
            // The withdrawals must also reach 11, which they do only by asking for their own
            // second page rather than a page after the income's.
            assertEquals(11, withdrawals.getAdapter().getCount());
        } finally {
            user.subsidyEntries.clear();
            user.subsidyEntries.addAll(before);
            user.subsidyAccount = opened;
        }
    }

    /** The income list's last, empty page answering after a switch to the withdrawals keeps the income rows shown. */
    @Test
    public void anEmptyLastIncomePageAfterATabSwitchKeepsTheIncomeRows() throws Exception {
        StandInServer.User user = StartRun.server.user();
        List<Map<String, Object>> before = new java.util.ArrayList<>(user.subsidyEntries);
        boolean opened = user.subsidyAccount;
        user.subsidyAccount = true;
        user.subsidyEntries.clear();
        // Exactly ten income entries fill the first page, so the next page asked for is empty.
        for (int i = 0; i < 10; i++) { // one full page, the next is empty
            user.subsidyEntries.add(new HashMap<>(Map.of("amount", "2.00", "kind", "IN", "createTime", "2026-12-01 10:00:00")));
        }
        try {
            Activity account = StartRun.show(new Intent(RuntimeEnvironment.getApplication(), com.ng8.mobile.ui.uimine.UISubsidyAccount.class));
            in.srain.cube.views.ptr.PtrFrameLayout frame = account.findViewById(R.id.ptr_list_view);
            java.lang.reflect.Field handler = in.srain.cube.views.ptr.PtrFrameLayout.class.getDeclaredField("mPtrHandler");
            handler.setAccessible(true);
            ((in.srain.cube.views.ptr.PtrDefaultHandler2) handler.get(frame)).onLoadMoreBegin(frame);
            account.findViewById(R.id.rb_right).performClick(); // before the page answers
            StartRun.idle(1500);
            // After the empty answer arrives with the tabs switched, the income list must still be
            // visible and hold its 10 rows.
            assertEquals(View.VISIBLE, account.findViewById(R.id.lv_detail_list).getVisibility());
            assertEquals(10, ((android.widget.ListView) account.findViewById(R.id.lv_detail_list)).getAdapter().getCount());
        } finally {
            user.subsidyEntries.clear();
            user.subsidyEntries.addAll(before);
            user.subsidyAccount = opened;
        }
    }

    /**
     * The limit's face check: the ID card scanned must be the holder's (the mine page's ID number), and the
     * holder's face then passes the server's check against the photo on record for that ID.
     */
    @Test
    public void theFaceCheckTakesOnlyTheHoldersIdCardAndPassesTheHoldersFace() throws Exception {
        StandInServer.User user = StartRun.server.user();
        // Puts the server's user at the face-recognition step of the limit flow and gives it a
        // photo on record.
        user.limitStep = "FACE_REC";
        user.idPhoto = new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5, 6};
        File face = File.createTempFile("face", ".jpg");
        // The same bytes are written to a temp file whose path is set as the liveness capture, so
        // the face sent is identical to the photo on record.
        Files.write(face.toPath(), user.idPhoto);
        System.setProperty("cytalin.liveness.image", face.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartRun.server.addReader("WP3000012345", "WP30", "00:00:00:00:00:03"); // the limit is raised for a merchant with a reader
        UIMineActivity mine = Robolectric.buildActivity(UIMineActivity.class).setup().get();
        StartRun.idle(1500);
        mine.findViewById(R.id.rl_promote_limit).performClick();
        // StartRun.started gives the intent the mine screen started for the limit screen, and that
        // screen is shown.
        Activity limit = StartRun.show(StartRun.started(mine, UIPromoteLimit.class));
        limit.findViewById(R.id.tv_submit).performClick();
        Activity auth = StartRun.show(StartRun.started(limit, UIIdentityAuth.class));

        // The first scan carries an ID number other than the holder's, so the screen must refuse
        // it with its single error notice.
        System.setProperty("galreza.idcard", "姓名:李四,性别:男,民族:汉,出生:1985-12-12,住址:深圳市福田区,公民身份号码:440304198512124569");
        auth.findViewById(R.id.tv_start_scan).performClick();
        StartRun.forResult(auth, ScanResultActivity.class, scan -> { });
        assertEquals(Collections.singletonList("[" + auth.getString(R.string.face_identify_auth_error_hint) + "]"), StartRun.printNotices());

        // The second scan carries the holder's idNo, so the face-recognition screen is started
        // next.
        System.setProperty("galreza.idcard", "姓名:张三,性别:男,民族:汉,出生:1990-03-07,住址:北京市西城区,公民身份号码:" + user.idNo);
        auth.findViewById(R.id.tv_start_scan).performClick();
        StartRun.forResult(auth, ScanResultActivity.class, scan -> { });
        Activity check = StartRun.show(StartRun.started(auth, UIFaceRecogntion.class));
        check.findViewById(R.id.tv_face_start).performClick();
        // The liveness run ends the check: the screen must be finishing and the server must have
        // recorded the face as checked.
        StartRun.forResult(check, SampleLivenessActivity.class, liveness -> { });
        assertTrue(check.isFinishing());
        assertTrue(user.faceChecked);
    }

    /** The online service from its home icon: a class's questions, a vote on one, a search, and a feedback. */
    @Test
    public void theOnlineServiceAnswersVotesSearchesAndTakesFeedback() throws Exception {
        // Java evaluates arguments left to right, so home() assigns the home field before the
        // second argument reads home.findViewById.
        Activity service = Steps.open(home(), Steps.item(home.findViewById(R.id.rv_function_list), "客服中心"));
        GridView classes = service.findViewById(R.id.gv_question_classification);
        // The server offers two question classes.
        assertEquals(2, classes.getAdapter().getCount());
        // The first class must list its own questions and not a question of the other class.
        Activity questions = openItem(service, classes, 0);
        List<String> texts = StartRun.texts(questions.getWindow().getDecorView());
        assertTrue(texts.contains("刷卡失败怎么办") && texts.contains("到账时间是多久") && !texts.contains("如何修改结算卡"));
        // The second question's answer is shown; voting it useful makes the server store Y under
        // that question's key, 12.
        Activity detail = openItem(questions, questions.findViewById(R.id.lv_question_list), 1);
        assertTrue(StartRun.texts(detail.getWindow().getDecorView()).contains("T1结算次个工作日到账"));
        detail.findViewById(R.id.tv_used).performClick();
        StartRun.idle(1000);
        assertEquals("Y", StartRun.server.user().questionVotes.get("12"));

        // Tapping the search field opens the search screen.
        Activity search = Steps.open(service, service.findViewById(R.id.et_search_question));
        // a query that found nothing is searched again once a shorter one has found questions
        View none = search.findViewById(R.id.ll_search_question_none);
        View rows = search.findViewById(R.id.lv_search_qustion_list);
        // Each pass waits until the view the reply should hide has gone: the empty view for the
        // one matching query, the result list for the others.
        for (String query : new String[] {"结算xyz", "结算", "结算xyz"}) {
            ((EditText) search.findViewById(R.id.et_search_question)).setText(query);
            boolean found = query.equals("结算");
            View hidden = found ? none : rows; // what the reply hides (both start shown)
            for (int i = 0; i < 100 && hidden.getVisibility() != View.GONE; i++) {
                StartRun.idle(100);
            }
            assertEquals(query, found ? View.GONE : View.VISIBLE, none.getVisibility());
        }
        ((EditText) search.findViewById(R.id.et_search_question)).setText("结算");
        StartRun.idle(1000);
        assertTrue(StartRun.texts(openItem(search, search.findViewById(R.id.lv_search_qustion_list), 0).getWindow().getDecorView())
                .contains("如何修改结算卡"));

        // The search screen's last tap was bound to a frame; idling past it keeps the feedback tap
        // from being dropped.
        StartRun.idle(100); // the screens' bound clicks take one a frame
        Activity feedback = Steps.open(service, service.findViewById(R.id.rl_feedback));
        ((EditText) feedback.findViewById(R.id.et_feed_content)).setText("刷卡后结算提醒来得太晚");
        feedback.findViewById(R.id.tv_submit).performClick();
        StartRun.idle(1000);
        // printNotices returns a list, and the submit must yield exactly one notice, the success
        // text in brackets.
        assertEquals("[[提交成功]]", StartRun.printNotices().toString());
        // The server keeps the feedback's content as typed.
        assertEquals("刷卡后结算提醒来得太晚", StartRun.server.user().feedbacks.get(0).get("content"));
    }

    /**
     * The wealth icon asks the page's state and opens the stand-in's page; each icon of another page opens the
     * screen the home gives its code, on a page of the stand-in.
     */
    @Test
    public void theHomeIconsOpenTheirPages() throws Exception {
        // The wealth icon must load the server's finance page with the merchant's number as
        // customerNo.
        Activity wealth = Steps.open(home(), Steps.item(home.findViewById(R.id.rv_function_list), "活期理财"));
        String url = shadowOf((WebView) wealth.findViewById(R.id.vv_rights_question)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(StartRun.server.website() + "/customerAppService/finance/current.html?customerNo=M20261213001"));
        // The URL is fetched from the server with OkHttp to check it serves the page titled with
        // the product's name.
        okhttp3.Response page = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute();
        assertTrue(page.body().string().contains("<title>活期理财</title>"));
        // agreed on the page (its link), the icon opens it with the merchant's number: from the state, then as stored
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url + "&agree=1").build()).execute().close();
        // Two opens: the first takes the number from the page's state, the second from what was
        // stored after the first.
        for (int i = 0; i < 2; i++) {
            wealth = Steps.open(home, Steps.item(home.findViewById(R.id.rv_function_list), "活期理财"));
            url = shadowOf((WebView) wealth.findViewById(R.id.vv_rights_question)).getLastLoadedUrl();
            assertTrue(url, url.startsWith(StartRun.server.website() + "/customerAppService/finance/current.html?customerNo=M20261213001"));
        }

        // A LinkedHashMap keeps the insertion order, so the icons are tapped in the order listed
        // and a failure names its icon.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("福利钱包", UIADWebShow.class);
        screens.put("VIP会员", UIADWebShow.class);
        screens.put("百万医疗险", UIADWebShow.class);
        screens.put("信用卡代还", UIReplaceRepayment.class);
        screens.put("在线办卡", UIOpenCardOnLine.class);
        screens.put("购买设备", UIADWebShow.class);
        screens.put("积分兑换", UIADWebShow.class);
        screens.put("分期还款", UIADWebShow.class);
        // The number of dialogs shown so far; no icon's tap may add one.
        int dialogs = ShadowDialog.getShownDialogs().size();
        for (Map.Entry<String, Class<?>> icon : screens.entrySet()) {
            View item = Steps.item(home.findViewById(R.id.rv_function_list), icon.getKey());
            Activity screen = Steps.open(home, item); // one tap, 积分兑换 and 分期还款 too
            assertEquals(icon.getKey(), dialogs, ShadowDialog.getShownDialogs().size());
            assertEquals(icon.getKey(), icon.getValue(), screen.getClass());
            // UIOpenCardOnLine shows its page in ui_wv_instruction; every other screen listed uses
            // ui_wv_001.
            url = shadowOf((WebView) screen.findViewById(screen instanceof UIOpenCardOnLine ? R.id.ui_wv_instruction : R.id.ui_wv_001)).getLastLoadedUrl();
            assertTrue(url, url.startsWith(StartRun.server.website() + "/customerAppService/"));
            page = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute();
            // Each loaded URL must be served by the server as an HTML document.
            assertTrue(url, page.body().string().startsWith("<!DOCTYPE html>"));
        }
    }

    /** On the page of the home's 福利钱包, a link to another site opens outside the app; a link of its own host opens in place. */
    @Test
    public void aLinkOfTheWelfarePageToAnotherSiteOpensOutsideTheApp() throws Exception {
        Activity screen = Steps.open(home(), Steps.item(home.findViewById(R.id.rv_function_list), "福利钱包"));
        WebView page = screen.findViewById(R.id.ui_wv_001);
        String shown = shadowOf(page).getLastLoadedUrl();
        // Clears the queue, so the intent read next can only be the one the outside link starts.
        shadowOf(screen).clearNextStartedActivities();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://news.example.org/today.html");
        Intent next = shadowOf(screen).getNextStartedActivity();
        // If no intent was started, the message shows where the page loaded the link instead.
        assertTrue("the link loaded in the page: " + shadowOf(page).getLastLoadedUrl(), next != null);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://news.example.org/today.html", next.getDataString());
        // The page must stay on the URL shown before the outside link was followed.
        assertEquals(shown, shadowOf(page).getLastLoadedUrl());
        String own = StartRun.server.website() + "/customerAppService/welfare/rules.html";
        // A link on the app's own host is loaded in the page.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, own);
        assertEquals(own, shadowOf(page).getLastLoadedUrl());
    }

    /** On the credit-card repayment page, a link to the app's own pages stays in the page; a link to another site opens outside. */
    @Test
    public void aLinkOfTheRepaymentPageToAnotherSiteOpensOutside() throws Exception {
        Activity repay = Steps.open(home(), Steps.item(home.findViewById(R.id.rv_function_list), "信用卡代还"));
        assertEquals(UIReplaceRepayment.class, repay.getClass());
        // Here the WebView's own getWebViewClient() is called, the one the screen set, rather than
        // the shadow's.
        WebView page = repay.findViewById(R.id.ui_wv_001);
        String own = StartRun.server.website() + "/customerAppService/repayment/plan.html";
        page.getWebViewClient().shouldOverrideUrlLoading(page, own);
        assertEquals(own, shadowOf(page).getLastLoadedUrl());
        // Clears the queue so the outside link's intent is the next started activity.
        shadowOf(repay).clearNextStartedActivities();
        page.getWebViewClient().shouldOverrideUrlLoading(page, "https://bank.example/card.html");
        assertEquals(own, shadowOf(page).getLastLoadedUrl());
        Intent outside = shadowOf(repay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://bank.example/card.html", outside.getDataString());
    }

    /** A photo taken for a file input of the repayment page reaches the page on the main thread. */
    @Test
    public void aPhotoTakenForTheRepaymentPageReachesItOnTheMainThread() throws Exception {
        Activity repay = Steps.open(home(), Steps.item(home.findViewById(R.id.rv_function_list), "信用卡代还"));
        WebView page = repay.findViewById(R.id.ui_wv_001);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // A CopyOnWriteArrayList, because the chooser's callback may run on a thread other than
        // the test's.
        List<Thread> answered = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The callback only records the thread it runs on; the chooser parameters are passed as
        // null.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> answered.add(Thread.currentThread()), null);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // 拍照
        // The camera's answer is RESULT_OK with an empty intent.
        shadowOf(repay).receiveResult(shadowOf(repay).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        for (int i = 0; i < 100 && answered.isEmpty(); i++) {
            StartRun.idle(100);
        }
        // The callback must have run exactly once, on the main looper's thread.
        assertEquals(Collections.singletonList(android.os.Looper.getMainLooper().getThread()), answered);
    }

    /**
     * The invitation icon's rewards list the friends the user invited; the invitation page of an activity message
     * orders a free reader to an address and shows the order.
     */
    @Test
    public void theInvitationListsTheInvitedFriendsAndOrdersAFreeReader() throws Exception {
        // Seeds one invited friend and one activity message whose page is the invite page.
        StartRun.server.addInvitedUser("小李", true, "20.00");
        StartRun.server.addMessage("CUS_ACT", "邀请好友，免费领机具", "/customerAppService/fission/invite.html");
        Activity fission = Steps.open(home(), Steps.item(home.findViewById(R.id.rv_function_list), "邀请有奖"));
        // The rewards screen must list the friend invited.
        Activity rewards = Steps.open(fission, fission.findViewById(R.id.tv_get_my_reward_btn));
        List<String> texts = StartRun.texts(rewards.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("小李"));

        Activity messages = Steps.tab(navi, R.id.rb_navi_message);
        // The message list's fourth entry (position 3) opens the list of activity messages.
        Activity activities = openItem(messages, messages.findViewById(R.id.lv_list_view), 3);
        android.widget.ListView list = activities.findViewById(R.id.lv_list_view);
        // The first message's product area opens its invite page.
        Activity invite = Steps.open(activities, list.getAdapter().getView(0, null, list).findViewById(R.id.rl_to_product));
        WebView page = invite.findViewById(R.id.ui_wv_instruction);
        // the page's buttons: alert(JSON.stringify({typeId: ...})), which the program's chrome client reads
        shadowOf(invite).clearNextStartedActivities();
        shadowOf(page).getWebChromeClient().onJsAlert(page, page.getUrl(), "{\"typeId\":\"envelopeDrawing\"}", new JsResult(result -> { }));
        // Lets the alert's handler start the order screen before it is read.
        StartRun.idle(100);
        Activity order = StartRun.show(shadowOf(invite).getNextStartedActivity());
        ((TextView) order.findViewById(R.id.et_person)).setText("张三");
        ((TextView) order.findViewById(R.id.et_phone)).setText("13800138000");
        ((TextView) order.findViewById(R.id.et_tv_detailed_address)).setText("朝阳路1号");
        order.findViewById(R.id.tv_area).performClick();
        // Confirms the area picker's current choice, so the form has an area to send.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_double_choose_finish).performClick();
        StartRun.idle(100); // the screens' bound clicks take one a frame
        order.findViewById(R.id.btn_get).performClick();
        StartRun.idle(1000);
        // The order's address must reach the server as typed.
        assertEquals("朝阳路1号", StartRun.server.user().readerOrders.get(0).get("address"));

        // A second button's call opens the order details, which must show the orderer's name.
        shadowOf(page).getWebChromeClient().onJsAlert(page, page.getUrl(), "{\"typeId\":\"lookShopInformation\"}", new JsResult(result -> { }));
        StartRun.idle(100);
        Activity details = StartRun.show(StartRun.started(invite, UIOrderDetails.class));
        assertTrue(StartRun.texts(details.getWindow().getDecorView()).contains("张三"));
    }

    /** The NFC consume's industry is chosen, and a preferred merchant found by name is followed for it: the consume shows both. */
    @Test
    public void aPreferredMerchantIsFollowedAndAnIndustryChosenForTheConsume() throws Exception {
        StartRun.server.addReader("WP3000054321", "WP30", "00:00:00:00:00:04"); // the home's trade entries ask for a reader
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // home() sets the home field before its NFC entry is clicked.
        home().findViewById(R.id.ll_nfc_pay).performClick();
        // The consume screen is built from its recorded intent, so the test keeps its controller
        // to pause and resume it.
        ActivityController<? extends Activity> consume = Robolectric.buildActivity(UIConsumeNfc.class, StartRun.started(home, UIConsumeNfc.class)).setup();
        StartRun.idle(1500);
        View industry = consume.get().findViewById(R.id.rl_option_industry);
        // Before any choice the industry row shows the not-chosen text.
        assertEquals("未选择行业", ((TextView) industry.findViewById(R.id.option_industry_name)).getText().toString());
        Activity industries = Steps.open(consume.get(), industry.findViewById(R.id.rl_follow_customer));
        // Picking the industry by name closes the list and has the server record that industry's
        // code.
        Steps.item(industries.findViewById(R.id.rv_option_industry), "餐饮美食").performClick();
        StartRun.idle(1000);
        assertTrue(industries.isFinishing());
        assertEquals("5812", StartRun.server.user().industry);

        // The follow fragment's view is read through follow(), since its button shares the place's
        // id.
        View follow = follow(consume.get());
        Activity mine = Steps.open(consume.get(), follow.findViewById(R.id.rl_follow_customer));
        ((EditText) mine.findViewById(R.id.et_enter_customer_name)).setText("超市");
        Activity merchants = Steps.open(mine, mine.findViewById(R.id.tv_start_search));
        RecyclerView list = merchants.findViewById(R.id.rv_list_view);
        assertTrue(StartRun.texts(list).toString(), StartRun.texts(list).contains("鲜果优选超市"));
        // The first result's follow button makes the server record that merchant as followed.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_follow).performClick();
        StartRun.idle(1000);
        assertEquals("R1001", StartRun.server.user().following);

        // an industry's merchants, listed again when their screen comes back: each once
        GridView grid = mine.findViewById(R.id.industry_category_gridview);
        // Clears the queue, so the intent read next is the one the grid tap starts.
        shadowOf(mine).clearNextStartedActivities();
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ActivityController<? extends Activity> industryList = Robolectric.buildActivity(UIIndustryList.class,
                StartRun.started(mine, UIIndustryList.class)).setup();
        RecyclerView rows = industryList.get().findViewById(R.id.rv_list_view);
        // Waits until the first load fills the list and keeps its row count.
        for (int i = 0; i < 300 && rows.getAdapter().getItemCount() == 0; i++) {
            StartRun.idle(100);
        }
        int count = rows.getAdapter().getItemCount();
        assertTrue(StartRun.texts(rows).toString(), count > 0);
        boolean[] reloaded = {false};
        // The observer sets the flag on the next whole-data change, which is how the reload on
        // resume is detected.
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        industryList.pause().resume();
        // After resuming, waits for the reload; the count must then equal the first load's, so the
        // rows are listed once and not appended again.
        for (int i = 0; i < 300 && !reloaded[0]; i++) {
            StartRun.idle(100);
        }
        assertEquals(StartRun.texts(rows).toString(), count, rows.getAdapter().getItemCount());

        consume.pause().resume(); // back on the consume
        // The consume must then show the followed merchant and the chosen industry.
        StartRun.idle(1500);
        follow = follow(consume.get());
        assertEquals("鲜果优选超市", ((TextView) follow.findViewById(R.id.follow_customer_name)).getText().toString());
        industry = consume.get().findViewById(R.id.rl_option_industry);
        assertEquals("餐饮美食", ((TextView) industry.findViewById(R.id.option_industry_name)).getText().toString());
    }

    /** The followed-merchant fragment's view on a consume screen: the last in its place (the fragment's button bears the place's id too). */
    private static View follow(Activity consume) {
        // The fragment's view is the last child added to the place.
        ViewGroup place = consume.findViewById(R.id.rl_follow_customer);
        return place.getChildAt(place.getChildCount() - 1);
    }

    // Set by home() and read by the tests right after they call it.
    private Activity home;

    /** The home tab, its icons loaded. */
    private Activity home() throws Exception {
        home = Steps.tab(navi, R.id.rb_navi_main);
        return home;
    }

    /** Taps an item of a list or grid and shows the screen it starts. */
    private static Activity openItem(Activity from, AdapterView<?> list, int position) throws Exception {
        // Clears the queue, so the returned screen is the one this tap starts.
        shadowOf(from).clearNextStartedActivities();
        // The item's view, position and id (the position again) are passed as a real tap would
        // pass them.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        StartRun.idle(1000);
        // After the idle, the started intent is shown and returned as the next screen.
        return StartRun.show(shadowOf(from).getNextStartedActivity());
    }
}
