package com.mellevia.wise.wiselearningsc;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts SpDownloadFragment, started from FresFragment.
 */
public class pdf2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.contenedorLibro, new SpDownloadFragment(this));
        fragmentTransaction.commit();
    }
}
