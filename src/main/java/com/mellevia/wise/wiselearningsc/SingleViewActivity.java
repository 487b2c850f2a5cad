/*
 * Opens one picture on its own screen. The address arrives in the intent, a background task
 * downloads and decodes it, and onPostExecute puts it in the ImageView on the UI thread.
 */
package com.mellevia.wise.wiselearningsc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows one image of galeria: "url" is its address, "id" its position in the grid.
 */
public class SingleViewActivity extends AppCompatActivity {

    ImageView imagen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_view);

        int id = getIntent().getIntExtra("id", 0);
        String url = getIntent().getStringExtra("url");
        // The position is zero-based, so the first image (id 0) is titled "Imagen 1". An intent
        // without "id" also falls back to 0 and gives "Imagen 1".
        setTitle("Imagen " + (id + 1));

        imagen = (ImageView) findViewById(R.id.imagenSingle);
        new CargaImagen().execute(url);
    }

    /**
     * Inner class, so onPostExecute can reach the imagen field, which onCreate assigns before
     * calling execute.
     */
    private class CargaImagen extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... urls) {
            try {
                InputStream input = new URL(urls[0]).openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                input.close();
                return bitmap;
            } catch (Exception e) {
                Log.e("Imagen", urls[0] + " " + e.getMessage());
                // The null result reaches onPostExecute, and setImageBitmap(null) leaves the view
                // empty.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            imagen.setImageBitmap(bitmap);
        }
    }
}
