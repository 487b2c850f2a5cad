/*
 * Pairs an image path with a category; only the path can be read back.
 */
package com.mellevia.wise.wiselearningsc;

public class imagenes {

    private String ruta;
    private String categoria;

    public imagenes(String ruta, String categoria) {
        this.ruta = ruta;
        this.categoria = categoria;
    }

    public String getRuta() {
        return ruta;
    }
}
