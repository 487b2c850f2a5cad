/*
 * Background request that fetches a user's level. doInBackground posts the user id as a form field
 * to a server script, reads the first line of the reply as JSON, and keeps the "nivel" value when
 * the status is "Correcto". onPostExecute then passes the status, or an error text, together with
 * that level to the reserva object given in the constructor. The level stays empty for any other
 * status or failure.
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

import org.json.JSONException;
import org.json.JSONObject;

public class NivelActivity extends AsyncTask<String,Void,String> {
    private TextView statusField,roleField;
    private int byGetOrPost = 0;
    public static final String MyPREFERENCES = "MyPrefs" ;
    String Nivel="";

    public  AsyncResponse delegate = null;


    Context pref;
    StringBuilder sb;
    SharedPreferences sharedpreferences;
    /**
     * main receives the result in onPostExecute, so it must be non-null before execute is called.
     */
    public NivelActivity(Context context, reserva main) {

        this.context = context;
        this.main=main;
    }

    @Override
    protected void onPreExecute() {


    }






    String statusJ="";
    String nombres="";
    private Context context;
    private reserva main;
    @Override
    protected String doInBackground(String... arg0) {
        try{
            // The first execute argument is the user id; calling with none throws inside the try
            // and yields an "Exception: " result.
            String id_usr = arg0[0];


            Log.e("id_usr",id_usr);


            String link="https://www.escuelacentral.example/files/findNiveles.php";

            // Form body id_usr=value, with both parts URL-encoded as UTF-8.
            String data  = URLEncoder.encode("id_usr", "UTF-8") + "=" + URLEncoder.encode(id_usr, "UTF-8");

            URL url = new URL(link);
            URLConnection conn = url.openConnection();

            // Enabling output makes the HTTP request a POST that carries the form body.
            conn.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

            wr.write( data );
            wr.flush();

            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            sb = new StringBuilder();
            String line = null;

            // Read Server Response (first line only)
            while((line = reader.readLine()) != null)
            {
                // Append server response in string
                sb.append(line);
                Log.e("Line",line);
                break;

            }
            reader.close();
            wr.close();
            try {


                // Only the first line was kept, so a reply spread over several lines fails to
                // parse and comes back as "Error" plus the message.
                JSONObject job=new JSONObject(sb.toString());
                statusJ=job.getString("status");
                // The value is discarded, but a reply without "mensaje" throws and is reported as
                // an error.
                job.getString("mensaje");
                if(statusJ.equals("Correcto")){
                    Nivel=job.getString("nivel");
                }



            } catch (JSONException e) {
                return "Error" + e.getMessage();
            }




            // Returns the raw status, e.g. "Correcto" on success; the caller compares it to tell
            // success from the error strings.
            return statusJ;
        }
        catch(Exception e){

            return "Exception: " + e.getMessage();
        }

    }

    @Override
    protected void onPostExecute(String result){


       // Runs on the UI thread, so Carga can update views directly.
       main.Carga(result,Nivel);

    }









}
