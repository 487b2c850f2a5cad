/*
 * Holds one birthday entry: name, surnames and birthday, or an error and message pair.
 * AdapterItem2 shows that pair instead when error is not "Correcto".
 */
package com.mellevia.wise.wiselearningsc;

public class infoCumpleo {

    private String nombre;
    private String apellidos;
    private String cumple;
    /**
     * AdapterItem2 calls equalsIgnoreCase on this value, so it has to be set before the entry
     * reaches that adapter.
     */
    private String error;
    private String mensaje;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getApellidos() {
        return apellidos;
    }

    public void setApellidos(String apellidos) {
        this.apellidos = apellidos;
    }

    public String getCumple() {
        return cumple;
    }

    public void setCumple(String cumple) {
        this.cumple = cumple;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}
