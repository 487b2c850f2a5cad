/*
 * Displays a static text screen in a support-library fragment. Three heading views get a bold face
 * and three body views get a light face from bundled font assets. Unlike the other screens here,
 * it does not fall back to getActivity(). When the fragment is built through the empty
 * constructor, context stays null and the views keep their layout-defined typefaces.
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

public class mision extends Fragment {
    @SuppressLint("ValidFragment")
    public mision(Context c){
        context=c;
    }
    public mision(){

    }

    private Context context;
    private TextView mision;
    private TextView vision;
    private TextView valores;
    private TextView mText;
    private TextView vText;
    private TextView tText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mision, container, false);

        // All lookups and styling sit inside this check, so a null context skips them without
        // failing, and the inflated view is returned either way.
        if (context!=null){
            Typeface Bold= Typeface.createFromAsset(context.getAssets(), "Lato-Bold.ttf");
            Typeface Regular= Typeface.createFromAsset(context.getAssets(), "Lato-Regular.ttf");
            Typeface Italic= Typeface.createFromAsset(context.getAssets(), "Lato-Italic.ttf");
            Typeface Ligth= Typeface.createFromAsset(context.getAssets(), "Lato-Light.ttf");
            mision= (TextView) rootView.findViewById(R.id.mision);
            vision= (TextView) rootView.findViewById(R.id.vision);
            valores = (TextView) rootView.findViewById(R.id.valores);



            mision.setTypeface(Bold);
            vision.setTypeface(Bold);
            valores.setTypeface(Bold);

            mText= (TextView) rootView.findViewById(R.id.mTexto);
            vText= (TextView) rootView.findViewById(R.id.vaTexto);
            tText= (TextView) rootView.findViewById(R.id.vTexto);

            mText.setTypeface(Ligth);
            vText.setTypeface(Ligth);
            tText.setTypeface(Ligth);
        }

        return rootView;
    }
}
