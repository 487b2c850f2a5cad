/*
 * Books a class slot for the logged-in user. onCreateView reads user, branch and contact data from
 * the MyPrefs preferences, shows today's date, fills an hour spinner and starts a NivelActivity
 * task with this fragment and the user id. Carga takes a status and a level and stores the level
 * in Nivel. The floating button sends the booking to a Reserva2Activity task. Mensaje shows a
 * booking status and, on success, replaces this screen with a reserv fragment.
 */
package com.mellevia.wise.wiselearningsc;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import layout.reserv;

public class reserva extends Fragment implements AdapterView.OnItemSelectedListener {
    private static DatePickerDialog.OnDateSetListener picker;

    ExpandableListAdapter mAdapter;
    private ProgressDialog progressDialog;
    private TextView dateView;
    private int año;
    private  int mes;
    private int dia;
    private String fecha;
    private  String hora;
    private String usuario;
    Spinner spinner;
    Spinner spinner2;

    private Calendar calendar;

    SharedPreferences sharedpreferences;
    /**
     * Name of the preferences file read by every getter below; a missing key yields an empty
     * string.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    private Context context;
    String Nivel="";




    Date inicio;
    Date fin;
    reserva r=null;




    private EditText phone;
    private TextView nombre;
    private TextView email;
    private TextView sucursal;

    private TextView nivelT;

    /**
     * inicio and fin default to the current time and are used only when the reserv fragment is
     * opened after a successful booking.
     */
    public reserva(){
        inicio=new Date();
        fin=new Date();

    }
    @SuppressLint("ValidFragment")
    public reserva(Context c, Date i, Date f){
        context=c;
        inicio=i;
        fin=f;
    }

    /**
     * niveles and id_nivel are parallel arrays: the level name at index i maps to id_nivel[i].
     */
    private  String[] niveles= {"Freshman","Sophomore","Junior","Senior","Induccion","Prebasico","Children","TOEFL"};
    Integer[] id_nivel={1,2,3,4,5,6,7,8};

    /**
     * Must keep the same order as categories2 below, because the send handler maps the spinner
     * position into this array.
     */
    String[] horas= {"07:00 A.M.","08:00 A.M.","09:00 A.M.","10:00 A.M.","04:00 P.M.","05:00 P.M.","06:00 P.M.","07:00 P.M.","08:00 P.M."};



    /**
     * Case-insensitive linear lookup. For example, "junior" matches index 2 and returns 3. An
     * unknown name, including the empty Nivel before Carga has run, returns -1, which is then sent
     * as "-1".
     */
    private Integer id_nivel(String nivel){

        for (int i=0; i< niveles.length;i++){
            if (nivel.equalsIgnoreCase(niveles[i]))
                return id_nivel[i];
        }

        return -1;

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The anonymous click listener needs this fragment, and inside the listener this would
        // mean the listener itself.
        r=this;




        View rootView = inflater.inflate(R.layout.fragment_reserva, container, false);
        if (context == null) context = getActivity();
        // Everything that needs a Context is set up inside this check, including
        // sharedpreferences, spinner2 and the text fields the button reads.
        if (context!=null) {

            Typeface Bold = Typeface.createFromAsset(context.getAssets(), "Lato-Bold.ttf");
            Typeface Ligth = Typeface.createFromAsset(context.getAssets(), "Lato-Light.ttf");

            Button reserva1 = (Button) rootView.findViewById(R.id.fecha);
            nombre = (TextView) rootView.findViewById(R.id.rnombre);
            phone = (EditText) rootView.findViewById(R.id.Rphone);
            nivelT = (TextView) rootView.findViewById(R.id.nivel);
            email = (TextView) rootView.findViewById(R.id.remail);
            sucursal = (TextView) rootView.findViewById(R.id.sucursal);
            sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);


            sucursal.setTypeface(Ligth);
            nombre.setTypeface(Ligth);
            phone.setTypeface(Ligth);
            email.setTypeface(Ligth);
            reserva1.setTypeface(Ligth);

            calendar = Calendar.getInstance();
            año = calendar.get(Calendar.YEAR);
            dateView = (TextView) rootView.findViewById(R.id.textView7);
            dateView.setTypeface(Bold);
            mes = calendar.get(Calendar.MONTH);
            dia = calendar.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is zero-based, so one is added here and showDate subtracts it again;
            // for example, March gives mes 2, which is passed as 3.
            showDate(año, mes + 1, dia);

            spinner2 = (Spinner) rootView.findViewById(R.id.spinner2);



            // Shown before the level lookup starts; Carga hides it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Cargando Información...");
            progressDialog.show();

            NivelActivity n= new NivelActivity(context,this);
            n.execute(getId_usr());


            // Spinner Drop down elements
            List<String> categories2 = new ArrayList<String>();

            categories2.add("07:00 A.M.");
            categories2.add("08:00 A.M.");
            categories2.add("09:00 A.M.");
            categories2.add("10:00 A.M.");
            categories2.add("04:00 P.M.");
            categories2.add("05:00 P.M.");
            categories2.add("06:00 P.M.");
            categories2.add("07:00 P.M.");
            categories2.add("08:00 P.M.");

            // Creating adapter for spinner
            ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(context, R.layout.spinner_item, categories2);

            // Drop down layout style
            dataAdapter2.setDropDownViewResource(R.layout.spinner_dropdown_item);

            // attaching data adapter to spinner
            spinner2.setAdapter(dataAdapter2);



            // A failure while filling these labels leaves their layout text and does not stop the
            // screen from loading.
            try {
                sucursal.setText(getSucural());
                nombre.setText(getNombre());
                email.setText(getEmail());
            }
            catch (Exception e){

            }



        }

        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // hora is always recomputed from the spinner position here, so the hour sent is
                // the visible selection.
                int j=spinner2.getSelectedItemPosition();
                hora=horas[j];

                Reserva2Activity re=new Reserva2Activity(context,r);

                // Example for the next line: a trimmed id "AB12" gives the main account "AB11".
                usuario = getId_usr().trim();
                // main account id: same user id with the last character replaced by "1"
                String principal= usuario.substring(0,usuario.length() -1 )+"1";
                String idsuc= getId_suc().trim();

                Log.e("Suc",idsuc);

                // A blank branch id becomes "1" only when the user id contains "LN". Otherwise a
                // toast asks the user to log in again, and nothing is sent.
                if (idsuc.equalsIgnoreCase("")||idsuc.equalsIgnoreCase(" ")){

                    if (usuario.contains("LN")){
                        idsuc="1";

                    }
                    else {
                        Toast.makeText(context,"Debe cerrar Sesion y volver a inicial",Toast.LENGTH_LONG).show();
                        return;


                    }






                }


                // The arguments are positional: user id, level id as text, level name, hour, date,
                // email, main account, phone and branch id. fecha holds the date last formatted by
                // showDate.
                re.execute(usuario,""+id_nivel(Nivel),Nivel,hora,fecha,getEmail(),principal,phone.getText().toString(),idsuc);

            }
        });


        return rootView;
    }



    /**
     * Takes a one-based month. The Date constructor used here wants years since 1900 and a
     * zero-based month, hence the two offsets. For example, month 3 becomes index 2 and prints as
     * 03 in the yyyy-MM-dd text stored in fecha.
     */
    private void showDate(int year, int month, int day) {

        String pattern = "yyyy-MM-dd";


        Date d= new Date(year-1900,month-1,day);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        fecha=sdf.format(d);

        dateView.setText(fecha);
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        Log.e("ID",""+id);
        switch (parent.getId())
        {
            case R.id.spinner2:

                hora=parent.getItemAtPosition(position).toString();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView AdapterView) {

    }






    private String getEmail(){
        return sharedpreferences.getString("email", "");
    }

    private String getId_usr(){
        return sharedpreferences.getString("id", "");
    }

    private String getId_suc(){
        return sharedpreferences.getString("id_suc", "");
    }



    /**
     * Joins the branch name and the short name with a space, so when both keys are missing the
     * result is a single space.
     */
    private String getSucural(){
        String nombreSuc,nombreCorto;
        nombreSuc = sharedpreferences.getString("nombre", "");
        nombreCorto= sharedpreferences.getString("nombre_corto", "");

        return nombreSuc + " " +nombreCorto;
    }

    private String getNombre(){
        return sharedpreferences.getString("nombres", "");
    }

    private String getApellidos(){
        String apellidop,apellidom;
        apellidop = sharedpreferences.getString("apellidop", "");
        apellidom= sharedpreferences.getString("apellidom", "");

        return apellidop + " " +apellidom;
    }

    private String getNombreCorto(){
        return sharedpreferences.getString("nombre_corto", "");
    }



    /**
     * A status that contains "Correcto" anywhere counts as success. The reserv fragment then opens
     * for the stored branch id with inicio and fin, and it is pushed on the back stack so Back
     * returns here.
     */
    public void Mensaje (String status) {
        Toast.makeText(context, status, Toast.LENGTH_LONG).show();
        if (status.contains("Correcto")) {
            FragmentTransaction trans = this.getFragmentManager().beginTransaction();
            reserv r= new reserv(context,getId_suc(),inicio,fin,"");
            trans.replace(R.id.Contenedor, r);
            trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            trans.addToBackStack(null);
            trans.commit();


        }

    }


    /**
     * Success is detected by the substring "Correcto". The level is trimmed before it is stored in
     * Nivel, which the send handler turns into an id through id_nivel.
     */
    public void Carga(String status, String nivel){
        progressDialog.hide();
        if (status.contains("Correcto")){
            Nivel=nivel.trim();
            nivelT.setText(Nivel.trim());

        }
        else{
            Toast.makeText(context,"No encontró Nivel llame a Administración",Toast.LENGTH_LONG).show();
        }

    }
}
