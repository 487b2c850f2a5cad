/*
 * Book menu that stays locked until the user's account is confirmed as active. `onCreateView`
 * wires three buttons that each open a separate PDF activity, disables all of them, and runs
 * `RevisaActivity` with the user id stored under "id" in "MyPrefs". `Resultado` takes a result and
 * a message: it enables the buttons only when the result contains "Correcto" and the message is
 * "activo", and otherwise asks the user to contact administration. The connectivity helpers report
 * Wi-Fi or mobile state, and `estaConectado` accepts only Wi-Fi.
 */
package com.mellevia.wise.wiselearningsc;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

public class FresFragment extends Fragment {


    Button Jn, fres, sp;
    private ProgressDialog progressDialog;
    SharedPreferences sharedpreferences;

    public FresFragment() {
    }

    Context context;

    @SuppressLint("ValidFragment")
    public FresFragment(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The context is null when the system recreated the fragment through the empty
        // constructor.
        if (context == null) context = getActivity();
        Typeface Ligth = Typeface.createFromAsset(context.getAssets(), "Lato-Light.ttf");
        View rootView = inflater.inflate(R.layout.fragment_fres, container, false);
        sharedpreferences = context.getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        // Built here but only executed at the end, after all three buttons exist and have been
        // disabled.
        RevisaActivity revisa = new RevisaActivity(context,this);
        Log.e("mensaje", getID());

        // Cannot be cancelled; `Resultado` dismisses it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Buscando Inforrmaci\u00f3n...");
        progressDialog.setCancelable(false);

        fres = (Button) rootView.findViewById(R.id.botonFre);
        fres.setTypeface(Ligth);
        fres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, pdfActivity.class);
                startActivity(intent);

            }
        });

        sp = (Button) rootView.findViewById(R.id.botonSp);
        sp.setTypeface(Ligth);
        sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, pdf2Activity.class);
                startActivity(intent);


            }
        });

        Jn = (Button) rootView.findViewById(R.id.botonJn);
        Jn.setTypeface(Ligth);
        Jn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, pdf3Activity.class);
                startActivity(intent);
            }
        });



        // Locked until `Resultado` confirms an active account; disabling without also making them
        // unclickable would still let the listeners fire.
        Jn.setEnabled(false);
        Jn.setClickable(false);
        sp.setEnabled(false);
        sp.setClickable(false);
        fres.setEnabled(false);
        fres.setClickable(false);


        revisa.execute(getID());

        return rootView;
    }

    /**
     * The download flags return "" when nothing has been stored yet.
     */
    private String getDescarga() {
        return sharedpreferences.getString("dSP", "");
    }

    private String getDescargaJn() {
        return sharedpreferences.getString("dJN", "");
    }

    private String getDescarga2() {
        return sharedpreferences.getString("dFR", "");
    }

    /**
     * Returns true only on Wi-Fi. On mobile data or with no network the user gets the same toast
     * and false is returned.
     */
    protected boolean estaConectado() {
        boolean status = false;
        if (conectadoWifi()) {

            status = true;
        } else {

            if (conectadoRedMovil()) {
                Toast t = Toast.makeText(context, "Es necesario estar conectado a una red WiFi para descargar los libros", Toast.LENGTH_SHORT);
                t.show();
            } else {
                Toast t = Toast.makeText(context, "Es necesario estar conectado a una red WiFi para descargar los libros", Toast.LENGTH_SHORT);
                t.show();
            }
        }


        return status;
    }

    /**
     * Null-safe: returns false when there is no connectivity service, no Wi-Fi info, or the
     * network is not connected.
     */
    protected Boolean conectadoWifi() {
        ConnectivityManager conectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conectivityManager != null) {
            NetworkInfo info = conectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null) {
                if (info.isConnected()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same checks as `conectadoWifi`, but for the mobile network.
     */
    protected Boolean conectadoRedMovil() {
        ConnectivityManager conectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conectivityManager != null) {
            NetworkInfo info = conectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info != null) {
                if (info.isConnected()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns "" when no id has been saved, and that empty value is still sent to the check.
     */
    private String getID() {
        String id = sharedpreferences.getString("id", "");

        Log.e("id_usuario Validaa", id);

        return id;
    }

    public void Resultado(String result, String mensaje) {

        progressDialog.dismiss();
        Log.e("Valida", result);

        Log.e("Valida m", mensaje);
        // A substring match, so any result text containing "Correcto" passes this step.
        if (result.contains("Correcto")) {


            // Surrounding spaces and case are ignored, so " Activo " counts as active.
            if (mensaje.trim().equalsIgnoreCase("activo")) {
                Jn.setEnabled(true);
                Jn.setClickable(true);
                sp.setEnabled(true);
                sp.setClickable(true);
                fres.setEnabled(true);
                fres.setClickable(true);


            } else {

                Toast.makeText(context,"Contacte a Administraci\u00f3n",Toast.LENGTH_LONG).show();
            }





        } else {
            Toast.makeText(context,"Contacte a Administraci\u00f3n",Toast.LENGTH_LONG).show();
        }
    }


}
