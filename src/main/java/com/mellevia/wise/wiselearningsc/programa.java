/*
 * Presents a static program screen. onCreateView loads four typefaces from font assets into
 * fields, inflates fragment_programa, and sets a bold face on the title view and a light face on
 * five text views. The Context comes from the one-argument constructor or, after creation through
 * the empty constructor, from the host activity.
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

public class programa extends Fragment {
    private Typeface fontR;
    private Typeface fontB;
    private Typeface fontBook;
    private Typeface fontL;

    public programa(){

    }

    @SuppressLint("ValidFragment")
    public programa(Context c){
        context=c;
    }


    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getActivity() covers the no-argument path, so the asset loads below always get a Context
        // from one source or the other.
        if (context == null) context = getActivity();

        fontB= Typeface.createFromAsset(context.getAssets(), "Lato-Bold.ttf");
        fontR= Typeface.createFromAsset(context.getAssets(), "Lato-Regular.ttf");
        fontBook= Typeface.createFromAsset(context.getAssets(), "Lato-Italic.ttf");
        fontL= Typeface.createFromAsset(context.getAssets(), "Lato-Light.ttf");


        View rootView = inflater.inflate(R.layout.fragment_programa, container, false);

        TextView titulo= (TextView) rootView.findViewById(R.id.textView29);

        titulo.setTypeface(fontB);

        // The view ids do not follow the variable order: t1 and t2 are textView30 and textView32,
        // while t3 is textView31.
        TextView t1= (TextView) rootView.findViewById(R.id.textView30);
        TextView t2= (TextView) rootView.findViewById(R.id.textView32);

        t1.setTypeface(fontL);
        t2.setTypeface(fontL);

        TextView t3= (TextView) rootView.findViewById(R.id.textView31);
        TextView t4= (TextView) rootView.findViewById(R.id.textView33);

        TextView t5= (TextView) rootView.findViewById(R.id.textView34);

        t3.setTypeface(fontL);
        t4.setTypeface(fontL);
        t5.setTypeface(fontL);




        return rootView;
    }

}
