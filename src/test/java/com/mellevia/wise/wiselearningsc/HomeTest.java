/*
 * Checks the home screen and the drawer in a started MainActivity: the banner slogans and images
 * change over time, the header shows the user stored in shared preferences, the drawer items open
 * the static page fragments, and Back closes an open drawer before finishing the activity. Checks
 * on timed content use the harness's bounded waits, and one test checks that the timed changes
 * stop after the activity is destroyed.
 */
package com.mellevia.wise.wiselearningsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.Test;

/** Home, the static pages, home again and Back. */
public class HomeTest extends AppHarness {

    private TextView header(int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        return nav.getHeaderView(0).findViewById(id);
    }

    /** The drawable resource the banner shows, 0 while it shows none. */
    private int banner() {
        Drawable shown = ((ImageView) ((ImageSwitcher) main.findViewById(R.id.imageSwitcher1)).getCurrentView()).getDrawable();
        // A shadow of the drawable gives the resource id it was created from, which is compared
        // with R.drawable ids.
        return shown == null ? 0 : org.robolectric.Shadows.shadowOf(shown).getCreatedFromResId();
    }

    @Test
    public void homeCyclesSlogansAndBannerAndShowsTheStoredUser() {
        // Stored before start, so the drawer header reads these values as it is created.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("nombres", "Ana Sofía").putString("apellidop", "García").putString("apellidom", "López")
                .putString("email", "ana@correo.example").commit();
        start();
        await("the first slogan", () -> text(R.id.Wt1).equals("Horarios flexibles"));
        // The slogan and the banner change together, so each slogan is paired with its image.
        await("the first banner", () -> banner() == R.drawable.t1);
        await("the next slogan", () -> text(R.id.Wt1).equals("#livepeople"));
        await("the next banner", () -> banner() == R.drawable.t2);
        assertEquals("Ana Sofía García López", header(R.id.NombreNav).getText().toString());
        assertEquals("ana@correo.example", header(R.id.textView).getText().toString());
    }

    @Test
    public void slogansStopChangingOnceTheActivityIsDestroyed() throws InterruptedException {
        start();
        await("the first slogan", () -> text(R.id.Wt1).equals("Horarios flexibles"));
        controller.pause().stop().destroy();
        // Waits 3.5 s of real time before idling, so a slogan change left running after destroy
        // would show here.
        Thread.sleep(3500);
        idle();
        assertEquals("Horarios flexibles", text(R.id.Wt1));
    }

    @Test
    public void staticPagesOpenWithTheirTexts() {
        start();
        choose(R.id.nav_camera);
        assertTrue(shown() instanceof mision);
        assertFalse(text(R.id.mTexto).isEmpty());
        choose(R.id.nav_who);
        assertTrue(shown() instanceof Acerca);
        assertFalse(text(R.id.textView5).isEmpty());
        choose(R.id.nav_wise);
        assertTrue(shown() instanceof programa);
        assertFalse(text(R.id.textView29).isEmpty());
        choose(R.id.nav_manage);
        assertTrue(shown() instanceof direcciones);
        assertFalse(text(R.id.textView8).isEmpty());
    }

    @Test
    public void backClosesAnOpenDrawerElseLeavesAndHomeStartsTheHomeScreen() {
        start();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // An array lets the listener write the last state for the assertions below.
        int[] state = {DrawerLayout.STATE_IDLE};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                state[0] = newState;
            }
        });
        main.onBackPressed();
        // With the drawer open, Back only starts closing it and leaves the activity running.
        assertEquals(DrawerLayout.STATE_SETTLING, state[0]);
        assertFalse(main.isFinishing());
        choose(R.id.nav_home);
        // The home item starts MainActivity again instead of showing a fragment.
        assertEquals(MainActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        drawer.closeDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // With the drawer closed, Back finishes the activity.
        assertTrue(main.isFinishing());
    }
}
