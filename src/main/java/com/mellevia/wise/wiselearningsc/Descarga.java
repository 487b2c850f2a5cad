/*
 * Downloads one image from sUrl on a background thread, decodes it into a Bitmap and saves it as a
 * JPEG named imageName in the app's private file storage. The given ProgressDialog is shown before
 * the download and dismissed after the save. sUrl and imageName are public fields with defaults,
 * so a caller sets them before execute() to fetch another image.
 */
package com.mellevia.wise.wiselearningsc;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class Descarga extends AsyncTask<Void, Void, Void> {
    private String TAG = "DownloadImage";
    public String sUrl = "http://www.school-site.example/files/libros/imgs/sp/i1.jpg";
    public String imageName = "1.jpg";
    ProgressDialog progress;
    Context context;
    SpDownloadFragment act;

    public Descarga(ProgressDialog progressDialog, Context c) {
        this.progress = progressDialog;
        this.context = c;
    }

    @Override
    public void onPreExecute() {
        progress.show();;
    }

    @Override
    public void onPostExecute(Void unused) {
        progress.dismiss();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        Bitmap bitmap = null;
        Log.e("url:",sUrl);

        // A download or decode failure is only logged; bitmap stays null, so compress below throws
        // and the second catch logs it, leaving the already opened file without image data.
        try {
            // Download Image from URL
            InputStream input = new URL(sUrl).openStream();
            // Decode Bitmap
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
        } catch (Exception e) {
            Log.d(TAG, "Exception 1, Something went wrong!");
            e.printStackTrace();
        }
        Log.e("Nombre:",imageName);
        try {
            // MODE_PRIVATE replaces any existing file of the same name and keeps the file within
            // the app's own storage.
            FileOutputStream fileOutputStream = context.openFileOutput(imageName, Context.MODE_PRIVATE);

            Log.e(TAG,"Aqui");
            Log.e(TAG,fileOutputStream.toString());
            fileOutputStream.flush();
            // Quality 100 is the highest JPEG setting; compress writes into the stream before it
            // is closed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            Log.e(TAG,"Aqui1");
            fileOutputStream.close();
            Log.e(TAG,"Aqui2");
        } catch(Exception exception) {
            Log.e("saveImage", "Exception 2, Something went wrong!" + exception.getMessage());
            exception.printStackTrace();
        }
        // Returns nothing, so onPostExecute only dismisses the dialog.
        return null;
    }
}
