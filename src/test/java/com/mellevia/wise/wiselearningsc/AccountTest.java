/*
 * Robolectric tests that drive MainActivity through AppHarness helpers (start, signIn, choose,
 * click, type, await) and ask the server directly with post. They cover the account screens: the
 * device token, the week's class count, logging out, personal data and the camera photo, the
 * opinion form, the QR code, and screens surviving recreation. holdTasks catches the tasks a click
 * starts and release lets them go, so a test can show that nothing was sent.
 */
package com.mellevia.wise.wiselearningsc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.io.File;
import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Device token, account, log out, my information and photo, opinion, QR code. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AccountTest extends AppHarness {

    /**
     * Runs after every test, failed ones included.
     */
    @After
    public void forgetPhoto() {
        MainActivity.bitmap = null;  // static: would otherwise stay for later tests in this process
    }

    /**
     * Opens an application preferences file by name, using the same names MainActivity uses, so
     * tests can read or clear what the app stored.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * True once the app has marked the device token as registered, with "registrado" set to "si"
     * in the second preferences file. A missing key reads as empty and so as false.
     */
    private boolean tokenStored() {
        return "si".equals(prefs(MainActivity.MyPREFERENCES2).getString("registrado", ""));
    }

    /**
     * Reads text from the drawer's first header view, where the signed-in name and e-mail appear.
     */
    private String header(int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        return ((TextView) nav.getHeaderView(0).findViewById(id)).getText().toString();
    }

    /** The week in the account screen's title: its first and last day. */
    private LocalDate[] week() {
        // The title holds "Semana del <start> al <end>". The end date may follow one or more
        // spaces. Both groups go to LocalDate.parse, so they must be ISO year-month-day dates.
        Matcher m = Pattern.compile("Semana del (\\S+) al +(\\S+)").matcher(text(R.id.iClase));
        // The title text is the failure message, so a mismatch shows what was on screen.
        assertTrue(text(R.id.iClase), m.find());
        return new LocalDate[] {LocalDate.parse(m.group(1)), LocalDate.parse(m.group(2))};
    }

    /** Books over HTTP the class of timetable row clave on each of the first days of the week from monday. */
    private static void book(String id, String clave, LocalDate monday, int days) throws IOException {
        // Each day's class key is the date in BASIC_ISO_DATE form (eight digits) followed by
        // clave, and the booking runs from 09:00 to 10:00 that day. With days set to 4, Monday to
        // Thursday are booked.
        for (int i = 0; i < days; i++) {
            LocalDate day = monday.plusDays(i);
            String answer = post("reservaClase.php", "id_usuario", id,
                    "id_clase", day.format(DateTimeFormatter.BASIC_ISO_DATE) + clave, "nombre", "Prueba",
                    "inicio", day + " 09:00", "fin", day + " 10:00");
            // An earlier run may already hold the same slot, so the already-booked answer ("Ya
            // tienes") passes too. This keeps the helper repeatable.
            assertTrue(answer, answer.contains("Correcto") || answer.contains("Ya tienes"));
        }
    }

    /** Opens the account from the drawer for whoever is signed in and waits for the week's count. */
    private void openAccount() {
        choose(R.id.nav_login);
        // botonRes serves as the signal that the count has arrived, since the account screen
        // enables it only then, as the last test checks.
        await("the week's count", () -> main.findViewById(R.id.botonRes).isEnabled());
    }

    // ---------------------------------------------------------------- what the student does

    @Test
    public void deviceTokenIsSentAfterSignInAndAtStartWhenSignedIn() {
        signIn("1005", "wise1005");
        await("the token sent after sign-in", this::tokenStored);
        // The stored token must be the one FirebaseInstanceId reports for this device.
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                prefs(MainActivity.MyPREFERENCES2).getString("token", ""));
        // Clearing the second preferences file drops the registered flag, so the following start
        // has to send the token again before tokenStored turns true.
        prefs(MainActivity.MyPREFERENCES2).edit().clear().commit();
        start();
        await("the token sent at start", this::tokenStored);
    }

    @Test
    public void accountShowsMatriculaWeekAndCountAndEnablesBooking() throws IOException {
        signIn("1005", "wise1005");
        assertEquals("Matricula 1005", text(R.id.userID));
        LocalDate[] week = week();
        // The expected count comes from asking the server about the same week, so the test does
        // not depend on how many bookings other tests made.
        Matcher total = Pattern.compile("\"total\":\"(\\d+)\"").matcher(post("cuantas.php",
                "id_usuario", "1005", "inicio", week[0].toString(), "fin", week[1].toString()));
        assertTrue(total.find());
        // The title ends with the required count over 4.
        assertTrue(text(R.id.iClase), text(R.id.iClase).endsWith("Clases Obligatorias: " + total.group(1) + " de 4"));
        assertTrue(main.findViewById(R.id.botonRes).isEnabled());
    }

    @Test
    public void logOutClearsTheSessionAndEmptiesTheDrawerHeader() {
        signIn("1008", "wise1008");
        assertFalse(header(R.id.NombreNav).trim().isEmpty());
        click(R.id.botonLog);
        assertTrue(shown() instanceof Sesion);
        // Logging out empties the first preferences file entirely, not only the id.
        assertTrue(prefs(MainActivity.MyPREFERENCES).getAll().isEmpty());
        assertEquals("", header(R.id.NombreNav));
        assertEquals("", header(R.id.textView));
        // With no session, the drawer's account entry leads to the sign-in screen again.
        choose(R.id.nav_login);
        assertTrue(shown() instanceof Sesion);
    }

    @Test
    public void myInformationShowsTheStudentAndTheCameraPhotoStaysInTheHeader() {
        signIn("1007", "wise1007");
        click(R.id.botonInfo);
        assertTrue(shown() instanceof userinfo);
        assertEquals("1007", text(R.id.UMatricula));
        assertEquals("Valeria", text(R.id.UNombre));
        assertEquals("Gómez Díaz", text(R.id.UApellidos));
        assertEquals("valeria.gomez@correo.example", text(R.id.UCorreo));

        click(R.id.btnSelectPhoto);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Tomar foto", dialog.getItems()[0].toString());
        // Item 0 is the camera choice. The app then starts the capture intent for a result, which
        // the shadow records instead of opening a camera.
        dialog.clickOnItem(0);
        idle();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // The test answers the capture intent with a 64 by 64 bitmap in the "data" extra.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        idle();
        ImageView shownPhoto = main.findViewById(R.id.imageView_round);
        // assertSame checks that the very same Bitmap object reached the view.
        assertSame(photo, ((BitmapDrawable) shownPhoto.getDrawable()).getBitmap());
        String stored = prefs(MainActivity.MyPREFERENCES).getString("data", "");
        // The photo is also written to a file whose URI is kept under "data", so a restart can
        // read it back.
        assertTrue(stored, new File(Uri.parse(stored).getPath()).isFile());

        MainActivity.bitmap = null;  // a new process
        start();
        // start has to reload the bitmap from the stored file into the static field and show that
        // same object in the drawer header.
        assertNotNull(MainActivity.bitmap);
        NavigationView nav = main.findViewById(R.id.nav_view);
        ImageView redondo = nav.getHeaderView(0).findViewById(R.id.redondo);
        assertSame(MainActivity.bitmap, ((BitmapDrawable) redondo.getDrawable()).getBitmap());
    }

    @Test
    public void opinionWarnsWhenEmptyAndSendsACommentShowingTheServersAnswer() {
        signIn("1008", "wise1008");
        click(R.id.botonOp);
        assertTrue(shown() instanceof opinion);
        // Tasks started after this are held, so an empty list after the click shows the empty form
        // sent nothing.
        List<Runnable> sent = holdTasks();
        click(R.id.Bopinion);
        assertTrue(ShadowToast.showedToast("Favor de llenar toda la información"));
        assertTrue(sent.isEmpty());
        assertEquals("", text(R.id.textoEstado));
        // Released before the second click, so the filled form's task can run and reach the
        // server.
        release(sent);

        type(R.id.Ocomentario, "Me gustan las clases");
        click(R.id.Bopinion);
        // The toast joins the server's status and mensaje with one space, as OpinionActivity
        // builds it, while textoEstado stays empty.
        await("the server's answer", () -> ShadowToast.showedToast("Correcto Gracias por tu opinión"));
        assertEquals("", text(R.id.textoEstado));
    }

    @Test
    public void qrCodeReadsTheStoredMatricula() throws Exception {
        signIn("1008", "wise1008");
        click(R.id.Bqr);
        assertTrue(shown() instanceof qr);
        // The bitmap is read back from the ImageView and decoded with ZXing's reader, so the check
        // is on what the code holds rather than how it is drawn.
        Bitmap code = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.qrImagen)).getDrawable()).getBitmap();
        int w = code.getWidth(), h = code.getHeight();
        int[] pixels = new int[w * h];
        code.getPixels(pixels, 0, w, 0, 0, w, h);
        // RGBLuminanceSource takes the ARGB pixels, and HybridBinarizer turns them back into dark
        // and light modules.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        assertEquals("1008", new QRCodeReader().decode(image).getText());
    }

    // ---------------------------------------------------------------- rules these screens rest on

    @Test
    public void signInWithAnEmptyFieldSendsNothingAndASignInFillsTheDrawerHeader() {
        start();
        choose(R.id.nav_login);
        List<Runnable> sent = holdTasks();
        type(R.id.matricula, "1006");
        // Only the matricula is filled, so the empty-field toast appears.
        click(R.id.iniciar);
        assertEquals("Matricula y Contraseña deben de llenarse", ShadowToast.getTextOfLatestToast());
        type(R.id.password, "wise1006");
        click(R.id.iniciar);
        // Two toasts in total confirm that the second attempt was refused too, and the empty list
        // below shows that neither attempt started a task.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Matricula y Contraseña deben de llenarse", ShadowToast.getTextOfLatestToast());
        assertTrue(sent.isEmpty());
        assertTrue(shown() instanceof Sesion);
        release(sent);

        // Both fields are typed again before the sign-in that should succeed.
        type(R.id.matricula, "1006");
        type(R.id.password, "wise1006");
        click(R.id.iniciar);
        await("the account screen", () -> shown() instanceof usuario);
        // After sign-in the drawer header shows the student's full name and e-mail.
        assertEquals("Carlos Sánchez Flores", header(R.id.NombreNav));
        assertEquals("carlos.sanchez@correo.example", header(R.id.textView));
    }

    @Test
    public void accountScreensComeBackWhenRecreatedAndBackKeepsTheWeek() {
        start();
        choose(R.id.nav_login);
        // recreate rebuilds the activity, and the fragment that was shown has to come back.
        recreate();
        assertTrue(shown() instanceof Sesion);
        type(R.id.matricula, "1005");
        type(R.id.password, "wise1005");
        click(R.id.iniciar);
        await("the account screen", () -> shown() instanceof usuario);
        await("the week's count", () -> main.findViewById(R.id.botonRes).isEnabled());
        LocalDate[] week = week();
        click(R.id.botonInfo);
        // Going back from my information must return to the account screen showing the same week.
        back();
        assertTrue(shown() instanceof usuario);
        assertArrayEquals(week, week());
        recreate();
        assertTrue(shown() instanceof usuario);
        assertArrayEquals(week, week());

        // Each sub-screen is recreated in turn while open and must survive it. back returns to the
        // account screen before the next one is opened.
        click(R.id.botonInfo);
        recreate();
        assertTrue(shown() instanceof userinfo);
        assertEquals("1005", text(R.id.UMatricula));
        back();
        click(R.id.botonOp);
        recreate();
        assertTrue(shown() instanceof opinion);
        assertNotNull(main.findViewById(R.id.Ocomentario));
        back();
        click(R.id.Bqr);
        recreate();
        assertTrue(shown() instanceof qr);
        assertNotNull(((ImageView) main.findViewById(R.id.qrImagen)).getDrawable());
    }

    @Test
    public void weekRunsMondayToSundayAndCountsOverFourAreOptional() throws IOException {
        signIn("1006", "wise1006");
        LocalDate[] week = week();
        // The week starts on Monday, ends six days later on Sunday, and contains today.
        assertEquals(DayOfWeek.MONDAY, week[0].getDayOfWeek());
        assertEquals(week[0].plusDays(6), week[1]);
        LocalDate today = LocalDate.now();
        assertFalse(today + " in " + week[0], today.isBefore(week[0]) || today.isAfter(week[1]));

        book("1006", "05", week[0], 4);  // 1006's row 05 is given Monday to Saturday: four this week
        book("1007", "01", week[0], 6);  // 1007's row 01 likewise: six this week
        openAccount();
        // Four bookings in a row counted as required give exactly "4 de 4" with no optional part.
        assertTrue(text(R.id.iClase), text(R.id.iClase).endsWith("Clases Obligatorias: 4 de 4"));

        // Switching the stored id to 1007 without signing in makes the account screen load that
        // student's week.
        prefs(MainActivity.MyPREFERENCES).edit().putString("id", "1007").commit();
        // Holding the tasks keeps the count from arriving, which shows botonRes stays disabled
        // until it does.
        List<Runnable> held = holdTasks();
        choose(R.id.nav_login);
        assertFalse("booking before the count", main.findViewById(R.id.botonRes).isEnabled());
        release(held);
        await("the week's count", () -> main.findViewById(R.id.botonRes).isEnabled());
        // Six bookings split as four required and two optional: the required count stops at "4 de
        // 4", and the remaining 6 - 4 = 2 appear in the optional line.
        assertTrue(text(R.id.iClase), text(R.id.iClase).endsWith("Clases Obligatorias: 4 de 4 \n y Opcionale: 2 de 2"));
    }
}
