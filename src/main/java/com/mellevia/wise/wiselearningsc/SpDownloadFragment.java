package com.mellevia.wise.wiselearningsc;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Sophomore download screen. Its button hands the zip address to FileDownloadService, which
 * keeps the part after its base address as the file name (sp.zip) and unpacks it under sp/.
 */
public class SpDownloadFragment extends Fragment {
    Button button;
    Context context;
    String URL = "http://media.example/files/libros/imgs/sp/sp.zip";

    public SpDownloadFragment() {

    }

    @SuppressLint("ValidFragment")
    public SpDownloadFragment(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (context == null) context = getActivity();
        Typeface Bold = Typeface.createFromAsset(context.getAssets(), "Lato-Bold.ttf");
        Typeface Ligth = Typeface.createFromAsset(context.getAssets(), "Lato-Light.ttf");
        View rootView = inflater.inflate(R.layout.fragment_sp_download, container, false);
        TextView texto = (TextView) rootView.findViewById(R.id.SPDownT);
        texto.setTypeface(Bold);
        button = (Button) rootView.findViewById(R.id.SPDown);
        button.setTypeface(Ligth);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FileDownloadService shows the dialog when it starts and dismisses it when done.
                ProgressDialog progress = new ProgressDialog(context);
                progress.setMessage("Espere Por favor");
                progress.setCancelable(false);
                new FileDownloadService(context, button, URL, progress);
            }
        });
        return rootView;
    }
}
