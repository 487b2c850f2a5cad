/*
 * Download screen for the same book the reader shows: one button opens a modal horizontal progress
 * dialog and hands it, the context and this fragment to DownloadImage3. The file list holds every
 * page image name followed by every audio name, the names the reader opens from internal storage,
 * and the dialog's maximum is its length. saveImage stores a bitmap in private storage under a
 * given name. Termino ends the flow: on "ok" it records "dJN" in the MyBooks preferences and opens
 * JnActivity, otherwise it only shows a failure toast.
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

public class JnDownloadFragment extends Fragment {
    /**
     * MyBooks preferences, assigned in onCreateView; Termino writes through it, so the view must
     * be created before a download can finish.
     */
    SharedPreferences sharedpreferences;
    Button button;
    /**
     * Comes from the constructor or, when the no-argument constructor was used, from the hosting
     * activity in onCreateView.
     */
    Context context;
    boolean debeDescargar=true;
    ProgressDialog progressDoalog;
    public String nombre = "";
    public String sUrl = "";
    public String NameImage = "";

    /**
     * Download list: page images first, then audio tracks; each name must match, as spelled, the
     * file JnActivity opens.
     */
    private String[] imagenes = {
            "JI0.jpg", "JI1.jpg","JI2.jpg","JI3.jpg","JI4.jpg",
            "JI5.jpg", "JI6.jpg","JI7.jpg","JI8.jpg","JI9.jpg",
            "J0.jpg","J1.jpg","J2.jpg","J3.jpg","J4.jpg", "J5.jpg",
            "J6.jpg","J7.jpg","J8.jpg","J9.jpg","J10.jpg","J11.jpg",
            "J12.jpg","J13.jpg","J14.jpg","J15.jpg","J16.jpg","J17.jpg",
            "J18.jpg","J19.jpg","J20.jpg","J21.jpg","J22.jpg","J23.jpg",
            "J24.jpg","J25.jpg","J26.jpg","J27.jpg","J28.jpg","J29.jpg",
            "J30.jpg","J31.jpg","J32.jpg","J32x.jpg","J33.jpg","J34.jpg",
            "J35.jpg","J36.jpg","J37.jpg","J38.jpg","J39.jpg","J40.jpg",
            "J41.jpg","J42.jpg","J43.jpg","J44.jpg","J45.jpg","J46.jpg",
            "J47.jpg","J48.jpg","J49.jpg","J50.jpg","J51.jpg","J52.jpg",
            "J53.jpg","J54.jpg","J55.jpg","J56.jpg","J57.jpg","J58.jpg",
            "J59.jpg","J60.jpg","J61.jpg","J62.jpg","J63.jpg","J64.jpg",
            "J65.jpg","J66.jpg","J67.jpg","J68.jpg","J69.jpg","J70.jpg",
            "J71.jpg","J72.jpg","J73.jpg","J74.jpg","J75.jpg","J76.jpg",
            "J77.jpg","J78.jpg","J79.jpg", "J80.jpg","J81.jpg","J82.jpg",
            "J83.jpg","J84.jpg","J85.jpg","J86.jpg","J87.jpg","J88.jpg",
            "J89.jpg","J90.jpg","J91.jpg","J92.jpg","J93.jpg","J94.jpg",
            "J95.jpg","J96.jpg","J97.jpg","J98.jpg","J99.jpg", "J0.mp3",
            "J1.mp3", "J2.mp3", "J6.mp3","J7.mp3","J8.mp3","J14.mp3",
            "J15.mp3", "J16.mp3","J18.mp3","J23.mp3","J24.mp3","J25.mp3",
            "J26.mp3","J32X.mp3","J33.mp3","J34.mp3","J40.mp3",
            "J42.mp3","J43.mp3","J44.mp3","J46.mp3","J50.mp3","J53.mp3",
            "J54.mp3","J55.mp3","J58.mp3","J61.mp3",
            "J63.mp3",
            "J64.mp3",
            "J65.mp3",
            "J66.mp3",
            "J68.mp3",
            "J70.mp3",
            "J71.mp3",
            "J72.mp3",
            "J73.mp3",
            "J74.mp3",
            "J75.mp3",
            "J76.mp3",
            "J78.mp3",
            "J81.mp3",
            "J82.mp3",
            "J83.mp3",
            "J84.mp3",
            "J85.mp3",
            "J86.mp3",
            "J87.mp3",
            "J88.mp3",
            "J90.mp3",
            "J91.mp3",
            "J92.mp3",
            "J93.mp3",
            "J94.mp3",
            "J96.mp3",
            "J97.mp3",
            "J98.mp3",
            "J99.mp3"};



    /**
     * Used when the system recreates the fragment; context then stays null until onCreateView
     * fills it.
     */
    public JnDownloadFragment(){



    }
    @SuppressLint("ValidFragment")
    public JnDownloadFragment(Context context){
        this.context=context;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Falls back to the activity, so the font, preferences and dialog get a context on either
        // construction path.
        if (context == null) context = getActivity();
        Typeface Bold = Typeface.createFromAsset(context.getAssets(), "Lato-Bold.ttf");
        View rootView = inflater.inflate(R.layout.fragment_sp_download, container, false);
        TextView texto=(TextView)rootView.findViewById(R.id.SPDownT);
        sharedpreferences=context.getSharedPreferences("MyBooks", Context.MODE_PRIVATE);
        texto.setTypeface(Bold);
        button=(Button)rootView.findViewById(R.id.SPDown);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    ProgressDialog progress=new ProgressDialog(context);
                // The maximum equals the number of listed files.
                progress.setMax(imagenes.length);
                progress.setMessage("Espere Por favor");
                progress.setTitle("Descargando Libro");
                progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Back presses and outside taps cannot dismiss the dialog, so it stays until code
                // dismisses it.
                progress.setCancelable(false);
                progress.show();
                // The new object is not stored here; it receives the dialog, the context and this
                // fragment, whose public saveImage and Termino are the entry points on this side.
                new DownloadImage3(progress,context,JnDownloadFragment.this);

            }
        });
        return rootView;
    }




    int total=107;
    int i = 0;
    String URL="https://www.escuelacentral.example/files/libros/imgs/jn/";

    /**
     * Called when the download finishes with "ok", or with "error" when a page or track failed.
     * The completion flag is committed before the reader is opened.
     */
    public void Termino(String mensaje){
        if (!mensaje.equals("ok")) {
            Toast.makeText(context, "Descarga Fallo", Toast.LENGTH_LONG).show();
            return;
        }
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("dJN", "ok");
        editor.commit();
        Toast.makeText(context, "Descarga Terminada", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(context, JnActivity.class);
        startActivity(intent);
    }



    /**
     * Writes the bitmap as a JPEG at quality 100 into private storage, overwriting any file of the
     * same name, which JnActivity later reads with openFileInput. A null bitmap throws inside the
     * try and, like a write failure, is only logged.
     */
    public void saveImage(Context context, Bitmap b, String imageName) {
        FileOutputStream foStream;
        Log.e("Nombre:",imageName);
        try {
            foStream = context.openFileOutput(imageName, Context.MODE_PRIVATE);
            b.compress(Bitmap.CompressFormat.JPEG, 100, foStream);
            foStream.close();
        } catch (Exception e) {
            Log.e("saveImage", "Exception 2, Something went wrong!"+e.getMessage());
            e.printStackTrace();
        }
    }
}
