/*
 * Fragment listing the entries returned for a branch id (idsuc) and the current month. The
 * constructor works out the month number and name, saves them in the arguments and shows a
 * progress dialog. onCreateView puts the name in the title, clears the table and starts
 * cumpleActivity, whose onPostExecute calls llenarObjeto. llenarObjeto adds a name row and a date
 * row per entry, then hides the dialog. llenarObjeto2 is the callback of cumpleActivity2; it
 * collects successful entries into category and builds an AdapterItem2 over them.
 */
package com.mellevia.wise.wiselearningsc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class cumple extends Fragment{
    private Context context = null;
    private String idsuc;
    private cumple c;

    /**
     * Accumulates entries across every llenarObjeto2 call, since nothing clears it.
     */
    ArrayList<infoCumpleo> category = new ArrayList<infoCumpleo>();

    TextView fecha,txtNombre,titulo;
    TableRow fila;
    TableLayout tabladatos;
    TableRow.LayoutParams layoutFila;
    TableRow.LayoutParams layoutNombre;
    RelativeLayout.LayoutParams params1;
    String mes="";
    int month;

    private ProgressDialog progressDialog;

    @SuppressLint("ValidFragment")
    public cumple(Context context,String idsuc_Activity){
        c=this;
        idsuc = idsuc_Activity;
        this.context = context;

        // Calendar.MONTH is zero-based, so adding one yields 1 for January through 12 for
        // December, matching the switch cases and the value sent to the server.
        Date actual  = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(actual);
        month = cal.get(Calendar.MONTH);
        month = month + 1;

        Log.e("Mes: ",month+"");

        switch (month){
            case 1:mes="Enero";break;
            case 2:mes="Febrero";break;
            case 3:mes="Marzo";break;
            case 4:mes="Abril";break;
            case 5:mes="Mayo";break;
            case 6:mes="Junio";break;
            case 7:mes="Julio";break;
            case 8:mes="Agosto";break;
            case 9:mes="Septiembre";break;
            case 10:mes="Octubre";break;
            case 11:mes="Noviembre";break;
            case 12:mes="Diciembre";break;
        }
        // Kept as arguments too, for the fragment the system re-creates.
        Bundle args = new Bundle();
        args.putString("idsuc", idsuc);
        args.putInt("month", month);
        args.putString("mes", mes);
        setArguments(args);

        // Shown from the constructor, before the view exists, and made non-cancelable so it stays
        // up until llenarObjeto hides it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Cargando Información...");
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    public cumple(){

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        final View rootView =inflater.inflate(R.layout.fragment_cumple, container, false);
        // A null context marks a system re-creation, so idsuc, month and mes come back from the
        // arguments. A new dialog is built so that llenarObjeto's hide() has an instance to act
        // on.
        if (context == null) {
            context = getActivity();
            c = this;
            idsuc = getArguments().getString("idsuc");
            month = getArguments().getInt("month");
            mes = getArguments().getString("mes");
            progressDialog = new ProgressDialog(context);
        }

        titulo = (TextView)rootView.findViewById(R.id.mensajeMes);
        titulo.setText(mes);

        tabladatos = (TableLayout) rootView.findViewById(R.id.tablacumple);
        layoutFila = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        layoutNombre = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        tabladatos.removeAllViews();

        // Started here, not in the constructor, so llenarObjeto finds the table and its row layout.
        cumpleActivity obj = new cumpleActivity(context,c);
        // The month goes out as its decimal string, for example "7" for July.
        obj.execute(idsuc,String.valueOf(month));

        return rootView;
    }

    /**
     * Must run after onCreateView, whose table and row layouts it uses; contador always equals i.
     * An entry with status "Correcto" shows name and surname on two lines, any other shows its
     * message. A task failure arrives as a single entry holding the exception text.
     */
    public void llenarObjeto(String resultado,infoCumpleo[] resultadoA){


        Log.e("Resultado: ",resultado);

        int contador=0;

        for(int i=0;i<resultadoA.length;i++){
            fila = new TableRow(context);


            fila.setLayoutParams(layoutFila);

            txtNombre = new TextView(context);
            txtNombre.setText("Correcto".equals(resultadoA[contador].getError()) ? resultadoA[contador].getNombre()+"\n"+resultadoA[contador].getApellidos() : resultadoA[contador].getMensaje());
            txtNombre.setGravity(Gravity.CENTER);
            txtNombre.setPadding(5, 0, 5, 0);
            txtNombre.setTextSize(30);
            txtNombre.setLayoutParams(layoutNombre);

            txtNombre.setTextColor(Color.parseColor("#62DDA4"));
            fila.addView(txtNombre);
            tabladatos.addView(fila);

            fila = new TableRow(context);
            fila.setLayoutParams(layoutFila);

            fecha = new TextView(context);
            fecha.setText(resultadoA[contador].getCumple());
            fecha.setGravity(Gravity.CENTER);
            fecha.setPadding(10, 0, 5, 10);
            fecha.setTextSize(22);
            fecha.setTextColor(Color.parseColor("#ffffff"));

            fila.addView(fecha);
            tabladatos.addView(fila);

            contador++;

        }
        // Hidden once the rows are added, even when the array is empty.
        progressDialog.hide();

    }

    /**
     * resultado is the status of the last entry or an exception text; only when it is neither
     * "Error" nor starts with "Exception" are the entries appended to category. The adapter is
     * built in every case, and context must be an Activity for the cast to succeed.
     */
    public void llenarObjeto2(String resultado,infoCumpleo[] resultadoA){


        Log.e("Resultado2: ",resultado);

        if(!resultado.equals("Error") && !resultado.startsWith("Exception")){
        Log.e("Total: ",resultadoA.length+"");
            for (infoCumpleo obj : resultadoA)
            {
                category.add(obj);
            }
        }

        new AdapterItem2( (Activity) context,category,context);

    }
}
