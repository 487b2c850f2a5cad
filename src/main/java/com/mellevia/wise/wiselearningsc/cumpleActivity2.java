/*
 * Performs the same form POST and JSON array parsing as cumpleActivity, against a different server
 * script, and hands the result to cumple.llenarObjeto2. On failure it returns "Exception: " plus
 * the message and leaves alumno as it was. alumno is null if the failure came before the array was
 * created, or partly filled if it came during the loop. llenarObjeto2 copes with both by skipping
 * results that start with "Exception".
 */
package com.mellevia.wise.wiselearningsc;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class cumpleActivity2 extends AsyncTask<String,Void,String> {

    String ruta,categoria;

    private cumple main;
    private Context context;

    String statusJ = "";
    String nombres= "";
    StringBuilder sb ;
    /**
     * May still be null when onPostExecute runs, if the task failed before parsing.
     */
    infoCumpleo alumno[];


    public cumpleActivity2(Context context,cumple main) {
        this.context = context;
        this.main = main;
    }

    protected void onPreExecute(){}

    @Override
    protected String doInBackground(String... arg0) {
        // Read before the try, so fewer than two arguments fail the task instead of producing an
        // "Exception" result.
        String id_suc = arg0[0];
        String mes = arg0[1];
        try{

            String link = "http://www.school.example/files/FindcumpleAppB.php";
            String data  = URLEncoder.encode("id_suc", "UTF-8") + "=" + URLEncoder.encode(id_suc, "UTF-8");
            data += "&" + URLEncoder.encode("mes", "UTF-8") + "=" + URLEncoder.encode(mes, "UTF-8");

            URL url = new URL(link);
            URLConnection conn = url.openConnection();
            conn.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write( data );
            wr.flush();

            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            // A local builder separate from the field; only the first line of the reply is
            // appended and echoed to standard output.
            StringBuilder sb = new StringBuilder();
            String line = reader.readLine();
            if(line != null){
                sb.append(line);
                System.out.println(line);
            }
            String error = "";


            // A reply that is not a JSON array throws here, before alumno is assigned.
            JSONArray jsonarray = new JSONArray(sb.toString());

            infoCumpleo obj;
            int control = 0;

            int total  = jsonarray.length();
            alumno = new infoCumpleo[total];

            for(int i=0; i<jsonarray.length(); i++){

                JSONObject job = jsonarray.getJSONObject(i);

                obj = new infoCumpleo();

                String nombres ="";
                String apellidom ="";
                String cumple ="";
                String mensaje ="";

                error = "";

                // Overwritten per element, so the returned string is the last element's status,
                // which llenarObjeto2 compares against "Error".
                error = job.getString("status");
                mensaje = job.getString("mensaje");
                obj.setError(error);
                obj.setMensaje(mensaje);

                if(error.equals("Correcto")){
                    nombres = job.getString("nombres");
                    apellidom = job.getString("apellido");
                    cumple = job.getString("cumple");

                    obj.setNombre(nombres);
                    obj.setApellidos(apellidom);
                    obj.setCumple(cumple);

                }

                alumno[control] = obj;
                control++;
            }
            return error;
        } catch(Exception e){
            // Unlike cumpleActivity, no placeholder entry is built here.
            return "Exception: " + e.getMessage();
        }

    }




    /**
     * Delivers on the UI thread; llenarObjeto2 reads the array only when the result is not an
     * error.
     */
    @Override
    // this is called when doInBackground() is finished
    protected void onPostExecute(String result) {
        main.llenarObjeto2(result,alumno);
    }
}
