/*
 * Lays out a comment form screen. It inflates fragment_opinion, keeps references to the comment
 * field and the status label, and applies a light font asset to the comment field and the send
 * button.
 */
package com.mellevia.wise.wiselearningsc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class opinion extends Fragment {

    @SuppressLint("ValidFragment")
    public opinion(Context c){
        context=c;
    }
    public opinion(){

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the host activity when the fragment was created through the no-argument
        // constructor, because the font asset load below needs a Context.
        if (context == null) context = getActivity();
        /**
         * Tomar referencias a los objetos
         */
        Typeface Ligth= Typeface.createFromAsset(context.getAssets(), "Lato-Light.ttf");
        View rootView = inflater.inflate(R.layout.fragment_opinion, container, false);
        comentario= (EditText) rootView.findViewById(R.id.Ocomentario);
        Button enviar= (Button) rootView.findViewById(R.id.Bopinion);
        estado=(TextView) rootView.findViewById(R.id.textoEstado);



        comentario.setTypeface(Ligth);
        enviar.setTypeface(Ligth);



        return rootView;
    }

    

    private EditText comentario;
    private Context context;
    private TextView estado;
    private EditText nombre;
    private EditText email;
    private EditText phone;

}
