package com.mellevia.wise.wiselearningsc;

import android.support.v4.app.Fragment;

/**
 * Hosts SpDownloadFragment, the Sophomore book's download screen, started from FresFragment.
 */
public class pdf2Activity extends pdfActivity {

    @Override
    protected Fragment libro() {
        return new SpDownloadFragment(this);
    }
}
