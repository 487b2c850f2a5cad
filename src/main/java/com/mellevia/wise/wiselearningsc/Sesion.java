/*
 * Builds the login screen. It inflates the session layout and finds the matricula and password
 * fields, the start button and a heading label. It then applies Lato fonts from assets: light for
 * the inputs and button, bold for the label.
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

@SuppressLint("ValidFragment") public class Sesion extends Fragment {

	protected Button iniciar;
	private EditText pass,matricula;
	private Context context;
	/**
	 * The system re-creates the fragment with this constructor; onCreateView then takes the
	 * activity as context.
	 */
	public Sesion(){}

	   /**
	    * The ValidFragment lint check flags non-default fragment constructors, and this annotation
	    * silences it.
	    */
	   @SuppressLint("ValidFragment")
	public Sesion(Context context) {
	        this.context = context;
	     
	    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	      // Without a context from the constructor, the activity supplies the asset manager used
	      // for the fonts. This requires the fragment to be attached, which holds during
	      // onCreateView.
	      if (context == null) context = getActivity();

	      Typeface Bold = Typeface.createFromAsset(context.getAssets(), "Lato-Bold.ttf");
	      Typeface Ligth = Typeface.createFromAsset(context.getAssets(), "Lato-Light.ttf");
		  View rootView = inflater.inflate(R.layout.fragment_sesion, container, false);
		  matricula =(EditText) rootView.findViewById(R.id.matricula);
		  pass =(EditText) rootView.findViewById(R.id.password);
	      iniciar =(Button) rootView.findViewById(R.id.iniciar);
	      TextView texto=(TextView) rootView.findViewById(R.id.textViewLog);
	      matricula.setTypeface(Ligth);
	      pass.setTypeface(Ligth);
	      iniciar.setTypeface(Ligth);
	      texto.setTypeface(Bold);
	      return rootView;
	}
}
