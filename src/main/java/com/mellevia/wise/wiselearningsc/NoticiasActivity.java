/*
 * Fetches the news list in the background and hands it to a noticias screen. doInBackground sends
 * an empty-bodied request to a fixed endpoint, parses the single response line as a JSON array and
 * fills one newsDTO per element. onPostExecute then runs on the UI thread and passes the status
 * text and that array to main.Resultado. The array and statusJ are fields so that the worker
 * thread's results reach the callback.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticiasActivity extends AsyncTask<String,Void,String> {

	private noticias main;
	 StringBuilder sb;
	 String categoria;
	 String ruta;
	    String statusJ = "";
	    String nombres = "";
	    /**
	     * Stays null if the request fails before parsing. If parsing fails partway, the array
	     * already exists and its later slots stay null.
	     */
	    newsDTO[] noticias = null;
	    private Context context;
	    public NoticiasActivity(Context context,noticias main) {
	        this.context = context;
	        this.main= main;
	    }


	    @Override
	    protected void onPreExecute() {

	    }

	    protected String doInBackground(String... arg0) {

	        try{

	        	String link;

	           link = "https://www.school.example/files/findNewsA.php";

	           URL url = new URL(link);
	           URLConnection conn = url.openConnection();

	           // Requesting output makes the connection send a POST. The writer is only flushed,
	           // so the request body is empty.
	           conn.setDoOutput(true);
	           OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

	           wr.flush();

	           BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

	           sb = new StringBuilder();
	           // Only the first line is read, so the JSON array must arrive on one line. With no
	           // line, sb stays empty, the JSONArray constructor throws and the task ends with the
	           // Exception result.
	           String line = reader.readLine();
	           reader.close();
	           wr.close();

	           // Read Server Response
	           if(line != null){
	           sb.append(line);
	           Log.e("Mensaje", "LLego aqui");
	           Log.e("Mensaje", line);
	           }

	            JSONArray jsonarray = new JSONArray(sb.toString());
           		int total = jsonarray.length();
           		noticias = new newsDTO[total];
                for (int i = 0; i < jsonarray.length(); i++) {
                  JSONObject job= jsonarray.getJSONObject(i);
                  newsDTO e = new newsDTO();

                  statusJ=job.getString("status");
                  Log.e("Mensaje", statusJ);


                  String mensaje = job.getString("mensaje");


                  // Each element overwrites statusJ. The returned value is therefore the last
                  // element's status, a space and its mensaje, or an empty string for an empty
                  // array.
                  statusJ=statusJ+" "+mensaje;

                  // Only this exact mensaje brings the detail fields. Other elements keep just
                  // mensaje and status. A missing detail key throws and aborts the whole parse.
                  if(mensaje.equals("Noticias encontradas")){

                  String id = job.getString("id");
                  String titulo=job.getString("titulo");
                  String p = job.getString("p");
                  String text = job.getString("text");
                  String text2=job.getString("text2");
                  String text3 = job.getString("text3");
                  String fecha = job.getString("fecha");
                  String estado = job.getString("estado");

                  e.setId(id);
                  e.setTitulo(titulo);
                  e.setP(p);
                  e.setText(text);
                  e.setText2(text2);
                  e.setText3(text3);
                  e.setFecha(fecha);
                  e.setEstado(estado);


                  }
                  e.setMensaje(mensaje);
                  e.setStatus(statusJ);
                  noticias[i]=e;

                }


	        } catch (Exception e) {
	            return "Exception: " + e.getMessage();
	        }



	        return statusJ;
	    }

	    @Override
	    protected void onPostExecute(String result) {

	       main.Resultado(result,noticias);

	    }

}
