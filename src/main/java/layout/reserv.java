/*
 * Shows the class slots that the user in id_usuario can book on a chosen date, up to six, and
 * opens a Detalle screen for the slot tapped. onCreateView binds the views, fills fechasA with the
 * next 16 dates and, when contexto is already set, asks CuantasActivity for the weekly total.
 * Picking a date runs cambias, which checks the weekly total, past dates and the 16-day window
 * before starting a ClaseActivity lookup. Results come back through Mensaje, Mensaje2 or Mensaje3,
 * which fill the slots with llenar or show the placeholder with llenar2, while Total stores the
 * total that later checks read. Views, user, week range and results all live in static fields, so
 * the static methods work only after onCreateView has run and act on the views of the most
 * recently created instance.
 */
package layout;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.mellevia.wise.wiselearningsc.ClaseActivity;
import com.mellevia.wise.wiselearningsc.CuantasActivity;
import com.mellevia.wise.wiselearningsc.Detalle;
import com.mellevia.wise.wiselearningsc.R;
import com.mellevia.wise.wiselearningsc.clase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Most view and data fields are static so that static callbacks such as llenar, limpiar, Mensaje2
 * and Total can reach them without an instance. Each onCreateView rebinds them to its own views.
 */
public class reserv extends Fragment {
    DatePicker date;
    Button fecha;

    /**
     * Name of the preferences file that getNombre and getApellidos read the user's names from.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    SharedPreferences sharedpreferences;
    Context context;
    private Typeface fontB;
    private Typeface fontBook ;
    private Typeface fontR ;
    private Typeface fontL ;

    private TableLayout tabla;
    /**
     * These stay null until onCreateView binds them, so calling limpiar, llenar or llenar2 before
     * that dereferences null. Slot N is made of nivelN, horaN and button rN.
     */
    static TextView nivel;
    static TextView  nivel2;
    static TextView  nivel3;
    static TextView  nivel4;
    static TextView  nivel5;
    static TextView  nivel6;
    static TextView cestado;
    static TextView hoa1;
    static TextView hora;
    static  TextView hora2;
    static  TextView hora3;
    static  TextView hora4;
    static  TextView hora5;
    static  TextView hora6;
    TableRow renglon1;
    /**
     * Button rN opens clases[N-1], so slot order must match the order of the result array.
     */
    static Button r1;
    static Button r2;
    static Button r3;
    static Button r4;
    static Button r5;
    static Button r6;
    /**
     * clases holds the last lookup result. clases1 holds one placeholder entry whose estado and
     * mensaje llenar2 shows when there is nothing to list.
     */
    static clase[] clases;
    static clase[] clases1;
    static ClaseActivity ag;
    static String id_usuario;
    private ProgressDialog progressDialog;
    reserv thisFragment = this;
    /**
     * Kept as text and parsed with Integer.valueOf on every date check. Total replaces it.
     */
    static  String total;

    String pattern = "yyyy-MM-dd";


    /**
     * Level names indexed by level number minus one, covering levels 1 to 8.
     */
    private static String[] niveles={"Freshman", "Sophomore","Junior","Senior","Induccion",
            "Prebasico","Children","TOEFL"};
    /**
     * Filled by onCreateView with the 16 days after today as yyyy-MM-dd strings. buscaFecha and
     * buscaFechass compare picked dates against it.
     */
    private static String[] fechasA = new String[16] ;
    /**
     * Week range sent as yyyy-MM-dd to CuantasActivity to count bookings.
     */
    static    Date inicio = new Date();
    static    Date fin = new Date();

    private int day;
    private int month;
    private int year;
    private Calendar calendar = Calendar.getInstance();
    private Calendar nuevoCalendar = Calendar.getInstance();

    /**
     * Read once when the fragment object is built, so the date picker opens on that day rather
     * than the day it is clicked.
     */
    final Calendar calendario = Calendar.getInstance();
    int yy = calendario.get(Calendar.YEAR);
    int mm = calendario.get(Calendar.MONTH);
    int dd = calendario.get(Calendar.DAY_OF_MONTH);
    /**
     * Set by cambia and cambias. Mensaje2, Mensaje3 and onCreateView use it to start
     * CuantasActivity.
     */
    static Context contexto;

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // The Date constructor counts years from 1900, hence selectedYear-1900. The month is
            // zero-based, as the picker gives it, and the result is local midnight.
            Date d =new Date(selectedYear-1900, selectedMonth, selectedDay);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            // DAY_OF_WEEK runs 1 to 7, with Calendar.SUNDAY as 1.
            int daya = c.get(Calendar.DAY_OF_WEEK);
            Log.e("Dia",""+daya);
            if (daya == Calendar.SUNDAY) {
                //domingo
                Toast.makeText(context,"Domingo no disponible para clases",Toast.LENGTH_SHORT).show();
            }
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            String stringDate = sdf.format(d);
            cestado.setText("Selecciono: "+stringDate);
            ActualizaClases(stringDate,d);
        }
    };



    /**
     * These assignments go to static fields through this, so every instance shares the last user,
     * week range and total. The system re-creates fragments through the no-argument constructor,
     * which sets none of them; onCreateView then takes the activity as context.
     */
    @SuppressLint("ValidFragment")
    public reserv(Context context, String id_usuario, Date inicio, Date fin, String total){
        this.context=context;
        this.id_usuario=id_usuario;
        this.inicio=inicio;
        this.fin=fin;
        this.total=total;
    }

    public reserv(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) context = getActivity();
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_reserv, container, false);
        // The no-argument constructor that the system re-creates the fragment with leaves context to
        // the line above. Mensaje dismisses this dialog.
        progressDialog = new ProgressDialog(context);
        // Read later by getNombre and getApellidos to build the name handed to Detalle.
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        fontB = Typeface.createFromAsset(context.getAssets(), "Lato-Bold.ttf");
        fontR = Typeface.createFromAsset(context.getAssets(), "Lato-Regular.ttf");
        fontBook = Typeface.createFromAsset(context.getAssets(), "Lato-Italic.ttf");
        fontL = Typeface.createFromAsset(context.getAssets(), "Lato-Light.ttf");
        tabla=(TableLayout)rootView.findViewById(R.id.tabla);
        nivel=(TextView)rootView.findViewById(R.id.cabecera);
        nivel2=(TextView)rootView.findViewById(R.id.cabecera2);
        nivel3=(TextView)rootView.findViewById(R.id.cabecera3);
        nivel4=(TextView)rootView.findViewById(R.id.cabecera4);
        nivel5=(TextView)rootView.findViewById(R.id.cabecera5);
        nivel6=(TextView)rootView.findViewById(R.id.cabecera6);
        renglon1=(TableRow)rootView.findViewById(R.id.renglon1);
        cestado=(TextView)rootView.findViewById(R.id.cestado);

        final Button cFecha=(Button)rootView.findViewById(R.id.fecha);
        cFecha.setTypeface(fontL);

        nivel.setTypeface(fontL);
        nivel2.setTypeface(fontL);
        nivel3.setTypeface(fontL);
        nivel4.setTypeface(fontL);
        nivel5.setTypeface(fontL);
        nivel6.setTypeface(fontL);
        cestado.setTypeface(fontL);

        hora=(TextView)rootView.findViewById(R.id.descripcion);
        hora2=(TextView)rootView.findViewById(R.id.descripcion2);
        hora3=(TextView)rootView.findViewById(R.id.descripcion3);
        hora4=(TextView)rootView.findViewById(R.id.descripcion4);
        hora5=(TextView)rootView.findViewById(R.id.descripcion5);
        hora6=(TextView)rootView.findViewById(R.id.descripcion6);


        // The buttons start disabled. limpiar below also sets them to GONE, so no slot shows until
        // llenar turns it on.
        r1 = (Button) rootView.findViewById(R.id.r1);
        r1.setEnabled(false);
        r1.setClickable(false);
        r2 = (Button) rootView.findViewById(R.id.r2);
        r2.setEnabled(false);
        r2.setClickable(false);
        r3 = (Button) rootView.findViewById(R.id.r3);
        r3.setEnabled(false);
        r3.setClickable(false);
        r4 = (Button) rootView.findViewById(R.id.r4);
        r4.setEnabled(false);
        r4.setClickable(false);
        r5 = (Button) rootView.findViewById(R.id.r5);
        r5.setEnabled(false);
        r5.setClickable(false);
        r6 = (Button) rootView.findViewById(R.id.r6);
        r6.setEnabled(false);
        r6.setClickable(false);
        limpiar();
        // Placeholder entry for llenar2. The date checks overwrite its estado and mensaje before
        // showing it.
        clases1 = new clase[1];
        clase objs = new clase();
        objs.setEstado("No encontro Informacion");
        objs.setMensaje("No encontro info");
        objs.setNivel("");
        clases1[0] =objs;

        cFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerDialog datePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        Log.e("Selecciono",""+year);
                        Log.e("Selecciono",""+month);
                        Log.e("Selecciono",""+day);
                        // Builds local midnight of the picked day. The later day-distance
                        // arithmetic depends on this time of day.
                        Date d =new Date(year-1900, month, day);
                        Calendar c = Calendar.getInstance();
                        c.setTime(d);
                        int daya = c.get(Calendar.DAY_OF_WEEK);
                        Log.e("Dia dd",""+daya);

                        // On Sunday only the toast runs, and no lookup starts.
                        if (daya == Calendar.SUNDAY) {
                            //domingo
                            Toast.makeText(context,"Domingo no disponible para clases",Toast.LENGTH_SHORT).show();
                        }else {
                            // Same yyyy-MM-dd pattern as fechasA, which buscaFechass needs for an
                            // exact string match.
                            SimpleDateFormat sdf = new SimpleDateFormat(pattern);

                            String stringDate = sdf.format(d);
                            cestado.setText("Selecciono: "+stringDate);

                            cambias(stringDate,context,d);
                        }


                    }
                }, yy, mm, dd);
                datePicker.show();
            }

        });
        r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FragmentTransaction trans = getFragmentManager().beginTransaction();
                    // Passes the first class, the user, the full name built as nombres apellidop
                    // apellidom, and the week range. Any exception, such as clases still being
                    // null before a lookup, is logged and nothing opens.
                    trans.replace(R.id.Contenedor, new Detalle(context,clases[0],id_usuario,getNombre()+" "+getApellidos(),inicio,fin));
                    trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // The back stack entry lets the back button return to this list.
                    trans.addToBackStack(null);
                    trans.commit();

                } catch (Exception e) {
                    Log.e("ClickCliente", "onItemClick: ", e);
                }
            }
        });
        r2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FragmentTransaction trans = getFragmentManager().beginTransaction();
                    // Same as r1, but for clases[1]. r3 to r6 below follow the pattern with
                    // indexes 2 to 5.
                    trans.replace(R.id.Contenedor, new Detalle(context,clases[1],id_usuario,getNombre()+" "+getApellidos(),inicio,fin));
                    trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    trans.addToBackStack(null);
                    trans.commit();

                } catch (Exception e) {
                    Log.e("ClickCliente", "onItemClick: ", e);
                }
            }
        });
        r3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FragmentTransaction trans = getFragmentManager().beginTransaction();
                    trans.replace(R.id.Contenedor, new Detalle(context,clases[2],id_usuario,getNombre()+" "+getApellidos(),inicio,fin));
                    trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    trans.addToBackStack(null);
                    trans.commit();

                } catch (Exception e) {
                    Log.e("ClickCliente", "onItemClick: ", e);
                }
            }
        });
        r4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FragmentTransaction trans = getFragmentManager().beginTransaction();
                    trans.replace(R.id.Contenedor, new Detalle(context,clases[3],id_usuario,getNombre()+" "+getApellidos(),inicio,fin));
                    trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    trans.addToBackStack(null);
                    trans.commit();

                } catch (Exception e) {
                    Log.e("ClickCliente", "onItemClick: ", e);
                }
            }
        });
        r5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FragmentTransaction trans = getFragmentManager().beginTransaction();
                    trans.replace(R.id.Contenedor, new Detalle(context,clases[4],id_usuario,getNombre()+" "+getApellidos(),inicio,fin));
                    trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    trans.addToBackStack(null);
                    trans.commit();

                } catch (Exception e) {
                    Log.e("ClickCliente", "onItemClick: ", e);
                }
            }
        });
        r6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FragmentTransaction trans = getFragmentManager().beginTransaction();
                    trans.replace(R.id.Contenedor, new Detalle(context,clases[5],id_usuario,getNombre()+" "+getApellidos(),inicio,fin));
                    trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    trans.addToBackStack(null);
                    trans.commit();

                } catch (Exception e) {
                    Log.e("ClickCliente", "onItemClick: ", e);
                }
            }
        });
        Log.e("id_usuario:   " , id_usuario);
        Date date= new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        String stringDate = sdf.format(date);
        Log.e("Fecha: ",stringDate);
        // The date is advanced before each store, so the first entry is tomorrow and today is
        // never in fechasA. If today is day N, the entries cover day N+1 through day N+16.
        for (int i=0;i<fechasA.length;i++){
            date = sumarDiasAFecha(date,+1);
            stringDate = sdf.format(date);
            Log.e("Fecha : ",i+" "+ stringDate);
            fechasA[i] = stringDate;
        }
        // contexto is set only once cambia or cambias has run in this process, so the first
        // creation skips the count request.
        if (contexto!=null){
            CuantasActivity ag = new CuantasActivity(contexto);
            ag.execute(id_usuario,new SimpleDateFormat("yyyy-MM-dd").format(inicio),new SimpleDateFormat("yyyy-MM-dd").format(fin));
        }

        return rootView;
    }
    /**
     * Uses only clases[0]. Its estado goes into the first level label and its mensaje into the
     * first hour label.
     */
    public static void llenar2(clase[] clases){
        nivel.setText(clases[0].getEstado());
        hora.setText(clases[0].getMensaje());
    }
    /**
     * Shows at most six entries and ignores any beyond the sixth. Slots past the array length keep
     * their state, so callers run limpiar first. getNivel goes through Integer.parseInt, which
     * throws NumberFormatException on non-numeric text.
     */
    public static void llenar(clase[] clases){
        //clases tiene todas las clases
        for (int i=0;i<clases.length;i++){
            switch (i){
                case 0:
                    // Example: a nivel of "3" gives nivel(3), which is niveles[2], "Junior".
                    nivel.setText(nivel(Integer.parseInt(clases[i].getNivel())));
                    hora.setText(clases[i].getHora());
                    r1.setEnabled(true);
                    r1.setClickable(true);
                    r1.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    nivel2.setText(nivel(Integer.parseInt(clases[i].getNivel())));
                    hora2.setText(clases[i].getHora());
                    r2.setEnabled(true);
                    r2.setClickable(true);
                    r2.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    nivel3.setText(nivel(Integer.parseInt(clases[i].getNivel())));
                    hora3.setText(clases[i].getHora());
                    r3.setEnabled(true);
                    r3.setClickable(true);
                    r3.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    nivel4.setText(nivel(Integer.parseInt(clases[i].getNivel())));
                    hora4.setText(clases[i].getHora());
                    r4.setEnabled(true);
                    r4.setClickable(true);
                    r4.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    nivel5.setText(nivel(Integer.parseInt(clases[i].getNivel())));
                    hora5.setText(clases[i].getHora());
                    r5.setEnabled(true);
                    r5.setClickable(true);
                    r5.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    nivel6.setText(nivel(Integer.parseInt(clases[i].getNivel())));
                    hora6.setText(clases[i].getHora());
                    r6.setEnabled(true);
                    r6.setClickable(true);
                    r6.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }
    /**
     * Empties all six slots and disables and hides their buttons. With GONE, hidden buttons take
     * no space in the table.
     */
    public static void limpiar(){
        nivel.setText("");
        nivel2.setText("");
        nivel3.setText("");
        nivel4.setText("");
        nivel5.setText("");
        nivel6.setText("");
        hora.setText("");
        hora3.setText("");
        hora2.setText("");
        hora4.setText("");
        hora5.setText("");
        hora6.setText("");
        r1.setEnabled(false);
        r1.setClickable(false);
        r2.setEnabled(false);
        r2.setClickable(false);
        r3.setEnabled(false);
        r3.setClickable(false);
        r4.setEnabled(false);
        r4.setClickable(false);
        r5.setEnabled(false);
        r5.setClickable(false);
        r6.setEnabled(false);
        r6.setClickable(false);
        r1.setVisibility(View.GONE);
        r2.setVisibility(View.GONE);
        r3.setVisibility(View.GONE);
        r4.setVisibility(View.GONE);
        r5.setVisibility(View.GONE);
        r6.setVisibility(View.GONE);
    }
    /**
     * Exact, case-sensitive match against fechasA, so the date must be zero-padded yyyy-MM-dd. A
     * null fecha throws NullPointerException.
     */
    public static boolean buscaFecha(String fecha){
        //fechasA
        for (int i=0;i<fechasA.length;i++){
            if (fecha.equals(fechasA[i])){
                return true;
            }
        }
        return false;
    }
    /**
     * Same search as buscaFecha, but it also logs each stored date as it goes.
     */
    public boolean buscaFechass(String fecha){
        //fechasA
        for (int i=0;i<fechasA.length;i++){
            Log.e("buscando:", fechasA[i]);
            if (fecha.equals(fechasA[i])){
                return true;
            }
        }
        return false;
    }
    private String getNombre(){
        // Returns "" when the key is missing.
        return sharedpreferences.getString("nombres","");
    }
    /**
     * Joins with one space. When both keys are missing the result is a single space.
     */
    private String getApellidos(){
        String apellidop =sharedpreferences.getString("apellidop","");
        String apellidom =sharedpreferences.getString("apellidom","");
        return apellidop+" "+apellidom;
    }
    /**
     * Example: 1 gives Freshman and 8 gives TOEFL. Anything outside 1 to 8, such as 0 or 9, finds
     * no position and returns "".
     */
    private static String nivel(int id){
        //Recibe el nivel como 1,2,3,4,5,6,7 o 8
        // convierte el numero en el valor del arrar (posicion)
        //Un array comienza en 0 entonces posicion de array es nivel -1
        int pos=id-1;
        String nivel ="";
        for (int i=0;i<niveles.length;i++){
            if (i == pos){
                nivel=niveles[i];
                return  nivel;
            }
        }
        return nivel;
    }
    /**
     * Calendar.add rolls over month and year ends, so adding 1 to the last day of December gives
     * the first of January. Negative values go back. A zero returns the same Date object, not a
     * new one.
     */
    public static  Date sumarDiasAFecha(Date fecha, int dias){
        if (dias==0) return fecha;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha);
        calendar.add(Calendar.DAY_OF_YEAR, dias);
        return calendar.getTime(); // Devuelve el objeto Date con los nuevos días añadidos
    }

    /**
     * Static form of the date check. It also stores c in contexto, which Mensaje2 and Mensaje3
     * later use to refresh the weekly count.
     */
    public static void  cambia(String fecha,Context c,Date d){
        // Order of checks: weekly total over 4, then past date, then the 16-day window, then the
        // tighter rule for a total of exactly 4.
        Toast.makeText(c,fecha,Toast.LENGTH_LONG).show();
        limpiar();
        llenar2(clases1);
        if (c!=null){
            contexto = c;
        }
        try {

            Date date= new Date();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String stringDate = sdf.format(d);

            // Long division truncates toward zero. At 10:00 today, tomorrow's midnight is 14 hours
            // away, giving 0. The day after is 38 hours away, giving 1. Today's midnight is -10
            // hours, giving 0, and yesterday's is -34 hours, giving -1. So only dates before today
            // count as past.
            long dias=(d.getTime()-date.getTime())/DateUtils.DAY_IN_MILLIS;
            clases1[0].setMensaje("Buscando Fechas:  "+fecha );
            cestado.setText(fecha);
            Log.e("fecha", fecha);
            Log.e("total", "" + total);
            Log.e("dias", "" +dias);
            // If total is null or not numeric, Integer.valueOf throws NumberFormatException. The
            // catch below shows that as an "e " toast and no lookup starts.
            if (Integer.valueOf(total)>4){
                Toast.makeText(c,"Solo puedes reservar 4 clases por semana",Toast.LENGTH_LONG).show();
                clases1[0].setEstado("Solo puedes reservar 4 clases por semana");
                llenar2(clases1);
            }else if (dias < 0){
                //Numero de dias para llegar a tal fecha
                Toast.makeText(c, "Fecha invalida ", Toast.LENGTH_LONG).show();
                clases1[0].setEstado("No puedes reservar fechas pasadas");
                llenar2(clases1);
            }else if (buscaFecha(fecha)) {
                //Con esto estas dentro de los siguientes 15 días.
                if (Integer.valueOf(total)>=4){
                    //Con 4 clases solo puede reservar con menos de un día de anticipación.
                    if (dias>=1){
                        Toast.makeText(c,"Solo puedes reservar un d\u00eda antes",Toast.LENGTH_LONG).show();
                        clases1[0].setEstado("Solo puedes reservar un d\u00eda antes");
                        llenar2(clases1);
                    }else{
                        // This path builds ClaseActivity with the context alone, unlike cambias
                        // and ActualizaClases, which also pass the fragment. It stores the task in
                        // the static ag.
                        ag = new ClaseActivity(c);
                        ag.execute(fecha,id_usuario);
                    }
                }else {
                    ag = new ClaseActivity(c);
                    ag.execute(fecha,id_usuario);
                }
            }else{
                Toast.makeText(c, "Fecha No valida ", Toast.LENGTH_LONG).show();
                clases1[0].setEstado("No esta en los 15 d\u00edas");
                llenar2(clases1);
            }
        }catch (Exception e){
            Toast.makeText(c, "e "+e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Instance form of the check, which the date button calls. It stores c in contexto even when c
     * is null. The lookup receives the context field and this fragment, not c.
     */
    public void  cambias(String fecha, Context c, Date d){
        Toast.makeText(c,fecha,Toast.LENGTH_SHORT).show();
        contexto = c;
        limpiar();
        llenar2(clases1);

        try {

            Date date= new Date();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String stringDate = sdf.format(d);
            Log.e("Fecha:", stringDate);
            // Same truncating day distance as in cambia. In practice a total of exactly 4 leaves
            // only tomorrow bookable, since today is outside fechasA.
            long dias=(d.getTime()-date.getTime())/DateUtils.DAY_IN_MILLIS;
            clases1[0].setMensaje("Buscando Fechas:  "+fecha );
            cestado.setText(fecha);
            Log.e("fecha", fecha);
            Log.e("total", "" + total);
            Log.e("dias", "" +dias);
            if (Integer.valueOf(total)>4){
                Toast.makeText(c,"Solo puedes reservar 4 clases por semana",Toast.LENGTH_LONG).show();
                clases1[0].setEstado("Solo puedes reservar 4 clases por semana");
                llenar2(clases1);
            }else if (dias < 0){
                //Numero de dias para llegar a tal fecha
                Toast.makeText(c, "Fecha invalida ", Toast.LENGTH_LONG).show();
                clases1[0].setEstado("No puedes reservar fechas pasadas");
                llenar2(clases1);
            }else if (this.buscaFechass(fecha)) {
                //Con esto estas dentro de los siguientes 15 días.
                if (Integer.valueOf(total)>=4){
                    //Con 4 clases solo puede reservar con menos de un día de anticipación.
                    if (dias>=1){
                        Toast.makeText(c,"Solo puedes reservar un d\u00eda antes",Toast.LENGTH_LONG).show();
                        clases1[0].setEstado("Solo puedes reservar un d\u00eda antes");
                        llenar2(clases1);
                    }else{
                        // Passing this gives ClaseActivity a reference to this fragment along with
                        // the context.
                        ClaseActivity ag = new ClaseActivity(context,this);
                        ag.execute(fecha,id_usuario);
                    }
                }else {
                    ClaseActivity ag = new ClaseActivity(context,this);
                    ag.execute(fecha,id_usuario);
                }
            }else{
                Toast.makeText(c, "Fecha No valida ", Toast.LENGTH_LONG).show();
                clases1[0].setEstado("No esta en los 15 d\u00edas");
                llenar2(clases1);
            }
        }catch (Exception e){
            Toast.makeText(c, "e "+e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Same checks as cambias, using the context field for every toast and the lookup. It does not
     * set contexto, so a later Mensaje2 or Mensaje3 relies on an earlier cambia or cambias.
     */
    public void ActualizaClases(String fecha, Date d){
        Toast.makeText(context,fecha,Toast.LENGTH_LONG).show();
        limpiar();
        llenar2(clases1);

        try {

            Date date= new Date();


            // The result truncates the same way as in cambia.
            long dias=(d.getTime()-date.getTime())/DateUtils.DAY_IN_MILLIS;
            clases1[0].setMensaje("Buscando Fechas:  "+fecha );
            cestado.setText(fecha);
            Log.e("fecha", fecha);
            Log.e("total", "" + total);
            Log.e("dias", "" +dias);
            if (Integer.valueOf(total)>4){
                Toast.makeText(context,"Solo puedes reservar 4 clases por semana",Toast.LENGTH_LONG).show();
                clases1[0].setEstado("Solo puedes reservar 4 clases por semana");
                llenar2(clases1);
            }else if (dias < 0){
                //Numero de dias para llegar a tal fecha
                Toast.makeText(context, "Fecha invalida ", Toast.LENGTH_LONG).show();
                clases1[0].setEstado("No puedes reservar fechas pasadas");
                llenar2(clases1);
            }else if (this.buscaFecha(fecha)) {
                //Con esto estas dentro de los siguientes 15 días.
                if (Integer.valueOf(total)>=4){
                    //Con 4 clases solo puede reservar con menos de un día de anticipación.
                    if (dias>=1){
                        Toast.makeText(context,"Solo puedes reservar un d\u00eda antes",Toast.LENGTH_LONG).show();
                        clases1[0].setEstado("Solo puedes reservar un d\u00eda antes");
                        llenar2(clases1);
                    }else{
                        ag = new ClaseActivity(context,this);
                        ag.execute(fecha,id_usuario);
                    }
                }else {
                    ag = new ClaseActivity(context,this);
                    ag.execute(fecha,id_usuario);
                }
            }else{
                Toast.makeText(context, "Fecha No valida ", Toast.LENGTH_LONG).show();
                clases1[0].setEstado("No esta en los 15 d\u00edas");
                llenar2(clases1);
            }
        }catch (Exception e){
            Toast.makeText(context, "e "+e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A result equal to "Correcto", ignoring case, lists the classes. Any other result shows the
     * placeholder text, not the server's own entries. clases[0] is read for the log, so the array
     * needs at least one entry.
     */
    public void Mensaje(String result,clase[] clases){
        limpiar();
        Log.e("LLEGO", result);
        // Storing the array here is what lets the slot buttons open the matching entry.
        this.clases=clases;
        Log.e("Mensaje R", clases[0].getMensaje());
        if (result.equalsIgnoreCase("Correcto")){
            llenar(clases);
        }else{
            llenar2(clases1);
        }
        // Closes the dialog built in onCreateView.
        progressDialog.dismiss();
    }
    /**
     * After showing the results, it asks again for the weekly count using id_usuario and the
     * inicio and fin dates in yyyy-MM-dd. contexto must already be set by cambia or cambias.
     */
    public static void Mensaje2(String result,clase[] clasesR){
        limpiar();
        Log.e("LLEGO", result);
        // Updates the static array that the slot buttons read.
        clases=clasesR;
        Log.e("Mensaje R", clasesR[0].getMensaje());
        if (result.equalsIgnoreCase("Correcto")){
            llenar(clases);
        }else{
            llenar2(clases1);
        }
        // Refreshing the count after each lookup keeps total current for the next date check.
        CuantasActivity ag = new CuantasActivity(contexto);
        ag.execute(id_usuario,new SimpleDateFormat("yyyy-MM-dd").format(inicio),new SimpleDateFormat("yyyy-MM-dd").format(fin));

    }
    /**
     * Same steps as Mensaje2, but reached through an instance. It too ends by requesting the
     * weekly count with contexto.
     */
    public void Mensaje3(String result,clase[] clasesR){
        limpiar();
        Log.e("LLEGO", result);
        clases=clasesR;
        Log.e("Mensaje R", clasesR[0].getMensaje());
        if (result.equalsIgnoreCase("Correcto")){
            llenar(clases);
        }else{
            llenar2(clases1);
        }
        CuantasActivity ag = new CuantasActivity(contexto);
        ag.execute(id_usuario,new SimpleDateFormat("yyyy-MM-dd").format(inicio),new SimpleDateFormat("yyyy-MM-dd").format(fin));

    }
    /**
     * Only a "Correcto" status, ignoring case, replaces total. Any other status keeps the previous
     * value, which the next date check then reads.
     */
    public static void Total(String status,String totals){
        if (status.equalsIgnoreCase("Correcto")){
           total =totals;
        }
    }


}
