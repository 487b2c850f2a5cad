/*
 * Downloads one archive from a given URL into an sp folder under the app's files directory and
 * unpacks it there, on a background AsyncTask that the constructor starts. While the task runs,
 * the supplied button is disabled and the dialog is shown. outputFile doubles as the success flag:
 * doInBackground sets it to null on any exception, including a failed unzip. onPostExecute then
 * either re-enables the button at once or shows a failure toast and re-enables the button three
 * seconds later with a retry prompt.
 */
package com.mellevia.wise.wiselearningsc;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileDownloadService {
    private static final String TAG = "Download Task";
    private Context context;

    /**
     * Disabled for the whole run and re-enabled only in onPostExecute.
     */
    private Button buttonText;
    private String downloadUrl = "", downloadFileName = "";
    ProgressDialog progress;
    public FileDownloadService(Context context, Button buttonText, String downloadUrl, ProgressDialog p) {
        this.context = context;
        this.buttonText = buttonText;
        this.downloadUrl = downloadUrl;
        progress = p;
        downloadFileName = downloadUrl.replace("http://media.example/files/libros/imgs/sp/","");//Create file name by picking download file name from URL
        Log.e(TAG, downloadFileName);
        new DownloadingTask().execute();
    }

    private class DownloadingTask extends AsyncTask<Void, Void, Void> {
        /**
         * A null value after doInBackground means failure; onPostExecute reads it on the UI
         * thread.
         */
        File bookFolder = null;
        File outputFile = null;
        /**
         * Runs on the UI thread before doInBackground. Disabling the button keeps it from starting
         * another run until onPostExecute re-enables it.
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            buttonText.setEnabled(false);
            progress.show();
            progress.setTitle("Descargando....");
        }
        @Override
        protected void onPostExecute(Void result) {
            try {
                if (outputFile != null) {
                    buttonText.setEnabled(true);
                } else {
                    Toast.makeText(context, "Descarga Fallo", Toast.LENGTH_SHORT).show();
                    // This Handler is created on the UI thread, so the delayed re-enable also runs
                    // there, 3000 ms after the failure toast.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            buttonText.setEnabled(true);
                            Toast.makeText(context, "Reintente Descarga", Toast.LENGTH_SHORT).show();
                        }
                    }, 3000);
                    Log.e(TAG, "Download Failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Descarga Fallo", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        buttonText.setEnabled(true);
                        Toast.makeText(context, "Reintente Descarga", Toast.LENGTH_SHORT).show();
                    }
                }, 3000);
                Log.e(TAG, "Download Failed with Exception - "
                        + e.getLocalizedMessage());
            }
            // Reached on both the success and the failure path, so the dialog always closes.
            progress.dismiss();
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                Log.e(TAG,downloadUrl);
                URL url = new URL(downloadUrl);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();
                // A non-200 status is only logged here. For error statuses such as 404,
                // getInputStream throws later, and the catch marks the download as failed.
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, "Server returned HTTP " + c.getResponseCode()
                            + " " + c.getResponseMessage());
                }
                bookFolder = new File(context.getFilesDir() + "/sp");
                Log.e(TAG, context.getFilesDir() + "/sp");
                //If File is not present create directory
                if (!bookFolder.exists()) {
                    bookFolder.mkdir();
                    Log.e(TAG, "Directory Created.");
                }
                outputFile = new File(bookFolder, downloadFileName);//Create Output file in Main File
                //Create New File if not present
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                    Log.e(TAG, "File Created");
                }
                // FileOutputStream truncates an existing file, so a repeated download replaces the
                // earlier archive instead of appending to it.
                FileOutputStream fos = new FileOutputStream(outputFile);//Get OutputStream for NewFile Location
                InputStream is = c.getInputStream();//Get InputStream for connection
                byte[] buffer = new byte[1024];
                int len1 = 0;//init length
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);//Write new file
                }
                if(outputFile.exists()){
                    Log.e(TAG,"Unziping");
                    // unpackZip reads the fixed path sp/sp.zip, so the newly written file is
                    // unpacked only when downloadFileName is sp.zip. A false result is turned into
                    // an exception so that the catch clears outputFile.
                    if (!unpackZip()) throw new IOException("unzip");
                    String path = context.getFilesDir()+"/"+"sp";
                    File f = new File(path);
                    // The listing is only used for logging the extracted names.
                    File file[] = f.listFiles();
                    for (int i=0; i < file.length; i++) {
                        Log.e("Files", "Archivo : " + file[i].getName()  );
                    }
                }
                Log.e(TAG, "TErmino");
                //Close all connection after doing task
                fos.close();
                is.close();

            } catch (Exception e) {
                e.printStackTrace();
                //Read exception if something went wrong
                outputFile = null;
                Log.e(TAG, "Download Error Exception " + e.getMessage());
            }

            return null;
        }
    }
    /**
     * Extracts every entry of sp/sp.zip into the same sp folder under the entry's own name,
     * replacing any file with that name. Returns true when all entries are written, and false on
     * any IOException.
     */
    private boolean unpackZip() {
        InputStream is;
        ZipInputStream zis;
        try
        {
            is = new FileInputStream(context.getFilesDir() + "/sp/sp.zip");
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;

            while ((ze = zis.getNextEntry()) != null)
            {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                String filename = ze.getName();

                FileOutputStream fout = new FileOutputStream(context.getFilesDir() + "/sp/" + filename);

                // Each chunk passes through baos and is reset after writing, so fout receives
                // exactly the bytes read: a read of 700 bytes writes 700, then baos is empty
                // again.
                while ((count = zis.read(buffer)) != -1)
                {
                    baos.write(buffer, 0, count);
                    byte[] bytes = baos.toByteArray();
                    fout.write(bytes);
                    baos.reset();
                }
                fout.close();
                zis.closeEntry();
            }

            zis.close();
            return true;
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }
}
