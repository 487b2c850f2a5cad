package com.mellevia.wise.wiselearningsc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterItem2 extends BaseAdapter {
    protected Activity activity;
    protected ArrayList<infoCumpleo> items;
    private Context context;

    public AdapterItem2(Activity activity, ArrayList<infoCumpleo> items, Context context) {
        this.activity = activity;
        this.items = items;
        this.context = context;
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
            v = inf.inflate(R.layout.item_cumple, null);
        }
        infoCumpleo dir = items.get(position);
        Typeface regular = Typeface.createFromAsset(context.getAssets(),"Lato-Regular.ttf");
        Typeface Ligth = Typeface.createFromAsset(context.getAssets(),"Lato-Light.ttf");

        TextView title = (TextView) v.findViewById(R.id.nombreCumple);
        title.setTypeface(regular);

        TextView description = (TextView) v.findViewById(R.id.fechaCumple);
        description.setTypeface(Ligth);

        if (dir.getError().equalsIgnoreCase("Correcto")) {
            title.setText(dir.getNombre()+" "+dir.getApellidos());
            description.setText(dir.getCumple());
        }else{
            title.setText(dir.getError());
            description.setText(dir.getMensaje());
        }

        return v;
    }
}
