/*
 * Shows a grid of remote images and opens a full view of the tapped one. onCreateView starts a
 * GaleriaActivity task that is handed this fragment, shows a loading label and sends grid taps to
 * SingleViewActivity. llenarObjeto turns a JSON reply string into the imagenes array and gives the
 * grid an ImageAdapter over the images' full URLs. The array field is shared by llenarObjeto and
 * the click listener, so grid positions line up with array indices.
 */
package com.mellevia.wise.wiselearningsc;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class galeria extends Fragment {

    String statusJ = "";
    String mensaje = "";
    String categoria;
    String ruta;
    TextView texto;
    GridView gridview;
    LinearLayout linea;
    imagenes[] array;

    public galeria(){

    }

    @SuppressLint("ValidFragment")
    public galeria(Context c){
        context=c;
    }

    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) context = getActivity();
        /**
         * Tomar referencias a los objetos
         */
        Typeface Bold= Typeface.createFromAsset(context.getAssets(), "Quicksand_Light.otf");
        Typeface Regular= Typeface.createFromAsset(context.getAssets(), "Quicksand_Book.otf");


        View rootView = inflater.inflate(R.layout.fragment_galeria, container, false);
        // llenarObjeto dereferences texto and gridview, which are assigned only below, so it has
        // to be called after this method returns.
        GaleriaActivity gal= new GaleriaActivity(context,this);
        gal.execute();

        texto= (TextView) rootView.findViewById(R.id.Texto);
        texto.setText("Loading....");

        gridview = (GridView) rootView.findViewById(R.id.gridview);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                Intent i = new Intent(context, SingleViewActivity.class);
                // position indexes both the grid and array because the adapter's URLs are copied
                // from array in the same order; for example, tapping the third cell sends id 2 and
                // the URL of array[2].
                i.putExtra("id", position);
                i.putExtra("url",array[position].getRuta());

                startActivity(i);
            }
        });
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.FROYO)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }


    /**
     * Each element of the JSON array must carry the status, mensaje, nombre and categoria strings.
     * A missing key throws JSONException, which ends parsing, records the message in statusJ and
     * skips the adapter update. Any later slots of the new array stay null.
     */
    public void llenarObjeto(String result){

        JSONArray jsonarray;
        JSONObject job;

        try {
            // The loading label is cleared first, so it is cleared even when the reply fails to
            // parse.
            texto.setText("");

            jsonarray = new JSONArray(result);
            array= new imagenes[jsonarray.length()];



            for (int i = 0; i < jsonarray.length(); i++) {
                job = jsonarray.getJSONObject(i);
                // These fields are overwritten for each element, so after the loop they hold the
                // values of the last element.
                statusJ = job.getString("status");
                mensaje = job.getString("mensaje");
                ruta = job.getString("nombre");
                categoria = job.getString("categoria");

                // Only the file name comes from the reply. The fixed base URL is prepended here,
                // and both the adapter and SingleViewActivity receive this full URL.
                String rutaCompleta="http://www.gallery-host.example/images/"+ruta;
                imagenes obj = new imagenes(rutaCompleta,categoria);

                array[i]=obj;

            }


            try{

                // An empty reply array leaves whatever adapter the grid already had.
                if (array.length!=0){

                    // The adapter takes plain URL strings, so the paths are copied out of array in
                    // index order.
                    String[] arreglo = new String[array.length];

                    for (int i= 0;i<array.length;i++){
                        arreglo[i]=array[i].getRuta();
                    }


                    gridview.setAdapter(new ImageAdapter(context, arreglo));

                }

            }

            catch (Exception io){

                Log.d("Error","onCreateView: " + io.getMessage());

            }


        } catch (JSONException e) {

            statusJ = "Error: " + e.getMessage();
            Log.d("status", statusJ);
        }


    }

    
    /**
     * Appends a blank ImageView to linea and replaces the MATCH_PARENT parameters with a fixed
     * size of 200 by 200 pixels.
     */
    public void crear(Drawable imagen,int y) {
        ImageView imagens = new ImageView(context);


        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 90;

        ActionBar.LayoutParams lay = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT );
        imagens.setLayoutParams(lay);
        imagens.getLayoutParams().height=200;
        imagens.getLayoutParams().width=200;
        linea.addView(imagens);

    }



}
