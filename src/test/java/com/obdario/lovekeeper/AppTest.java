package com.obdario.lovekeeper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.common.util.OAuthUtil;
import com.obdario.lovekeeper.act.MainActivity;
import com.obdario.stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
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
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Starts the activity the app asked for last, as the system would.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> expected) throws Exception {
        final Intent[] intent = new Intent[1];
        waitFor("start of " + expected.getSimpleName(), () ->
                (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (!expected.getName().equals(intent[0].getComponent().getClassName())) {
            fail("started " + intent[0].getComponent().getClassName() + " instead of " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent[0]).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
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
     * Presses the right-hand (confirm) or left-hand button of the dialog shown last.
     */
    protected static void answerDialog(boolean confirm) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", dialog);
        dialog.getButton(confirm ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lays the list out and clicks on the row of the given view inside the adapter row.
     */
    protected static View row(ListView list, int adapterPosition) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        int position = adapterPosition + list.getHeaderViewsCount();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Logs in through the app's own login screen and returns the main screen.
     */
    protected static MainActivity logInInApp(String phone) throws Exception {
        Activity login = start(com.obdario.lovekeeper.act.LoginActivity.class, new Intent());
        type(login, R.id.login_et_phone, phone);
        click(login, R.id.login_btn_get_captcha);
        waitForToast("发送短信成功");
        type(login, R.id.login_et_captcha, server.smsCode(phone));
        click(login, R.id.login_btn_login);
        return next(MainActivity.class);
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

        String userId() throws Exception {
            return call("GetCustomer", "GET", null).getAsJsonObject("Customer").get("UserID").getAsString();
        }
    }
}
