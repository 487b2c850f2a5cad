/*
 * Lists newsDTO entries as item_noticia rows. Each row has a title line and a date line in Lato
 * fonts on the grey background. An entry whose mensaje differs from the found-news marker shows
 * that mensaje as its title instead.
 */
package com.mellevia.wise.wiselearningsc;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterItem extends ArrayAdapter<newsDTO> {

    public AdapterItem(Activity activity, ArrayList<newsDTO> items) {
        super(activity, R.layout.item_noticia, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        // A recycled row already holds the layout, so only a missing row is inflated. The fonts
        // and text are set again either way, because a reused row still shows the entry it last
        // held.
        if (convertView == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.item_noticia, null);
        }
        newsDTO item = getItem(position);
        Typeface regular = Typeface.createFromAsset(getContext().getAssets(),"Lato-Regular.ttf");
        Typeface Ligth = Typeface.createFromAsset(getContext().getAssets(),"Lato-Light.ttf");

        TextView title = (TextView) v.findViewById(R.id.tituloNoticia);
        title.setTypeface(regular);
        title.setBackgroundColor(getContext().getResources().getColor(R.color.fondoGris));

        TextView description = (TextView) v.findViewById(R.id.fechaNoticia);
        description.setTypeface(Ligth);
        description.setBackgroundColor(getContext().getResources().getColor(R.color.fondoGris));

        // Only entries with "Noticias encontradas" carry a title and a date.
        if (item.getMensaje().equals("Noticias encontradas")) {
            title.setText(item.getTitulo());
            description.setText(item.getFecha());
        }else{
            title.setText(item.getMensaje());
            // The date line is cleared rather than left alone, so a recycled row does not keep an
            // earlier entry's date under a message.
            description.setText("");
        }

        return v;
    }
}
