package com.mellevia.wise.wiselearningsc;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Posts the signed-in user's name and e-mail with the typed comment to the opinion page, beside
 * ContactActivity's page; the answer is shown the way ContactActivity shows its own.
 */
public class OpinionActivity extends ContactActivity {

    public OpinionActivity(Context context, TextView statusField, int flag, MainActivity main){
        super(context, statusField, flag, main);
    }

    @Override
    protected String doInBackground(String... arguments) {
        try {
            String data = "nombre=" + URLEncoder.encode(arguments[0], "UTF-8")
                    + "&email=" + URLEncoder.encode(arguments[1], "UTF-8")
                    + "&comentario=" + URLEncoder.encode(arguments[2], "UTF-8");

            URLConnection conn = new URL("http://www.school-site.example/files/opinionJson.php").openConnection();
            conn.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(data);
            wr.flush();

            // Only the first line of the answer is read.
            String line = new BufferedReader(new InputStreamReader(conn.getInputStream())).readLine();
            Log.e("Line", line + "");
            JSONObject job = new JSONObject(line);
            return job.getString("status") + " " + job.getString("mensaje");
        } catch (Exception e) {
            return "Exception: " + e.getMessage();
        }
    }
}
