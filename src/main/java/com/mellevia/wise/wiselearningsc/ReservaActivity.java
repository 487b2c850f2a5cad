/*
 * Posts a class request with a person's contact details and reports the server's answer.
 * doInBackground maps six arguments onto form fields, sends them and parses the one-line JSON
 * reply. It returns status and mensaje joined by a space. onPostExecute clears the status field
 * and hands the text to main.Mensaje on the UI thread.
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

public class ReservaActivity extends AsyncTask<String,Void,String>{
	 public AsyncResponse delegate = null;
     private TextView roleField;
     private TextView statusField;
     private MainActivity main;
 	 public static final String MyPREFERENCES = "MyPrefs" ;
 	 SharedPreferences sharedpreferences;
 	 StringBuilder sb;
	 private int byGetOrPost = 0;
	 String statusJ="";
	 String nombres= "";
	 private Context context;
      Context pref;
     /**
      * statusField must not be null, since onPostExecute writes to it.
      */
     public ReservaActivity(Context context, TextView statusField,int flag,MainActivity main) {
        this.context = context;
        this.statusField = statusField;
        this.main= main;
        byGetOrPost = flag;
    }

	    @Override
	    protected void onPreExecute() {

	    }

	    @Override
	    protected String doInBackground(String... arg0) {

	        try{
	        	 // Order is nombre, email, phone, comentario, nivel, sucursal. A shorter argument
	        	 // array throws and yields the Exception result.
	        	 String nombre = arg0[0];
			     String email = arg0[1];
			     String phone = arg0[2];
			     String comentario = arg0[3];
			     String nivel = arg0[4];
			     String sucursal = arg0[5];


	            Log.d("Mensaje", "antes de Ejecutando");


	            String link;

	           link = "https://www.school.example/files/send_clase_json.php";
	           // Server keys differ from the local names: nombre is sent as first_name, phone as
	           // telephone, and the fourth argument, comentario, as fecha.
	           String data  = URLEncoder.encode("first_name", "UTF-8") + "=" + URLEncoder.encode(nombre, "UTF-8");
	           data += "&" + URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(email, "UTF-8");
	           data += "&" + URLEncoder.encode("telephone", "UTF-8") + "=" + URLEncoder.encode(phone, "UTF-8");
	           data += "&" + URLEncoder.encode("fecha", "UTF-8") + "=" + URLEncoder.encode(comentario, "UTF-8");
	           data += "&" + URLEncoder.encode("nivel", "UTF-8") + "=" + URLEncoder.encode(nivel, "UTF-8");
	           data += "&" + URLEncoder.encode("sucursal", "UTF-8") + "=" + URLEncoder.encode(sucursal, "UTF-8");
	           URL url = new URL(link);
	           URLConnection conn = url.openConnection();
	           conn.setDoOutput(true);
	           OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
	           wr.write( data );
	           wr.flush();


	           BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

	           sb = new StringBuilder();
	           // Only the first line is read. A reply spread over several lines fails JSON parsing
	           // and returns Error plus the parser message.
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

	                 // A reply with status X and mensaje Y yields the result "X Y".
	                 statusJ=statusJ+" "+mensaje;

	                     } catch (JSONException e) {

	                        return "Error"+e.getMessage();

	                     }

	        } catch (Exception e) {
	            return "Exception: " + e.getMessage();
	        }



	        return statusJ;
	    }

	    @Override
	    protected void onPostExecute(String result) {

	        // The status field is emptied before main.Mensaje runs, on the UI thread where view
	        // changes are allowed.
	        statusField.setText("");
	       main.Mensaje(result);
	    }
}
