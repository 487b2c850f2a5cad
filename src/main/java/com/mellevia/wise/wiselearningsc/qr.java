/*
 * Reads the matricula saved under "id" in the MyPrefs preferences and draws it as a QR code with
 * ZXing, or asks the user to sign in when nothing is stored. onCreateView assigns
 * sharedpreferences before calling getID, which reads it, so getID cannot run any earlier.
 */
package com.mellevia.wise.wiselearningsc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Shows the stored matricula ("id" in MyPrefs) as a QR code.
 */
public class qr extends Fragment {

    /**
     * Width and height asked of the encoder, in pixels. The bitmap takes whatever size the
     * returned matrix has.
     */
    private static final int TAMANO = 400;
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    private Context context;

    public qr() {

    }

    /**
     * Lets the caller hand in a context directly. When the system recreates the fragment it uses
     * the no-argument constructor, and onCreateView then falls back to getActivity().
     */
    @SuppressLint("ValidFragment")
    public qr(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) context = getActivity();
        Typeface Ligth = Typeface.createFromAsset(context.getAssets(), "Lato-Light.ttf");
        View rootView = inflater.inflate(R.layout.fragment_qr, container, false);
        TextView texto = (TextView) rootView.findViewById(R.id.qrTexto);
        ImageView imagen = (ImageView) rootView.findViewById(R.id.qrImagen);
        texto.setTypeface(Ligth);

        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        String matricula = getID();

        // getID returns an empty string when no id is stored, which is the signed-out case.
        if (matricula.equals("")) {
            texto.setText("Inicia sesi\u00f3n para ver tu c\u00f3digo QR");
        } else {
            texto.setText("Matricula " + matricula);
            try {
                imagen.setImageBitmap(crearQR(matricula));
            } catch (WriterException e) {
                Log.e("Error QR", e.getMessage() + "");
            }
        }

        return rootView;
    }

    /**
     * Each module of the matrix becomes a black or white pixel.
     */
    private Bitmap crearQR(String texto) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(texto, BarcodeFormat.QR_CODE, TAMANO, TAMANO);
        int ancho = matrix.getWidth();
        int alto = matrix.getHeight();
        int[] pixeles = new int[ancho * alto];
        // Row-major fill: module (x, y) goes to index y * ancho + x. On a 400-wide matrix, the
        // module at x 3, y 2 lands at 2 * 400 + 3 = 803.
        for (int y = 0; y < alto; y++) {
            for (int x = 0; x < ancho; x++) {
                pixeles[y * ancho + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888);
        // The stride equals the width because pixeles has no padding between rows.
        bitmap.setPixels(pixeles, 0, ancho, 0, 0, ancho, alto);
        return bitmap;
    }

    private String getID() {
        String id = sharedpreferences.getString("id", "");
        Log.e("id_usuario", id);
        return id;
    }
}
