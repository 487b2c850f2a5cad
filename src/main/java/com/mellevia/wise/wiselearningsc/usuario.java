/*
 * Serves as the user's home menu: it shows the student ID, the current Monday-to-Sunday week and,
 * once a background query answers, how many classes are counted for that week. onCreateView works
 * out the week, shows a progress dialog and starts CuantasActivity with the ID and both dates.
 * Total records the count, appends it to the week text, enables the reservation button and closes
 * the dialog. Each menu button swaps the fragment in R.id.Contenedor for another screen, keeping
 * this one on the back stack. A separate group of helpers copies a bundled epub asset into app
 * storage under books/<name without extension>/.
 */
package com.mellevia.wise.wiselearningsc;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class usuario extends Fragment {
    private TextView id;
    private TextView iClase;
    private TextView welcome;
    private Button books;
    private Button reserva;
    private Button out;
    private Button sopo;
    private Button opinion;
    private Button usuario;
    private Button fres;
    private Button reglamento;
    private Button cumple;
    private Context context;
    /**
     * Points at this fragment once onCreateView runs, and is what gets handed to CuantasActivity.
     */
    private usuario cUsuario;
    private ProgressDialog progressDialog;
    /**
     * Last count string given to Total, passed on to the clases screen; empty until Total is
     * called.
     */
    String total="";
// Fecha inicio y Fecha Final

    private final String TAG = "EPub";
    /**
     * Both dates are overwritten in onCreateView, so these initial values are never shown.
     */
    Date inicio = new Date();
    Date fin = new Date();

    /**
     * Stored from the constructor, but the click handlers fetch their manager through
     * getFragmentManager() instead.
     */
    FragmentManager fm;

    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;

    /**
     * Opens the same private "MyPrefs" file that MyPREFERENCES names.
     */
    private static SharedPreferences getPrefs(Context ctxt) {
        return (ctxt.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE));
    }

    /**
     * Used on system re-creation; context is then set in onCreateView, while fm stays null.
     */
    public usuario() {

    }

    /**
     * onCreateView reads fonts and preferences through context, the activity when the system
     * re-created the fragment.
     */
    @SuppressLint("ValidFragment")
    public usuario(Context context, FragmentManager fm) {
        this.context = context;
        this.fm = fm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) context = getActivity();

        //Tipo de letra
        Typeface Bold= Typeface.createFromAsset(context.getAssets(),"Lato-Bold.ttf");
        Typeface Ligth= Typeface.createFromAsset(context.getAssets(),"Lato-Light.ttf");
        View rootView = inflater.inflate(R.layout.fragment_usuario, container, false);
        cUsuario = this;
        id = (TextView) rootView.findViewById(R.id.userID);
        iClase = (TextView) rootView.findViewById(R.id.iClase);
        welcome = (TextView) rootView.findViewById(R.id.mensaje);

        reserva = (Button) rootView.findViewById(R.id.botonRes);

        // Kept disabled until Total reports "Correcto", so the clases screen is only opened after
        // total holds a count.
        reserva.setEnabled(false);
        reserva.setClickable(false);
        reserva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each menu handler replaces whatever is in R.id.Contenedor and adds the step to
                // the back stack, so Back returns to this menu.
                FragmentTransaction trans = getFragmentManager().beginTransaction();
                trans.replace(R.id.Contenedor, new clases(context, total));
                trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                trans.addToBackStack(null);
                trans.commit();
            }
        });

        out = (Button) rootView.findViewById(R.id.botonLog);

        opinion = (Button) rootView.findViewById(R.id.botonOp);

        opinion.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                FragmentTransaction trans = getFragmentManager().beginTransaction();
                trans.replace(R.id.Contenedor, new opinion(context));
                trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                trans.addToBackStack(null);
                trans.commit();

            }

        });


        usuario = (Button) rootView.findViewById(R.id.botonInfo);

        usuario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transs = getFragmentManager().beginTransaction();
                // The bitmap is read from MainActivity at click time, so a picture set after this
                // menu was built is still passed on.
                transs.replace(R.id.Contenedor, new userinfo(context,MainActivity.bitmap));
                transs.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transs.addToBackStack(null);
                transs.commit();
            }

        });

        //Boton para ir a Fragmento QR
        Button qr = (Button)rootView.findViewById(R.id.Bqr);
        qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){

                FragmentTransaction trans = getFragmentManager().beginTransaction();

                trans.replace(R.id.Contenedor, new qr(context));
                trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                trans.addToBackStack(null);
                trans.commit();

            }
        });

        books = (Button) rootView.findViewById(R.id.botonBook);

        books.setOnClickListener(new View.OnClickListener()

                                 {
                                     @Override
                                     public void onClick(View v) {

                                         FragmentTransaction trans = getFragmentManager().beginTransaction();

                                         trans.replace(R.id.Contenedor, new FresFragment(context));
                                         trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                         trans.addToBackStack(null);
                                         trans.commit();
                                     }
                                 }

        );

        cumple = (Button) rootView.findViewById(R.id.cumple);
        cumple.setOnClickListener(new View.OnClickListener()

                                 {
                                     @Override
                                     public void onClick(View v) {

                                         FragmentTransaction trans = getFragmentManager().beginTransaction();
                                         // The branch id is read from preferences at click time,
                                         // giving an empty string if none is stored.
                                         trans.replace(R.id.Contenedor, new cumple(context,getId_suc()));
                                         trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                         trans.addToBackStack(null);
                                         trans.commit();
                                     }
                                 }

        );

        qr.setTypeface(Ligth);
        id.setTypeface(Ligth);
        iClase.setTypeface(Ligth);
        welcome.setTypeface(Bold);
        reserva.setTypeface(Ligth);
        books.setTypeface(Ligth);
        out.setTypeface(Ligth);
        opinion.setTypeface(Ligth);
        usuario.setTypeface(Ligth);
        cumple.setTypeface(Ligth);


        // Must be set before getID below, which reads from it.
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);




        setText("Matricula "+getID());


        inicio = new Date();
        fin = new Date();
        // getDay gives 0 for Sunday through 6 for Saturday in local time. Each case moves inicio
        // back to Monday and fin forward to Saturday; for example, on a Wednesday inicio goes back
        // 2 days to Monday and fin goes forward 3 days to Saturday.
        switch (inicio.getDay()) {
            case 1:
                //Si es Lunes solo se suman dias a la fecha final
                fin = sumarDiasAFecha(fin, 5);
                break;

            case 2:
                inicio = sumarDiasAFecha(inicio, -1);
                fin = sumarDiasAFecha(fin, 4);
                break;

            case 3:

                inicio = sumarDiasAFecha(inicio, -2);
                fin = sumarDiasAFecha(fin, 3);
                break;

            case 4:
                inicio = sumarDiasAFecha(inicio, -3);
                fin = sumarDiasAFecha(fin, 2);
                break;

            case 5:
                inicio = sumarDiasAFecha(inicio, -4);
                fin = sumarDiasAFecha(fin, 1);
                break;

            case 6:
                inicio = sumarDiasAFecha(inicio, -5);
                break;

            // Sunday counts as the last day of the week that began six days earlier, so fin first
            // goes back one day to Saturday.
            case 0:
                inicio = sumarDiasAFecha(inicio, -6);
                fin = sumarDiasAFecha(fin, -1);
                break;

        }

        // Adding one day turns the Saturday from the switch into Sunday in every case, so the
        // range always runs Monday to Sunday.
        fin = sumarDiasAFecha(fin, 1);

        String titulo;

        titulo = "Semana del " + new SimpleDateFormat("yyyy-MM-dd").format(inicio) + " al  "
                + new SimpleDateFormat("yyyy-MM-dd").format(fin);

        iClase.setText(titulo);


        // The dialog stays up until Total dismisses it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Buscando Informac\u00f3n...");
        progressDialog.show();
        CuantasActivity ag = new CuantasActivity(context, cUsuario);
        // Arguments go in the order ID, week start, week end, with both dates in the same
        // yyyy-MM-dd form as the title.
        ag.execute(getID(), new SimpleDateFormat("yyyy-MM-dd").format(inicio), new SimpleDateFormat("yyyy-MM-dd").format(fin));



        return rootView;
    }

    /**
     * Shifts a date by whole days, going backwards for negative values; Calendar carries over
     * month and year ends, so adding 1 to the last day of a year gives the first day of the next.
     */
    public static Date sumarDiasAFecha(Date fecha, int dias) {
        // With zero the same Date instance comes back; any other value yields a new Date.
        if (dias == 0) return fecha;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha);
        calendar.add(Calendar.DAY_OF_YEAR, dias);
        return calendar.getTime();

    }

    /**
     * Returns an empty string when no "id_suc" is stored.
     */
    private String getId_suc() {
        String idSuc = sharedpreferences.getString("id_suc", "");
        Log.d("Get id_Suc", idSuc);
        return idSuc;
    }

    private String getID() {
        return sharedpreferences.getString("id", "");
    }

    private boolean installSamples() {
        return  installBook("Freshman.epub");
    }

    /**
     * Checks the copied location, e.g. "Freshman.epub" is looked up at <files
     * dir>/books/Freshman/Freshman.epub.
     */
    public boolean fileExists(String filePath) {

        String pureName = removeExtention(filePath);
        String targetDirectory = context.getFilesDir().getAbsolutePath() + "/books/" + pureName;
        String targetPath = targetDirectory + "/" + filePath;

        File file = new File(targetPath);

        debug(file.getAbsolutePath());

        return file.exists();
    }

    public void debug(String str) {
        Log.e(TAG, str);

    }

    /**
     * Strips the last extension from a file name: "Freshman.epub" becomes "Freshman" and
     * "a.b.epub" becomes "a.b". A name with no dot, or whose only dot is the first character such
     * as ".epub", comes back unchanged, as does a path naming an existing directory.
     */
    public String removeExtention(String filePath) {
        File f = new File(filePath);
        String name = f.getName();

        // if the File object is a directory
        if (f.isDirectory()) {
            // return the directory path
            return filePath;
        } else {
            // else remove the extension
            int lastPeriodPos = name.lastIndexOf('.');
            if (lastPeriodPos > 0) {
                // set everyhing before the last period as the new File name
                f = new File(f.getParent(), name.substring(0,
                        lastPeriodPos));

                // For a bare file name the parent is null, so the result is just the stripped name
                // with no directory part.
                filePath = f.getPath();

            }
            return filePath;
        }
    }
        /**
         * Deletes any earlier copy first, so the asset is always copied fresh; the result is
         * whatever copyToDevice returns.
         */
        private boolean installBook(String filePath) {
        if (fileExists(filePath)) {
            Log.d(TAG,filePath+" Libro ya descargado .Borrando el archivo");
            deleteFile(filePath);
        }


            return copyToDevice(filePath);
    }

    /**
     * Removes only the file, leaving its books/<name> directory behind, and returns false if
     * nothing was there to delete.
     */
    public boolean deleteFile(String filePath) {
        String pureName = removeExtention(filePath);
        String targetDirectory = context.getFilesDir().getAbsolutePath() + "/books/" + pureName;

        String targetPath = targetDirectory + "/" + filePath;
        File file = new File(targetPath);
        return file.delete();
    }

    public boolean copyToDevice(String filePath) {
        boolean res = true;
        if (!fileExists(filePath)) {
            try {
                String pureName = removeExtention(filePath);
                String targetDirectory = context.getFilesDir().getAbsolutePath() + "/books/" + pureName;

                File dir = new File(targetDirectory);
                // Creates both the books directory and the per-book directory; if this fails,
                // opening the output stream throws an IOException, which the catch handles.
                dir.mkdirs();

                String targetPath = targetDirectory + "/" + filePath;
                InputStream localInputStream = context.getAssets().open(
                        filePath);

                FileOutputStream localFileOutputStream = new FileOutputStream(
                        targetPath);
                byte[] arrayOfByte = new byte[1024];

                int offset;
                // read returns -1 at the end of the asset, which ends the loop; each pass writes
                // only the bytes actually read, at most 1024.
                while ((offset = localInputStream.read(arrayOfByte)) > 0) {
                    localFileOutputStream.write(arrayOfByte, 0, offset);
                }
                localFileOutputStream.close();
                localInputStream.close();
                Log.d(TAG, filePath + " copied to phone");
            } catch (IOException localIOException) {
                localIOException.printStackTrace();
                Log.d(TAG, "failed to copy");
                // Any IOException from opening, reading or writing makes the method report
                // failure.
                return false;
            }
        } else {
            Log.d(TAG, filePath + " already exist");
        }

        // res is never changed, so a file that already existed also counts as success.
        return res;
    }

    private void setText(String texto){
id.setText(texto);

    }

    /**
     * Stores the count for the reservation screen and, only when status equals "Correcto" ignoring
     * case, appends the tally to the week text and enables reservation. Integer.parseInt throws
     * NumberFormatException if total is not a whole number.
     */
    public void Total(String status, String total) {
        Log.d("Total ",total);
        this.total=total;
        if(status.equalsIgnoreCase("Correcto")) {
            // Counts up to 4 fill the required classes, e.g. "3" shows "3 de 4". Anything above 4
            // is shown as the optional extra, e.g. "6" shows "4 de 4" and 2 optional out of 2.
            if (Integer.parseInt(total) <= 4) {
                iClase.setText(iClase.getText()+ " \n Clases Obligatorias: " + total + " de 4");
            } else {
             int resantes=Integer.parseInt(total) - 4;
                iClase.setText(iClase.getText()+  " \n Clases Obligatorias: 4 de 4 \n y Opcionale: "+resantes+" de 2");
            }
            reserva.setEnabled(true);
            reserva.setClickable(true);
        }
        // The dialog is closed and the status is shown as a toast, whatever the status was.
        progressDialog.dismiss();
        Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
    }

}
