/*
 * Downloads one mixed list of page images and audio tracks from a fixed server folder on a
 * background AsyncTask and stores them in the app's private files directory. The constructors
 * start the task at once, show the dialog first when one is given, and keep a fragment only in the
 * three-argument form. doInBackground separates images from tracks by whether the URL contains
 * "jpg". Images are decoded and re-saved through saveImage, and tracks are streamed from an mp3/
 * subfolder through downloadMP. Failures set resultado without stopping the loop, and
 * onPostExecute dismisses the dialog and passes the result to the fragment's Termino.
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

public class DownloadImage3 {
    Context context;
    /**
     * Null when only a Context is passed to the constructor.
     */
    ProgressDialog progress;
    /**
     * Set only by the three-argument constructor and checked before use in onPostExecute.
     */
    JnDownloadFragment fr;
    public DownloadImage3(ProgressDialog p, Context c) {
        progress = p;
        context = c;
        p.show();
        new DownloadImages().execute("");
    }
    public DownloadImage3(ProgressDialog p, Context c, JnDownloadFragment jnDownloadFragment) {
        progress = p;
        fr = jnDownloadFragment;
        context = c;
        p.show();
        new DownloadImages().execute("");
    }
    public DownloadImage3(Context context) {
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
         * The array order is the download order: all images come before the tracks. Each name is
         * used unchanged as the remote file name and, for images, as the saved file name.
         */
        private String[] imagenes = { "JI0.jpg","JI1.jpg","JI2.jpg","JI3.jpg","JI4.jpg","JI5.jpg","JI6.jpg","JI7.jpg","JI8.jpg","JI9.jpg","J0.jpg","J1.jpg","J2.jpg","J3.jpg","J4.jpg","J5.jpg","J6.jpg","J7.jpg","J8.jpg","J9.jpg","J10.jpg","J11.jpg","J12.jpg",
                "J13.jpg","J14.jpg","J15.jpg","J16.jpg","J17.jpg","J18.jpg","J19.jpg","J20.jpg","J21.jpg","J22.jpg","J23.jpg","J24.jpg","J25.jpg","J26.jpg","J27.jpg","J28.jpg","J29.jpg","J30.jpg","J31.jpg","J32.jpg","J32x.jpg",
                "J33.jpg","J34.jpg","J35.jpg","J36.jpg","J37.jpg","J38.jpg","J39.jpg","J40.jpg","J41.jpg","J42.jpg","J43.jpg","J44.jpg","J45.jpg","J46.jpg","J47.jpg","J48.jpg","J49.jpg","J50.jpg","J51.jpg","J52.jpg","J53.jpg","J54.jpg","J55.jpg","J56.jpg",
                "J57.jpg","J58.jpg","J59.jpg","J60.jpg","J61.jpg","J62.jpg","J63.jpg","J64.jpg","J65.jpg","J66.jpg","J67.jpg","J68.jpg","J69.jpg","J70.jpg","J71.jpg","J72.jpg","J73.jpg","J74.jpg","J75.jpg","J76.jpg","J77.jpg","J78.jpg","J79.jpg","J80.jpg",
                "J81.jpg","J82.jpg","J83.jpg","J84.jpg","J85.jpg","J86.jpg","J87.jpg","J88.jpg","J89.jpg","J90.jpg","J91.jpg","J92.jpg","J93.jpg","J94.jpg","J95.jpg","J96.jpg","J97.jpg","J98.jpg","J99.jpg",
                "J0.mp3","J1.mp3","J2.mp3","J6.mp3","J7.mp3","J8.mp3","J14.mp3","J15.mp3","J16.mp3","J18.mp3",
                "J23.mp3","J24.mp3","J25.mp3","J26.mp3","J32X.mp3","J33.mp3","J34.mp3","J40.mp3","J42.mp3","J43.mp3",
                "J44.mp3","J46.mp3","J50.mp3","J53.mp3","J54.mp3","J55.mp3","J58.mp3","J61.mp3","J63.mp3","J64.mp3",
                "J65.mp3","J66.mp3","J68.mp3","J70.mp3","J71.mp3","J72.mp3","J73.mp3","J74.mp3","J75.mp3","J76.mp3",
                "J78.mp3","J81.mp3","J82.mp3","J83.mp3","J84.mp3","J85.mp3","J86.mp3","J87.mp3","J88.mp3","J90.mp3",
                "J91.mp3","J92.mp3","J93.mp3","J94.mp3","J96.mp3","J97.mp3","J98.mp3","J99.mp3"};

        /**
         * Returns null, after setting resultado, when opening the URL fails.
         * BitmapFactory.decodeStream also returns null for data it cannot decode, and saveImage's
         * catch then records the error.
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
        @Override
        protected String doInBackground(String... params) {

            for(int i=0; i<imagenes.length; i++) {
                String nombre = imagenes[i];
                String url = "http://www.media.example/files/libros/imgs/jn/" + nombre;
                Log.e(TAG,nombre);
                // The base path holds no "jpg", so only the name decides the branch: "J0.jpg" is
                // treated as an image and "J0.mp3" as a track.
                if(url.contains("jpg")) {
                    Bitmap b = downloadImageBitmap(url);
                    saveImage(context, b, nombre);
                } else {
                    // Tracks sit one folder deeper on the server, so the URL is rebuilt; for
                    // example, "J32X.mp3" is fetched from .../jn/mp3/J32X.mp3.
                    url = "http://www.media.example/files/libros/imgs/jn/mp3/" + nombre;
                    downloadMP(url, nombre);
                }

            }
            return resultado;
        }
        private void downloadMP(String sUrl, String Name) {
            try
            {
                Log.e("Descargando", sUrl);
                URL url = new URL(sUrl);
                URLConnection conexion = url.openConnection();
                // The connection here only feeds the logged content length; the bytes come through
                // the stream opened by url.openStream().
                conexion.connect();
                int lenghtOfFile = conexion.getContentLength();
                Log.e("descarga", ""+lenghtOfFile);
            /* Stream de entrada */
                InputStream input = new BufferedInputStream(url.openStream());
                // Removing "mp3" and appending it again restores plain names: "J0.mp3" becomes
                // "J0.", and the file is written to <filesDir>/J0.mp3. That is the same directory
                // where openFileOutput stores the images.
                String c = Name.replace("mp3", "");
                Log.e("Descargando",context.getFilesDir().toString()+"/"+c+"mp3");
            /* Stream de salida */
                OutputStream output = new FileOutputStream(context.getFilesDir()+"/"+c+"mp3");
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1)
                {
              /* Escribimos lo que leimos. */
                    output.write(data, 0, count);
                }
          /* Cerramos los Streams. */
                output.flush();
                output.close();
                input.close();
                // Reached only after the file has been fully written and closed, so a failed track
                // leaves the dialog one step short.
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
         * Runs on the UI thread once the loop ends, so the dialog and the fragment are touched
         * only from there.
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
         * Re-encodes the bitmap as JPEG at quality 100 into a private file named imageName. Any
         * exception, including one from a null bitmap, is caught and sets resultado to "error".
         */
        public void saveImage(Context context, Bitmap b, String imageName) {
            Log.e("Nombre:", "SP"+imageName);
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
