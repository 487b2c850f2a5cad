/*
 * Sends a contact form (name, email, telephone, comments) as a form-encoded POST over HTTPS on a
 * background thread. It reads a one-line JSON object reply and builds a result string from it.
 * onPostExecute clears the status TextView passed to the constructor and then passes that string
 * to MainActivity.Mensaje.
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

public class ContactActivity extends AsyncTask<String, Void, String>{

    private Context context;
    private MainActivity main;

    private TextView statusField;
    private int byGetOrPost = 0;
    public AsyncResponse delegate=null;//Call back interface

    String statusJ="";
    String nombres ="";
    StringBuilder sb;

    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs" ;
    Context pref;

        public ContactActivity(Context context, TextView statusField, int flag, MainActivity main){
        this.context = context;
        this.statusField = statusField;
        this.main = main;
        byGetOrPost = flag;
    }

    @Override
    protected void onPreExecute() {
    }
    protected String doInBackground(String... arguments) {

        try {
            // Four arguments are expected in this order; with fewer, the index exception is thrown
            // inside the try and comes back as "Exception: …".
            String nombre = arguments[0];
            String email = arguments[1];
            String phone = arguments[2];
            String comentario = arguments[3];

            String link = "https://www.school-site.example/files/emailJson.php";
            // Each value is URL-encoded under the keys first_name, email, telephone and comments,
            // and the pairs are joined with "&".
            String data  = URLEncoder.encode("first_name", "UTF-8") + "=" +
                    URLEncoder.encode(nombre, "UTF-8");

            data += "&" + URLEncoder.encode("email", "UTF-8") + "=" +
                    URLEncoder.encode(email, "UTF-8");

            data += "&" + URLEncoder.encode("telephone", "UTF-8") + "=" +
                    URLEncoder.encode(phone, "UTF-8");

            data += "&" + URLEncoder.encode("comments", "UTF-8") + "=" +
                    URLEncoder.encode(comentario, "UTF-8");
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
                Log.e("Line",line);
            }

            // The inner catch keeps JSON problems apart from network ones: a malformed or empty
            // reply gives "Error" followed directly by the parser message, while I/O failures
            // reach the outer catch and give "Exception: …".
            try {
                JSONObject job = new JSONObject(sb.toString());

                statusJ = job.getString("status");
                String mensaje = job.getString("mensaje");
                // The result joins status and message with a space; for example, status "Correcto"
                // and mensaje "Enviado" give "Correcto Enviado".
                statusJ += " "+mensaje;
            } catch (JSONException e) {
                return "Error"+e.getMessage();
            }

            return statusJ;
        }catch(Exception e){
            return "Exception: " + e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // This runs on the UI thread, so the TextView can be touched here but not in
        // doInBackground.
        statusField.setText("");
        main.Mensaje(result);
    }
}
