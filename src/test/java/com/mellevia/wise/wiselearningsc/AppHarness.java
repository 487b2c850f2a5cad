package com.mellevia.wise.wiselearningsc;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What the tests share: the app started from its launcher, the drawer used as a user uses it,
 * and a bounded wait for the answers of the replacement server (stubs/SchoolServer.java), which
 * AsyncTasks receive on real threads and hand to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected MainActivity main;
    protected ActivityController<MainActivity> controller;

    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        return main;
    }

    /** Recreates the activity as the system does after a rotation: its fragments come back through their empty constructors. */
    protected void recreate() {
        controller.recreate();
        main = controller.get();
        idle();
    }

    /** Opens the drawer and chooses one of its items. */
    protected void choose(int item) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** Back, once the drawer that choose opened has closed (its animation never ends here). */
    protected void back() {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
        main.onBackPressed();
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    protected void await(String what, BooleanSupplier condition) {
        await(what, 15, condition);
    }

    protected void await(String what, int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    protected Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.Contenedor);
    }

    protected void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    protected void click(int id) {
        View view = main.findViewById(id);
        view.performClick();
        idle();
    }

    protected String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Holds the AsyncTasks started from now on, so a test can see what was (not) sent. */
    protected static List<Runnable> holdTasks() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    protected static void release(List<Runnable> held) {
        ShadowPausedAsyncTask.overrideExecutor(null);
        held.forEach(task -> new Thread(task).start());
    }

    /** Posts a form to the replacement server, as the app does, and returns its answer's first line. */
    protected static String post(String page, String... fields) throws IOException {
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            data.append(i > 0 ? "&" : "").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        URLConnection conn = new URL("http://www.school-site.example/files/" + page).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(data.toString().getBytes(UTF_8));
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), UTF_8))) {
            return in.readLine();
        }
    }

    /** Signs in from the drawer's "nav_login" and waits for the account screen and its count. */
    protected usuario signIn(String matricula, String password) {
        start();
        choose(R.id.nav_login);
        type(R.id.matricula, matricula);
        type(R.id.password, password);
        click(R.id.iniciar);
        await("the account screen", () -> shown() instanceof usuario);
        await("the week's count", () -> main.findViewById(R.id.botonRes).isEnabled());
        return (usuario) shown();
    }
}
