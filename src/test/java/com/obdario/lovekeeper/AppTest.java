package com.obdario.lovekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.common.util.OAuthUtil;
import com.obdario.lovekeeper.act.MainActivity;
import com.obdario.lovekeeper.act.RegionSectionActivity;
import com.obdario.lovekeeper.model.RegionInfo;
import com.obdario.lovekeeper.model.SelectionItem;
import com.obdario.stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app in Robolectric against the server replacement in stubs/, started once per JVM and
 * emptied before each test. Other members are set up as other devices would, by signed HTTP
 * requests; the member under test goes through the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start("stubs/server-data.json");
        }
        server.reset();
        ShadowToast.reset();
        // A new process starts with no sticky events; earlier tests' activities posted some.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Drops the requests still under way; their answers would reach the next test's main looper.
     */
    @After
    public void cancelRequests() throws Exception {
        Field queue = F.class.getDeclaredField("mVolleyQueue");
        queue.setAccessible(true);
        ((RequestQueue) queue.get(null)).cancelAll(request -> true);
    }

    /**
     * Runs the main looper until the condition holds; Volley answers on its own threads.
     */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, () -> ShadowToast.showedToast(text));
    }

    /**
     * Starts the activity the app asked for last, as the system would.
     */
    protected static <T extends Activity> T next(Class<T> expected) throws Exception {
        return start(expected, nextIntent(expected));
    }

    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * Brings an activity back to the front, as when the screen above it closes.
     */
    protected static void reopen(Activity activity) {
        controllers.get(activity).pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Destroys a finished activity, as the system would.
     */
    protected static void destroy(Activity activity) {
        controllers.get(activity).pause().stop().destroy();
    }

    /**
     * The intent the app started last, whatever it names.
     */
    protected static Intent nextStarted() throws Exception {
        final Intent[] intent = new Intent[1];
        waitFor("an activity start", () ->
                (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    /**
     * A small JPEG in the app's files, as a camera or the gallery would give.
     */
    protected static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Chooses a tab of the main screen and returns that tab's screen.
     */
    protected static Activity tab(MainActivity main, int radioId) {
        main.findViewById(radioId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen(main);
    }

    /**
     * The screen shown inside a tab host, or the activity itself.
     */
    @SuppressWarnings("deprecation")
    protected static Activity screen(Activity activity) {
        return activity instanceof ActivityGroup ? ((ActivityGroup) activity).getCurrentActivity() : activity;
    }

    protected static void click(Activity activity, int id) {
        View view = screen(activity).findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) screen(activity).findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) screen(activity).findViewById(id)).getText().toString();
    }

    /**
     * Waits for the dialog with this message, then presses its right-hand (confirm) or left-hand
     * button.
     */
    protected static void answerDialog(final String message, boolean confirm) throws Exception {
        waitFor("dialog " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(confirm ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The view of an adapter row, with its click listeners set, as the list would show it.
     */
    protected static View rowView(ListView list, int adapterPosition) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + adapterPosition, null, list);
    }

    protected static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Taps the "load more" footer of a pull list.
     */
    protected static void loadMore(ListView list) {
        ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
    }

    private static NetworkInfo network;

    /**
     * Takes the device off the network, or puts it back.
     */
    protected static void offline(boolean offline) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (offline) {
            network = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(offline ? null : network);
    }

    /**
     * Taps "load more" while offline, then again online, and waits for the list to reach rows.
     */
    protected static void loadMoreAfterAFailedTry(final ListView list, final int rows) throws Exception {
        offline(true);
        loadMore(list);
        shadowOf(Looper.getMainLooper()).idle();
        offline(false);
        loadMore(list);
        waitFor("the next page after a failed one", () -> rows(list) == rows);
    }

    /**
     * Pulls a pull list down by 300 pixels and lets go.
     */
    protected static void pullToRefresh(ListView list) {
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100, 310, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 100, 310, 0));
    }

    /**
     * Clicks a view of the popup window shown last.
     */
    protected static void clickInPopup(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks the row with the given label from the list dialog shown last.
     */
    protected static void pickFromList(String label) {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.selection_list_view);
        clickItem(list, label);
    }

    /**
     * Clicks the adapter row whose text (its toString, or its region name) is label.
     */
    protected static void clickItem(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            String name = item instanceof SelectionItem ? ((SelectionItem) item).getName()
                    : item instanceof RegionInfo ? ((RegionInfo) item).getRegionName() : String.valueOf(item);
            if (label.equals(name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no row " + label);
    }

    /**
     * Sets the date of the date picker dialog shown last and confirms it.
     */
    protected static void pickDate(int year, int month, int day) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(com.obdario.common.R.id.pickerview_year)).setValue(year);
        ((NumberPicker) dialog.findViewById(com.obdario.common.R.id.pickerview_month)).setValue(month);
        ((NumberPicker) dialog.findViewById(com.obdario.common.R.id.pickerview_day)).setValue(day);
        dialog.findViewById(com.obdario.common.R.id.pickerview_btn_submit).performClick();
    }

    protected static final String BACK = "<back>";

    /**
     * Runs the region picker the caller started, choosing one name per level (BACK goes up one), and hands its
     * answer back to the caller.
     */
    protected static void pickRegion(Activity caller, String... names) throws Exception {
        Intent intent = nextIntent(RegionSectionActivity.class);
        final RegionSectionActivity picker = Robolectric.buildActivity(RegionSectionActivity.class, intent).setup().get();
        for (final String name : names) {
            if (BACK.equals(name)) {
                picker.onBackPressed();
                shadowOf(Looper.getMainLooper()).idle();
                continue;
            }
            waitFor("region " + name, () -> visibleList(picker) != null && hasItem(visibleList(picker), name));
            clickItem(visibleList(picker), name);
        }
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static ListView visibleList(Activity picker) {
        for (int id : new int[]{R.id.third_region_list_view, R.id.second_region_list_view, R.id.first_region_list_view}) {
            if (picker.findViewById(id) != null) {
                return (ListView) picker.findViewById(id);
            }
        }
        return null;
    }

    private static boolean hasItem(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((RegionInfo) list.getAdapter().getItem(i)).getRegionName())) {
                return true;
            }
        }
        return false;
    }

    protected static Intent nextIntent(Class<? extends Activity> expected) throws Exception {
        final Intent[] intent = new Intent[1];
        waitFor("start of " + expected.getSimpleName(), () ->
                (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    /**
     * Logs in through the app's own login screen and returns the main screen.
     */
    protected static MainActivity logInInApp(String phone) throws Exception {
        submitLogin(phone);
        return next(MainActivity.class);
    }

    /**
     * Gets a code for the phone on the login screen and logs in with it.
     */
    protected static Activity submitLogin(String phone) throws Exception {
        Activity login = start(com.obdario.lovekeeper.act.LoginActivity.class, new Intent());
        type(login, R.id.login_et_phone, phone);
        click(login, R.id.login_btn_get_captcha);
        waitForToast("发送短信成功");
        type(login, R.id.login_et_captcha, server.smsCode(phone));
        click(login, R.id.login_btn_login);
        return login;
    }

    /**
     * A device signed in with the code the app got last for this phone.
     */
    protected static Client device(String phone) {
        Client device = new Client(phone);
        device.code = server.smsCode(phone);
        return device;
    }

    /**
     * Another member's device: signs each request as the app does.
     */
    protected static class Client {
        final String phone;
        String code = "";

        Client(String phone) {
            this.phone = phone;
        }

        JsonObject call(String action, String method, String body) throws Exception {
            String base = "http://127.0.0.1:8580/api/" + action;
            String params = OAuthUtil.generateKeyValuePairs(phone, "9560027", "HMAC-SHA1",
                    System.currentTimeMillis() / 1000, "1.0");
            String signature = OAuthUtil.generateSignature(OAuthUtil.generateUri(base,
                    OAuthUtil.HttpMethod.valueOf(method), params), code, null);
            HttpURLConnection connection = (HttpURLConnection) new URL(OAuthUtil.getRequestUrl(base, params, signature))
                    .openConnection();
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) {
                bytes.write(b);
            }
            return JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
        }

        JsonObject post(String action, String body) throws Exception {
            return call(action, "POST", body);
        }

        /**
         * Gets a code, logs in and, when a name is given, completes the profile.
         */
        Client register(String name, int gender, String birthday, String regionNo) throws Exception {
            post("GetVerificationCode", "{\"MobilePhone\":\"" + phone + "\"}");
            code = server.smsCode(phone);
            String userId = call("Login", "GET", null).get("UserID").getAsString();
            if (name != null) {
                post("ChangeUserName", "{\"NewUserName\":\"" + name + "\"}");
                post("UpdateCustomer", "{\"UserID\":\"" + userId + "\",\"Gender\":\"" + gender + "\",\"Birthday\":\""
                        + birthday + "\",\"RegionNO\":\"" + regionNo + "\",\"Height\":\"170\"}");
                post("SetAsCoordinator", "{}");
            }
            return this;
        }

        Client update(String fields) throws Exception {
            post("UpdateCustomer", "{\"UserID\":\"" + userId() + "\"," + fields + "}");
            return this;
        }

        String userId() throws Exception {
            return call("GetCustomer", "GET", null).getAsJsonObject("Customer").get("UserID").getAsString();
        }
    }
}
