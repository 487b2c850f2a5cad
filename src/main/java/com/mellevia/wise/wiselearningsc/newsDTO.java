/*
 * Serializable holder for one news entry. Title, three text parts, date and mensaje have getters,
 * while id, p, estado and status can only be set. AdapterItem shows the title and date only when
 * mensaje equals "Noticias encontradas"; otherwise mensaje itself becomes the row's text.
 */
package com.mellevia.wise.wiselearningsc;

public class newsDTO implements java.io.Serializable {

    private String id;
    private String titulo;
    private String p;
    private String text;
    private String text2;
    private String text3;
    private String fecha;
    private String estado;
    /**
     * AdapterItem calls equals on this value, so an entry put in that list needs it set.
     */
    private String mensaje;
    private String status;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public String getText3() {
        return text3;
    }

    public void setText3(String text3) {
        this.text3 = text3;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
