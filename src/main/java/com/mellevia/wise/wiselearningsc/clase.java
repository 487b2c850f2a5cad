/*
 * Serializable holder for one class entry: id, level, date, time and state, plus the mensaje and
 * status strings carried with it. Setters store values without checks, and any field never set
 * reads as null.
 */
package com.mellevia.wise.wiselearningsc;

/**
 * Implementing Serializable lets instances be put into an Intent or Bundle as extras.
 */
public class clase implements java.io.Serializable {

    private String id;
    private String nivel;
    private String fecha;
    private String hora;
    private String estado;
    private String mensaje;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNivel() {
        return nivel;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getEstado() {
        return estado;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
