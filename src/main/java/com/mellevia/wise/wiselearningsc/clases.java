/*
 * Fragment showing the signed-in user's classes for the current Monday-to-Sunday week.
 * onCreateView computes the week bounds inicio and fin and shows a progress dialog. It then starts
 * ClasesActivity, built with this fragment, passing the user id from "MyPrefs", today's date and
 * both bounds as yyyy-MM-dd strings. Resultado adds two table rows per class, enables the calendar
 * button and dismisses the dialog. The button then replaces the Contenedor container with a reserv
 * fragment given the same id, week bounds and total, and keeps this fragment on the back stack.
 */
package com.mellevia.wise.wiselearningsc;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import layout.reserv;

public class clases extends Fragment {

    Button b;
    TextView txtNombre, fecha;
    TableRow fila;
    String total = "";
    TableLayout tabladatos;
    clase clases2[];
    clase clases_2[];
    TableRow.LayoutParams layoutFila;
    TableRow.LayoutParams layoutNombre;

    private Context context = null;
    private ListView lista;
    SharedPreferences sharedpreferences;
    private ProgressDialog progressDialog;

    private Typeface fontB,fontR,fontL,fontBook;
    public static final String MyPREFERENCES = "MyPrefs";
    private Button more;

    /**
     * Week bounds shared by the query and the reserv fragment; recomputed from today on every
     * onCreateView.
     */
    Date inicio = new Date();
    Date fin = new Date();

    /**
     * context is set only through this constructor; an instance re-created through the no-argument
     * one has it null, which onCreateView uses to tell the two cases apart.
     */
    @SuppressLint("ValidFragment")
    public clases(Context context, String total){
        this.context=context;
        this.total = total;
        // Kept as an argument too, for the fragment the system re-creates.
        Bundle args = new Bundle();
        args.putString("total", total);
        setArguments(args);
    }

    public clases(){

    }

    /**
     * Returns a Date moved by dias calendar days, negative going back; zero returns the same
     * instance, not a copy. Example: a Wednesday with -2 gives that week's Monday at the same time
     * of day.
     */
    public static Date sumarDiasAFecha(Date fecha, int dias){
        if (dias==0) return fecha;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha); // Configuramos la fecha que se recibe
        calendar.add(Calendar.DAY_OF_YEAR, dias);  // numero de días a añadir, o restar en caso de días<0
        return calendar.getTime(); // Devuelve el objeto Date con los nuevos días añadidos

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView =inflater.inflate(R.layout.fragment_clases, container, false);
        // A null context means the system re-created the fragment, so context comes from the
        // activity and total from the arguments bundle.
        if (context == null) {
            context = getActivity();
            total = getArguments().getString("total");
        }
        fontB = Typeface.createFromAsset(context.getAssets(), "Lato-Bold.ttf");
        fontR = Typeface.createFromAsset(context.getAssets(), "Lato-Regular.ttf");
        fontBook = Typeface.createFromAsset(context.getAssets(), "Lato-Italic.ttf");
        fontL = Typeface.createFromAsset(context.getAssets(), "Lato-Light.ttf");

        // Shown before the request starts and dismissed only in Resultado.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Cargando Mis Clases...");
        progressDialog.show();

        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        tabladatos = (TableLayout) rootView.findViewById(R.id.tablaclases);
        layoutFila = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        layoutNombre = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        // Starts the table empty so that only the rows added by Resultado appear.
        tabladatos.removeAllViews();


        final clases c = this;
        ClasesActivity obj = new ClasesActivity(context,c);

        Date date = new Date();
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String stringDate = sdf.format(date);
        Log.e("Fecha: ",stringDate);

        // From today again each time the view is made, so a return from the back stack asks for the same week.
        inicio = new Date();
        fin = new Date();
        // getDay() numbers Sunday 0 through Saturday 6. Each case moves inicio back to Monday and
        // fin to Saturday, and the step after the switch adds one more day to fin. Example: on a
        // Thursday (4), inicio goes back 3 days, fin goes forward 2 to Saturday and then to
        // Sunday.
        switch(inicio.getDay()){
            case 1: //Lunes
                fin = sumarDiasAFecha(fin,5);
                break;
            case 2: //Martes
                inicio = sumarDiasAFecha(inicio,-1);
                fin = sumarDiasAFecha(fin,4);
                break;
            case 3: //Miercoles
                inicio = sumarDiasAFecha(inicio,-2);
                fin = sumarDiasAFecha(fin,3);
                break;
            case 4: //Jueves
                inicio = sumarDiasAFecha(inicio,-3);
                fin = sumarDiasAFecha(fin,2);
                break;
            case 5: //Viernes
                inicio = sumarDiasAFecha(inicio,-4);
                fin = sumarDiasAFecha(fin,1);
                break;
            case 6: //Sabado
                inicio = sumarDiasAFecha(inicio,-5);
                break;
            case 0: //Domingo
                inicio = sumarDiasAFecha(inicio,-6);
                // Sunday closes the week that began six days earlier, so fin goes back to Saturday
                // before the shared +1 brings it to this same Sunday.
                fin = sumarDiasAFecha(fin,-1);
                break;
        }

        fin = sumarDiasAFecha(fin,1);

        TextView titulo = (TextView) rootView.findViewById(R.id.tituloC);
        titulo.setTypeface(fontB);

        b = (Button) rootView.findViewById(R.id.calendar);
        // Stays disabled until Resultado has run, so reserv cannot be opened before the class list
        // arrives.
        b.setEnabled(false);
        b.setClickable(false);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction trans = getFragmentManager().beginTransaction();
                // The id is read from the preferences again at click time.
                trans.replace(R.id.Contenedor, new reserv(context,getID(),inicio,fin,total));
                trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // Back returns here, which runs onCreateView and the query again with freshly
                // computed bounds.
                trans.addToBackStack(null);
                trans.commit();

            }
        });

        // Argument order is user id, today, week start, week end, the three dates all in
        // yyyy-MM-dd.
        obj.execute(getID(),stringDate,new SimpleDateFormat("yyyy-MM-dd").format(inicio),new SimpleDateFormat("yyyy-MM-dd").format(fin));

        return rootView;
    }

    /**
     * Needs onCreateView to have run first, since it uses the table, the row layouts and the
     * button set up there. Each class adds a green 30-size row with id and state, then a white
     * 22-size row with date and time. An empty array adds nothing but still enables the button and
     * closes the dialog.
     */
    public void Resultado(String response,clase[] clases_otro){

        Log.e("Respuesta",response);
        Log.e("Respuesta",clases_otro.length+"");
        clases_2 = clases_otro;

        for(int i=0;i<clases_otro.length;i++){
            fila = new TableRow(context);


            fila.setLayoutParams(layoutFila);

            txtNombre = new TextView(context);
            txtNombre.setText(clases_otro[i].getId()+" - "+clases_otro[i].getEstado());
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
            fecha.setText(clases_otro[i].getFecha()+" - "+clases_otro[i].getHora());
            fecha.setGravity(Gravity.CENTER);
            fecha.setPadding(10, 0, 5, 10);
            fecha.setTextSize(22);
            fecha.setTextColor(Color.parseColor("#ffffff"));

            fila.addView(fecha);
            tabladatos.addView(fila);

        }
        b.setEnabled(true);
        b.setClickable(true);
        progressDialog.dismiss();
    }

    /**
     * Returns the "id" the sign-in task stored, or an empty string before any successful sign-in.
     */
    private String getID(){
        String id = sharedpreferences.getString("id", "");
        Log.e("id_usuario",id);
        return id;
    }

    private String getId_suc(){
        String idSuc = sharedpreferences.getString("id_suc", "");
        Log.d("Get id_Suc",idSuc);
        return idSuc;
    }
}
