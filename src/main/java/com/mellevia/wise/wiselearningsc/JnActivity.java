/*
 * Shows a book as a sequence of page images read from the app's internal storage, with next and
 * previous buttons and a play button for pages that have a matching audio track. The current page
 * index contador is restored from the "jn" key of the MyPrefs preferences on start. It is written
 * back there on each page load and on destroy, so the reader reopens on the last page shown. Each
 * navigation click pauses any playing track, moves contador and calls Cargar, which updates the
 * title, image and play button and replaces the single MediaPlayer with one for the new page's
 * track. onStop releases that player and onRestart reloads the current page to rebuild it.
 */
package com.mellevia.wise.wiselearningsc;

import android.content.Context;
import android.content.SharedPreferences;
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

import java.io.FileInputStream;

public class JnActivity extends AppCompatActivity {
    public static final String MyPREFERENCES = "MyPrefs" ;
    ImageView image;
    TextView titulo;
    FloatingActionButton play;


    SharedPreferences sharedpreferences;
    /**
     * Page order for the reader: contador indexes into this array, and each name is opened as a
     * file in internal storage, not as a resource.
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
            "J95.jpg","J96.jpg","J97.jpg","J98.jpg","J99.jpg"
    };

    /**
     * Audio tracks by file name; a page has sound only when its name without ".jpg" equals one of
     * these without ".mp3", ignoring case.
     */
    private String[] mp3={
            "J0.mp3","J1.mp3","J2.mp3","J6.mp3","J7.mp3","J8.mp3","J14.mp3","J15.mp3","J16.mp3","J18.mp3","J23.mp3","J24.mp3","J25.mp3",
            "J26.mp3","J32X.mp3","J33.mp3","J34.mp3","J40.mp3","J42.mp3","J43.mp3","J44.mp3","J46.mp3","J50.mp3","J53.mp3","J54.mp3","J55.mp3",
            "J58.mp3","J61.mp3","J63.mp3","J64.mp3","J65.mp3","J66.mp3","J68.mp3","J70.mp3","J71.mp3","J72.mp3","J73.mp3","J74.mp3","J75.mp3",
            "J76.mp3","J78.mp3","J81.mp3","J82.mp3","J83.mp3","J84.mp3","J85.mp3","J86.mp3","J87.mp3","J88.mp3","J90.mp3","J91.mp3","J92.mp3",
            "J93.mp3","J94.mp3","J96.mp3","J97.mp3","J98.mp3","J99.mp3"
    };

    /**
     * contador is the zero-based index of the page on screen; the next and previous buttons keep
     * it within the bounds of imagenes.
     */
    int contador=0,i=0;
    String nombre="";

    /**
     * The one player shared by the buttons and Cargar; it is null after onStop until Cargar runs
     * again.
     */
    private MediaPlayer mPlayer = new MediaPlayer();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jn);

        sharedpreferences=getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        image =(ImageView)findViewById(R.id.imagenF);
        titulo=(TextView)findViewById(R.id.textView2SP);
        Typeface Ligth = Typeface.createFromAsset(getAssets(), "Lato-Light.ttf");
        titulo.setTypeface(Ligth);

        // Resumes at the saved page, or at page 0 when nothing has been saved yet.
        contador=getContador();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.siguienteSP);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPlayer != null) {
                    if(mPlayer.isPlaying()){
                        mPlayer.pause();
                    }
                }

                // Wraps around: with 111 names, from index 110 the next page is 0.
                if(contador< (imagenes.length-1)){
                    contador++;
                }
                else{
                    contador=0;
                }

                nombre=imagenes[contador];
                Cargar(nombre);

            }



        });


        FloatingActionButton fab2 = (FloatingActionButton) findViewById(R.id.anteriorSP);
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPlayer != null) {
                    if(mPlayer.isPlaying()){
                        mPlayer.pause();
                    }
                }

                // Unlike next, previous stops at page 0 instead of wrapping to the last page.
                if(contador>0){
                    Log.e("Contador",contador+"");
                    contador--;
                    Log.e("Contador",contador+"");
                    nombre=imagenes[contador];
                    Cargar(nombre);
                }


            }
        });


        play = (FloatingActionButton)  findViewById(R.id.playSP);
        play.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggles playback and swaps the icon to match; when this page has no player the
                // click does nothing.
                if (mPlayer != null) {
                    if(!mPlayer.isPlaying()){
                        mPlayer.start();
                        play.setImageResource(R.drawable.pause);
                    }
                    else{
                        mPlayer.pause();
                        play.setImageResource(R.drawable.play1);
                    }
                }


            }
        });

        // Loads the restored page only after all three buttons exist, because Cargar shows or
        // hides play.
        Cargar(imagenes[contador]);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPlayer != null) {
            if(mPlayer.isPlaying()){
                mPlayer.stop();
            }

            mPlayer.release();
            // A released player must not be used again; onRestart makes the page's player again
            mPlayer = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Cargar keeps the page index unchanged and resets the play icon, so sound does not resume
        // on its own after returning.
        Cargar(imagenes[contador]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();

        // Cargar has already saved each page change; this stores the same key once more as the
        // activity goes away.
        editor.putInt("jn", contador);
        editor.commit();
    }

    private int getContador(){
        return sharedpreferences.getInt("jn", 0);
    }
    /**
     * Finds the track for a page: "J32x.jpg" becomes "J32x", which matches "J32X.mp3" ignoring
     * case, so "J32X.mp3" is returned; "JI0.jpg" matches nothing and gives an empty string.
     */
    private String getnombreMp3(String nombre){
        nombre=nombre.replace(".jpg","");
        String mm="";
        for(String m: mp3){
            // mm keeps the full entry because m loses its extension before the comparison.
            mm=m;
            m=m.replace(".mp3","");
            if(m.trim().equalsIgnoreCase(nombre.trim())){
                return mm;

            }
        }

        return  "";
    }

    public  void Cargar(String Nombre){

        Log.e("Nombrex:",Nombre);
        // The title reads "index de last index", e.g. "0 de 110" on the first page with 111 names.
        titulo.setText(contador+" de "+(imagenes.length-1));
        SharedPreferences.Editor editor = sharedpreferences.edit();

        // commit writes synchronously on every load, so the saved position already matches the
        // screen before onStop or onDestroy.
        editor.putInt("jn", contador);
        editor.commit();
        // A missing or unreadable file makes loadImageBitmap return null, which clears the image
        // view instead of failing.
        image.setImageBitmap(loadImageBitmap(getApplicationContext(), Nombre));

        String nombre=getnombreMp3(Nombre);
        Log.e("MP3",nombre);

        // Pages without a track hide play; the existing player is not released here and stays
        // paused from the navigation click.
        if(nombre.equalsIgnoreCase("")){
            play.hide();
            play.setImageResource(R.drawable.play1);

        }
        else{
            play.show();
            play.setImageResource(R.drawable.play1);
            Log.e("aaa",Uri.parse(getFilesDir()+"/"+nombre).toString());
            try{
                // The previous page's player is released before it is replaced, so only one player
                // holds audio at a time; MediaPlayer.create returns null when the file cannot be
                // prepared, leaving play with no effect.
                if (mPlayer != null) {
                    mPlayer.release();
                }
                mPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(getFilesDir()+"/"+nombre));

            } catch (Exception e3) {
                Log.e("Error cancion:",e3.getMessage());
                e3.printStackTrace();
            }

        }



    }

    /**
     * Decodes a file from the app's private storage by name, the same storage saveImage in the
     * download screen writes to; any failure is logged and null is returned.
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

}
