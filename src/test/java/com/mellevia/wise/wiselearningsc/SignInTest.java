package com.mellevia.wise.wiselearningsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Sign in: a wrong password (the other paths of sign-in are in AccountTest). */
public class SignInTest extends AppHarness {

    @Test
    public void wrongPasswordKeepsSesionAndShowsTheServersMessage() {
        start();
        choose(R.id.nav_login);
        type(R.id.matricula, "1001");
        type(R.id.password, "otra");
        click(R.id.iniciar);
        await("the server's answer", () -> !text(R.id.textView6).startsWith("Loading"));
        assertTrue(shown() instanceof Sesion);
        assertEquals("Contraseña incorrecta", text(R.id.textView6));
        assertEquals("Error Contraseña incorrecta", ShadowToast.getTextOfLatestToast());
    }
}
