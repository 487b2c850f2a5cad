/*
 * Runs the app's main screen. It sets up a navigation drawer whose items either swap a fragment
 * into the Contenedor container or start another activity. It fills the drawer header with the
 * student's name, email and photo, read from the private "MyPrefs" preferences file. Two timers
 * cycle a slogan and a banner picture on the UI thread until onDestroy cancels them. Public
 * methods that take a View read form fields by id from the current content, hide the keyboard and
 * pass the values to helper tasks built with this activity. A camera photo's file URI is kept
 * under the "data" key so that loadImage can show it in the header on a later start.
 */
package com.mellevia.wise.wiselearningsc;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import layout.reserv;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Name of the private preferences file read by every getter below: login status, id, names,
     * email, branch fields and the saved photo URI under "data".
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    /**
     * Separate preferences file that isRegistered reads for the "registrado" key; close does not
     * clear it.
     */
    public static final String MyPREFERENCES2 = "MyPrefsToken" ;
    public static final String MyBooks = "MyBooks" ;
    public static StringBuilder JsonObject =  new StringBuilder();
    protected EditText username;
    private EditText password;
    SharedPreferences sharedpreferences;
    SharedPreferences sharedpreferences2;
    /**
     * Set by clickBoton1 from the login form and sent by loginPost, user first.
     */
    protected String enteredUsername;
    protected String enteredPassword;
    private TextView nombreNav,lema,email,status , cestado, estado,opinionS;
    private final String TAG = "EPub";
    /**
     * Copies of the dialog's starting date taken in setDate.
     */
    private int año,mes,dia;
    private DatePicker date;
    private Button b1, b2;
    String URL_connect = "https://www.school.example/Login.php";
    String statusJ = "";
    String mensaje = "";
    String ruta,categoria;
    //Fotos
    private static final int REQUEST_CAMERA = 1888, SELECT_FILE = 1;
    /**
     * Static, so the last decoded photo outlives this activity instance within the process;
     * onCreate reloads from disk only while it is still null.
     */
    public  static Bitmap bitmap = null;
    private ImageSwitcher imageSwitcher;
    private int byGetOrPost =0;
    /**
     * Captured once when the activity is created, so every date dialog opened from this instance
     * starts on that day rather than on the current day.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Keeps the picked date with the picker's zero-based month.
     */
    private Calendar nuevoCalendar = Calendar.getInstance();
    /**
     * indice walks mensajes; year, month and day are the starting values handed to the date
     * dialog.
     */
    private int year, month, day,indice =0;
    /**
     * Shown in turn by the first timer, one every three seconds, wrapping back to the first after
     * the seventh.
     */
    private String mensajes[] = {"Horarios flexibles","#livepeople","Grupos reducidos","Clases temáticas","#livesystem","Aprende","Vive la experiencia"};
    /**
     * Shown in turn by the second timer, one every four seconds, so the three pictures repeat
     * every twelve seconds.
     */
    private int fotos[] = {R.drawable.t1,R.drawable.t2,R.drawable.t3};
    private ImageView perfil,imageViewRound;
    /**
     * Drawer header view, kept so that loadImage and onCreate can reach its round photo after
     * setup.
     */
    private View vista;
    private int index=0;
    /**
     * Seting our fonts to global variables
     */
    private Typeface fontB , fontR ,fontBook,fontL;

    final CharSequence[] items = { "Tomar Foto", "Escoger de Libreria","Cancelar" };
    /**
     * Boolean objects, unboxed in the if tests; imageLoaded becomes true once a photo is taken or
     * picked, and yaseCargo stops the header photo being set twice during onCreate.
     */
    private Boolean imageLoaded = false;
    private Boolean yaseCargo = false;
    // The slogan and banner timers, cancelled in onDestroy.
    private Timer timer, timer2;

    /**
     * The steps run in a fixed order: fonts first, then the layout, then lookups by id, which only
     * work after setContentView. The preferences are read before the header text is filled, the
     * switcher factory is set before the banner timer first runs, and the timers start last, with
     * zero delay.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // fontBook loads the same bold file as fontB.
        fontB = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        fontR = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        fontBook = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        fontL = Typeface.createFromAsset(getAssets(), "Lato-Light.ttf");

        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.rgb(98, 221, 164));
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's menu button to the drawer; syncState makes the icon match
        // whether the drawer is open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();



        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        // Header index 0 holds the email, name and round photo views used below.
        vista  = navigationView.getHeaderView(0);
        vista.setBackgroundColor(Color.rgb(0, 17, 24));

        // Must be assigned before setEmail, setNombre and getMatricula run, since all three read
        // it.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        sharedpreferences2 = getSharedPreferences(MyPREFERENCES2, Context.MODE_PRIVATE);
        email = (TextView) vista.findViewById(R.id.textView);
        nombreNav = (TextView) vista.findViewById(R.id.NombreNav);
        //Menu

        android.view.Menu m = navigationView.getMenu();
        navigationView.setItemTextColor(ColorStateList.valueOf(Color.WHITE));
        navigationView.setItemIconTintList(ColorStateList.valueOf(Color.rgb(98, 221, 164)));
        navigationView.setBackgroundColor(Color.rgb(0, 17, 24));
        // Only items inside a submenu are touched: each title is wrapped in a SpannableString with
        // fontL attached over its whole length, while top-level items keep their plain titles.
        for (int i=0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);

            //for applying a font to subMenu ...
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu!=null && subMenu.size() >0 ) {
                for (int j=0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    SpannableString s = new SpannableString(subMenuItem.getTitle());
                    s.setSpan(fontL, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    subMenuItem.setTitle(s);

                }
            }
        }

        imageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher1);
        TextView titulo = (TextView) findViewById(R.id.Wtitulo);
        lema = (TextView) findViewById(R.id.Wt1);
        titulo.setTypeface(fontR);
        lema.setTypeface(fontL);
        // The factory builds the two ImageViews that the switcher alternates between;
        // setImageResource in the banner timer needs them to exist.
        imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                ImageView myView = new ImageView(getApplicationContext());
                myView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                myView.setLayoutParams(new ImageSwitcher.LayoutParams(ImageSwitcher.LayoutParams.WRAP_CONTENT, ImageSwitcher.LayoutParams.WRAP_CONTENT));
                return myView;
            }
        });

        setEmail();
        setNombre();

        // The device token is sent only when an "id" is already stored, that is, when an earlier
        // login left one behind.
        if (!getMatricula().equalsIgnoreCase("")) {
            registerDevice();
        }

        // TimerTask runs on the timer's own thread, so each update is posted with runOnUiThread,
        // since views may only be changed on the UI thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        lema.setText(mensajes[indice]);
                        indice++;
                        // Wraps the index, for example from 6, after showing the seventh slogan,
                        // back to 0.
                        if (indice == mensajes.length) {
                            indice = 0;
                        }
                    }catch (Exception ed){
                        // Appending "" turns a null exception message into the text "null" before
                        // it is logged.
                        Log.e("Error:   ", ed.getMessage() + "");
                    }
                }
           });
            }}, 0, 3000);

        // Same pattern as the slogan timer, with a four-second period over the three pictures.
        timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                                imageSwitcher.setImageResource(fotos[index]);
                                index++;
                                if (index == fotos.length) {
                                    index = 0;
                                }
                        }catch (Exception ed){
                                Log.e("Error:   ", ed.getMessage() + "");
                        }
                    }
                });
            }}, 0, 4000);


        Log.e("Mensaje",imageLoaded+"");
        if(imageLoaded) {
            Log.e("Mensaje",  "Entro al IF 1");
            if(!yaseCargo) {
                Log.e("Mensaje", "Entro al IF");
                imageViewRound = (ImageView) vista.findViewById(R.id.redondo);
                imageViewRound.setImageBitmap(bitmap);
                yaseCargo =true;
            }
        }

        // Because bitmap is static, the saved photo is read from disk only while no photo has been
        // decoded in this process; yaseCargo is set first so the load happens once per creation.
        if(bitmap == null && !yaseCargo){
            yaseCargo = true;
            loadImage();
        }
    }


    // All the code for tyhis method is now inside onCreate method
// As we dont need is separetly
    private void applyFontToMenuItem(MenuItem mi) {
        try {
            SpannableString mNewTitle = new SpannableString(mi.getTitle());

            Log.e("Title",mi.getTitle().toString());
        }catch (Exception e){
            Log.e("Title",e.getMessage());
        }
    }

    /**
     * A missing key gives "", and a stored text of "false" is also shown as an empty email line.
     */
    private void setEmail(){
        String correo ="";

        try {
            Log.d("Mensaje",correo);
            correo = getEmail();
            if(correo.compareTo("false") == 0){
                correo = "";
            }
        }catch (Exception e){
            Log.e("Error",e.getMessage());
        }
        email.setTypeface(fontL);
        email.setText(correo);
        email.setTextSize(14);
    }

    /**
     * getNombre already returns "" when any name part is "false"; this also blanks a full name
     * equal to "false".
     */
    private void setNombre(){
        String nombre ="";
        try {
            nombre = getNombre();
            if(nombre.compareTo("false") == 0){
                nombre = "";
            }
        }catch (Exception e){
            Log.e("Error",e.getMessage());
        }
        nombreNav.setTextSize(19);
        nombreNav.setTypeface(fontL);
        nombreNav.setText(nombre);
    }


    /**
     * Opens the same "MyPrefs" file from any Context without needing an activity instance.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
    }

    /**
     * While the drawer is open, back only closes it; otherwise the default back action runs.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Returning true lets the inflated menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each fragment case builds its fragment with this activity, and some also get the fragment
     * manager, then replaces whatever sits in Contenedor. Home and the map item start activities
     * instead. The drawer is closed for every item, and returning true marks the item as handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Fragment fragments = null;
        Boolean FragmentoSeleccionado = false;

        switch (id){
            case R.id.nav_home:
                // Starts a new MainActivity on top of this one, which runs onCreate again with its
                // own two timers.
                Intent intent = new Intent(this,MainActivity.class);
                startActivity(intent);
                break;

            case R.id.nav_login:
                FragmentTransaction loginTransaction = getSupportFragmentManager().beginTransaction();
                FragmentManager loginManager = getSupportFragmentManager();
                // A stored status of exactly "Correcto" counts as logged in and opens usuario;
                // anything else, including the empty default, opens the Sesion login fragment.
                if (getStatus().compareTo("Correcto") == 0) {

                    usuario fragmentU = new usuario(this,loginManager);
                    loginTransaction.replace(R.id.Contenedor, fragmentU);
                    loginTransaction.commit();
                } else {
                    Sesion fragmentS = new Sesion(this);
                    loginTransaction.replace(R.id.Contenedor, fragmentS);
                    loginTransaction.commit();
                }

                break;
            case R.id.nav_camera:

                mision fragmentM = new mision(this);
                FragmentTransaction misionTransaction = getSupportFragmentManager().beginTransaction();
                misionTransaction.replace(R.id.Contenedor, fragmentM);
                misionTransaction.commit();
                break;

            case R.id.nav_who:

                Acerca fragmentA = new Acerca(this);
                FragmentTransaction acercaTransaction = getSupportFragmentManager().beginTransaction();
                acercaTransaction.replace(R.id.Contenedor, fragmentA);
                acercaTransaction.commit();
                break;
            case R.id.nav_wise:

                programa fragmentW = new programa(this);
                FragmentTransaction programaTransaction = getSupportFragmentManager().beginTransaction();
                programaTransaction.replace(R.id.Contenedor, fragmentW);
                programaTransaction.commit();

                break;

            case R.id.nav_news:
                FragmentManager noticiasManager = getSupportFragmentManager();
                noticias fragmentNew = new noticias(this, noticiasManager);
                FragmentTransaction noticiasT = getSupportFragmentManager().beginTransaction();
                noticiasT.replace(R.id.Contenedor, fragmentNew);
                noticiasT.commit();
                break;

            case R.id.nav_price:
                Prices fragment = new Prices(this);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.Contenedor, fragment);
                fragmentTransaction.commit();

            break;

            case R.id.nav_manage:

                direcciones fragmentD = new direcciones(this);
                FragmentTransaction direccionesTransaction = getSupportFragmentManager().beginTransaction();
                direccionesTransaction.replace(R.id.Contenedor, fragmentD);
                direccionesTransaction.commit();

                break;
            case R.id.nav_ubicanos:
                Intent myIntent = new Intent(this,MapsActivity.class);
                startActivity(myIntent);
                break;
            case R.id.nav_contact:

                contactUs fragmentContacto = new contactUs(this);
                FragmentTransaction contactfragmentTransaction = getSupportFragmentManager().beginTransaction();
                contactfragmentTransaction.replace(R.id.Contenedor, fragmentContacto);
                contactfragmentTransaction.commit();

                break;



        }

        if(FragmentoSeleccionado){
            getSupportFragmentManager().beginTransaction().replace(R.id.Contenedor,fragments).commit();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Logs out by removing every key in MyPrefs, including the name, email, status, id and photo
     * URI, and leaves the "registrado" file untouched. commit writes synchronously, so the
     * preferences are empty before the login fragment is shown and the header is blanked.
     */
    public void close(View v){
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.clear();
        editor.commit();

        abrirSesion();
        email.setText("");
        nombreNav.setText("");

    }

    public void Abrir(View v){

    }

    /**
     * Hides the soft keyboard using the focused view's window token, or a null token when nothing
     * has focus.
     */
    public void esconder(){
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null :
                getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Reads the matricula and password fields from the login layout now in Contenedor. If either
     * field is empty, it shows a toast and clears both fields and the status label; otherwise it
     * starts loginPost.
     */
    public void clickBoton1(View v){
        username = (EditText) findViewById(R.id.matricula);
        password = (EditText) findViewById(R.id.password);
        status = (TextView) findViewById(R.id.textView6);
        status.setText("Loading..........");
        esconder();
        enteredUsername = username.getText().toString();
        enteredPassword = password.getText().toString();
        if (enteredUsername.equals("") || enteredPassword.equals("")) {
            Toast.makeText(this, "Matricula y Contraseña deben de llenarse", Toast.LENGTH_LONG).show();
            username.setText("");
            status.setText("");
            password.setText("");
        } else {
            if (enteredPassword.length() == 0) {
                Toast.makeText(this, "Contraseña debe contener mas un caracter", Toast.LENGTH_LONG).show();
                username.setText("");
                status.setText("");
                password.setText("");
            } else {
                loginPost();
            }
        }
    }

    /**
     * Returns "" when nothing is stored, which every caller treats as not logged in.
     */
    private String getStatus(){
        Log.d("Mensaje", "Estoy aqui");
        return sharedpreferences.getString("status", "");
    }

    private String getEmail(){
        String correo = sharedpreferences.getString("email", "");
        Log.d("Get Email",correo);
        return correo;
    }

    /**
     * Reads the "id_suc" key, "" when absent.
     */
    private String getId(){
        String idSuc = sharedpreferences.getString("id_suc", "");
        Log.d("Get id_Suc",idSuc);
        return idSuc;
    }

    /**
     * The student's matricula is stored under the key "id"; "" means no login is stored.
     */
    private String getMatricula(){
        String matricula = sharedpreferences.getString("id", "");
        Log.d("Get matricula",matricula);
        return matricula;
    }

    /**
     * Maps the stored short branch name to a code: "LN" gives "1", and any other value, including
     * a missing one, gives "2".
     */
    private String getSucursal(){
        String nombreCorto = sharedpreferences.getString("nombre_corto", "");
        Log.d("Get nombre_corto",nombreCorto);
        return nombreCorto.equals("LN") ? "1" : "2";
    }

    /**
     * Joins first name and both surnames with spaces, for example "A", "B" and "C" give "A B C".
     * If any part is the text "false", the result is "". Missing parts become "", so only a first
     * name "A" gives "A" followed by two spaces.
     */
    private String getNombre(){
        String nombre = sharedpreferences.getString("nombres", "");
        String apellidop = sharedpreferences.getString("apellidop", "");
        String apellidom = sharedpreferences.getString("apellidom", "");

        Log.d("Mensjae","LLego aqui");
        Log.d("Nombre",nombre);
        Log.d("apellido",apellidom);
        Log.d("apelllido p ",apellidop);
        return nombre.compareTo("false") != 0 && apellidom.compareTo("false") != 0 && apellidop.compareTo("false") != 0
                ?   nombre + " " + apellidop + " " + apellidom : ""   ;
    }

    private String getNombreCorto(){
        return sharedpreferences.getString("nombre_corto", "");
    }

    /**
     * "Correcto" opens the user fragment; any other status, including an empty one, shows a toast
     * "Error " followed by that status.
     */
    public void mostrar(){
        Log.d("Mensaje", "Mostrar");
        String mensaje = sharedpreferences.getString("status", "");
        Log.e("GET INFO", mensaje);
        if ("Correcto".equals(mensaje)) {
            abrir();
        } else {
            Toast.makeText(this, "Error "+ mensaje, Toast.LENGTH_LONG).show();
        }

    }

    public void login(){

        String username = enteredUsername;
        String password= enteredPassword;
    }

    /**
     * Gives the task the status label plus this activity twice, as context and as a second
     * reference. The credentials are the execute arguments, username before password.
     */
    public void loginPost() {

        SigninActivity obj = new SigninActivity(this, status, 1, this);
        obj.execute(enteredUsername, enteredPassword);

    }

    /**
     * Fragment transactions can throw, for example IllegalStateException when committed after the
     * state has been saved; that is caught and logged here.
     */
    public void abrirSesion() {
        try {
            Sesion fragment = new Sesion(this);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.Contenedor, fragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            Log.e("Erroe Fatal ", e.getMessage());
        }
    }

    /**
     * Passes the shared static bitmap, which is still null when no photo has been loaded.
     */
    public void abrirInfo(View v) {
        try {
            userinfo fragment = new userinfo(this,bitmap);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.Contenedor, fragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            Log.e("Error Fatal ", e.getMessage());
        }
    }

    /**
     * Only hides the keyboard.
     */
    public void enviarReserva(View v){
        esconder();
    }

    /**
     * Shows the logged-in user fragment and hands it the fragment manager.
     */
    public void abrir(){
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            usuario fragment = new usuario(this , fragmentManager);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.Contenedor, fragment);
            fragmentTransaction.commit();
        }catch (Exception e){
            Log.e("Error Fatal ",e.getMessage());
        }
    }

    /**
     * Always toasts the status and message. On "Correcto" it refreshes the header and registers
     * the device from the preferences, so they must already hold the new login before this is
     * called.
     */
    public void mostrarError(String mensaje, String status){
        Toast.makeText(this, status+" "+mensaje, Toast.LENGTH_LONG).show();
        if(status.compareTo("Correcto") == 0){
            try{
                setEmail();
                setNombre();
                registerDevice();
                abrir();
            }catch (Exception ed){
                Log.e("Error", ed.getMessage());
            }

        }
    }

    /**
     * FirebaseInstanceId.getToken can return null while no token exists yet; that value is sent as
     * is, and the token is fetched once more for the log line.
     */
    private void registerDevice() {
        Log.e("Mensaje","InstanceID token: " + FirebaseInstanceId.getInstance().getToken());
        String uniqueId = FirebaseInstanceId.getInstance().getToken();
        sendIdToServer(uniqueId);
    }

    /**
     * Sends nothing without a stored matricula; otherwise the execute arguments are the matricula,
     * then the token.
     */
    private void sendIdToServer(String uniqueId){
        String matricula = getMatricula();
        if(!matricula.equalsIgnoreCase("")) {
            RegisterActivity reg = new RegisterActivity(this, this);
            reg.execute(matricula, uniqueId);
        }
    }

    /**
     * Any non-empty "registrado" value in the second preferences file counts as registered.
     */
    private boolean isRegistered(){
        Log.e("Get registrado", "aqui");
        String registrado = sharedpreferences2.getString("registrado", "");
        Log.e("Get registrado",registrado);
        return !registrado.equalsIgnoreCase("");
    }

    /**
     * Reads the four contact fields from the current content and requires all of them. Emptiness
     * is tested before trimming, so a field holding only spaces passes the check and is sent
     * trimmed to an empty string.
     */
    public void Contacto(View v){
        Button button = (Button)v.findViewById(R.id.Bcontacto);
        esconder();
        EditText nombreC = (EditText) findViewById(R.id.nombre);
        EditText emailC = (EditText) findViewById(R.id.email);
        EditText phoneC = (EditText) findViewById(R.id.phone);
        EditText com1 = (EditText) findViewById(R.id.comentario);
        estado = (TextView) findViewById(R.id.textView3);
        estado.setText("Enviando....");

        String nombreCC = nombreC.getText().toString();
        String emailCC = emailC.getText().toString();
        String phoneCC = phoneC.getText().toString();
        String comCC = com1.getText().toString();

        if (nombreCC.equals("") || emailCC.equals("") || phoneCC.equals("") || comCC.equals("")) {
            Mensaje("Favor de llenar toda la informacion");
            estado.setText("");
        } else {
            ContactActivity obj = new ContactActivity(this, estado, 1, this);
            obj.execute(nombreCC.trim(), emailCC.trim(), phoneCC.trim(), comCC.trim());
        }
    }

    /**
     * Name and email come from the stored session rather than the form, so without a login the
     * empty name or email sends this to the error branch whatever the comment holds.
     */
    public void OpinionEnviar(View v){
        Button button = (Button)v.findViewById(R.id.Bopinion);
        EditText com1 = (EditText) findViewById(R.id.Ocomentario);
        opinionS = (TextView) findViewById(R.id.textoEstado);
        opinionS.setText("Enviando....");
        esconder();

        String comCC = com1.getText().toString();

        if (getNombre().equals("") || getEmail().equals("") || comCC.equals("")) {
            Mensaje("Favor de llenar toda la información");
            Toast.makeText(this, mensaje, Toast.LENGTH_LONG).show();
            opinionS.setText("");
            Log.e("Boton","Entro al IF");
        } else {
            OpinionActivity obj = new OpinionActivity(this, opinionS, 1, this);
            obj.execute(getNombre(),getEmail().trim(), comCC.trim());
        }
    }

        /**
         * Appending "" lets a null message be logged as "null".
         */
        public void Mensaje(String mensaje){
        Log.e("Mostrando respuesta", mensaje+"");
        Toast.makeText(this, mensaje, Toast.LENGTH_LONG).show();
    }

    /**
     * Copies the date held in calendar into the fields that onCreateDialog reads. showDialog
     * builds the dialog only on the first call for id 999, and later calls reuse it with its last
     * state.
     */
    public void setDate(View view) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        año = year;
        mes = month;
        dia = day;
        cestado = (TextView) findViewById(R.id.cestado);
        showDialog(999);

    }

    /**
     * Only id 999 produces a dialog; any other id gives null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            return new DatePickerDialog(this,
                    myDateListener, year, month, day);
        }
            return null;
        }

    /**
     * The picker's month is zero-based, so one is added before showDate: picking March arrives as
     * 2 and is passed on as 3, while nuevoCalendar keeps the raw 2.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            nuevoCalendar.set(selectedYear,selectedMonth,selectedDay);
            showDate(selectedYear, selectedMonth + 1 , selectedDay);

        }
    };




    /**
     * The legacy Date constructor takes years since 1900 and a zero-based month, hence the two
     * offsets: year Y and March (3) become Y − 1900 and 2. A Sunday only raises a warning toast;
     * the date is still shown as yyyy-MM-dd and passed to reserv.cambia.
     */
    private void showDate(int year, int month, int day) {
        String pattern = "yyyy-MM-dd";
        Date d = new Date(year - 1900, month - 1, day);
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        int daya = c.get(Calendar.DAY_OF_WEEK);
        Log.e("Dia",daya+"");
        if(daya == Calendar.SUNDAY) {
            Toast.makeText(getApplicationContext(), "Domingo no disponible para clases", Toast.LENGTH_SHORT).show();
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String stringDate = sdf.format(d);

        Log.e("QUI",stringDate);
        cestado.setText("Selecciono: "+stringDate);
        reserv.cambia(stringDate,getApplicationContext(),d);
    }

    /**
     * Runs the shell command pm clear with this app's package name; an exception while starting
     * the process is printed and otherwise ignored.
     */
    public void deleteAppData(View v) {
        try {
            // clearing app data
            String packageName = getApplicationContext().getPackageName();
            Runtime runtime = Runtime.getRuntime();
            Log.e("Mensaje",packageName);
            runtime.exec("pm clear "+packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The local items array hides the field of the same name, so only camera and cancel are
     * offered. A camera result comes back through onActivityResult with REQUEST_CAMERA.
     */
    public  void selectImage(View v) {
        final CharSequence[] items = { "Tomar foto", "Cancelar" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Agregar Foto!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Tomar foto")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else if (items[item].equals("Cancelar")) {
                    dialog.dismiss();
                }

            }
        });
        builder.show();
    }

    /**
     * Results other than RESULT_OK, such as a cancelled camera, are dropped before the request
     * code is checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == SELECT_FILE)
            onSelectFromGalleryResult(data);
        else if (requestCode == REQUEST_CAMERA)
            onCaptureImageResult(data);
    }

    /**
     * With no output location requested, the camera returns a small bitmap in the "data" extra. It
     * is compressed as JPEG at quality 50 and written to the external storage root under a name
     * made of the current milliseconds. The file URI is stored under "data" even when writing
     * failed, and the photo is shown in the imageView_round view of the current content.
     */
    private void onCaptureImageResult(Intent data) {
        bitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);

        File destination = new File(Environment.getExternalStorageDirectory(),System.currentTimeMillis() + ".jpg");
        Log.e("Ruta: ",Environment.getExternalStorageDirectory().toString()+System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        sharedpreferences.edit().putString("data", Uri.fromFile(destination).toString()).commit();

        imageViewRound = (ImageView) findViewById(R.id.imageView_round);
        imageViewRound.setImageBitmap(bitmap);

        // imageLoaded is set only after a photo has been shown.
        imageLoaded = true;
    }

    /**
     * Resolves the picked content URI to a file path through the DATA column, then reads only the
     * bounds to choose a sample size. The size doubles while both halved sides stay at least 100:
     * 1600x1200 goes to 2, 4, then 8 and stops, since 1200/8/2 is 75, so the image decodes at
     * about 200x150. Nothing is written to preferences, so unlike a camera photo this one is not
     * reloaded on the next start.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        Uri selectedImageUri = data.getData();
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = managedQuery(selectedImageUri, projection, null, null,
                null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();

        String selectedImagePath = cursor.getString(column_index);

        Bitmap bm;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selectedImagePath, options);
        final int REQUIRED_SIZE = 100;
        int scale = 1;
        while (options.outWidth / scale / 2 >= REQUIRED_SIZE
                && options.outHeight / scale / 2 >= REQUIRED_SIZE)
            scale *= 2;
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        bm = BitmapFactory.decodeFile(selectedImagePath, options);
        bitmap = bm;
        Log.e("Ruta: ",selectedImagePath);
        imageViewRound = (ImageView) findViewById(R.id.imageView_round);
        imageViewRound.setImageBitmap(bitmap);

        imageLoaded = true;
    }

    /**
     * Opens the URI saved by onCaptureImageResult through the content resolver and puts the
     * decoded bitmap in the header's round view. The decoder rounds inSampleSize 10 down to a
     * power of two, so each side shrinks about eightfold. A failure to open or decode is caught by
     * one of the two handlers, and the header photo is left unchanged.
     */
    public void loadImage(){
        String selectedImagePath = getUri();
        Log.e("Ruta: ",selectedImagePath);
        try{
            Uri selectedImage;
            selectedImage = Uri.parse(getUri());
            InputStream is = getContentResolver().openInputStream(selectedImage);
            BufferedInputStream bis = new BufferedInputStream(is);
            BitmapFactory.Options opciones = new BitmapFactory.Options();
            opciones.inSampleSize = 10;
            bitmap = BitmapFactory.decodeStream(is, null, opciones);
            bis.close();

            imageViewRound = (ImageView) vista.findViewById(R.id.redondo);
            imageViewRound.setImageBitmap(bitmap);
        }catch (FileNotFoundException e1){
            Log.e("Error: ",e1.getMessage());
            e1.printStackTrace();
        } catch (Exception e1) {
            Log.e("Error: ",e1.getMessage());
            e1.printStackTrace();
        }
    }


    /**
     * Cancelling both timers stops their threads from posting updates to the views of a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        timer2.cancel();
    }

    /**
     * Logs at debug level under the "EPub" tag.
     */
    public void debug(String msg){
        Log.d(TAG, msg);
    }

    /**
     * Returns "" when no photo URI has been saved.
     */
    private String getUri(){
        String uri = sharedpreferences.getString("data", "");
        Log.d("Get Data",uri);
        return uri;
    }


    /**
     * The file is named after the URL's last path segment, so a URL ending in guia.pdf is saved as
     * fs/guia.pdf; a URL with no path gives a null name, and building the File then throws
     * NullPointerException. The download runs in the system service over Wi-Fi or mobile data but
     * not while roaming, and the id that enqueue returns is not kept.
     */
    public void downloadFile(String url) {
        // The fs folder under the app's external files directory, where the download service may
        // write, is created before the download is queued to it.
        File direct = new File(getExternalFilesDir(null) + "/fs");

        if(!direct.exists()) {
            direct.mkdirs();
        }

        DownloadManager mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        Uri downloadUri = Uri.parse(url);
        Uri ruta = Uri.fromFile(new File(direct, downloadUri.getLastPathSegment()));
        DownloadManager.Request request = new DownloadManager.Request(
                downloadUri);

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle("1")
                .setDescription("Something useful. No, really.")
                .setDestinationUri(ruta);

        mgr.enqueue(request);

    }
}
