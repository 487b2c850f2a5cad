/*
 * Shows the signed-in user's stored profile (email, first names, both surnames and ID) read from
 * the private "MyPrefs" preferences, plus a profile bitmap in a round image view. The two-argument
 * constructor supplies the context and bitmap. When the system re-creates the fragment through the
 * no-argument constructor, onCreateView falls back to the host activity and the static
 * MainActivity.bitmap. loadImage can also fill the round image from a content URI stored under
 * "data", but it relies on onCreateView having already set sharedpreferences and imageViewRound.
 */
package com.mellevia.wise.wiselearningsc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class userinfo extends Fragment {

    //User Info
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    private TextView matricula, nombre, apellidos, email;
    private Button foto;
    private Context context;
    private Bitmap bitmap;
    private ImageView imageViewRound;
    private Button delete;

    /**
     * Used when the system re-creates the fragment; context and bitmap stay null until
     * onCreateView fills them in.
     */
    public userinfo() {

    }

    /**
     * onCreateView reads fonts and preferences through context, the activity when the system
     * re-created the fragment.
     */
    @SuppressLint("ValidFragment")
    public userinfo(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    // MainActivity.bitmap may itself be null, in which case the null check further down leaves the
    // layout's own image in place.
    if (context == null) { context = getActivity(); bitmap = MainActivity.bitmap; }
    //Tipo de letra
        Typeface Ligth= Typeface.createFromAsset(context.getAssets(),"Lato-Light.ttf");


        View rootView = inflater.inflate(R.layout.fragment_userinfo, container, false);
        // Must be assigned before the getters below, since each of them reads from
        // sharedpreferences directly.
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        matricula = (TextView) rootView.findViewById(R.id.UMatricula);
        nombre = (TextView) rootView.findViewById(R.id.UNombre);
        apellidos = (TextView) rootView.findViewById(R.id.UApellidos);
        email = (TextView) rootView.findViewById(R.id.UCorreo);
        foto = (Button) rootView.findViewById(R.id.btnSelectPhoto);
        imageViewRound = (ImageView) rootView.findViewById(R.id.imageView_round);

        matricula.setTypeface(Ligth);
        nombre.setTypeface(Ligth);
        apellidos.setTypeface(Ligth);
        email.setTypeface(Ligth);
        foto.setTypeface(Ligth);



        // Any exception while filling the views is only logged, so the inflated view is still
        // returned and the fragment still appears.
        try {

            email.setText(getEmail());
            nombre.setText(getNombre());
            apellidos.setText(getApellidos());
            email.setText(getEmail());
            matricula.setText(getID());

            if (bitmap != null) {
                imageViewRound.setImageBitmap(bitmap);
            }

        } catch (Exception e) {
            Log.e("Error Fatal", e.getMessage());
        }

        return rootView;
    }

    //User Data
    private String getEmail() {
        // Missing keys yield an empty string, so an unknown user shows blank fields rather than
        // failing.
        return sharedpreferences.getString("email", "");
    }

    private String getID() {
        return sharedpreferences.getString("id", "");
    }

    private String getNombre() {
        return sharedpreferences.getString("nombres", "");
    }

    /**
     * Both surnames are joined with a single space, so two missing values produce a single space.
     */
    private String getApellidos() {
        String apellidop = sharedpreferences.getString("apellidop", "");
        String apellidom = sharedpreferences.getString("apellidom", "");
        return apellidop + " " + apellidom;
    }


    /**
     * The "data" key holds a content URI string for the chosen profile picture.
     */
    private String getUri() {
        String uri = sharedpreferences.getString("data", "");
        Log.d("Get Data", uri);
        return uri;
    }

    public void loadImage()

    {
        //Decode image
        String selectedImagePath = getUri();
        Log.e("Ruta: ", selectedImagePath);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        try {
            Uri selectedImage = Uri.parse(getUri());
            // Throws FileNotFoundException when the resolver cannot open the URI, which the first
            // catch logs.
            InputStream is = context.getContentResolver().openInputStream(selectedImage);

            BufferedInputStream bis = new BufferedInputStream(is);


            BitmapFactory.Options options = new BitmapFactory.Options();
            // pass no FileName, pass stream(bis)
            final Bitmap bitmap = BitmapFactory.decodeStream(bis, null, options);
            bis.close();
            // Re-encodes the bitmap as JPEG at quality 50 into the in-memory buffer; the view
            // itself shows the decoded bitmap, not the compressed bytes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
            imageViewRound.setImageBitmap(bitmap);

        } catch (FileNotFoundException e1) {
            Log.e("Error: ", e1.getMessage());
            e1.printStackTrace();
        } catch (Exception e1) {
            Log.e("Error: ", e1.getMessage());
            e1.printStackTrace();
        }


    }
}
