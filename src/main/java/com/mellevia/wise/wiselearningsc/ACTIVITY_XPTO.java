/*
 * Screen that shows a title and a close button, both drawn in the Lato Light font loaded from the
 * app's assets; tapping the button ends the activity and returns to the screen below it.
 */
package com.mellevia.wise.wiselearningsc;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ACTIVITY_XPTO extends AppCompatActivity {

    private TextView titulo, ubicaci, fecha1, fecha2, coment;
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity__xpto);

        // Private mode limits this preferences file to this app.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        Typeface Ligth = Typeface.createFromAsset(getAssets(),"Lato-Light.ttf");



        titulo = (TextView) findViewById(R.id.AtextoT);
        titulo.setTypeface(Ligth);

        Button button = (Button) findViewById(R.id.close);
        button.setTypeface(Ligth);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes this activity from the back stack rather than opening another
                // screen.
                finish();
            }
        });


    }

}
