package com.mellevia.wise.wiselearningsc;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterItem extends BaseAdapter {
    protected Activity activity;
    protected ArrayList<newsDTO> items;

    public AdapterItem(Activity activity, ArrayList<newsDTO> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            v = inf.inflate(R.layout.item_noticia, null);
        }
        newsDTO item = items.get(position);
        Typeface regular = Typeface.createFromAsset(activity.getAssets(),"Lato-Regular.ttf");
        Typeface Ligth = Typeface.createFromAsset(activity.getAssets(),"Lato-Light.ttf");

        TextView title = (TextView) v.findViewById(R.id.tituloNoticia);
        title.setTypeface(regular);
        title.setBackgroundColor(activity.getResources().getColor(R.color.fondoGris));

        TextView description = (TextView) v.findViewById(R.id.fechaNoticia);
        description.setTypeface(Ligth);
        description.setBackgroundColor(activity.getResources().getColor(R.color.fondoGris));

        // Only entries with "Noticias encontradas" carry a title and a date.
        if (item.getMensaje().equals("Noticias encontradas")) {
            title.setText(item.getTitulo());
            description.setText(item.getFecha());
        }else{
            title.setText(item.getMensaje());
            description.setText("");
        }

        return v;
    }
}
