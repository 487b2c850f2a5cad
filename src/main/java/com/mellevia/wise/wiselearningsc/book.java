/*
 * Activity whose creation only calls the base class and sets no content.
 */
package com.mellevia.wise.wiselearningsc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class book extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
