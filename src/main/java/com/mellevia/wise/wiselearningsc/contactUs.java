/*
 * Fragment that inflates the contact form layout and applies the light typeface to its four text
 * fields and its send button.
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
import android.widget.TextView;

public class contactUs extends Fragment {

    private TextView nombre,phone,email,comentario;
    private Context context = null;

    /**
     * The context given here is used for asset loading; a system re-created instance comes through
     * the no-argument constructor and falls back to getActivity().
     */
    @SuppressLint("ValidFragment")
    public contactUs(Context context){

        this.context = context;

    }

    public contactUs(){

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Null only when the fragment was built through the no-argument constructor.
        if (context == null) context = getActivity();

        // Each call reads a font file from the app's assets, so all four are loaded again on every
        // view creation.
        Typeface fontB = Typeface.createFromAsset(context.getAssets(), "Lato-Bold.ttf");
        Typeface fontR = Typeface.createFromAsset(context.getAssets(), "Lato-Regular.ttf");
        Typeface fontBook = Typeface.createFromAsset(context.getAssets(), "Lato-Italic.ttf");
        Typeface fontL = Typeface.createFromAsset(context.getAssets(), "Lato-Light.ttf");
        final View rootView =inflater.inflate(R.layout.fragment_contact_us, container, false);

        // The views are looked up in the freshly inflated layout, so they refer to this view's
        // widgets only.
        nombre =  (TextView)rootView.findViewById(R.id.nombre);
        phone =  (TextView)rootView.findViewById(R.id.phone);
        email =  (TextView)rootView.findViewById(R.id.email);
        comentario =  (TextView)rootView.findViewById(R.id.comentario);

        Button enviar = (Button)rootView.findViewById(R.id.Bcontacto);

        nombre.setTypeface(fontL);
        phone.setTypeface(fontL);
        email.setTypeface(fontL);
        comentario.setTypeface(fontL);

        enviar.setTypeface(fontL);

        return rootView;
    }
}
