/*
 * Drives the app from a script or from typed commands: run starts the stub server and the launcher
 * activity, then feeds each command to step. Activities live on a stack of Robolectric
 * controllers. step acts on the top one, then idles the main looper, prints and clears any toast,
 * and pushes a controller for any activity the command started, so later commands act on that
 * activity. Views are looked up through screen(), which descends into the current tab's activity,
 * while show and shot draw on the top activity's whole window.
 */
package com.obdario.lovekeeper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import com.obdario.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app (its launcher activity) inside Robolectric and drives it with commands:
 *   mvn -q test -Dtest=RunApp -Dsteps="show,click:start_btn_login,show,back,shot:target/home.png"
 * It starts the server replacement in this JVM unless one already listens on its port.
 * Launch-intent extras: -Dextra.KEY=VALUE.
 * Commands: show | click:ID | type:ID=TEXT | wait:MS | back | shot:FILE.png ; steps=- reads them from stdin.
 * Not matched by Surefire's default includes, so a plain "mvn test" does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real drawing, for shot:
public class RunApp {
    /**
     * The top of the stack is the activity the commands work on; start pushes onto it and back
     * pops from it.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        // A BindException means the port is taken; it is treated as a server already running, and
        // the run continues against it.
        try {
            StubServer.start("stubs/server-data.json");
        } catch (java.net.BindException alreadyRunning) {
            System.out.println("== using the server already running");
        }
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // The prefix "extra." is six characters long, so -Dextra.phone=123 adds the extra phone
        // with the String value 123; every extra added this way is a String.
        for (String name : System.getProperties().stringPropertyNames()) { // -Dextra.KEY=VALUE -> intent extra
            if (name.startsWith("extra.")) launch.putExtra(name.substring(6), System.getProperty(name));
        }
        start(launch);
        String steps = System.getProperty("steps", "show");
        // With steps set to -, commands are read line by line until end of input; blank lines are
        // skipped, and a prompt is printed before each line.
        if ("-".equals(steps)) {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            System.out.print("> ");
            for (String line; (line = in.readLine()) != null; System.out.print("> ")) {
                if (!line.trim().isEmpty()) step(line.trim());
            }
        } else {
            // Commas separate the commands, so text for type: given this way cannot contain a
            // comma; stdin mode has no such limit.
            for (String s : steps.split(",")) step(s.trim());
        }
    }

    private void start(Intent intent) throws Exception {
        // The intent must name a component class; the launch intent does.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        System.out.println("== started " + cls.getSimpleName());
    }

    /** The activity whose views the user sees: the current tab's activity inside a TabActivity. */
    @SuppressWarnings("deprecation")
    private Activity screen() {
        Activity a = stack.peek().get();
        while (a instanceof ActivityGroup && ((ActivityGroup) a).getCurrentActivity() != null) {
            a = ((ActivityGroup) a).getCurrentActivity();
        }
        return a;
    }

    private View find(String idName) {
        Activity a = screen();
        // getIdentifier returns 0 for an unknown name, which is reported the same way as a view
        // missing from the screen.
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View v = id == 0 ? null : a.findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view with id " + idName + " on " + a.getClass().getSimpleName());
        return v;
    }

    private void step(String cmd) throws Exception {
        // Text up to the first colon is the command and the rest is its argument. For type, the
        // argument splits at its first '=', so the typed text may itself contain '=' or ':'.
        String op = cmd.contains(":") ? cmd.substring(0, cmd.indexOf(':')) : cmd;
        String arg = cmd.contains(":") ? cmd.substring(cmd.indexOf(':') + 1) : "";
        switch (op) {
            case "show": show(stack.peek().get().getWindow().getDecorView(), ""); break;
            case "click": find(arg).performClick(); break;
            case "type": ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1)); break;
            case "wait": idleFor(Long.parseLong(arg)); break;
            // back destroys the top activity and pops it, which makes the one below the target of
            // later commands.
            case "back": stack.peek().pause().stop().destroy(); stack.pop(); break;
            case "shot": shot(arg); break;
            default: System.out.println("?? " + cmd); return;
        }
        // Idling runs the work the command posted. The toast is reset after printing so the same
        // toast is not printed again at the next step.
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        // Only one started intent is taken per step, and its activity is pushed as the new top.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) start(next);
    }

    /**
     * Waits in real time, idling the main looper every 10 ms so that work posted from other
     * threads runs during the wait.
     */
    private static void idleFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private void shot(String file) throws Exception {
        View root = stack.peek().get().getWindow().getDecorView();
        // Each side is at least 1, because Bitmap.createBitmap rejects a zero width or height,
        // such as a window that has not been laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[shot] " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    private static void show(View v, String indent) {
        // Invisible and gone views are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            // Ids without a resource entry throw here and are printed without a name.
            try { id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException ignored) { }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) show(g.getChildAt(i), indent + "  ");
        }
    }
}
