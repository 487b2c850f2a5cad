/*
 * Runs a sign-in request off the main thread. doInBackground posts the two string arguments as the
 * form fields "email" and "password" and parses the reply as one JSON object. When the reply's
 * "status" is "Correcto", it stores the user's fields in the "MyPrefs" shared preferences. The
 * text it returns is the reply's "mensaje", a JSON error or an exception message. onPostExecute
 * shows that text in the status TextView and passes it, with the status kept in statusJ, to
 * MainActivity.mostrarError. statusJ is written in the background and read afterwards, which
 * relies on AsyncTask running doInBackground before onPostExecute.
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

public class SigninActivity extends AsyncTask<String,Void,String>{
    private MainActivity main;
    private Context context;
    private int byGetOrPost = 0;
    private TextView statusField;
    private TextView roleField;
    public AsyncResponse delegate=null;

    Context pref;
    SharedPreferences sharedpreferences;
    /**
     * Holds the reply's "status" once parsed; it keeps its initial value when the request or the
     * JSON parse fails first, and that value is what onPostExecute passes on in that case.
     */
    String statusJ = "";
    StringBuilder sb ;
    /**
     * Preferences file name; clases reads the "id" stored here back from a file of the same name.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;

    String nombres= "";

    /**
     * context must stay usable until doInBackground has written the preferences; statusField and
     * main are only touched on completion.
     */
    public SigninActivity(Context context, TextView statusField,int flag,MainActivity main) {
        this.context = context;
        this.statusField = statusField;
        this.main = main;
        byGetOrPost = flag;
    }

    protected void onPreExecute(){}

    @Override
    protected String doInBackground(String... arg0) {
        try{
            String username = arg0[0];
            String password = arg0[1];
            System.out.print("*********************");
            System.out.print(username);
            String link = "https://www.school.example/files/LoginJson.php";
            // Both names and values are form-encoded, so a space becomes "+" and an "&" in the
            // password becomes "%26" instead of splitting the body.
            String data  = URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(username, "UTF-8");
            data += "&" + URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(password, "UTF-8");

            URL url = new URL(link);
            URLConnection conn = url.openConnection();
            // Enabling output makes the connection send the body as a POST.
            conn.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write( data );
            wr.flush();

            // getInputStream completes the request; only the first line of the response is kept,
            // so the JSON reply must arrive on one line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            sb = new StringBuilder();
            String line = reader.readLine();
            reader.close();
            wr.close();
            // With an empty body nothing is appended, the JSONObject constructor then throws, and
            // the inner catch reports it.
            if(line != null){
                sb.append(line);
                Log.e("Line",line);
            }

            String error = "";
            try{
                String mensaje = "";

                JSONObject job = new JSONObject(sb.toString());
                String apellidop ="";
                String apellidom ="";
                String nombre ="";
                String nombre_corto ="";
                String id_suc ="";
                String id ="";
                String password2 ="";
                String email ="";
                // getString throws when a key is absent, so "status" and "mensaje" are required in
                // every reply, and the other keys only when the status is "Correcto".
                statusJ = job.getString("status");
                mensaje = job.getString("mensaje");


                Log.e("estado",statusJ);
                Log.e("estado",mensaje);

                if(statusJ.equals("Correcto")){
                    id = job.getString("id");
                    password2 = job.getString("password");
                    email = job.getString("email");
                    nombres = job.getString("nombres");
                    apellidop = job.getString("apellidop");
                    apellidom = job.getString("apellidom");
                    nombre = job.getString("nombre");
                    nombre_corto = job.getString("nombre_corto");
                    id_suc = job.getString("id_suc");

                    Log.d("status ",statusJ);
                    Log.d("mensaje ",mensaje);
                    Log.d("id ",id);
                    Log.d("id_suc ", id_suc);
                    Log.d("email ", email);
                    Log.d("nombre_corto", nombre_corto);
                    Log.d("nombre ", nombre);

                    // All eleven values go through one editor; commit() writes them synchronously
                    // on this background thread, so they are stored before onPostExecute runs.
                    SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
                    editor.putString("status", statusJ);
                    editor.putString("mensaje", mensaje);
                    editor.putString("id", id);
                    editor.putString("id_suc", id_suc);
                    editor.putString("password", password2);
                    editor.putString("email", email);
                    editor.putString("nombres", nombres);
                    editor.putString("apellidop", apellidop);
                    editor.putString("apellidom", apellidom);
                    editor.putString("nombre_corto", nombre_corto);
                    editor.putString("nombre", nombre);
                    editor.commit();
                }

                // The message is returned for success and failure alike, so the caller tells them
                // apart only through statusJ.
                error=mensaje;

            } catch (JSONException e) {

                // A malformed reply or a missing key yields "Error" followed by the parser's
                // message.
                error = "Error"+e.getMessage();
            }
            return error;
        } catch(Exception e){

            // Network, encoding or argument failures end up here, so no preferences are written.
            return "Exception: " + e.getMessage();
        }
    }


    /**
     * Runs on the UI thread, which is why the TextView is updated here rather than in
     * doInBackground.
     */
    @Override
    // this is called when doInBackground() is finished
    protected void onPostExecute(String result) {
        statusField.setText(result);
        main.mostrarError(result,statusJ);
    }
}
