/*
 * List adapter that renders clase records as grey rows with a title and a date-time line in Lato
 * fonts. The content test uses the record's status, not estado: a "Correcto" status shows the id
 * and estado above fecha and hora, and any other status shows a fixed Spanish placeholder pointing
 * the user to the calendar button for booking. clear and addAll edit the same list that getCount
 * and getView read.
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

public class AdapterItemC extends BaseAdapter {
    protected Activity activity;
    /**
     * Nine names, one more than AdapterItem3's table, so level 9 resolves to "Regularizacion"
     * here.
     */
    private String[] niveles ={"Freshman", "Sophomore", "Junior", "Senior", "Induccion", "Prebasico", "Children", "TOEFL", "Regularizacion"};
    protected ArrayList<clase> items;
    Context context;

    public AdapterItemC(Activity activity, ArrayList<clase> items, Context context) {
        this.activity = activity;
        this.items = items;
        this.context = context;

    }
    /**
     * Maps a one-based level number to a name by scanning for index id - 1; nivel(2) gives
     * "Sophomore" and any value outside 1 to 9 returns an empty string.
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
        // Recycled rows skip inflation; both branches below overwrite the text, and the typeface
        // and background are set afterwards, so no content from a previous row survives reuse.
        if (convertView == null) {

            LayoutInflater inf = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            v = inf.inflate(R.layout.item_adapteclase, null);
        }

        Typeface regular = Typeface.createFromAsset(context.getAssets(),"Lato-Regular.ttf");
        Typeface Ligth = Typeface.createFromAsset(context.getAssets(),"Lato-Light.ttf");
        clase item = items.get(position);
        TextView title = (TextView) v.findViewById(R.id.nivel);
        TextView description = (TextView) v.findViewById(R.id.fechaHora);

        // equalsIgnoreCase also accepts "correcto" or "CORRECTO"; a null status would throw
        // NullPointerException here.
        if (item.getStatus().equalsIgnoreCase("Correcto")) {

            title.setText(item.getId()+" - "+item.getEstado());
            description.setText(item.getFecha()+" - "+ item.getHora());
        }else{
            title.setText("No hay información para mostrar");
            description.setText("Presiona el boton Calendario pra reservar");
        }
        title.setTypeface(regular);
        title.setBackgroundColor(context.getResources().getColor(R.color.fondoGris));

        description.setTypeface(Ligth);
        description.setBackgroundColor(context.getResources().getColor(R.color.fondoGris));

        return v;
    }
}
