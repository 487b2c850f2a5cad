package com.mellevia.wise.wiselearningsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import java.util.ArrayList;
import java.util.List;
import layout.noticiasCompleta;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** News, prices, contact form, map. */
public class SiteTest extends AppHarness {
    private static final String MARKER = "lat/lng: (21.1503792,-101.7014465)";

    private ListView list() {
        return main.findViewById(R.id.listaNoticias);
    }

    private int rows() {
        ListAdapter adapter = list().getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    private LinearLayout prices() {
        choose(R.id.nav_price);
        assertTrue(shown() instanceof Prices);
        LinearLayout precio = main.findViewById(R.id.precio);
        await("the price list", () -> precio.getChildCount() > 0 && precio.findViewById(R.id.textView25) == null);
        return precio;
    }

    /** Texts of the six views of the entry whose title is given. */
    private List<String> entry(LinearLayout precio, String titulo) {
        for (int i = 0; i + 6 <= precio.getChildCount(); i += 6) {
            if (((TextView) precio.getChildAt(i)).getText().toString().equals(titulo)) {
                List<String> texts = new ArrayList<>();
                for (int j = i; j < i + 6; j++) {
                    texts.add(((TextView) precio.getChildAt(j)).getText().toString());
                }
                return texts;
            }
        }
        throw new AssertionError("no price entry " + titulo);
    }

    private void fillContact(String nombre, String email, String phone, String comentario) {
        type(R.id.nombre, nombre);
        type(R.id.email, email);
        type(R.id.phone, phone);
        type(R.id.comentario, comentario);
    }

    @Test
    public void newsListOpensAnArticleAndReturnsToTheList() {
        start();
        choose(R.id.nav_news);
        assertTrue(shown() instanceof noticias);
        await("the news", () -> rows() == 2);
        ListView lista = list();
        TextView first = (TextView) lista.getAdapter().getView(0, null, lista).findViewById(R.id.tituloNoticia);
        assertEquals("Inscripciones abiertas", first.getText().toString());
        lista.performItemClick(lista.getAdapter().getView(1, null, lista), 1, 1);
        idle();
        assertTrue(shown() instanceof noticiasCompleta);
        assertEquals("Examen TOEFL de práctica", text(R.id.tituloN));
        assertEquals("El sábado habrá un examen TOEFL de práctica.\nRegístrate con tu matrícula en recepción.\n"
                + "Es gratuito para alumnos activos.", text(R.id.texto));
        click(R.id.retorna);
        assertTrue(shown() instanceof noticias);
        await("the news again", () -> rows() == 2);
    }

    @Test
    public void pricesFillTheLayoutFromTheServersList() {
        start();
        LinearLayout precio = prices();
        assertEquals(18, precio.getChildCount());
        assertEquals(List.of("Curso TOEFL", "$3,500", "8 semanas", "Examen de práctica", "Material incluido",
                "Asesoría personalizada"), entry(precio, "Curso TOEFL"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void contactFormPostsAndShowsTheServersMessage() {
        start();
        choose(R.id.nav_contact);
        assertTrue(shown() instanceof contactUs);
        fillContact("Luis Pérez", "luis@correo.example", "4771234567", "Quiero informes del curso TOEFL");
        ShadowToast.reset();
        main.findViewById(R.id.Bcontacto).performClick();
        assertEquals("Enviando....", text(R.id.textView3));
        await("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Correcto Mensaje enviado, gracias por contactarnos", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.textView3));
    }

    @Test
    public void mapShowsTheSchoolRecentersAndCloses() {
        start();
        choose(R.id.nav_ubicanos);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(MapsActivity.class.getName(), intent.getComponent().getClassName());
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
        SupportMapFragment fragment = (SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map);
        TextView map = (TextView) fragment.getView();
        assertEquals("Marcador: Escuela Central " + MARKER + "\nCámara: " + MARKER, map.getText().toString());
        // The user moves the map away; button3 brings the camera back to the marker.
        fragment.getMapAsync(m -> m.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(20.0, -100.0))));
        assertFalse(map.getText().toString().endsWith(MARKER));
        maps.findViewById(R.id.button3).performClick();
        assertTrue(map.getText().toString().endsWith("Cámara: " + MARKER));
        assertFalse(maps.isFinishing());
        maps.findViewById(R.id.button8).performClick();
        assertTrue(maps.isFinishing());
    }

    @Test
    public void drawerPagesAndTheArticleComeBackWhenTheSystemRecreatesTheActivity() {
        start();
        int[][] pages = {{R.id.nav_who, R.id.textView5}, {R.id.nav_wise, R.id.textView29}, {R.id.nav_manage, R.id.textView8},
            {R.id.nav_price, R.id.precio}, {R.id.nav_contact, R.id.Bcontacto}, {R.id.nav_news, R.id.listaNoticias}};
        for (int[] page : pages) {
            choose(page[0]);
            Class<?> shownBefore = shown().getClass();
            recreate();
            assertEquals(shownBefore, shown().getClass());
            assertNotNull(main.findViewById(page[1]));
        }
        await("the news", () -> rows() == 2);
        list().performItemClick(list().getAdapter().getView(1, null, list()), 1, 1);
        idle();
        recreate();
        assertTrue(shown() instanceof noticiasCompleta);
        assertEquals("Examen TOEFL de práctica", text(R.id.tituloN));
        click(R.id.retorna);
        await("the news again", () -> rows() == 2);
    }

    /** The server's answer with no active news, handed to the list as NoticiasActivity hands it. */
    @Test
    public void noNewsKeepsTheListEmptyAndClosesTheDialog() {
        List<Runnable> held = holdTasks();
        start();
        choose(R.id.nav_news);
        noticias fragment = (noticias) shown();
        assertEquals(1, held.size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        newsDTO none = new newsDTO();
        none.setMensaje("No encontró información");
        none.setStatus("Error No encontró información");
        fragment.Resultado("Error No encontró información", new newsDTO[] {none});
        idle();
        assertEquals(0, rows());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pricesLeaveVacioAndDotDescriptionsBlank() {
        start();
        LinearLayout precio = prices();
        assertEquals(List.of("Inscripción", "$500", "Pago único", "Incluye credencial", "", ""),
                entry(precio, "Inscripción"));
        assertEquals(List.of("Mensualidad", "$1,200", "4 clases obligatorias por semana", "2 clases opcionales",
                "Libros digitales incluidos", ""), entry(precio, "Mensualidad"));
    }

    @Test
    public void contactFormWarnsOnEachEmptyFieldAndSendsNothing() {
        List<Runnable> sent = holdTasks();
        start();
        choose(R.id.nav_contact);
        String[][] forms = {
            {"", "luis@correo.example", "4771234567", "Hola"},
            {"Luis", "", "4771234567", "Hola"},
            {"Luis", "luis@correo.example", "", "Hola"},
            {"Luis", "luis@correo.example", "4771234567", ""},
        };
        for (String[] form : forms) {
            ShadowToast.reset();
            fillContact(form[0], form[1], form[2], form[3]);
            click(R.id.Bcontacto);
            assertEquals(String.join("|", form), "Favor de llenar toda la informacion",
                    ShadowToast.getTextOfLatestToast());
            assertEquals("", text(R.id.textView3));
        }
        assertEquals(0, sent.size());
    }
}
