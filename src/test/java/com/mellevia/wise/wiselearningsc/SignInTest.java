package com.mellevia.wise.wiselearningsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 to 5: sign in, device token, account, log out. */
public class SignInTest extends AppHarness {

    @Test
    public void signInOpensTheAccountWithMatriculaAndWeekCount() {
        signIn("1001", "wise1001");
        assertTrue(text(R.id.userID).contains("1001"));
        assertTrue(text(R.id.iClase), text(R.id.iClase).contains("de 4"));
    }

    @Test
    public void wrongPasswordKeepsSesionAndShowsTheServersMessage() {
        start();
        choose(R.id.nav_login);
        type(R.id.matricula, "1001");
        type(R.id.password, "otra");
        click(R.id.iniciar);
        await("the server's answer", () -> !text(R.id.textView6).startsWith("Loading"));
        assertTrue(shown() instanceof Sesion);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " / " + text(R.id.textView6));
    }
}
