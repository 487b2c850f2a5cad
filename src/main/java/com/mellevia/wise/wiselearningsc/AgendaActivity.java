/*
 * Background task that books a class: doInBackground posts five form fields to a server script,
 * reads the JSON reply and returns its status and message joined by a space, and onPostExecute
 * hands that string to the Detalle screen's Cerrar method on the UI thread. Failures are turned
 * into a returned string rather than thrown, so Cerrar gets text in each case.
 */
package com.mellevia.wise.wiselearningsc;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AgendaActivity extends AsyncTask<String, Void, String> {

    private Context context;
    clase[] clases;
    public static final String MyPREFERENCES = "MyPrefs" ;
    SharedPreferences sharedpreferences;
    StringBuilder sb;
    String statusJ = "";
    String nombres ="";
    private Detalle main;

    /**
     * Keeps the Detalle instance so the result can be delivered back to it when the request ends.
     */
    public AgendaActivity(Context context, Detalle main){

        this.context= context;
        this.main = main;
    }
    @Override
    protected void onPreExecute(){}

    @Override
    protected String doInBackground(String... arg0) {


        try{

            // Arguments are positional: user id, class id, name, start and end; fewer than five
            // makes this access throw, which the outer catch returns as an "Exception: " string.
            String id_usuario = arg0[0];
            String id_clase = arg0[1];
            String nombre = arg0[2];
            String inicio = arg0[3];
            String fin = arg0[4];



            String link="https://www.app-server.example/files/reservaClase.php";
            // Each key and value is URL-encoded in UTF-8 and joined with & into a form body such
            // as id_usuario=7&id_clase=3&...
            String data  = URLEncoder.encode("id_usuario", "UTF-8") + "=" + URLEncoder.encode(id_usuario, "UTF-8");
            data += "&" + URLEncoder.encode("id_clase", "UTF-8") + "=" + URLEncoder.encode(id_clase, "UTF-8");
            data += "&" + URLEncoder.encode("nombre", "UTF-8") + "=" + URLEncoder.encode(nombre, "UTF-8");
            data += "&" + URLEncoder.encode("inicio", "UTF-8") + "=" + URLEncoder.encode(inicio, "UTF-8");
            data += "&" + URLEncoder.encode("fin", "UTF-8") + "=" + URLEncoder.encode(fin, "UTF-8");

            URL url = new URL(link);
            URLConnection conn = url.openConnection();

            // setDoOutput(true) makes the connection send the body, which for HTTP means a POST.
            conn.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write( data );
            wr.flush();

            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            sb = new StringBuilder();
            // Only the first line of the reply is read, so the JSON has to arrive on a single
            // line.
            String line = reader.readLine();
            reader.close();
            wr.close();
            if (line != null) {
                sb.append(line);
                Log.e("Memsake", line);

            }

            // Parseamos el JSON recibido
            try {

                // An empty reply leaves sb empty and makes this constructor throw, returning
                // "Error" plus the parser message; a missing status or mensaje key fails the same
                // way.
                JSONObject job = new JSONObject(sb.toString());
                statusJ = job.getString("status");
                String mensaje = job.getString("mensaje");
                statusJ = statusJ+" "+mensaje;


            }catch(JSONException e){
                return "Error"+e.getMessage();
            }

            return statusJ;

        }catch(Exception e){
            return "Exception: " + e.getMessage();
        }

    }

    @Override
    protected void onPostExecute(String result){
        // Runs on the UI thread, so Cerrar can update views directly.
        main.Cerrar(result);


    }
}
