/*
 * Shows a book one page at a time, with optional audio for each page, and remembers the page
 * across launches. The page index `contador` picks an image from `imagenes` and a track from
 * `songs`. `Cargar` is the single place that applies an index: it updates the counter text, saves
 * the index under "fresman" in "MyPrefs", decodes the image from the app's private files directory
 * and swaps in a new `MediaPlayer`. `onCreate` restores the saved index and wires the next,
 * previous and play buttons, which change `contador` and call `Cargar` again. `onStop` frees the
 * player and prepares an unstarted one for the current page.
 */
package com.mellevia.wise.wiselearningsc;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FresActivity extends AppCompatActivity {

    public static final String MyPREFERENCES = "MyPrefs";
    ImageView image;
    TextView titulo;
    SharedPreferences sharedpreferences;
    FloatingActionButton play;
    /**
     * Page images in reading order, indexed by `contador`; each name is opened from the app's
     * private files directory. With 101 entries the valid indices are 0 to 100.
     */
    private String[] imagenes = {"f1.jpg","f2.jpg","f3.jpg","f4.jpg","f5.jpg","f6.jpg","f7.jpg"
            ,"f8.jpg","f9.jpg","f10.jpg","pag1.jpg","pag2.jpg","pag3.jpg","pag4.jpg","pag5.jpg","pag6.jpg"
            ,"pag7.jpg","pag8.jpg","pag9.jpg","pag10.jpg","pag11.jpg","pag12.jpg"
            ,"x.jpg ","pag14.jpg","pag15.jpg","pag16.jpg","pag17.jpg","pag18.jpg"
            ,"pag19.jpg","pag20.jpg","pag21.jpg","pag22.jpg","pag23.jpg","pag24.jpg"
            ,"pag25.jpg","pag26.jpg","pag27.jpg","pag28.jpg","pag29.jpg","pag30.jpg"
            ,"pag31.jpg","pag32.jpg","pag33.jpg","pag34.jpg","pag35.jpg","pag36.jpg"
            ,"pag37.jpg","pag38.jpg","pag39.jpg","pag-40.jpg","pag40.jpg","pag41.jpg"
            ,"pag42.jpg","pag43.jpg","pag44.jpg","pag45.jpg","pag46.jpg","pag47.jpg"
            ,"pag48.jpg","pag49.jpg","pag50.jpg","pag51.jpg","pag52.jpg","pag53.jpg"
            ,"pag54.jpg","pag55.jpg","pag56.jpg","pag57.jpg","pag58.jpg","pag59.jpg"
            ,"pag60.jpg","pag61.jpg","pag62.jpg","pag63.jpg","pag64.jpg","pag65.jpg"
            ,"pag66.jpg","pag67.jpg","pag68.jpg","pag69.jpg","pag70.jpg","pag71.jpg"
            ,"pag72.jpg","pag73.jpg","pag74.jpg","pag75.jpg","pag76.jpg","pag77.jpg"
            ,"pag78.jpg","pag79.jpg","pag80.jpg","pag81.jpg","pag82.jpg","pag83.jpg"
            ,"pag84.jpg","pag85.jpg","pag86.jpg","pag87.jpg","pag88.jpg","pag89.jpg"
            ,"pag90.jpg"};


    /**
     * Track file per page, read with the same index as `imagenes`; an empty string means the page
     * has no audio, and `Cargar` then hides the play button.
     */
    private String[] songs = { "", "","","","","Pista2.mp3", "Pista1.mp3", "","","Pista3.mp3"
            , "1hoja1.mp3","","Pista5.mp3" ,"Pista6.mp3", "Pista7.mp3", "Pista8.mp3"
            , "9y10","Pista1.mp3","2hoja1.mp3","2hoja2.mp3","Pista13.mp3"
            ,"Pista14.mp3","15y16","","Pista17.mp3","Pista18.mp3","3hoja1.mp3","3hoja2.mp3"
            ,"","Pista20.mp3","Pista21.mp3","Pista22.mp3","Pista23.mp3","Pista24.mp3"
            ,"4hoja1.mp3","4hoja2.mp3","","","Pista26.mp3","","Pista27.mp3","Pista28.mp3"
            ,"Pista29.mp3","Pista30.mp3","Pista31.mp3","","Pista32.mp3","Pista33.mp3"
            ,"Pista34.mp3","Pista36.mp3","Pista35.mp3","6hoja1.mp3","6hoja2.mp3","","","","","",""
            ,"","Pista36.mp3","7hoja1.mp3","7hoja2.mp3","","","","","","","","Pista40.mp3"
            ,"8hoja1.mp3","8hoja2.mp3","","","","","","","","","9hoja1.mp3","9hoja2.mp3"
            ,"","","","","","","Pista42.mp3","Pista43.mp3","","","","","","","","","","","","","","","",""};

    int total = 161;
    int contador = 0;
    /**
     * Replaced by a new instance on every page change, so listeners must always read the field
     * rather than keep a reference.
     */
    private MediaPlayer mPlayer = new MediaPlayer();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fres);


        // Same file name as `MyPreferences`; the last viewed page is stored here under "fresman".
        sharedpreferences = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);



        image = (ImageView) findViewById(R.id.imagenF);
        titulo = (TextView) findViewById(R.id.textView2);
        Typeface Ligth = Typeface.createFromAsset(getAssets(), "Lato-Light.ttf");
        titulo.setTypeface(Ligth);
        // Resume where the reader left off, or at page 0 on first launch.
        contador = getContador();
        Log.e("Contador",""+getContador());

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.siguiente);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Next wraps around: from index 100 it goes back to 0.
                if (contador == imagenes.length - 1) {
                    contador = 0;
                } else {
                    contador++;
                }
                Cargar(contador);

            }
        });

        FloatingActionButton fab2 = (FloatingActionButton) findViewById(R.id.anterior);
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Previous does not wrap; on page 0 the tap does nothing and nothing is reloaded.
                if(contador > 0){
                    contador--;
                    Cargar(contador);
                }

            }
        });


        play = (FloatingActionButton) findViewById(R.id.play);
        play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Toggles playback, and the icon shows what the next tap will do: pause while
                // playing, play while paused.
                if (!mPlayer.isPlaying()) {
                    mPlayer.start();
                    play.setImageResource(R.drawable.pause);
                } else {
                    mPlayer.pause();
                    play.setImageResource(R.drawable.play1);
                }

            }
        });

        // Runs after `play` has been found, because `Cargar` shows or hides that button.
        Cargar(contador);



    }

    @Override
    protected void onStop() {
        super.onStop();
        // The released player cannot be used again. An unstarted one is built for the current
        // page's track so that the play button still works when the activity comes back without
        // `onCreate` running.
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) mPlayer.stop();
            mPlayer.release();

            mPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(getFilesDir() + "/" + songs[contador]));

        }

    }


    /**
     * Uses its parameter, not the field of the same name; every caller passes the field, so both
     * hold the same index.
     */
    public void Cargar(int contador){
        String nombre = "";
        // For example, index 5 shows "5 de 100".
        titulo.setText(contador + " de " + (imagenes.length-1));
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // Remember the current page
        editor.putInt("fresman", contador);
        // `commit` writes synchronously, so the page is saved before the image and audio are
        // loaded.
        editor.commit();

        image.setImageBitmap(loadImageBitmap(getApplicationContext(),imagenes[contador]));
        // Page without audio: hide the button and pause any track still playing from the previous
        // page.
        if(songs[contador].equals("")){
            play.hide();
            if(mPlayer != null && mPlayer.isPlaying()){
                mPlayer.pause();
                play.setImageResource(R.drawable.play1);
            }

        }else{
            nombre = songs[contador];
            play.show();
            // Reset to the play icon because the player created below has not been started.
            play.setImageResource(R.drawable.play1);

        }

        Log.e("aaa", Uri.parse(getFilesDir() + "/" + nombre).toString());

        // The old player is released before it is replaced, so only one instance holds media
        // resources. `MediaPlayer.create` returns null when it fails, which is why the field is
        // null-checked before it is released.
        try {
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(getFilesDir() + "/" + nombre));
        } catch (Exception e1) {
            Log.e("Error cancion:", e1.getMessage());
            e1.printStackTrace();
        }
    }

    /**
     * Reads a file written with `openFileOutput` into the app's private files directory. It
     * returns null when the file is missing or cannot be decoded, and `setImageBitmap(null)` then
     * leaves the view empty.
     */
    public Bitmap loadImageBitmap(Context context, String imageName) {
        Bitmap bitmap = null;
        FileInputStream fiStream;
        try {
            fiStream    = context.openFileInput(imageName);
            bitmap      = BitmapFactory.decodeStream(fiStream);
            fiStream.close();
        } catch (Exception e) {
            Log.e("load", "Exception 3, Something went wrong!"+e.getMessage());
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Saved page index, or 0 if none has been stored yet.
     */
    private int getContador(){
        return sharedpreferences.getInt("fresman", 0);
    }

    /**
     * Decodes an image bundled in the APK's assets rather than the files directory. Returns null
     * on `IOException`.
     */
    private Bitmap getBitmapFromAsset(String strName)
    {
        AssetManager assetManager = getAssets();
        Bitmap bitmap = null;
        try {
            InputStream istr = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Decodes the fixed file "1.jpg" inside the directory `path` and shows it. A missing file is
     * only logged, and the current image stays.
     */
    private void loadImageFromStorage(String path)
    {

        try {
            File f=new File(path, "1.jpg");
            Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f));
            image.setImageBitmap(b);
        }
        catch (FileNotFoundException e)
        {
            Log.e("Error",e.getMessage());
            e.printStackTrace();
        }

    }




}
