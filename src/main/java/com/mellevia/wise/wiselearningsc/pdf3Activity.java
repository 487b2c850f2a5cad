package com.mellevia.wise.wiselearningsc;

import android.support.v4.app.Fragment;

/**
 * Hosts JnDownloadFragment, the Junior book's download screen, started from FresFragment.
 */
public class pdf3Activity extends pdfActivity {

    @Override
    protected Fragment libro() {
        return new JnDownloadFragment(this);
    }
}
