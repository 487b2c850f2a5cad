/*
 * Fixed list of seven labelled menu entries whose ids are derived from their labels, so lookups
 * need no stored numbers.
 */
package com.mellevia.wise.wiselearningsc;

/**
 * Modelo simple de menu.
 */
public class Menu {


    public static Menu[] ITEMS = {
            new Menu("Mi Informacion"),
            new Menu("Libros"),
            new Menu("Danos tu Opinion"),
            new Menu("Reserva tu Clase"),
            new Menu("Generar QR"),
            new Menu("Cumpleaños del Mes "),
            new Menu("Log OUT")
    };

    private String nombre;

    private int idDrawable;

    public Menu(String nombre){
        this.nombre=nombre;
    }

    public String getNombre() {
        return nombre;
    }

    /**
     * The id is the label's String hashCode, so it is the same on every run, but equal labels
     * share one id.
     */
    public int getId() {
        return nombre.hashCode();
    }




    /**
     * Linear scan over ITEMS; on equal ids the first entry wins, and an unknown id gives null.
     */
    public static Menu getItem(int id) {
        for (Menu item1 : ITEMS) {
            if (item1.getId() == id)
                return item1;
        }
        return null;
    }
}
