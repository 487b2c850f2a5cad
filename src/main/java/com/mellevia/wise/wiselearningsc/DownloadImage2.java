/*
 * Fetches a fixed list of page images and audio tracks from one server folder on a background
 * AsyncTask and stores them in the app's private files directory. Every constructor starts the
 * task at once. The two constructors that take a ProgressDialog show it first, and only the
 * three-argument one keeps a fragment to notify. doInBackground walks the image names and then the
 * track names in one pass: images are decoded to a Bitmap and re-saved, while tracks are copied
 * byte for byte. A failed item sets resultado but does not stop the loop, and onPostExecute hands
 * the final value to the fragment's Termino.
 */
package com.mellevia.wise.wiselearningsc;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadImage2{
    Context context;
    /**
     * Stays null when the Context-only constructor is used.
     */
    ProgressDialog progress;
    /**
     * Set only by the three-argument constructor; onPostExecute reports to it only when it is
     * present.
     */
    FresDownloadFragment fr;
    /**
     * The dialog is shown before execute so it is visible while the task runs; AsyncTask expects
     * execute to be called from the UI thread.
     */
    public DownloadImage2(ProgressDialog p, Context c) {
        progress = p;
        context = c;
        p.show();
        new DownloadImages().execute("");
    }
    public DownloadImage2(ProgressDialog p, Context c, FresDownloadFragment fresDownloadFragment) {
        progress = p;
        fr = fresDownloadFragment;
        context = c;
        p.show();
        new DownloadImages().execute("");
    }
    public DownloadImage2(Context context) {
        this.context = context;
        new DownloadImages().execute("");
    }

    /**
     * A new instance is created by each constructor, so resultado starts at "ok" for every run.
     */
    public class DownloadImages extends AsyncTask<String, Void, String> {
        private String TAG = "DownloadImage";
        // Becomes "error" when a page or track fails, so the fragment doesn't take the book as complete.
        private String resultado = "ok";
        /**
         * Downloaded in array order before any track; each name is used unchanged as both the
         * remote file name and the saved file name.
         */
        private String[] imagenes = { "f1.jpg", "f2.jpg", "f3.jpg", "f4.jpg", "f5.jpg","f6.jpg", "f7.jpg", "f8.jpg", "f9.jpg","f10.jpg",
                "pag1.jpg",        "pag2.jpg",        "pag3.jpg",        "pag4.jpg",        "pag5.jpg",
                "pag6.jpg",        "pag7.jpg",        "pag8.jpg",        "pag9.jpg",        "pag10.jpg",
                "pag11.jpg",       "pag12.jpg",    "x.jpg ",        "pag14.jpg",       "pag15.jpg",
                "pag16.jpg",       "pag17.jpg",       "pag18.jpg",       "pag19.jpg",       "pag20.jpg",
                "pag21.jpg",       "pag22.jpg",       "pag23.jpg",       "pag24.jpg",       "pag25.jpg",
                "pag26.jpg",       "pag27.jpg",       "pag28.jpg",       "pag29.jpg",       "pag30.jpg",
                "pag31.jpg",       "pag32.jpg",       "pag33.jpg",       "pag34.jpg",       "pag35.jpg",
                "pag36.jpg",       "pag37.jpg",       "pag38.jpg",       "pag39.jpg",       "pag-40.jpg",
                "pag40.jpg",       "pag41.jpg",       "pag42.jpg",       "pag43.jpg",       "pag44.jpg",
                "pag45.jpg",       "pag46.jpg",       "pag47.jpg",       "pag48.jpg",       "pag49.jpg",
                "pag50.jpg",       "pag51.jpg",       "pag52.jpg",       "pag53.jpg",       "pag54.jpg",
                "pag55.jpg",       "pag56.jpg",       "pag57.jpg",       "pag58.jpg",       "pag59.jpg",
                "pag60.jpg",       "pag61.jpg",       "pag62.jpg",       "pag63.jpg",       "pag64.jpg",
                "pag65.jpg",       "pag66.jpg",       "pag67.jpg",       "pag68.jpg",       "pag69.jpg",
                "pag70.jpg",       "pag71.jpg",       "pag72.jpg",       "pag73.jpg",       "pag74.jpg",
                "pag75.jpg",       "pag76.jpg",       "pag77.jpg",       "pag78.jpg",       "pag79.jpg",
                "pag80.jpg",       "pag81.jpg",       "pag82.jpg",       "pag83.jpg",       "pag84.jpg",
                "pag85.jpg",       "pag86.jpg",       "pag87.jpg",       "pag88.jpg",       "pag89.jpg",
                "pag90.jpg" };

        /**
         * Each entry keeps its mp3/ prefix in the URL, and that prefix also shapes the saved path
         * in downloadMP. A name that appears twice is fetched twice, and the later copy overwrites
         * the file.
         */
        private String[] songs = {"mp3/Pista2.mp3", "mp3/Pista1.mp3", "mp3/Pista3.mp3", "mp3/1hoja1.mp3","mp3/Pista5.mp3", "mp3/Pista6.mp3",
                "mp3/Pista7.mp3","mp3/Pista8.mp3","mp3/Pista9.mp3","mp3/Pista10.mp3",
                "mp3/Pista1.mp3","mp3/2hoja1.mp3","mp3/2hoja2.mp3","mp3/Pista13.mp3","mp3/Pista14.mp3",
                "mp3/Pista15.mp3","mp3/Pista16.mp3","mp3/Pista17.mp3","mp3/Pista18.mp3",
                "mp3/3hoja1.mp3","mp3/3hoja2.mp3","mp3/Pista20.mp3","mp3/Pista21.mp3","mp3/Pista22.mp3",
                "mp3/Pista23.mp3","mp3/Pista24.mp3","mp3/4hoja1.mp3","mp3/4hoja2.mp3","mp3/Pista26.mp3",
                "mp3/Pista27.mp3","mp3/Pista28.mp3","mp3/Pista29.mp3","mp3/Pista30.mp3","mp3/Pista31.mp3",
                "mp3/Pista32.mp3","mp3/Pista33.mp3","mp3/Pista34.mp3","mp3/Pista36.mp3","mp3/Pista35.mp3",
                "mp3/6hoja1.mp3","mp3/6hoja2.mp3","mp3/Pista36.mp3","mp3/7hoja1.mp3","mp3/7hoja2.mp3",
                "mp3/Pista40.mp3","mp3/8hoja1.mp3","mp3/8hoja2.mp3","mp3/9hoja1.mp3","mp3/9hoja2.mp3",
                "mp3/Pista42.mp3","mp3/Pista43.mp3"};
        /**
         * Field initializers run in order, so both arrays exist by this point; total is the bound
         * of the single loop in doInBackground.
         */
        int total = imagenes.length + songs.length;
        @Override
        protected String doInBackground(String... params) {
            int contador = 0;
            String nombre;
            Log.e("Total",""+total);
            // One index covers both arrays. While i is below imagenes.length it selects an image;
            // after that, contador (starting at 0) walks songs in order, so i equal to
            // imagenes.length picks songs[0].
            for(int i=0; i<total; i++) {
                if( i < imagenes.length ) {
                    nombre = imagenes[i];
                } else {
                    nombre = songs[contador];
                    contador++;
                }
                String url = "http://www.media.example/files/libros/imgs/fres/"+nombre;
                // The base path holds no "jpg", so only the name decides the branch: "pag1.jpg"
                // takes the Bitmap path and "mp3/Pista2.mp3" goes to downloadMP.
                if(url.contains("jpg")) {
                    Bitmap b = downloadImageBitmap(url);
                    // If the download failed, b is null; compress then throws inside saveImage,
                    // whose catch records "error".
                    saveImage(context, b, nombre);
                } else {
                    downloadMP(url, nombre);
                }

            }
            return resultado;
        }
        /**
         * Streams one track to getFilesDir() plus a path built from Name. The dialog advances by
         * one only after the whole file has been written and closed.
         */
        private void downloadMP(String sUrl, String Name) {
            try
            {
                Log.e("Descargando", sUrl);
                URL url = new URL(sUrl);
                // This connection only supplies the content length for the log; the bytes are read
                // through the stream that url.openStream() opens.
                URLConnection conexion = url.openConnection();
                conexion.connect();
                int lenghtOfFile = conexion.getContentLength();
                Log.e("descarga", ""+lenghtOfFile);
            /* Stream de entrada */
                InputStream input = new BufferedInputStream(url.openStream());
                // No separator is added before c, so the slash comes from the name itself:
                // "mp3/Pista2.mp3" becomes "/Pista2.", and the file ends up at
                // <filesDir>/Pista2.mp3.
                String c = Name.replace("mp3","");
                Log.e("Descargando", context.getFilesDir().toString() + c + "mp3");
            /* Stream de salida */
                OutputStream output = new FileOutputStream(context.getFilesDir() + c + "mp3");
                byte data[] = new byte[1024];
                int count;
                // read returns -1 at end of stream; only the count bytes actually read are written
                // from the 1024-byte buffer.
                while ((count = input.read(data)) != -1)
                {
              /* Escribimos lo que leimos. */
                    output.write(data, 0, count);
                }
          /* Cerramos los Streams. */
                output.flush();
                output.close();
                input.close();
                progress.incrementProgressBy(1);
            }
            catch (Exception de)
            {
                de.printStackTrace();
                Log.e("Error:",de.getMessage());
                resultado = "error";
            }

        }
        /**
         * Returns null, after setting resultado, when opening the URL fails.
         * BitmapFactory.decodeStream also returns null for data it cannot decode.
         */
        private Bitmap downloadImageBitmap(String sUrl) {
            Bitmap bitmap = null;
            try {
                InputStream inputStream = new URL(sUrl).openStream();   // Download Image from URL
                bitmap = BitmapFactory.decodeStream(inputStream);       // Decode Bitmap
                inputStream.close();
            } catch (Exception e) {
                Log.e(TAG, "Exception 1, Something went wrong!" + e.getMessage());
                resultado = "error";
                e.printStackTrace();
            }

            return bitmap;
        }

        /**
         * Runs on the UI thread after the loop ends, so the dialog and the fragment are touched
         * only from that thread.
         */
        @Override
        protected void onPostExecute(String result) {
            Log.e(TAG,"TErmino");
            // Not every constructor supplies a dialog or a fragment
            if (progress != null) {
                progress.dismiss();
            }
            if (fr != null) {
                fr.Termino(result);
            }
        }

        /**
         * Re-encodes the bitmap as JPEG at quality 100 into a private file named imageName, which
         * openFileOutput places in the app's files directory. Any exception along the way is
         * caught and sets resultado to "error".
         */
        public void saveImage(Context context, Bitmap b, String imageName) {
            Log.e("Nombre:", imageName);
            FileOutputStream foStream;
            try {
                foStream = context.openFileOutput(imageName, Context.MODE_PRIVATE);
                b.compress(Bitmap.CompressFormat.JPEG, 100, foStream);
                foStream.close();
                progress.incrementProgressBy(1);
            } catch (Exception e) {
                Log.e("saveImage", "Exception 2, Something went wrong!" + e.getMessage());
                resultado = "error";
                e.printStackTrace();
            }
        }
    }

}
