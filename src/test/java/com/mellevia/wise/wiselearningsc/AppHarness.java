package com.mellevia.wise.wiselearningsc;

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
import java.util.function.BooleanSupplier;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * What the job tests share: the app started from its launcher, the drawer used as a user uses it,
 * and a bounded wait for the answers of the replacement server (stubs/SchoolServer.java), which
 * AsyncTasks receive on real threads and hand to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected MainActivity main;

    protected MainActivity start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    /** Opens the drawer and chooses one of its items. */
    protected void choose(int item) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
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
