/*
 * Posts a user id and a date as a form-encoded request to a class-search endpoint on a background
 * thread. It parses the one-line JSON array reply into an array of clase objects, then hands the
 * last entry's status and that array to reserv.Mensaje3 on the UI thread. doInBackground fills the
 * clases and statusJ fields that onPostExecute later reads, so the two steps share state through
 * the instance, and AsyncTask runs them in that order.
 */
package com.mellevia.wise.wiselearningsc;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import layout.reserv;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClaseActivity extends AsyncTask<String, Void, String>{

    private Context context;
    private reserv main;

    private TextView statusField,roleField;
    private int byGetOrPost = 0;
    public AsyncResponse delegate=null;//Call back interface

    String statusJ="";
    String nombres ="";
    StringBuilder sb;
    clase[] clases;

    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs" ;
    Context pref;

    public ClaseActivity(Context context){
        this.context = context;

    }
    /**
     * Supplies the reserv fragment whose Mensaje3 receives the result; the one-argument
     * constructor leaves main null.
     */
    public ClaseActivity(Context context, reserv main) {
        this.context = context;
        this.main = main;
    }

    @Override
    protected void onPreExecute() {
    }
    //Send the post data
    protected String doInBackground(String... arguments) {

        try {
            // The date comes first and the user id second, which is the reverse of the order
            // ClasesActivity expects.
            String fecha = arguments[0];
            String id_usuario = arguments[1];

            String link = "http://www.school-site.example/files/bucaClasesF.php";

            // The body has the form id_usuario=…&fecha=…, with each key and value URL-encoded in
            // UTF-8, so spaces or ampersands inside a value cannot split the pairs.
            String data  = URLEncoder.encode("id_usuario", "UTF-8") + "=" +
                    URLEncoder.encode(id_usuario, "UTF-8");

            data += "&" + URLEncoder.encode("fecha", "UTF-8") + "=" +
                    URLEncoder.encode(fecha, "UTF-8");

            URL url = new URL(link);
            URLConnection conn = url.openConnection();
            // setDoOutput(true) makes the connection send the written body, which for HTTP turns
            // the request into a POST.
            conn.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(data);
            wr.flush();

            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));


            sb = new StringBuilder();

            // Read the first line of the server response
            String line = reader.readLine();
            // Only the first line of the reply is read, so the endpoint's JSON must arrive on a
            // single line; anything after the first newline is never seen.
            reader.close();
            wr.close();
            if(line != null)
            {
                // Append server response in string
                sb.append(line);
                Log.e("Line",line);
            }
            // If the reply was empty, sb is empty and the JSONArray constructor throws, which the
            // catch below turns into an "Exception: …" result while clases keeps its earlier value
            // (null on a fresh task).
            JSONArray jsonarray = new JSONArray(sb.toString());
            int total = jsonarray.length();
            clases = new clase[total];

            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject job = jsonarray.getJSONObject(i);

                clase e = new clase();
                statusJ = job.getString("status");
                String mensaje = job.getString("mensaje");
                // Only entries whose status equals "Correcto" in any letter case get id, level,
                // date and hour; other entries carry just status and message, so readers should
                // check estado before using the other fields.
                if (statusJ.equalsIgnoreCase("Correcto")) {
                    String id = job.getString("id");
                    String id_nivel = job.getString("id_nivel");
                    String fechas = job.getString("fecha");
                    String hora = job.getString("hora");
                    e.setId(id);
                    e.setNivel(id_nivel);
                    e.setFecha(fechas);
                    e.setHora(hora);
                }
                e.setEstado(statusJ);
                e.setMensaje(mensaje);
                clases[i] = e;
            }
            // Returns the status of the last entry only; for an empty array "[]" it returns the
            // initial "" and clases has length 0.
            return statusJ;

        }catch(Exception e){
            // Failures are returned as text rather than thrown, so onPostExecute still runs with a
            // string.
            return "Exception: " + e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        Log.e("Mens",result);

        Log.e("Mens","AQUIIIII");

        main.Mensaje3(result,clases);
    }
}
