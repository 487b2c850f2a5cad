/*
 * List adapter that turns each clase record into a grey row with a title and a description. Rows
 * whose estado is "Correcto" show a level name looked up from the numeric nivel and the hour
 * followed by a scheduling label; other rows show the estado and the server message. clear and
 * addAll edit the list that getCount and getView read, so notifyDataSetChanged is needed
 * afterwards to redraw.
 */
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

public class AdapterItem3 extends BaseAdapter {
    protected Activity activity;
    protected ArrayList<clase> items;
    private Context context;
    /**
     * Level number n maps to index n - 1; this table has eight entries.
     */
    private String[] niveles = {"Freshman", "Sophomore", "Junior", "Senior", "Induccion", "Prebasico", "Children", "TOEFL"};
    public AdapterItem3(Activity activity, ArrayList<clase> items, Context context) {
        this.activity = activity;
        this.items = items;
        this.context = context;

    }

    @Override
    public int getCount() {
        return items.size();

    }

    public void clear() {
        items.clear();
    }

    public void addAll(ArrayList<clase> category) {
        for (int i = 0; i < category.size(); i++) {
            items.add(category.get(i));
        }
    }
    /**
     * Converts a one-based level number to its name: nivel(1) gives "Freshman", nivel(8) gives
     * "TOEFL", and 0, negatives or 9 and above fall through the loop and return an empty string.
     */
    private String nivel(int id){
        String result="";
        id = id -1;
        for (int y=0; y<niveles.length; y++){
            if (y == id){
                result= niveles[y];
                break;
            }
        }
        return result;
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
        // Inflate only when no recycled row is offered; a reused row keeps its views and just gets
        // new text below.
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            v = inf.inflate(R.layout.item_adapterr, null);
        }
        clase item = items.get(position);
        Typeface regular = Typeface.createFromAsset(context.getAssets(),"Lato-Regular.ttf");
        Typeface Ligth = Typeface.createFromAsset(context.getAssets(),"Lato-Light.ttf");

        TextView title = (TextView) v.findViewById(R.id.nombreC);
        title.setTypeface(regular);
        title.setBackgroundColor(context.getResources().getColor(R.color.fondoGris));

        TextView description = (TextView) v.findViewById(R.id.fechaC);
        description.setTypeface(Ligth);
        description.setBackgroundColor(context.getResources().getColor(R.color.fondoGris));

        if (item.getEstado().equalsIgnoreCase("Correcto")) {
            // Integer.valueOf throws NumberFormatException if nivel is not a plain integer, an
            // empty string included.
            title.setText(nivel(Integer.valueOf(item.getNivel())));
            description.setText(item.getHora()+ "             Agendar");

        }else{
            title.setText(item.getEstado());
            description.setText(item.getMensaje());
        }


        return v;
    }
}
