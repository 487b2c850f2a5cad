/*
 * Sends a class reservation to the server in the background and reports the outcome to a reserva
 * screen. doInBackground takes nine string arguments, posts them as a URL-encoded form and parses
 * the one-line JSON reply. It returns status and mensaje joined by a space. onPostExecute passes
 * that text, or an error text, to main.Mensaje on the UI thread.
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

public class Reserva2Activity extends AsyncTask<String,Void,String> {


		    private reserva main;
		    public AsyncResponse delegate = null;
		    private TextView roleField;
		    private TextView statusField;
		    SharedPreferences sharedpreferences;
		    public static final String MyPREFERENCES = "MyPrefs" ;
		    StringBuilder sb;
		    private int byGetOrPost = 0;
		    String statusJ="";
		    String nombres= "";
		    private Context context;
		    Context pref;
		    public Reserva2Activity(Context context,reserva main) {
		        this.context = context;
		        this.main= main;

		    }
		    @Override
		    protected void onPreExecute() {

		    }

		    @Override
		    protected String doInBackground(String... arg0) {

		        try{


		        	// Argument order is fixed: id_usr, id_nivel, nivel, hora, fecha, email,
		        	// principal, tel, id_suc. Fewer than nine arguments throws and yields the
		        	// Exception result.
		        	String id_usr = arg0[0];
		            String id_nivel = arg0[1];
		            String nivel = arg0[2];
		            String hora = arg0[3];
		            String fecha = arg0[4];
		            String email = arg0[5];
		            String principal = arg0[6];
		            String tel = arg0[7];
		            String id_suc = arg0[8];

		            Log.e("Fecha", fecha);
		            Log.e("hora", hora);
		            Log.e("id_suc", id_suc);
		            Log.e("id_usr", id_usr);
		            Log.e("nivel", nivel);
		            Log.e("principal", principal);


		            Log.e("Mensaje", "antes de Ejecutando");

		            String link;

		           link = "https://www.school.example/files/reservacion.php";
		           // Each form key matches its argument name, and each value is encoded
		           // separately. A hora of 10:00 is sent as 10%3A00, and a space in fecha becomes
		           // +.
		           String data  = URLEncoder.encode("id_usr", "UTF-8") + "=" + URLEncoder.encode(id_usr, "UTF-8");
		           data += "&" + URLEncoder.encode("id_nivel", "UTF-8") + "=" + URLEncoder.encode(id_nivel, "UTF-8");
		           data += "&" + URLEncoder.encode("nivel", "UTF-8") + "=" + URLEncoder.encode(nivel, "UTF-8");
		           data += "&" + URLEncoder.encode("hora", "UTF-8") + "=" + URLEncoder.encode(hora, "UTF-8");
		           data += "&" + URLEncoder.encode("fecha", "UTF-8") + "=" + URLEncoder.encode(fecha, "UTF-8");
		           data += "&" + URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(email, "UTF-8");
		           data += "&" + URLEncoder.encode("principal", "UTF-8") + "=" + URLEncoder.encode(principal, "UTF-8");
		           data += "&" + URLEncoder.encode("tel", "UTF-8") + "=" + URLEncoder.encode(tel, "UTF-8");
		           data += "&" + URLEncoder.encode("id_suc", "UTF-8") + "=" + URLEncoder.encode(id_suc, "UTF-8");
		           URL url = new URL(link);
		           URLConnection conn = url.openConnection();
		           conn.setDoOutput(true);
		           OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
		           wr.write( data );
		           wr.flush();


		           BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

		           sb = new StringBuilder();
		           // Only the first line is kept. If the server sends nothing, the empty string
		           // fails JSON parsing and the Error result is returned.
		           String line = reader.readLine();
		           reader.close();
		           wr.close();

		           // Read Server Response
		           if(line != null){
		           sb.append(line);
		           Log.e("Line",line);
		           }



		            try {
		                 JSONObject job = new JSONObject(sb.toString());
		                 statusJ=job.getString("status");
		                 String mensaje = job.getString("mensaje");

		                 // A reply with status A and mensaje B yields the result "A B".
		                 statusJ=statusJ+" "+mensaje;

		                     } catch (JSONException e) {

		                        // Parse failures return Error plus the parser message with no
		                        // space. Network and argument failures above return "Exception: "
		                        // plus the message. main.Mensaje receives either text unchanged.
		                        return "Error"+e.getMessage();

		                     }

		        } catch (Exception e) {
		            return "Exception: " + e.getMessage();
		        }



		        return statusJ;
		    }

		    @Override
		    protected void onPostExecute(String result) {

		       // Runs on the UI thread, so the reserva screen can update its views from Mensaje.
		       main.Mensaje(result);
		    }
		}
