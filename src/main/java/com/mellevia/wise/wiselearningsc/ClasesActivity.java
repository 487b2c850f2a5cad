/*
 * Runs the same class-search request as ClaseActivity but reports to a clases screen through
 * main.Resultado. The arguments come as user id first and date second. The "Correcto" check is
 * case-sensitive, and each entry also gets setStatus. Results pass from doInBackground to
 * onPostExecute through the clases and statusJ fields.
 */
package com.mellevia.wise.wiselearningsc;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClasesActivity extends AsyncTask<String, Void, String>{

    private Context context;
    private clases main;

    StringBuilder sb;

    String statusJ="";
    String nombres ="";
    /**
     * Starts as null, so if the request fails before the array is built, Resultado receives null
     * together with the "Exception: …" text.
     */
    clase [] clases=null;

    public ClasesActivity(Context context, clases main){
        this.context = context;
        this.main = main;

    }
    @Override
    protected void onPreExecute() {
    }
    //Send the post data
    protected String doInBackground(String... arguments) {
        // These are read outside the try, so passing fewer than two arguments lets an
        // ArrayIndexOutOfBoundsException escape doInBackground instead of producing an "Exception:
        // " result.
        String id_usuario = arguments[0];
        String fecha = arguments[1];

        try {

            String link = "http://www.school-site.example/files/bucaClasesF.php";

            String data  = URLEncoder.encode("id_usuario", "UTF-8") + "=" +
                    URLEncoder.encode(id_usuario, "UTF-8");

            data += "&" + URLEncoder.encode("fecha", "UTF-8") + "=" +
                    URLEncoder.encode(fecha, "UTF-8");

            URL url = new URL(link);
            URLConnection conn = url.openConnection();
            conn.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(data);
            wr.flush();

            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));


            sb = new StringBuilder();

            // Read the first line of the server response
            String line = reader.readLine();
            reader.close();
            wr.close();
            if(line != null)
            {
                // Append server response in string
                sb.append(line);

                Log.e("Mensaje","LLego aqui");
                Log.e("Mensaje",line);
            }


            JSONArray jsonarray = new JSONArray(sb.toString());
            int total = jsonarray.length();
            clases = new clase[total];

            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject job = jsonarray.getJSONObject(i);

                clase e = new clase();
                statusJ = job.getString("status");
                Log.e("statusJ",statusJ);
                String mensaje = job.getString("mensaje");
                // equals is case-sensitive here, so "correcto" is treated like a failure entry and
                // its id, fecha, hora and nivel stay unset.
                if(statusJ.equals("Correcto")){
                    String id_nivel = job.getString("id_nivel");
                    String fechas = job.getString("fecha");
                    String hora = job.getString("hora");
                    e.setId(job.getString("id"));
                    e.setFecha(fechas);
                    e.setNivel(id_nivel);
                    e.setHora(hora);
                }
                e.setEstado(statusJ);
                e.setMensaje(mensaje);
                // estado and status receive the same value for every entry.
                e.setStatus(statusJ);
                clases[i] = e;
            }

            // Only the last entry's status is returned; the per-entry statuses stay in the clase
            // objects.
            return statusJ;
        }catch(Exception e){
            return "Exception: " + e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        main.Resultado(result,clases);
    }
}
