package com.mellevia.wise.wiselearningsc;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches the price list. The first line of the answer, a JSON array, goes to Prices.Resultado as
 * it is; Prices parses it.
 */
public class PromoActivity extends AsyncTask<String, Void, String>{

    private Context context;
    private Prices main;

    StringBuilder sb;

    public PromoActivity(Context context, Prices main){
        this.context = context;
        this.main = main;
    }

    @Override
    protected void onPreExecute() {
    }
    protected String doInBackground(String... arguments) {

        try {
            String link = "http://www.school-site.example/files/findPrecios.php";
            URL url = new URL(link);
            URLConnection conn = url.openConnection();
            // Posted with an empty body: the page takes no fields.
            conn.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.flush();

            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));


            sb = new StringBuilder();

            // Read the first line of the server response
            String line = reader.readLine();
            if(line != null)
            {
                // Append server response in string
                sb.append(line);
                Log.e("Line",line);
            }

            return sb.toString();
        }catch(Exception e){
            return "Exception: " + e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        main.Resultado(result);
    }
}
