package com.mellevia.wise.wiselearningsc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts a book's download fragment, started from FresFragment: FresDownloadFragment here,
 * the other books' in pdf2Activity and pdf3Activity.
 */
public class pdfActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.contenedorLibro, libro());
        fragmentTransaction.commit();
    }

    protected Fragment libro() {
        return new FresDownloadFragment(this);
    }
}
