/*
 * Shows one news item in full: its title and three text parts, set in Lato fonts loaded from the
 * app's assets, plus a back button. The news object, context and fragment manager come either from
 * the three-argument constructor or, after the system rebuilds the fragment, from getActivity,
 * getFragmentManager and the saved arguments. The back button swaps a fresh noticias fragment into
 * the same container.
 */
package layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mellevia.wise.wiselearningsc.R;
import com.mellevia.wise.wiselearningsc.newsDTO;
import com.mellevia.wise.wiselearningsc.noticias;

public class noticiasCompleta extends Fragment {
    private Context context;
    private FragmentManager fragmentManager;
    private newsDTO obj;

    /**
     * Used when the system re-creates the fragment; it leaves all three fields null.
     */
    public noticiasCompleta()
    {

    }

    /**
     * Only this constructor sets context, fragmentManager and obj; it keeps obj as an argument too,
     * so that onCreateView finds all three again in the fragment the system re-creates.
     */
    @SuppressLint("ValidFragment")
    public noticiasCompleta(Context context, FragmentManager fragmentManager, newsDTO obj )
    {
        this.context=context;
        this.fragmentManager=fragmentManager;
        this.obj=obj;
        Bundle args = new Bundle();
        args.putSerializable("obj", obj);
        setArguments(args);

    }
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_noticias_completa, container, false);
        // A null context means the no-argument constructor built this instance, so the three
        // fields are refilled here before the button and texts use them.
        if (context == null) {
            context = getActivity();
            fragmentManager = getFragmentManager();
            obj = (newsDTO) getArguments().getSerializable("obj");
        }



        Button buttonOne = (Button)  rootView.findViewById(R.id.retorna);
        buttonOne.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // addToBackStack(null) lets the Back key undo the swap and return to this news
                // item.
                final FragmentTransaction noticiasTransaction = fragmentManager.beginTransaction();
                noticias fragmenta = new noticias(context,fragmentManager );
                noticiasTransaction.replace(R.id.Contenedor, fragmenta);
                noticiasTransaction.addToBackStack(null);
                noticiasTransaction.commit();
            }
        });


        Typeface Bold = Typeface.createFromAsset(context.getAssets(),"Lato-Bold.ttf");
        Typeface Ligth = Typeface.createFromAsset(context.getAssets(),"Lato-Light.ttf");

        TextView titulo = (TextView) rootView.findViewById(R.id.tituloN);
        // Same view as buttonOne, fetched again only to set its font.
        Button boton = (Button) rootView.findViewById(R.id.retorna);
        TextView texto = (TextView) rootView.findViewById(R.id.texto);

        titulo.setText(obj.getTitulo());
        // Each Html.fromHtml("<br />") becomes a newline when concatenated, so the three text
        // parts show on separate lines as plain text.
        texto.setText(obj.getText()+ Html.fromHtml("<br />")+obj.getText2()+Html.fromHtml("<br />")+obj.getText3());
        texto.setTextColor(Color.WHITE);
        titulo.setTypeface(Bold);

        texto.setTypeface(Ligth);
        boton.setTypeface(Ligth);

















        return rootView;
    }
}
