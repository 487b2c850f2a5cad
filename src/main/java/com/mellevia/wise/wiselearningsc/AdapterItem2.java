/*
 * Fills item_cumple rows from infoCumpleo entries, choosing for each entry between the person's
 * data and the error pair by comparing its error field.
 */
package com.mellevia.wise.wiselearningsc;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Birthday rows for cumple.llenarObjeto2: name and surnames with the birthday, or the error and
 * its message.
 */
public class AdapterItem2 extends ArrayAdapter<infoCumpleo> {

    public AdapterItem2(Activity activity, ArrayList<infoCumpleo> items, Context context) {
        super(context, R.layout.item_cumple, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with parent and false gives the row the list's layout parameters without
        // attaching it twice. A recycled row is reused as it is.
        View v = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_cumple, parent, false);
        infoCumpleo item = getItem(position);
        TextView title = (TextView) v.findViewById(R.id.nombreCumple);
        TextView description = (TextView) v.findViewById(R.id.fechaCumple);
        // The match ignores case, so "correcto" also counts as success. The title then joins
        // nombre and apellidos with one space.
        if (item.getError().equalsIgnoreCase("Correcto")) {
            title.setText(item.getNombre() + " " + item.getApellidos());
            description.setText(item.getCumple());
        } else {
            title.setText(item.getError());
            description.setText(item.getMensaje());
        }
        return v;
    }
}
