/*
 * Checks a user against the server in the background and reports the result to a FresFragment.
 * doInBackground posts the user name as the only form field and parses the one-line JSON reply
 * into status, mensaje and state. It returns status and mensaje joined by a space. onPostExecute
 * passes that text and the state to main.Resultado.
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

public class RevisaActivity extends AsyncTask<String,Void,String>{
	 public AsyncResponse delegate = null;
 	 public static final String MyPREFERENCES = "MyPrefs" ;
 	 SharedPreferences sharedpreferences;
 	 StringBuilder sb;
	 private int byGetOrPost = 0;
	 String statusJ="";
	 String nombres= "";
	 String mensaje="Error";
	 private Context context;
     Context pref;
     private FresFragment main;
	 /**
	  * Written on the background thread and read in onPostExecute. Stays empty unless parsing
	  * reached the state key.
	  */
	 String estado="";

     public RevisaActivity(Context context,FresFragment main) {
        this.context = context;
        this.main = main;


    }

	    @Override
	    protected void onPreExecute() {

	    }

	    @Override
	    protected String doInBackground(String... arg0) {

	        try{

	        	   // Only the first argument is used. An empty argument array throws and yields
	        	   // the Exception result.
	        	   String usuario = arg0[0];
	        	   Log.e("usuario valida", usuario);
	    		String link = "https://www.school.example/files/valida.php";



	    		String data  = URLEncoder.encode("usuario", "UTF-8") + "=" + URLEncoder.encode(usuario, "UTF-8");

	    		URL url = new URL(link);
	    		URLConnection conn = url.openConnection();
	    		conn.setDoOutput(true);
	    		OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
	    		wr.write(data);
	    		wr.flush();


	           BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

	           sb = new StringBuilder();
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
	                 mensaje = job.getString("mensaje");

	                 statusJ=statusJ+" "+mensaje;
	                 // Read last, so a reply without state already has statusJ set. It still ends
	                 // in the Error result, with estado left empty.
	                 estado = job.getString("state");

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
		   main.Resultado(result,estado);

	    }
}
