/*
 * Fetches one line of text from a fixed server script in the background and passes it to a
 * `galeria` instance. `doInBackground` ignores its parameters, sends an empty POST and keeps only
 * the first line of the reply. On any error it returns "Exception: " plus the message instead.
 * `onPostExecute` then hands the string, whichever it is, to `llenarObjeto` on the UI thread.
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

public class GaleriaActivity extends AsyncTask<String, Void, String>{
    private Context context;
    private galeria main;
    String statusJ = "";
    String nombres = "";
    StringBuilder sb;
    String categoria;
    String ruta;

    public GaleriaActivity(Context context, galeria main){
        this.context = context;
        this.main = main;
    }

    @Override
    protected void onPreExecute() {

    }



    @Override
    protected String doInBackground(String... params) {

        String data = "";



        try {
            String link = "http://www.books.example/files/imagen.php";
            URL url = new URL(link);
            URLConnection conn = url.openConnection();
            // Enabling output makes `URLConnection` send an HTTP POST; the body is empty because
            // nothing is written before the flush.
            conn.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.flush();

            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            sb = new StringBuilder();
            String line = null;

            // Read Server Response
            line = reader.readLine();
            // Only the first line of the reply is kept; everything after it is discarded.
            reader.close();
            wr.close();
            if (line != null) {
                sb.append(line);
                Log.e("Line", "" + line);
            }


            Log.d("status", "LLego aqui");
            data = sb.toString();

        } catch (Exception e) {
            // Errors become a return value, so `llenarObjeto` also receives failures and has to
            // tell them apart from data.
            data = "Exception: " + e.getMessage();
        }
        return data;

    }



    @Override
    protected void onPostExecute(String result) {
        main.llenarObjeto(result);

    }
}
