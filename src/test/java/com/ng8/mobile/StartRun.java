package com.ng8.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ng8.mobile.ui.binddevice.UIDeviceChoose;
import com.ng8.mobile.ui.wp30.StartSign;
import com.zenvito.crypto.RsaKeys;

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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.host.TransactionHost;
import standin.server.StandInServer;

/**
 * Starts the program (README, "Start the program"): the application of the manifest, the launcher
 * intent, the code behind the certificate gate, the first-run guide, a wrong and a right login, the four
 * tabs of UINavi, the permission settings and the home's QR pay (with the device's fix), against the
 * server stand-in; prints each screen reached and the texts it shows. Run it alone:
 * {@code mvn -B -q test -Dtest=StartRun}.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (the stand-in instrumented): the program reads its settings once per sandbox
@Config(instrumentedPackages = "standin.server")
public class StartRun {

    /**
     * The phone is the server user's login name and also where SMS codes are sent.
     */
    static final String PHONE = "13800138000";
    public static final String PASSWORD = "Abc12345";
    public static StandInServer server;
    static TransactionHost host;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(new StandInServer.User(PHONE, PASSWORD, "张三", "M20261213001", "张三便利店"));
        // This card number is masked.
        server.addCreditCard("招商银行", "6225 **** **** 1234", "05", "23");
        server.addMessage("IS_JSTE", "您的款项已结算");
        server.start();
        // The program reads this setting once per sandbox, so it must be set before the
        // application starts.
        System.setProperty("ng8.website", server.website());
        // The program encrypts for the server with this key. It has to be the key of this server
        // instance.
        RsaKeys.encodedServerKey = server.encodedPublicKey();
        host = new TransactionHost(server);
        host.start();
        System.setProperty("ng8.socket.host", "127.0.0.1");
        System.setProperty("ng8.socket.port", String.valueOf(host.port()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        host.stop();
    }

    @Test
    public void start() throws Exception {
        // the device's fix (the settings, else one in Shanghai)
        System.setProperty("location.latitude", System.getProperty("location.latitude", "31.23040"));
        System.setProperty("location.longitude", System.getProperty("location.longitude", "121.47370"));
        Activity login = startToLogin();
        login(login, "wrong-" + PASSWORD);
        // true means the wrong password started no screen.
        System.out.println("   still on " + login.getClass().getSimpleName() + ": " + (shadowOf(login).peekNextStartedActivity() == null));
        login(login, PASSWORD);
        Activity navi = show(shadowOf(login).getNextStartedActivity());
        // The order of the tab ids fixes the indexes: shown[0] is the home tab and shown[3] is the
        // mine tab.
        int[] tabs = {R.id.rb_navi_main, R.id.rb_navi_credit_card, R.id.rb_navi_message, R.id.rb_navi_mine};
        Activity[] shown = new Activity[tabs.length];
        // The first tab is started by UINavi itself, without a click.
        Intent tab = shadowOf(navi).getNextStartedActivity();
        for (int i = 0; i < tabs.length; i++) {
            if (i > 0) {
                navi.findViewById(tabs[i]).performClick();
                tab = shadowOf(navi).getNextStartedActivity();
            }
            shown[i] = show(tab);
        }
        // These are the mine tab's settings, then the settings' permission row.
        tap(tap(shown[3], R.id.tv_setting), R.id.rl_permission_manage);
        tap(shown[0], R.id.ll_qr_pay);
    }

    /** Taps a view of a screen; shows the screen that it starts, else prints the notices. */
    static Activity tap(Activity screen, int view) throws Exception {
        // Earlier starts are cleared so the intent read below is the one this tap started.
        shadowOf(screen).clearNextStartedActivities();
        System.out.println("-- tap " + texts(screen.findViewById(view)));
        screen.findViewById(view).performClick();
        idle(300);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Callers get null when the tap started no screen.
        if (next == null) {
            printNotices();
            return null;
        }
        return show(next);
    }

    /**
     * From the launcher to the login screen, as a new user goes: the start screen, whose certificate gate
     * refuses here (its dialog is printed), then the start screen's own code that follows the gate (the
     * privacy-policy dialog, accepted; init() and redirect()), and the first-run guide to its last page's button.
     */
    public static Activity startToLogin() {
        // Checked exceptions are wrapped, so callers that don't declare them can use this.
        try {
            return startToLoginScreen();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Activity startToLoginScreen() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("== application " + RuntimeEnvironment.getApplication().getClass().getName());
        AppPreferences.locationClient = null; // a new process: not the client of an earlier test's application
        // The fix is posted before launch, so the start screen's location client gets one.
        locateDevice();
        Activity start = show(launcher);
        Intent next = shadowOf(start).getNextStartedActivity();
        if (next == null) {
            // the gate refused: the run goes on with the code that follows it in UIAppStart.initViews
            System.out.println("   (gate refused; the run goes on behind it)");
            // showPolicyDialog is a private method looked up by name. Renaming it fails here at
            // run time.
            Method policy = start.getClass().getDeclaredMethod("showPolicyDialog");
            policy.setAccessible(true);
            policy.invoke(start);
            idle(300);
            printNotices();
            View accept = ShadowDialog.getLatestDialog().findViewById(R.id.btn_privacy_accept);
            // The accept button is tapped only if the policy dialog is showing.
            if (accept != null && ShadowDialog.getLatestDialog().isShowing()) {
                System.out.println("-- accept the privacy policy");
                accept.performClick();
                idle(300);
            }
            next = shadowOf(start).getNextStartedActivity();
        }
        Activity screen = show(next);
        // The guide only shows on first run. Otherwise the next screen is already the login.
        if (screen.findViewById(R.id.welcome_guidePages) != null) { // the first-run guide
            screen.findViewById(R.id.three).performClick();
            idle(200);
            System.out.println("   page 3: " + texts(screen.findViewById(R.id.welcome_guidePages)));
            screen.findViewById(R.id.welcome_open).performClick();
            screen = show(shadowOf(screen).getNextStartedActivity());
        }
        // This grants any permission request the login screen made when it started.
        allowPermissions(screen);
        return screen;
    }

    /** Allows what a screen asks in the system's permission dialog, as the user taps allow. */
    static void allowPermissions(Activity screen) {
        ShadowActivity.IntentForResult ask = shadowOf(screen).peekNextStartedActivityForResult();
        // peek leaves the queue untouched when the next start is not the system's permission
        // request.
        if (ask == null || !"android.content.pm.action.REQUEST_PERMISSIONS".equals(ask.intent.getAction())) {
            return;
        }
        // The request is consumed now that it is being answered.
        shadowOf(screen).getNextStartedActivityForResult();
        String[] names = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        System.out.println("-- allow " + java.util.Arrays.toString(names));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
        idle(300);
    }

    /**
     * The device's GPS receiver: with the settings location.latitude and location.longitude, it reports that fix
     * each second to whoever listens on Android's location service.
     */
    static void locateDevice() {
        String latitude = System.getProperty("location.latitude");
        String longitude = System.getProperty("location.longitude");
        // Without both settings no fix is ever reported.
        if (latitude == null || longitude == null) {
            return;
        }
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The posts run on the main looper, only while idle() runs it. The fix reposts itself
        // every 1000 ms for the rest of the sandbox.
        Handler receiver = new Handler(Looper.getMainLooper());
        receiver.post(new Runnable() {
            @Override
            public void run() {
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(latitude));
                fix.setLongitude(Double.parseDouble(longitude));
                fix.setAccuracy(5);
                // The wall and elapsed times are set to now, so a listener checking the fix's age
                // sees it as fresh.
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(manager).simulateLocation(fix);
                receiver.postDelayed(this, 1000);
            }
        });
    }

    /** Types the phone and password into the login screen and taps login; prints and returns the notices. */
    public static List<String> login(Activity login, String password) {
        ((TextView) login.findViewById(R.id.et_login_name)).setText(PHONE);
        ((TextView) login.findViewById(R.id.et_login_password)).setText(password);
        System.out.println("-- log in " + PHONE + " / " + password);
        shadowOf(login).clearNextStartedActivities(); // e.g. the system's permission request
        login.findViewById(R.id.tv_login).performClick();
        // This waits up to 100 × 100 ms = 10 s. It stops at the first started screen or any toast.
        for (int i = 0; i < 100 && shadowOf(login).peekNextStartedActivity() == null && ShadowToast.shownToastCount() == 0; i++) {
            idle(100);
        }
        idle(300);
        return printNotices();
    }

    /** Starts the activity of an intent, lets its calls to the server come back, and prints it. */
    public static Activity show(Intent intent) throws Exception {
        // The intent must name its component. Class.forName loads the class in the sandbox.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // 1.5 s lets the server calls made on start post their answers back.
        idle(1500);
        System.out.println("== " + type.getName() + (activity.getTitle() == null ? "" : " \"" + activity.getTitle() + "\""));
        System.out.println("   " + texts(activity.getWindow().getDecorView()));
        printNotices();
        return activity;
    }

    /** The intent of the screen of a class that was started last (waits for it a while; the other starts are dropped). */
    static Intent started(Activity from, Class<? extends Activity> type) {
        Intent started = null;
        // This waits up to 300 × 100 ms = 30 s. Each round drains every queued start and keeps the
        // last of the class; it returns null if none came.
        for (int i = 0; i < 300 && started == null; i++) {
            idle(100);
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                started = next.getComponent() != null && next.getComponent().getClassName().equals(type.getName()) ? next : started;
            }
        }
        return started;
    }

    /** A step on a screen. */
    interface Step {
        void on(Activity screen) throws Exception;
    }

    /** Shows the screen of a class that an activity started for a result, takes a step on it, and hands its result back. */
    static void forResult(Activity from, Class<? extends Activity> type, Step step) throws Exception {
        idle(300);
        ShadowActivity.IntentForResult started = null;
        // All starts for a result are drained and the last of the class is kept. A screen of that
        // class must have been started.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
            if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(type.getName())) {
                started = next;
            }
        }
        Activity screen = show(started.intent);
        step.on(screen);
        idle(500);
        // The screen's result code and intent go back to the opener's result handler.
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle(1000);
    }

    /**
     * This is the dialog printed last, so each dialog is printed once.
     */
    static Dialog lastDialog;

    static List<String> printNotices() {
        List<String> notices = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is only printed and is not among the returned notices.
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            System.out.println("   [dialog] " + texts(dialog.getWindow().getDecorView()));
        }
        // The LinkedHashSet drops repeated toast entries and keeps their order.
        for (Toast toast : new java.util.LinkedHashSet<>(shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())) {
            notices.add(String.valueOf(toast.getView() != null ? texts(toast.getView()) : ShadowToast.getTextOfLatestToast()));
            System.out.println("   [notice] " + notices.get(notices.size() - 1));
        }
        // Resetting clears the shown toasts, so the next call reports only newer ones.
        ShadowToast.reset();
        return notices;
    }

    /** The texts of the visible text views under a view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // INVISIBLE and GONE views are skipped, and so are all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            // Text is trimmed and newlines become spaces, so each text is one line.
            out.add(((TextView) view).getText().toString().trim().replace('\n', ' '));
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getChildCount() == 0 && ((RecyclerView) view).getAdapter() != null) {
            // a list that the placeholder layout gives no height: what its adapter shows for each item
            RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // These holders are built for reading only and are never attached to the list.
                RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) view, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                out.add("[item " + (i + 1) + "] " + texts(holder.itemView));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * From the tabs: 我的 → 我的友刷 → the WP30 row → 初始化 → the reader the search finds: bound to the merchant,
     * which signs it in at the transaction host (terminal parameters, master key, working keys, batch and trace).
     */
    public static void bindReader(Activity navi) throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        navi.findViewById(R.id.rb_navi_mine).performClick();
        Activity mine = show(shadowOf(navi).getNextStartedActivity());
        mine.findViewById(R.id.rl_my_ishua).performClick();
        Activity list = show(shadowOf(mine).getNextStartedActivity());
        RecyclerView types = list.findViewById(R.id.rv_device_list);
        // Rows exist as views only once laid out. findViewHolderForAdapterPosition gives null for
        // a row that isn't.
        types.scrollToPosition(6); // the WP30
        layout(types);
        types.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.rl_device_root).performClick();
        idle(200);
        // The list is laid out again after the click, so the row is rebound before its init button
        // is found.
        layout(types);
        types.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.btn_device_init).performClick();
        UIDeviceChoose choose = (UIDeviceChoose) show(shadowOf(list).getNextStartedActivity());
        RecyclerView found = choose.findViewById(R.id.rv_list_view);
        // the stand-in reader answers the first scan at once, before the screen listens: pull to search again
        choose.onRefreshBegin(null);
        // This waits up to 30 s for the search to list a reader. The first one found is chosen.
        for (int i = 0; i < 300 && found.getAdapter().getItemCount() == 0; i++) {
            idle(100);
        }
        layout(found);
        choose.onItemClick(0);
        // This waits up to 10 s for the sign-in at the host to mark the merchant authenticated.
        for (int i = 0; i < 100 && !AppPreferences.isAuthenticated(); i++) {
            idle(100);
        }
        idle(500);
        printNotices();
        // Screens started by the chooser are dropped so they don't reach later reads.
        shadowOf(choose).clearNextStartedActivities();
    }

    /** Follows the screens that open one after the other until one of that type, signing on the signature screen. */
    public static Activity follow(Activity screen, Class<? extends Activity> end) throws Exception {
        // Each step waits up to 30 s for the next screen. If none comes it fails with the current
        // screen's texts.
        while (!end.isInstance(screen)) {
            if (screen instanceof StartSign) {
                sign(screen);
            }
            Intent next = null;
            for (int i = 0; i < 300 && next == null; i++) {
                idle(100);
                next = shadowOf(screen).getNextStartedActivity();
            }
            if (next == null) {
                printNotices();
                throw new AssertionError("nothing follows " + screen.getClass().getSimpleName() + " " + texts(screen.getWindow().getDecorView()));
            }
            screen = show(next);
        }
        return screen;
    }

    /** Six strokes across the signature pad, through its watermark, and 签名确定. */
    static void sign(Activity screen) {
        View pad = screen.findViewById(R.id.es_canvas_02);
        // the pad as the screen shows it: drawn once, which places its watermark
        pad.draw(new Canvas(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        for (int stroke = 0; stroke < 6; stroke++) {
            // The six strokes are 4 px apart around the middle, from height/2 − 10 to height/2 +
            // 10.
            float y = pad.getHeight() / 2f - 10 + stroke * 4;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
            for (int k = 1; k <= 10; k++) {
                // Ten moves 1 ms apart cross the full width, and the lift comes at t + 20.
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t + k, MotionEvent.ACTION_MOVE, pad.getWidth() * k / 10f, y, 0));
            }
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, pad.getWidth(), y, 0));
        }
        System.out.println("-- sign");
        screen.findViewById(R.id.sign_sure).performClick();
    }

    /** Lays a list out on a large screen, so that its rows exist as views. */
    static void layout(View view) {
        // Exact specs of 1000 × 3000 make the list tall enough that its rows are laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 3000);
    }

    /** Lets the main looper run what the background calls post to it, for about that long. */
    public static void idle(long millis) {
        // This uses the wall clock. The do-while runs at least one round even for 0 ms.
        long end = System.currentTimeMillis() + millis;
        do {
            // the main looper's clock follows the real one, so frames (layout) and delayed posts run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early.
                return;
            }
        } while (System.currentTimeMillis() < end);
    }
}
