/*
 * Lists news items and opens a detail screen for a tapped one. onCreateView shows a progress
 * dialog and starts a NoticiasActivity task that is given this fragment. Resultado takes the reply
 * text plus a newsDTO array, closes the dialog and fills the ListView through AdapterItem unless
 * the reply is the not-found message. Item taps index into that same stored array to build a
 * noticiasCompleta fragment, which replaces the Contenedor view and is pushed on the back stack.
 */
package com.mellevia.wise.wiselearningsc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import layout.noticiasCompleta;

public class noticias extends Fragment {
    newsDTO[] obj;
    private TextView TituloNew;
    private TextView preview;
    private TextView precio2;
    private TextView titu2;
    private TextView desc1;
    private TextView desc2;
    private TextView desc3;
    private TextView desc4;
    private TextView desc20;
    private TextView desc10;
    private Typeface fontR;
    private Typeface fontB;
    private Typeface fontBook;
    private Typeface fontL;

    private LinearLayout layout;
    private ListView lista;
    private Button more;
    private ProgressDialog progressDialog;
    private FragmentManager fragmentManager;

    @SuppressLint("ValidFragment")
    public noticias(Context c,FragmentManager fragmentManager){
        context=c;
        this.fragmentManager=fragmentManager;
    }
    public noticias(){

    }

    private Context context = null;
    private TextView titulo;





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The two-argument constructor supplies both values. On the no-argument path, both come
        // from the host here, so the click handler has a manager either way.
        if (context == null) { context = getActivity(); fragmentManager = getFragmentManager(); }

        fontB= Typeface.createFromAsset(context.getAssets(), "Lato-Bold.ttf");
        fontR= Typeface.createFromAsset(context.getAssets(), "Lato-Regular.ttf");
        fontBook= Typeface.createFromAsset(context.getAssets(), "Lato-Italic.ttf");
        fontL= Typeface.createFromAsset(context.getAssets(), "Lato-Light.ttf");

        // Resultado dismisses progressDialog, so the dialog has to exist and be showing before the
        // task is started.
        NoticiasActivity  buscaNoticias= new NoticiasActivity(context,this);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Cargando Noticias...");
        progressDialog.show();

        buscaNoticias.execute();

        View rootView = inflater.inflate(R.layout.fragment_noticias, container, false);

        titulo= (TextView) rootView.findViewById(R.id.tituloN);

        titulo.setTypeface(fontB);
        lista = (ListView) rootView.findViewById(R.id.listaNoticias);


        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final int pos= position;


                FragmentTransaction noticiaTransaction=fragmentManager.beginTransaction();
                // obj[pos] matches the tapped row because the adapter was built from obj in the
                // same order, and the list has no rows to tap until Resultado sets that adapter.
                noticiasCompleta fragmenta= new noticiasCompleta(context,fragmentManager,obj[pos]);
                noticiaTransaction.replace(R.id.Contenedor,fragmenta);
                // The back stack entry lets Back return to this list from the detail screen.
                noticiaTransaction.addToBackStack(null);
                noticiaTransaction.commit();

            }
        });

        return rootView;
    }

    /**
     * result is compared with the not-found message by exact string, so any other text is treated
     * as success and obj is displayed. obj is logged and stored before the check, so it must be
     * non-null even when nothing was found.
     */
    public void Resultado(String result,newsDTO[] obj)
    {


        Log.e("Respuesta",result);
        Log.e("Respuesta",obj.length+"");

        this.obj=obj;

        progressDialog.dismiss();

        if (!result.equals("Error No encontró información")) {

            ArrayList<newsDTO> category = new ArrayList<>(Arrays.asList(obj));
            // The cast requires context to be an Activity. That holds for getActivity(), but with
            // the two-argument constructor it depends on what the caller passed.
            AdapterItem listAdapter = new AdapterItem((Activity) context, category);

            lista.setAdapter(listAdapter);

        }


    }
}
