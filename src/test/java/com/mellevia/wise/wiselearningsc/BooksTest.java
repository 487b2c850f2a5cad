/*
 * Drives the books screen from sign-in to reading: a student signs in, opens the books fragment,
 * and the server's answer either enables the three book buttons or shows a refusal toast. Each
 * book button starts a download activity, and that activity's intent is caught through
 * Robolectric's shadow and rebuilt as a real activity, so each screen starts with the extras the
 * app gave it. A create listener on ShadowMediaPlayer keeps the newest player in the player field,
 * which the reader checks read after pressing play. Each audio path must get media info before
 * play is pressed. Presses advance the main looper by 500 ms so delayed posts run before the
 * assertions.
 */
package com.mellevia.wise.wiselearningsc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The books screen, and the Freshman, Sophomore and Junior books. */
public class BooksTest extends AppHarness {
    /** The last player the readers created. */
    private MediaPlayer player;

    @Before
    public void watchPlayers() {
        // The listener overwrites the field on every creation, so player is the latest MediaPlayer
        // made, not the first one.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player = p);
    }

    /** Signs in, opens the books screen and waits for the server's answer on the student's state. */
    private void books(String matricula, boolean activo) {
        // Test students sign in with "wise" followed by their matricula, so 1001 uses wise1001.
        signIn(matricula, "wise" + matricula);
        click(R.id.botonBook);
        // The click shows the fragment at once; only its buttons depend on the server's answer,
        // which the waits below cover.
        assertTrue(shown() instanceof FresFragment);
        if (activo) {
            await("the books", () -> main.findViewById(R.id.botonFre).isEnabled());
        } else {
            // An inactive student is recognised only by this toast text, since the buttons are
            // already disabled before the answer arrives.
            await("the refusal", () -> "Contacte a Administraci\u00f3n".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /** The intent with which from started cls. */
    private Intent started(Activity from, Class<?> cls) {
        // A one-element array lets the lambda store the intent it took, because
        // getNextStartedActivity removes it from the queue and a second call would not return it.
        Intent[] intent = new Intent[1];
        // Up to 60 s, because the download activities start their readers only after fetching
        // their files.
        await(cls.getSimpleName(), 60, () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    /** The activity that from started, built as the host would. */
    private <T extends Activity> T opened(Activity from, Class<T> cls) {
        // setup runs create, start and resume with the caught intent, so the new activity sees the
        // extras its starter put in.
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    private static void press(Activity a, int id) {
        a.findViewById(id).performClick();
        // idleFor also runs posts delayed by up to 500 ms, which idle alone would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void forward(Activity a, int next, int pages) {
        for (int i = 0; i < pages; i++) {
            press(a, next);
        }
    }

    /** A reader opens on page 0 with its image and no play button; page audioPage has audio and plays. */
    private void readsWithAudio(Activity reader, int label, int next, int play, int audioPage, String ofTotal) {
        // The label reads "page ofTotal", so a reader that has just opened shows "0 de 100" for
        // ofTotal "de 100".
        assertEquals("0 " + ofTotal, label(reader, label));
        assertNotNull(((ImageView) reader.findViewById(R.id.imagenF)).getDrawable());
        assertFalse(visible(reader, play));
        // After audioPage presses the label must read audioPage, for example 5 presses give "5 de
        // 100".
        forward(reader, next, audioPage);
        assertEquals(audioPage + " " + ofTotal, label(reader, label));
        assertTrue(visible(reader, play));
        press(reader, play);
        // player is the one the play press created, because the listener records each new player.
        assertTrue(player.isPlaying());
    }

    /** On a page with audio: plays, plays again after the reader was stopped and restarted, and releases that player on the next page. */
    private void playsAfterAStopThenReleasesOnTurning(ActivityController<? extends Activity> reader, int play, int next) {
        press(reader.get(), play);
        assertTrue(player.isPlaying());
        // The pause, stop, restart and resume sequence runs while the page with audio stays open,
        // so the press below checks that play still works afterwards.
        reader.pause().stop().restart().resume();
        press(reader.get(), play);
        // Kept in a local so the END check below targets this player even if turning the page
        // creates another one and player changes.
        MediaPlayer playing = player;
        assertTrue(playing.isPlaying());
        press(reader.get(), next);
        // END is the shadow state after release, so turning the page must release the player that
        // was playing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    }

    private static String label(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean visible(Activity a, int id) {
        // INVISIBLE and GONE both count as not visible.
        return a.findViewById(id).getVisibility() == android.view.View.VISIBLE;
    }

    /** Media info for the audio the readers open, as they name it: filesDir/NAME. */
    private static void audio(Activity a, String... names) {
        for (String name : names) {
            // The data source must match the path the reader gives the player, filesDir plus name;
            // MediaInfo(1000, 0) is a 1000 ms track with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(a.getFilesDir(), name).getPath()),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    private static void storedAudio(Activity a) {
        // Registers every downloaded mp3, so the reader can play whatever the download stored.
        for (String name : a.getFilesDir().list()) {
            if (name.endsWith(".mp3")) {
                audio(a, name);
            }
        }
    }

    private static void stored(Activity a, String... names) {
        for (String name : names) {
            // File.length is 0 for a missing file too, so this checks both that the file exists
            // and that it is not empty.
            assertTrue(name, new File(a.getFilesDir(), name).length() > 0);
        }
    }

    @Test
    public void activeStudentGetsTheThreeBooks() {
        books("1001", true);
        assertTrue(main.findViewById(R.id.botonSp).isEnabled());
        assertTrue(main.findViewById(R.id.botonJn).isEnabled());
    }

    @Test
    public void freshmanBookDownloadsThenReadsPagesWithAudio() {
        books("1010", true);
        click(R.id.botonFre);
        pdfActivity pdf = opened(main, pdfActivity.class);
        // Pressing download leads to the FresActivity intent only after the files are fetched;
        // started waits for it and checks its target.
        press(pdf, R.id.FrDown);
        Intent intent = started(pdf, FresActivity.class);
        stored(pdf, "f1.jpg", "pag1.jpg", "x.jpg ", "pag-40.jpg", "pag90.jpg", "Pista2.mp3", "Pista35.mp3", "9hoja2.mp3");
        // Media info is registered from the pdf activity because it shares its filesDir with the
        // reader built next.
        storedAudio(pdf);
        readsWithAudio(Robolectric.buildActivity(FresActivity.class, intent).setup().get(),
                R.id.textView2, R.id.siguiente, R.id.play, 5, "de 100");
    }

    @Test
    public void sophomoreBookDownloadsAndUnpacksItsZip() throws Exception {
        books("1009", true);
        click(R.id.botonSp);
        pdf2Activity pdf = opened(main, pdf2Activity.class);
        press(pdf, R.id.SPDown);
        // The button is disabled while downloading, so its return to enabled marks the end of the
        // download and unpacking.
        assertFalse(pdf.findViewById(R.id.SPDown).isEnabled());
        await("the download", 60, () -> pdf.findViewById(R.id.SPDown).isEnabled());
        File dir = new File(pdf.getFilesDir(), "sp");
        int entries = 0;
        try (ZipFile zip = new ZipFile(new File(dir, "sp.zip"))) {
            // The counter advances in the loop's update part, once for each entry.
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); entries++) {
                ZipEntry entry = e.nextElement();
                try (InputStream in = zip.getInputStream(entry)) {
                    // Each entry's bytes must equal the file unpacked under the same name in sp.
                    assertArrayEquals(entry.getName(), in.readAllBytes(),
                            Files.readAllBytes(new File(dir, entry.getName()).toPath()));
                }
            }
        }
        // Without this an empty zip would pass the loop with no comparisons.
        assertTrue(entries > 0);
        assertTrue(new File(dir, "i1.jpg").exists());
    }

    @Test
    public void juniorBookDownloadsThenReadsPagesWithAudio() {
        books("1009", true);
        click(R.id.botonJn);
        pdf3Activity pdf = opened(main, pdf3Activity.class);
        // pdf3Activity uses the SPDown id for its own download button.
        press(pdf, R.id.SPDown);
        Intent intent = started(pdf, JnActivity.class);
        stored(pdf, "JI0.jpg", "J0.jpg", "J32x.jpg", "J99.jpg", "J0.mp3", "J32X.mp3", "J99.mp3");
        storedAudio(pdf);
        readsWithAudio(Robolectric.buildActivity(JnActivity.class, intent).setup().get(),
                R.id.textView2SP, R.id.siguienteSP, R.id.playSP, 10, "de 110");
    }

    @Test
    public void bookScreensComeBackWhenTheSystemRecreatesThem() {
        books("1001", true);
        // After recreation the fragment must come back and ask the server again, which re-enables
        // botonFre.
        recreate();
        assertTrue(shown() instanceof FresFragment);
        await("the books", () -> main.findViewById(R.id.botonFre).isEnabled());
        // Each download activity is set up and then recreated, and must still find its download
        // button.
        assertNotNull(Robolectric.buildActivity(pdfActivity.class).setup().recreate().get().findViewById(R.id.FrDown));
        assertNotNull(Robolectric.buildActivity(pdf2Activity.class).setup().recreate().get().findViewById(R.id.SPDown));
        assertNotNull(Robolectric.buildActivity(pdf3Activity.class).setup().recreate().get().findViewById(R.id.SPDown));
    }

    @Test
    public void inactiveStudentGetsNoBooks() {
        books("1003", false);
        assertFalse(main.findViewById(R.id.botonFre).isEnabled());
        assertFalse(main.findViewById(R.id.botonSp).isEnabled());
        assertFalse(main.findViewById(R.id.botonJn).isEnabled());
    }

    @Test
    public void freshmanReaderWrapsForwardStopsBackKeepsItsPageAndPlaysOnlyWhereThereIsAudio() {
        // Built without an intent, as when the reader opens directly, so it starts from its stored
        // page.
        ActivityController<FresActivity> first = Robolectric.buildActivity(FresActivity.class).setup();
        FresActivity fres = first.get();
        audio(fres, "Pista2.mp3", "Pista1.mp3");
        // Back on page 0 stays on 0: the reader does not wrap backwards.
        press(fres, R.id.anterior);
        assertEquals("0 de 100", label(fres, R.id.textView2));
        assertFalse(visible(fres, R.id.play));
        forward(fres, R.id.siguiente, 5);
        assertTrue(visible(fres, R.id.play));
        // The helper turns one page, so the reader ends on page 6.
        playsAfterAStopThenReleasesOnTurning(first, R.id.play, R.id.siguiente);
        assertTrue(visible(fres, R.id.play));
        press(fres, R.id.siguiente);
        // 0 + 5 + 1 + 1 gives page 7, which has no audio, so play is hidden.
        assertEquals("7 de 100", label(fres, R.id.textView2));
        assertFalse(visible(fres, R.id.play));
        first.pause().stop().destroy();

        FresActivity again = Robolectric.buildActivity(FresActivity.class).setup().get();
        // A new reader opens on page 7, so the page outlives the destroyed activity.
        assertEquals("7 de 100", label(again, R.id.textView2));
        forward(again, R.id.siguiente, 93);
        // 7 + 93 gives the last page, 100; one more forward wraps to 0.
        assertEquals("100 de 100", label(again, R.id.textView2));
        press(again, R.id.siguiente);
        assertEquals("0 de 100", label(again, R.id.textView2));
    }

    @Test
    public void juniorReaderWrapsForwardStopsBackKeepsItsPageAndPlaysOnlyWhereThereIsAudio() {
        ActivityController<JnActivity> first = Robolectric.buildActivity(JnActivity.class).setup();
        JnActivity jn = first.get();
        audio(jn, "J0.mp3", "J32X.mp3");
        press(jn, R.id.anteriorSP);
        assertEquals("0 de 110", label(jn, R.id.textView2SP));
        assertFalse(visible(jn, R.id.playSP));
        forward(jn, R.id.siguienteSP, 10);
        assertTrue(visible(jn, R.id.playSP));
        playsAfterAStopThenReleasesOnTurning(first, R.id.playSP, R.id.siguienteSP);
        assertTrue(visible(jn, R.id.playSP));
        press(jn, R.id.siguienteSP);
        // 10 + 1 from the helper + 2 presses gives page 13, which the next reader must reopen on.
        press(jn, R.id.siguienteSP);
        assertFalse(visible(jn, R.id.playSP));
        first.pause().stop().destroy();

        JnActivity again = Robolectric.buildActivity(JnActivity.class).setup().get();
        assertEquals("13 de 110", label(again, R.id.textView2SP));
        forward(again, R.id.siguienteSP, 30);
        // 13 + 30 lands on page 43, where play is shown again.
        assertTrue(visible(again, R.id.playSP));
        press(again, R.id.playSP);
        assertTrue(player.isPlaying());
        forward(again, R.id.siguienteSP, 67);
        // 43 + 67 gives the last page, 110, and the next press wraps to 0.
        assertEquals("110 de 110", label(again, R.id.textView2SP));
        press(again, R.id.siguienteSP);
        assertEquals("0 de 110", label(again, R.id.textView2SP));
    }
}
