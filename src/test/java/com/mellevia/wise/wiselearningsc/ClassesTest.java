/*
 * Checks the birthday list and the booking flow against the server: expected birthdays come from
 * stubs/school-data.txt, and bookings and weekly counts are read or made with direct posts to
 * reservaClase.php and cuantas.php. In the app, the tests go from my classes to reserv, pick dates
 * in its DatePickerDialog and check either the shown class slots or the refusal text and toast.
 * Because bookings persist between runs, the tests either search for a free date or repeat a
 * booking on purpose. Static fields of reserv, fin and total, are read by reflection to see its
 * week and to tell when its week count has arrived.
 */
package com.mellevia.wise.wiselearningsc;

import static java.time.DayOfWeek.MONDAY;
import static java.time.DayOfWeek.SATURDAY;
import static java.time.DayOfWeek.SUNDAY;
import static java.time.temporal.TemporalAdjusters.next;
import static java.time.temporal.TemporalAdjusters.previousOrSame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import layout.reserv;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Birthdays of the month; my classes and booking one, with the date rules of reserv. */
public class ClassesTest extends AppHarness {
    /**
     * Slot buttons by index: SLOTS[n] is the button for the n-th class of a day, so with 3 classes
     * r3 is the last shown and r4 is hidden.
     */
    private static final int[] SLOTS = {R.id.r1, R.id.r2, R.id.r3, R.id.r4, R.id.r5, R.id.r6};
    private final LocalDate today = LocalDate.now();
    /**
     * This week's Monday, or today when today is a Monday; the week-count tests book from here.
     */
    private final LocalDate monday = today.with(previousOrSame(MONDAY));

    @Test
    public void birthdaysOfTheMonthListTheBranchStudents() throws Exception {
        int month = today.getMonthValue();
        List<String> expected = new ArrayList<>();
        boolean alumnos = false;
        // Lines beginning with "[" start a section, and only lines in [alumnos] that are neither
        // comments nor blank are read as students.
        for (String line : Files.readAllLines(Paths.get("stubs", "school-data.txt"))) {
            if (line.startsWith("[")) {
                alumnos = line.trim().equals("[alumnos]");
            } else if (alumnos && !line.startsWith("#") && !line.trim().isEmpty()) {
                // Fields are split on "|" with the spaces around each separator removed.
                String[] f = line.trim().split("\\s*\\|\\s*");
                // A student counts when field 6 is "1" and the date in field 9 falls in the
                // current month.
                if (f[6].equals("1") && LocalDate.parse(f[9]).getMonthValue() == month) {
                    // Each student gives two table rows in order, the field 3 line with fields 4
                    // and 5 below it, then the date.
                    expected.add(f[3] + "\n" + f[4] + " " + f[5]);
                    expected.add(f[9]);
                }
            }
        }
        signIn("1002", "wise1002");
        click(R.id.cumple);
        assertTrue(shown() instanceof cumple);
        ViewGroup table = main.findViewById(R.id.tablacumple);
        await("the birthdays", () -> table.getChildCount() > 0);
        assertEquals(expected, rows(table));
        String mes = text(R.id.mensajeMes);
        // Month names are compared in Spanish and without case, so "junio" matches "Junio".
        assertTrue(mes, mes.equalsIgnoreCase(
                java.time.Month.of(month).getDisplayName(TextStyle.FULL_STANDALONE, new Locale("es"))));

        // After recreation the table is reloaded and must list the same rows and month.
        recreate();
        ViewGroup again = main.findViewById(R.id.tablacumple);
        await("the birthdays after recreation", () -> again.getChildCount() > 0);
        assertEquals(expected, rows(again));
        assertEquals(mes, text(R.id.mensajeMes));
    }

    @Test
    public void myClassesThenReserveBooksAClassAndListsAnotherDate() throws Exception {
        // 1012 (branch 1, Freshman) has classes 01 09:00, 02 13:00, 03 18:00 on weekdays, 01 and 04 11:00 on Saturday.
        // Bookings go to a later week, slot by slot, so this week's count stays 0 and each run books a new class.
        LocalDate day = null;
        int slot = 0;
        // Searches from 16 days ahead down to next Monday, so the latest date with a free class
        // wins, and this week is left alone.
        for (LocalDate d = today.plusDays(16); day == null && !d.isBefore(today.with(next(MONDAY))); d = d.minusDays(1)) {
            int taken = booked("1012", d, d);
            // Sundays are skipped; a Saturday is free below 2 bookings, a weekday below 3.
            if (d.getDayOfWeek() != SUNDAY && taken < (d.getDayOfWeek() == SATURDAY ? 2 : 3)) {
                day = d;
                // The booked count is also the index of the next free slot, for example 1 booked
                // gives slot 1.
                slot = taken;
            }
        }
        if (day == null) {
            fail("no class of 1012 left to book in the next 16 days");
        }
        // Turns the slot into its class key, so slot 1 on a weekday is "02" and on a Saturday
        // "04".
        String clave = (day.getDayOfWeek() == SATURDAY ? new String[] {"01", "04"} : new String[] {"01", "02", "03"})[slot];

        signIn("1012", "wise1012");
        click(R.id.botonRes);
        assertTrue(shown() instanceof clases);
        await("my classes", () -> main.findViewById(R.id.calendar).isEnabled());
        List<String> mine = rows(main.findViewById(R.id.tablaclases));
        // On a Sunday the first row is "null - Error"; otherwise it is today's 01 class id
        // followed by " - Correcto".
        assertEquals(today.getDayOfWeek() == SUNDAY ? "null - Error" : id(today, "01") + " - Correcto", mine.get(0));
        if (today.getDayOfWeek() != SUNDAY) {
            assertEquals(today + " - 09:00", mine.get(1));
        }

        click(R.id.calendar);
        assertTrue(shown() instanceof reserv);
        pick(day);
        await("the day's classes", () -> main.findViewById(R.id.r1).getVisibility() == View.VISIBLE);
        assertEquals("Freshman", text(R.id.cabecera));
        assertEquals("09:00", text(R.id.descripcion));
        // Saturday shows 2 slots and weekdays 3, so the last of them is visible and the next is
        // gone.
        int given = day.getDayOfWeek() == SATURDAY ? 2 : 3;
        assertEquals(View.VISIBLE, main.findViewById(SLOTS[given - 1]).getVisibility());
        assertEquals(View.GONE, main.findViewById(SLOTS[given]).getVisibility());

        // Clicks the first slot not yet booked, which the detail screen must show with the chosen
        // day's id.
        click(SLOTS[slot]);
        assertTrue(shown() instanceof Detalle);
        assertTrue(text(R.id.clase), text(R.id.clase).contains(id(day, clave)));
        click(R.id.btnaepta);
        await("back at reserv", () -> shown() instanceof reserv);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Correcto"));
        // One more booking on that day than before the run.
        assertEquals(slot + 1, booked("1012", day, day));

        // Accepting rebuilds reserv, whose week count starts empty; picking before it arrives
        // would work on an empty count.
        awaitWeekCount();
        // Tomorrow, moved to the Monday after when tomorrow is a Sunday.
        LocalDate other = weekday(today.plusDays(1), 1);
        pick(other);
        await("another day's classes", () -> main.findViewById(R.id.r1).getVisibility() == View.VISIBLE);
        assertEquals("Freshman", text(R.id.cabecera));
        assertEquals(other.toString(), text(R.id.cestado));
    }

    @Test
    public void datesOutsideTheRulesAreRefusedWithTheirMessages() throws Exception {
        // 1011 has exactly four classes this week (07, Monday to Thursday).
        for (int i = 0; i < 4; i++) {
            // Four bookings of class 07 from Monday to Thursday of this week fill the weekly
            // limit.
            book("1011", monday.plusDays(i), "07");
        }
        assertEquals(4, booked("1011", monday, monday.plusDays(6)));
        openReserv("1011");
        // Yesterday, moved one day earlier to Saturday when yesterday was a Sunday.
        pick(weekday(today.minusDays(1), -1));
        assertRefused("No puedes reservar fechas pasadas", "Fecha invalida ");
        // 17 days ahead, outside the 15-day window.
        pick(weekday(today.plusDays(17), 1));
        assertRefused("No esta en los 15 d\u00edas", "Fecha No valida ");
        // Two days ahead, refused by the one-day-before rule.
        pick(weekday(today.plusDays(2), 1));
        assertRefused("Solo puedes reservar un d\u00eda antes", "Solo puedes reservar un d\u00eda antes");
        // Sundays get their own toast and no slots.
        pick(today.with(next(SUNDAY)));
        assertEquals("Domingo no disponible para clases", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.r1).getVisibility());
    }

    @Test
    public void moreThanFourClassesThisWeekRefuseEvenTomorrow() throws Exception {
        for (int i = 0; i < 6; i++) {
            // Six bookings, Monday to Saturday, go above the four-class limit.
            book("1004", monday.plusDays(i), "07");
        }
        openReserv("1004");
        pick(weekday(today.plusDays(1), 1));
        assertRefused("Solo puedes reservar 4 clases por semana", "Solo puedes reservar 4 clases por semana");
    }

    @Test
    public void bookingTheSameClassAgainShowsTheServersRefusal() throws Exception {
        // 2001 (branch 2, Freshman) has one class a day, 10 at 09:00.
        LocalDate day = today.with(next(MONDAY));
        openReserv("2001");
        // The second pass books the same class again, so its toast is the server's refusal and the
        // count stays 1.
        for (int i = 0; i < 2; i++) {
            pick(day);
            await("the day's class", () -> main.findViewById(R.id.r1).getVisibility() == View.VISIBLE);
            click(R.id.r1);
            assertTrue(text(R.id.clase), text(R.id.clase).contains(id(day, "10")));
            click(R.id.btnaepta);
            await("back at reserv", () -> shown() instanceof reserv);
            awaitWeekCount();
        }
        assertEquals("Error Ya tienes reservada esta clase", ShadowToast.getTextOfLatestToast());
        assertEquals(1, booked("2001", day, day));
    }

    @Test
    public void backToMyClassesKeepsTheWeekAndTheScreensComeBackWhenRecreated() throws Exception {
        Field fin = reserv.class.getDeclaredField("fin");
        fin.setAccessible(true);
        openReserv("2002");
        // The first 10 characters of fin are its date part; reopening reserv must keep the same
        // week.
        String week = String.valueOf(fin.get(null)).substring(0, 10);
        back();
        assertTrue(shown() instanceof clases);
        await("my classes again", () -> main.findViewById(R.id.calendar).isEnabled());
        click(R.id.calendar);
        assertEquals(week, String.valueOf(fin.get(null)).substring(0, 10));

        recreate();
        assertTrue(shown() instanceof reserv);
        LocalDate day = today.with(next(MONDAY));
        pick(day);
        await("the day's class", () -> main.findViewById(R.id.r1).getVisibility() == View.VISIBLE);
        click(R.id.r1);
        // Recreating while the detail screen is shown must keep it showing the clicked class 11.
        recreate();
        assertTrue(shown() instanceof Detalle);
        assertTrue(text(R.id.clase), text(R.id.clase).contains(id(day, "11")));
        back();
        // Two Backs go from the detail screen to reserv and then to my classes.
        back();
        recreate();
        assertTrue(shown() instanceof clases);
        await("my classes after recreation", () -> main.findViewById(R.id.calendar).isEnabled());
        click(R.id.calendar);
        assertTrue(shown() instanceof reserv);
    }

    private void openReserv(String id) {
        signIn(id, "wise" + id);
        click(R.id.botonRes);
        await("my classes", () -> main.findViewById(R.id.calendar).isEnabled());
        click(R.id.calendar);
        assertTrue(shown() instanceof reserv);
    }

    /** Picks a date in the dialog of reserv's button fecha as a user does. */
    private void pick(LocalDate d) {
        click(R.id.fecha);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, hence the minus 1.
        dialog.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        // Pressing the positive button sends the date to reserv's listener as a user's choice
        // would.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void assertRefused(String estado, String toast) {
        assertEquals(estado, text(R.id.cabecera));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.r1).getVisibility());
    }

    /** Waits until a new reserv has the week's count from the server again. */
    private void awaitWeekCount() throws Exception {
        Field total = reserv.class.getDeclaredField("total");
        total.setAccessible(true);
        await("reserv's week count", () -> {
            try {
                // total holds the empty string until the server's count arrives.
                return !"".equals(total.get(null));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    private static LocalDate weekday(LocalDate d, int step) {
        // Moves a Sunday by step days, +1 to Monday or -1 to Saturday; other days stay.
        return d.getDayOfWeek() == SUNDAY ? d.plusDays(step) : d;
    }

    private static String id(LocalDate d, String clave) {
        // A class id is the date as yyyyMMdd followed by the class key.
        return d.format(DateTimeFormatter.BASIC_ISO_DATE) + clave;
    }

    private static List<String> rows(ViewGroup table) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            // Each row's first cell holds the text compared by the tests.
            rows.add(((TextView) ((ViewGroup) table.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return rows;
    }

    private static void book(String user, LocalDate d, String clave) throws Exception {
        // The booking name is "Prueba", with start and end both set to that day.
        post("reservaClase.php", "id_usuario", user, "id_clase", id(d, clave), "nombre", "Prueba",
                "inicio", d.toString(), "fin", d.toString());
    }

    private static int booked(String user, LocalDate from, LocalDate to) throws Exception {
        // cuantas.php answers with JSON whose total is the number of bookings between from and to.
        return new JSONObject(post("cuantas.php", "id_usuario", user, "inicio", from.toString(), "fin", to.toString()))
                .getInt("total");
    }
}
