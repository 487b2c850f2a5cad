/*
 * Registers a device token for a user in the background. doInBackground posts the user id and
 * token as a URL-encoded form and parses the one-line JSON reply. When status is Correcto, it
 * records the token in the MyPrefsToken preferences. It returns the server's mensaje or an error
 * string. Both constructors keep only the context and the MainActivity.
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

public class RegisterActivity extends AsyncTask<String,Void,String>{
			 public AsyncResponse delegate = null;
		     private TextView roleField;
	  		 SharedPreferences sharedpreferences;
	  		 StringBuilder sb;
			 String statusJ="";
			 String nombres= "";
			 private Context context;
		     private MainActivity main;
		   Context pref;

		     public RegisterActivity(Context context, TextView statusField,MainActivity main) {
		        this.context = context;
		        this.main=main;



		    }
			public RegisterActivity(Context context,MainActivity main) {
		        this.context = context;
		        this.main=main;



		    }

		    @Override
		    protected void onPreExecute() {

		    }

		    @Override
		    protected String doInBackground(String... arg0) {

		        try{

		            String mensaje="";
		            // Expects two arguments in this order. A shorter array throws and becomes the
		            // Exception result below.
		            String id_usr = arg0[0];
		            String token = arg0[1];

		            Log.e("usuario", id_usr);


		            String link="https://school.example/files/insertToken.php";
		            // Builds id_usr=<encoded id>&token=<encoded token>. URLEncoder turns spaces
		            // into + and reserved characters such as : into %3A.
		            String data  = URLEncoder.encode("id_usr", "UTF-8") + "=" + URLEncoder.encode(id_usr, "UTF-8");
		                   data  += "&" + URLEncoder.encode("token", "UTF-8") + "=" + URLEncoder.encode(token, "UTF-8");



		            URL url = new URL(link);
		            URLConnection conn = url.openConnection();
		            conn.setDoOutput(true);
		            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
		            wr.write( data );
		            wr.flush();


		            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

		            sb = new StringBuilder();
		            // Only the first response line is parsed, so the JSON object must arrive on
		            // one line.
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
		                 mensaje=job.getString("mensaje");
		                 Log.d("status ", statusJ);
		                 Log.d("mensaje ", mensaje);


		                    // The match is exact and case-sensitive. Any other status leaves the
		                    // stored preferences as they were.
		                    if(statusJ.equals("Correcto")){

		                SharedPreferences sharedpreferences = context.getSharedPreferences("MyPrefsToken",Context.MODE_PRIVATE);
		                SharedPreferences.Editor editor = sharedpreferences.edit();
		                // registrado=si and the token are written together. commit finishes the
		                // write before returning, which blocks only this background thread.
		                editor.putString("registrado", "si");
		                editor.putString("token", token);
		                editor.commit();
		        	                             }

		                     } catch (JSONException e) {

		                            // No separator is added, so the result reads Error followed
		                            // directly by the parser's message.
		                            mensaje="Error"+e.getMessage();

		                         }

		           return mensaje;
		        } catch (Exception e) {
		            return "Exception: " + e.getMessage();
		        }

		    }

		    @Override
		    protected void onPostExecute(String result) {



		    }
		}
