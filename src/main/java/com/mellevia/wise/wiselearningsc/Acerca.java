/*
 * Fragment that inflates a static information layout and styles its title in Lato Bold and its
 * paragraph in Lato Light. Its Context comes either from the constructor or, when the framework
 * builds it, from the activity it is attached to.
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
import android.widget.TextView;

public class Acerca extends Fragment {
    private Context context;

    private TextView parrafo1, texto2, texto3, texto4, texto5, Titulo;





    /**
     * The framework re-creates fragments through this no-argument constructor, which leaves
     * context null until onCreateView.
     */
    public Acerca() {
    }
    @SuppressLint("ValidFragment")
    public Acerca( Context context) {
        this.context = context;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getActivity() is set once the fragment is attached, so fonts still load without an
        // injected context.
        if (context == null) context = getActivity();

        Typeface Bold = Typeface.createFromAsset(context.getAssets(),"Lato-Bold.ttf");
        Typeface Ligth = Typeface.createFromAsset(context.getAssets(),"Lato-Light.ttf");

        View rootView = inflater.inflate(R.layout.fragment_acerca, container, false);


        parrafo1 = (TextView) rootView.findViewById(R.id.textView5);
        Titulo = (TextView) rootView.findViewById(R.id.Titulo);

        parrafo1.setTypeface(Ligth);
        Titulo.setTypeface(Bold);

        return rootView;
    }



}
