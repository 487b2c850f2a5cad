/*
 * Shows one chosen class (user id, date, hour, class id and level name). When its button is
 * pressed, it starts an AgendaActivity task with the user id, class id, name and the inicio/fin
 * range formatted as yyyy-MM-dd. Cerrar dismisses the progress dialog that the click created,
 * shows the status as a toast and replaces the container with a new reserv screen for the same
 * user and range. Because Cerrar uses that dialog, it can run only after a click.
 */
package com.mellevia.wise.wiselearningsc;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import layout.reserv;

public class Detalle extends Fragment {

    Context context;
    private ProgressDialog progressDialog;
    clase claseElegida;
    String id_usuario;
    String nombre;
    Date inicio = new Date();
    Date fin = new Date();
    private Typeface fontB;
    private Typeface fontL;
    private ListView  lista;
    Detalle cDetale;
    String id;
    clase clases[];
    /**
     * Indexed from zero, while nivel treats level ids as starting at 1: id 1 maps to "Freshman"
     * and id 8 to "TOEFL".
     */
    private String [] niveles = { "Freshman", "Sophomore", "Junior", "Senior", "Induccion", "Prebasico", "Children",
            "TOEFL"};

    /**
     * Used when the system re-creates the fragment; the fields are then restored from the
     * arguments in onCreateView.
     */
    public Detalle(){}

    @SuppressLint("ValidFragment")
    public Detalle(Context context, clase clase, String id_usuario, String nombre, Date inicio, Date fin) {
        this.context = context;
        this.claseElegida = clase;
        this.id_usuario = id_usuario;
        this.nombre = nombre;
        this.inicio = inicio;
        this.fin = fin;
        // Kept as arguments too, so the fragment the system re-creates shows the same class.
        Bundle args = new Bundle();
        args.putSerializable("clase", clase);
        args.putString("id_usuario", id_usuario);
        args.putString("nombre", nombre);
        args.putSerializable("inicio", inicio);
        args.putSerializable("fin", fin);
        setArguments(args);
    }

    /**
     * Returns niveles[id-1] when the loop reaches that index, for example id 3 gives "Junior". Ids
     * outside 1..8 give "" because every non-matching pass resets cadena.
     */
    private String nivel(int id){
        String cadena = id+"";
        for (int i = 0; i < niveles.length; i++){
            if (i == id - 1){
                cadena = niveles[i];
                break;
            }else
                cadena = "";
        }
        return cadena;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detalle, container, false);
        // A null context means the no-argument constructor was used, so every field is restored
        // from the bundle that the full constructor stored.
        if (context == null) {
            context = getActivity();
            claseElegida = (clase) getArguments().getSerializable("clase");
            id_usuario = getArguments().getString("id_usuario");
            nombre = getArguments().getString("nombre");
            inicio = (Date) getArguments().getSerializable("inicio");
            fin = (Date) getArguments().getSerializable("fin");
        }
        fontB = Typeface.createFromAsset(context.getAssets(), "Lato-Bold.ttf");
        fontL = Typeface.createFromAsset(context.getAssets(), "Lato-Light.ttf");
        TextView id_usuarioT = (TextView)rootView.findViewById(R.id.id_usuario);
        // Kept so the anonymous listener below can hand this fragment to AgendaActivity, since
        // inside the listener this refers to the listener.
        cDetale = this;
        TextView clase = (TextView) rootView.findViewById(R.id.clase);
        TextView fecha = (TextView) rootView.findViewById(R.id.fechaI);
        TextView hora = (TextView) rootView.findViewById(R.id.horaI);
        id_usuarioT.setTypeface(fontB);
        clase.setTypeface(fontL);
        fecha.setTypeface(fontL);
        hora.setTypeface(fontL);
        id_usuarioT.setText(id_usuario);
        fecha.setText(claseElegida.getFecha());
        hora.setText(claseElegida.getHora());
        // Integer.valueOf throws NumberFormatException if the class's level is null or not
        // numeric, for example a clase built from a non-Correcto entry.
        clase.setText("Clase: "+claseElegida.getId()+"\n "+nivel(Integer.valueOf(claseElegida.getNivel())));

        Button aceptar= (Button)rootView.findViewById(R.id.btnaepta);

        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created on each click and stored in the field so that Cerrar can
                // dismiss it later.
                progressDialog =  new ProgressDialog(context);
                progressDialog.setMessage("Reservando Clase...");
                progressDialog.show();
                AgendaActivity ag = new AgendaActivity(context,cDetale);
                // The arguments are user id, class id, name, start and end, with both dates as
                // yyyy-MM-dd strings, for example 2-digit month and day padded with zeros.
                ag.execute(id_usuario,claseElegida.getId(),nombre,
                        new SimpleDateFormat("yyyy-MM-dd").format(inicio),
                        new SimpleDateFormat("yyyy-MM-dd").format(fin));
            }
        });
        return rootView;
    }
    /**
     * Reports the booking status as a toast, then opens a new reserv screen with an empty last
     * argument for the same user and date range.
     */
    public void Cerrar(String status) {
        progressDialog.dismiss();

        Toast.makeText(context,status,Toast.LENGTH_LONG).show();


        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.replace(R.id.Contenedor, new reserv(context,id_usuario,inicio,fin,""));
        trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Putting the transaction on the back stack lets the back button return to this detail
        // screen.
        trans.addToBackStack(null);
        trans.commit();

    }
}
