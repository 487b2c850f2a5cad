/*
 * Posts a user id and an inicio/fin range to a counting endpoint and reads a one-line JSON object
 * reply. When the status is "Correcto", it keeps the reply's "total" field. onPostExecute sends
 * the status and total either to the usuario given in the constructor or, if none was given, to
 * the static reserv.Total, so the constructor chosen decides who receives the result.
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

import layout.reserv;

public class CuantasActivity extends AsyncTask<String, Void, String>{

    private Context context;
    private usuario main;

    String statusJ="";
    String nombres ="";
    StringBuilder sb;
    clase[] clases;
    /**
     * Stays "" unless the reply's status is Correcto, so receivers get an empty total on any error
     * or any other status.
     */
    String cuantas = "";

    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs" ;


    public CuantasActivity(Context context, usuario main){
        this.context = context;
        this.main = main;

    }

    /**
     * For reserv, which has no usuario fragment: the total goes to the static reserv.Total.
     */
    public CuantasActivity(Context context){
        this.context = context;
    }

    @Override
    protected void onPreExecute() {

    }
    protected String doInBackground(String... arguments) {

        try {
            // Three arguments are expected in the order user id, range start, range end.
            String id_usuario = arguments[0];
            String inicio = arguments[1];
            String fin = arguments[2];

            String link = "http://www.school-site.example/files/cuantas.php";
            String data  = URLEncoder.encode("id_usuario", "UTF-8") + "=" +
                    URLEncoder.encode(id_usuario, "UTF-8");

            data += "&" + URLEncoder.encode("inicio", "UTF-8") + "=" +
                    URLEncoder.encode(inicio, "UTF-8");
            data += "&" + URLEncoder.encode("fin", "UTF-8") + "=" +
                    URLEncoder.encode(fin, "UTF-8");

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
                Log.e("Memsake",line);
            }
            try {
                JSONObject job = new JSONObject(sb.toString());

                statusJ = job.getString("status");
                // Fails when the response has no "mensaje"
                job.getString("mensaje");
                // The status is compared ignoring case; "total" is read only here, so a missing
                // total on a Correcto reply ends in the JSONException branch.
                if(statusJ.equalsIgnoreCase("Correcto")){
                    cuantas = job.getString("total");
                }
            } catch (JSONException e) {
                // The result is "Error" plus the parser message for bad JSON, as opposed to
                // "Exception: …" for network failures caught outside.
                return "Error"+e.getMessage();
            }
            return statusJ;
        }catch(Exception e){
            return "Exception: " + e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // main is null only when the one-argument constructor was used.
        if (main == null) {
            reserv.Total(result,cuantas);
            return;
        }
        main.Total(result,cuantas);
    }
}
