/*
 * Shows a price list built at run time from JSON. onCreateView loads the fonts, starts a
 * PromoActivity task with this fragment, shows a progress dialog and inflates the layout. That
 * layout's four template TextViews lend their fonts, color and layout parameters to the generated
 * rows. Resultado clears the container, adds six TextViews per JSON object and then dismisses the
 * dialog. onViewCreated relaxes the StrictMode thread policy on API levels above Froyo.
 */
package com.mellevia.wise.wiselearningsc;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment") public class Prices extends Fragment {

	private Typeface fontB;
	private Typeface fontR;
	private  Typeface fontBook;
	private  Typeface fontL;
	private TextView desc1,titulo,precio,desc2,titu2,precio2,desc20,desc10,desc3,desc4;
	/**
	 * Read from the title template before any row is built, so generated titles match the layout's
	 * title color.
	 */
	private int titleColor;
	 private ProgressDialog progressDialog;
	 private LinearLayout layout;

	 private  Context context;

	
/**
 * The system re-creates the fragment with this constructor; onCreateView then takes the
 * activity as context.
 */
public Prices(){}

/**
 * Lint's ValidFragment check flags fragments with non-default constructors, and this annotation
 * silences it for this one.
 */
@SuppressLint("ValidFragment")
public Prices(Context context){
	this.context=context;
}
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	if (context == null) context = getActivity();


	fontB =  Typeface.createFromAsset(context.getAssets(), "Lato-Bold.ttf");
	fontR =  Typeface.createFromAsset(context.getAssets(), "Lato-Regular.ttf");
	fontBook = Typeface.createFromAsset(context.getAssets(), "Lato-Italic.ttf");
	fontL = Typeface.createFromAsset(context.getAssets(),"Lato-Light.ttf");

	 progressDialog = new ProgressDialog(context);
     progressDialog.setMessage("Cargando Precios...");

	  // The task starts before the layout is inflated. Resultado reads layout and the template
	  // views, which are assigned further down in this method.
	  PromoActivity promo = new PromoActivity(context,this);

        promo.execute();

         progressDialog.show();



	View rootView = inflater.inflate(R.layout.fragment_prices, container, false);
	titulo=(TextView) rootView.findViewById(R.id.textView25);
	  titleColor = titulo.getCurrentTextColor(); 
	precio=(TextView) rootView.findViewById(R.id.textView26);
	desc1=(TextView)rootView.findViewById(R.id.textView27);
	desc2=(TextView) rootView.findViewById(R.id.textView28);
	titulo.setTypeface(fontB);
	precio.setTypeface(fontL);
	desc1.setTypeface(fontL);
	desc2.setTypeface(fontL);
	layout=(LinearLayout) rootView.findViewById(R.id.precio);
	return rootView;
}
@Override
public void onViewCreated(View view, Bundle savedInstanceState) {


	// Above Froyo, replaces the thread policy with one that permits every operation, so StrictMode
	// reports nothing for work done on this thread.
	if (Build.VERSION.SDK_INT >Build.VERSION_CODES.FROYO)
    {
    StrictMode.ThreadPolicy policy =    new StrictMode.ThreadPolicy.Builder().permitAll().build();
    StrictMode.setThreadPolicy(policy);
    }
}
public void Resultado(String result ){
	
	
	try {



	 // Clearing first makes a repeated call replace the rows instead of appending a second copy.
	 layout.removeAllViews();
 	  	JSONArray jsonarray = new JSONArray(result);

            for (int i = 0; i < jsonarray.length(); i++) {	 //parse json array to json object

                JSONObject job = jsonarray.getJSONObject(i);
               // The values are discarded, but the reads still require both keys. A missing key
               // throws JSONException and stops the loop, keeping the rows already added.
               job.getString("status");
               job.getString("mensaje");
               String titulos =job.getString("titulo");
               String precios=job.getString("precio");
               String desc1s=job.getString("desc1");
               String desc2s=job.getString("desc2");
               String desc3s=job.getString("desc3");
               String desc4s=job.getString("desc4");

             titu2 = new TextView(context);
		     titu2.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
			 // Replaces the AbsListView parameters set on the line before, so the row takes the
			 // template's sizing. The same pair of calls repeats for every generated view.
			 titu2.setLayoutParams(titulo.getLayoutParams());
		     titu2.setTextColor(titleColor);
		     titu2.setTypeface(fontB);
		     titu2.setText(titulos);
		     titu2.setTextSize(40);
		     titu2.setPadding(12, 5, 12, 5);
		     layout.addView(titu2);
		     
 precio2 = new TextView(context);
		     
		     precio2.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
			 precio2.setLayoutParams(precio.getLayoutParams());
		     precio2.setTextColor(Color.WHITE);
		     precio2.setTypeface(fontL);
		     precio2.setText(precios);
		     precio2.setTextSize(42);
		     precio2.setPadding(12, 5, 12, 5);
		     layout.addView(precio2);
		     
  desc20 = new TextView(context);
		     
		     desc20.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
			 // Text from desc1 goes into a view sized like the desc2 template. The next block puts
			 // desc2 into one sized like desc1.
			 desc20.setLayoutParams(desc2.getLayoutParams());
		     desc20.setTextColor(Color.WHITE);
		     desc20.setTypeface(fontL);
		     desc20.setText(desc1s);
		     desc20.setTextSize(25);
		     desc20.setPadding(12, 5, 12, 5);
		     layout.addView(desc20);
		  		     
		 desc10 = new TextView(context);
		     
		     desc10.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
			 desc10.setLayoutParams(desc1.getLayoutParams());
		     desc10.setTextColor(Color.WHITE);
		     desc10.setTypeface(fontL);
		     desc10.setText(desc2s);
		     desc10.setTextSize(25);
		     desc10.setPadding(12, 5, 12, 5);
		     layout.addView(desc10);	
		     
		 desc3 = new TextView(context);
		     
		     desc3.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
			 desc3.setLayoutParams(desc1.getLayoutParams());
		     desc3.setTextColor(Color.WHITE);
		     desc3.setTypeface(fontL);

		       // The placeholders "vacio" and "." show as empty text. The view is still added, so
		       // each object adds six views; two objects give twelve children.
		       if (!desc3s.equals("vacio") && !desc3s.equals("."))
                    desc3.setText(desc3s);
                    else
                    desc3.setText("");

		    
		     desc3.setTextSize(25);
		     desc3.setPadding(12, 5, 12, 5);
		     layout.addView(desc3);	
		     
		 desc4 = new TextView(context);
		     
		     desc4.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
			 desc4.setLayoutParams(desc1.getLayoutParams());
		     desc4.setTextColor(Color.WHITE);
		     desc4.setTypeface(fontL);

		       if (!desc4s.equals("vacio") && !desc4s.equals("."))
                    desc4.setText(desc4s);
                    else
                    desc4.setText("");

		     desc4.setTextSize(25);
		     desc4.setPadding(12, 5, 12, 5);
		     layout.addView(desc4);	     
		 
		   }
           
		
	} catch (JSONException e) {

		// Only JSON errors are caught here. The dialog below is dismissed whether parsing finished
		// or failed.
		Log.d("Error: ",e.getMessage());
	}

	  progressDialog.dismiss();
}
}
