/*
 * Builds a static screen as a support-library fragment: onCreateView inflates fragment_direcciones
 * and applies typefaces from bundled font assets to eleven text views, with no data loading or
 * listeners. The Context comes from the one-argument constructor or, when the framework recreates
 * the fragment through the empty constructor, from getActivity() at view creation.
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

public class direcciones extends Fragment {


   public direcciones(){

   }

   @SuppressLint("ValidFragment")
   public direcciones(Context c){
       context=c;
   }


    private Context context;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the hosting activity so that a fragment built with the no-argument
        // constructor still has a Context for asset access; the fragment is attached before
        // onCreateView runs, so getActivity() is available here.
        if (context == null) context = getActivity();
        /**
          Tomar referencias a los objetos
         */
       Typeface Bold= Typeface.createFromAsset(context.getAssets(), "Lato-Bold.ttf");
       Typeface Regular= Typeface.createFromAsset(context.getAssets(), "Lato-Regular.ttf");
       Typeface Italic= Typeface.createFromAsset(context.getAssets(), "Lato-Italic.ttf");
       Typeface Ligth= Typeface.createFromAsset(context.getAssets(), "Lato-Light.ttf");

       // attachToRoot is false because the fragment manager adds the returned view to container
       // itself; passing container still lets the root's layout parameters resolve.
       View rootView = inflater.inflate(R.layout.fragment_direcciones, container, false);

        TextView t8= (TextView) rootView.findViewById(R.id.textView8);
       TextView t9= (TextView) rootView.findViewById(R.id.textView9);

       TextView t10= (TextView) rootView.findViewById(R.id.textView10);
       TextView t11= (TextView) rootView.findViewById(R.id.textView11);
       TextView t12= (TextView) rootView.findViewById(R.id.textView12);
       TextView t13= (TextView) rootView.findViewById(R.id.textView13);
       TextView t14= (TextView) rootView.findViewById(R.id.textView14);
       TextView t15= (TextView) rootView.findViewById(R.id.textView15);
       TextView t16= (TextView) rootView.findViewById(R.id.textView16);
       TextView t17= (TextView) rootView.findViewById(R.id.textView17);
       TextView t18= (TextView) rootView.findViewById(R.id.textView18);

        // Three views (8, 9 and 15) get the regular face and the other eight get the light face.
        t8.setTypeface(Regular);
       t9.setTypeface(Regular);
       t15.setTypeface(Regular);
       t10.setTypeface(Ligth);
       t11.setTypeface(Ligth);
       t12.setTypeface(Ligth);
       t13.setTypeface(Ligth);
       t14.setTypeface(Ligth);
       t16.setTypeface(Ligth);
       t17.setTypeface(Ligth);
       t18.setTypeface(Ligth);



       return rootView;
    }


}
