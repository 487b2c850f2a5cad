/*
 * Screen that starts the book download and handles its outcome. Tapping the button opens a
 * blocking horizontal progress dialog and hands it, with the context and this fragment, to
 * `DownloadImage2`. `Termino` takes a status message: on "ok" it stores the flag "dFR" in
 * "MyBooks" and opens `FresActivity`, and otherwise it shows a failure toast. `saveImage` writes a
 * bitmap as a JPEG into the app's private files directory, the same place
 * `FresActivity.loadImageBitmap` reads pages from.
 */
package com.mellevia.wise.wiselearningsc;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;

public class FresDownloadFragment extends Fragment {

        boolean debeDescargar = true;
        Button button;
        public String nombre = "";
        public String sUrl = "";
        public String NameImage = "";
        int i = 0;
        String URL = "http://www.books.example/files/libros/imgs/sp/";
        ProgressDialog progressDoalog;
        SharedPreferences sharedpreferences;

        public FresDownloadFragment() {
        }

        Context context;

        /**
         * Convenience constructor. When the system recreates the fragment it uses the empty
         * constructor, so `context` is then null and `onCreateView` falls back to the activity.
         */
        @SuppressLint("ValidFragment")
        public FresDownloadFragment(Context context){
            this.context = context;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            if (context == null) context = getActivity();

            Typeface Bold = Typeface.createFromAsset(context.getAssets(), "Lato-Bold.ttf");
            Typeface Ligth = Typeface.createFromAsset(context.getAssets(), "Lato-Light.ttf");
            View rootView = inflater.inflate(R.layout.fragment_fr_download, container, false);

            TextView texto = (TextView) rootView.findViewById(R.id.SPDownT);

            // Download flags live in "MyBooks", separate from the "MyPrefs" file used for the page
            // position and user id.
            sharedpreferences = context.getSharedPreferences("MyBooks",
                    Context.MODE_PRIVATE);


            texto.setTypeface(Bold);


            button = (Button) rootView.findViewById(R.id.FrDown);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ProgressDialog progress = new ProgressDialog(context);
                    // The maximum is a fixed 153 steps. The dialog cannot be cancelled, so the
                    // user cannot leave the screen halfway through a download.
                    progress.setMax(153);
                    progress.setMessage("Espere Por favor");
                    progress.setTitle("Descargando Libro");
                    progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progress.setCancelable(false);
                    progress.show();

                    new DownloadImage2(progress, context, FresDownloadFragment.this);


                }
            });


            return rootView;
        }

        /**
         * Only the exact string "ok" counts as success. For any other message the "dFR" flag is
         * left unchanged and the reader is not opened.
         */
        public void Termino(String mensaje) {
                if (!mensaje.equals("ok")) {
                        Toast.makeText(context, "Descarga Fallo", Toast.LENGTH_LONG).show();
                        return;
                }

                SharedPreferences.Editor editor = sharedpreferences.edit();

                editor.putString("dFR", "ok");
                editor.commit();
                Toast.makeText(context, "Descarga Terminada", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(context, FresActivity.class);
                startActivity(intent);



        }





        /**
         * `MODE_PRIVATE` replaces any existing file with the same name, so downloading again
         * overwrites the pages. Quality 100 keeps full JPEG quality. Any failure, including a null
         * bitmap, is logged and not rethrown.
         */
        public void saveImage(Context context, Bitmap b, String imageName) {
            Log.e("Nombre:", imageName);
            FileOutputStream foStream;
            try {
                foStream = context.openFileOutput(imageName, Context.MODE_PRIVATE);
                b.compress(Bitmap.CompressFormat.JPEG, 100, foStream);
                foStream.close();
            } catch (Exception e) {
                Log.e("saveImage", "Exception 2, Something went wrong!" + e.getMessage());
                e.printStackTrace();
            }
        }








}
