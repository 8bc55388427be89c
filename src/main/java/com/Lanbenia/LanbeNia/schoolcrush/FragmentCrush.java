/*
 * Shows a school picker and a styled list of posts. onCreateView inflates the layout and fills a
 * spinner with thirty school names. It attaches a listener that, on each selection, stores the
 * school's display name and a compact key, then asks the hosting HomeActivity to run xcrush. It
 * then preselects the school whose key equals MainLoginActivity.SCUOLA and calls settarecrush,
 * which joins the row arrays of a HomeActivity instance into one HTML-formatted text. The static
 * rootView and query fields carry state between these steps and outlive any single fragment
 * instance.
 */
package com.Lanbenia.LanbeNia.schoolcrush;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Extends the platform android.app.Fragment, so getActivity() returns the host Activity. The
 * listener casts that Activity to HomeActivity, so the host must be a HomeActivity or the cast
 * throws ClassCastException.
 */
public class FragmentCrush extends Fragment{

    /**
     * Display name of the last selected school, exactly as shown in the spinner. It starts empty
     * until the listener first fires.
     */
    public String ScuolaCrush = "";

    MainLoginActivity mainLoginActivity = new MainLoginActivity();

    /**
     * Static, so the last inflated view is shared by every instance of this class. settarecrush
     * looks up its TextView through this field, not through a parameter.
     */
    public static View rootView;

    android.support.v4.app.Fragment nuovo = new android.support.v4.app.Fragment();

    /**
     * A separately constructed HomeActivity, not the host returned by getActivity(). settarecrush
     * reads and rewrites the row arrays through this reference.
     */
    HomeActivity homeActivity = new HomeActivity();

    /**
     * Static compact key of the last selected school, such as "EnricoFermi". It uses the same
     * spelling as MainLoginActivity.SCUOLA.
     */
    public static String query = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent means layout parameters on the root of layout_crush are not
        // resolved against a container. The assignment must happen before settarecrush, which
        // reads rootView.
        rootView = inflater.inflate(R.layout.layout_crush, null);

        Spinner sp = rootView.findViewById(R.id.spinner2);

        // Array order fixes each school's position, and the switch cases and the preselection
        // indices depend on it. For example, "Enrico Fermi" sits at index 7, is handled by case 7,
        // and is selected when SCUOLA is "EnricoFermi". Inserting a name shifts every later index
        // in both places.
        String[] data = {"Anneo Seneca", "Camillo Cavour", "Cristoforo Colombo", "Di Vittorio Lattanzio", "Edoardo Amaldi (CENTRALE)", "Edoardo Amaldi (SUCCURSALE)", "Emilio Sereni", "Enrico Fermi", "Ettore Majorana", "Farnesina .", "Francesco d’Assisi", "Galileo Galilei", "Giorgio De Chirico", "Giovanni Falcone",
                "Goffredo Mameli", "Heinrich Hertz", "Immanuel Kant", "Isacco Newton", "Leopoldo Pirelli", "Levi Civita", "Livia Bottardi", "Lombardo Radice (CENTRALE)", "Lombardo Radice (SUCCURSALE)", "Maffeo Pantaleoni", "Margherita Di Savoia", "Niccolò Machiavelli", "Pellegrino Artusi", "San Paolo", "Sandro Pertini", "Teresa Gullace"};

        // Each row inflates R.layout.list_item and writes the string into its R.id.textView. The
        // adapter is built on the application context taken from the host activity.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.list_item, R.id.textView, data);
        sp.setAdapter(arrayAdapter);

        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // Each key is the display name with its spaces removed. CENTRALE and SUCCURSALE
                // become a trailing C or S, as in "Edoardo Amaldi (CENTRALE)" to "EdoardoAmaldiC",
                // and "Farnesina ." loses its dot. Accents and the ’ character are kept, as in
                // "Francescod’Assisi". Both fields are set before xcrush runs, so code reading
                // query during that call sees the new key. A position outside 0–29 matches no case
                // and changes nothing.
                switch (position){
                    case 0:
                        ScuolaCrush = "Anneo Seneca";
                        query = "AnneoSeneca";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 1:
                        ScuolaCrush = "Camillo Cavour";
                        query = "CamilloCavour";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 2:
                        ScuolaCrush = "Cristoforo Colombo";
                        query = "CristoforoColombo";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 3:
                        ScuolaCrush = "Di Vittorio Lattanzio";
                        query = "DiVittorioLattanzio";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 4:
                        ScuolaCrush = "Edoardo Amaldi (CENTRALE)";
                        query = "EdoardoAmaldiC";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 5:
                        ScuolaCrush = "Edoardo Amaldi (SUCCURSALE)";
                        query = "EdoardoAmaldiS";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 6:
                        ScuolaCrush = "Emilio Sereni";
                        query = "EmilioSereni";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 7:
                        ScuolaCrush = "Enrico Fermi";
                        query = "EnricoFermi";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 8:
                        ScuolaCrush = "Ettore Majorana";
                        query = "EttoreMajorana";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 9:
                        ScuolaCrush = "Farnesina .";
                        query = "Farnesina";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 10:
                        ScuolaCrush = "Francesco d’Assisi";
                        query = "Francescod’Assisi";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 11:
                        ScuolaCrush = "Galileo Galilei";
                        query = "GalileoGalilei";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 12:
                        ScuolaCrush = "Giorgio De Chirico";
                        query = "GiorgioDeChirico";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 13:
                        ScuolaCrush = "Giovanni Falcone";
                        query = "GiovanniFalcone";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 14:
                        ScuolaCrush = "Goffredo Mameli";
                        query = "GoffredoMameli";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 15:
                        ScuolaCrush = "Heinrich Hertz";
                        query = "HeinrichHertz";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 16:
                        ScuolaCrush = "Immanuel Kant";
                        query = "ImmanuelKant";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 17:
                        ScuolaCrush = "Isacco Newton";
                        query = "IsaccoNewton";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 18:
                        ScuolaCrush = "Leopoldo Pirelli";
                        query = "LeopoldoPirelli";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 19:
                        ScuolaCrush = "Levi Civita";
                        query = "LeviCivita";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 20:
                        ScuolaCrush = "Livia Bottardi";
                        query = "LiviaBottardi";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 21:
                        ScuolaCrush = "Lombardo Radice (CENTRALE)";
                        query = "LombardoRadiceC";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 22:
                        ScuolaCrush = "Lombardo Radice (SUCCURSALE)";
                        query = "LombardoRadiceS";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 23:
                        ScuolaCrush = "Maffeo Pantaleoni";
                        query = "MaffeoPantaleoni";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 24:
                        ScuolaCrush = "Margherita Di Savoia";
                        query = "MargheritaDiSavoia";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 25:
                        ScuolaCrush = "Niccolò Machiavelli";
                        query = "NiccolòMachiavelli";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 26:
                        ScuolaCrush = "Pellegrino Artusi";
                        query = "PellegrinoArtusi";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 27:
                        ScuolaCrush = "San Paolo";
                        query = "SanPaolo";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 28:
                        ScuolaCrush = "Sandro Pertini";
                        query = "SandroPertini";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                    case 29:
                        ScuolaCrush = "Teresa Gullace";
                        query = "TeresaGullace";
                        ((HomeActivity) getActivity()).xcrush();
                        break;
                }

            }

            // Leaves ScuolaCrush and query at their previous values.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Preselect the school of the logged-in user
        if(MainLoginActivity.SCUOLA.equals("AnneoSeneca")){ sp.setSelection(0); }
        // These are separate checks, but the keys are distinct, so at most one of them matches. If
        // SCUOLA matches no key, setSelection is never called and the spinner keeps its default
        // position. SCUOLA must not be null, since equals is called on it. The listener is already
        // attached, so a selection made here goes through the same switch.
        if(MainLoginActivity.SCUOLA.equals("CamilloCavour")){ sp.setSelection(1); }
        if(MainLoginActivity.SCUOLA.equals("CristoforoColombo")){ sp.setSelection(2); }
        if(MainLoginActivity.SCUOLA.equals("DiVittorioLattanzio")){ sp.setSelection(3); }
        if(MainLoginActivity.SCUOLA.equals("EdoardoAmaldiC")){ sp.setSelection(4); }
        if(MainLoginActivity.SCUOLA.equals("EdoardoAmaldiS")){ sp.setSelection(5); }
        if(MainLoginActivity.SCUOLA.equals("EmilioSereni")){ sp.setSelection(6); }
        if(MainLoginActivity.SCUOLA.equals("EnricoFermi")){ sp.setSelection(7); }
        if(MainLoginActivity.SCUOLA.equals("EttoreMajorana")){ sp.setSelection(8); }
        if(MainLoginActivity.SCUOLA.equals("Farnesina")){ sp.setSelection(9); }
        if(MainLoginActivity.SCUOLA.equals("Francescod’Assisi")){ sp.setSelection(10); }
        if(MainLoginActivity.SCUOLA.equals("GalileoGalilei")){ sp.setSelection(11); }
        if(MainLoginActivity.SCUOLA.equals("GiorgioDeChirico")){ sp.setSelection(12); }
        if(MainLoginActivity.SCUOLA.equals("GiovanniFalcone")){ sp.setSelection(13); }
        if(MainLoginActivity.SCUOLA.equals("GoffredoMameli")){ sp.setSelection(14); }
        if(MainLoginActivity.SCUOLA.equals("HeinrichHertz")){ sp.setSelection(15); }
        if(MainLoginActivity.SCUOLA.equals("ImmanuelKant")){ sp.setSelection(16); }
        if(MainLoginActivity.SCUOLA.equals("IsaccoNewton")){ sp.setSelection(17); }
        if(MainLoginActivity.SCUOLA.equals("LeopoldoPirelli")){ sp.setSelection(18); }
        if(MainLoginActivity.SCUOLA.equals("LeviCivita")){ sp.setSelection(19); }
        if(MainLoginActivity.SCUOLA.equals("LiviaBottardi")){ sp.setSelection(20); }
        if(MainLoginActivity.SCUOLA.equals("LombardoRadiceC")){ sp.setSelection(21); }
        if(MainLoginActivity.SCUOLA.equals("LombardoRadiceS")){ sp.setSelection(22); }
        if(MainLoginActivity.SCUOLA.equals("MaffeoPantaleoni")){ sp.setSelection(23); }
        if(MainLoginActivity.SCUOLA.equals("MargheritaDiSavoia")){ sp.setSelection(24); }
        if(MainLoginActivity.SCUOLA.equals("NiccolòMachiavelli")){ sp.setSelection(25); }
        if(MainLoginActivity.SCUOLA.equals("PellegrinoArtusi")){ sp.setSelection(26); }
        if(MainLoginActivity.SCUOLA.equals("SanPaolo")){ sp.setSelection(27); }
        if(MainLoginActivity.SCUOLA.equals("SandroPertini")){ sp.setSelection(28); }
        if(MainLoginActivity.SCUOLA.equals("TeresaGullace")){ sp.setSelection(29); }

        // Runs only after rootView has been assigned above, because settarecrush finds its
        // TextView through that static field.
        settarecrush();

        return rootView;
    }

    /**
     * Builds one HTML string with a block per row and shows it in the TVscorre TextView. The
     * anonHOME, autoreHOME, dataHOME, NCMhome and stampohome arrays each need at least nrighehome
     * non-null entries. The method rewrites autoreHOME and dataHOME in place, so its effects
     * persist in homeActivity after it returns.
     */
    public void settarecrush(){

        TextView postscrush = rootView.findViewById(R.id.TVscorre);

        String tt = "";

        // For each row whose anonHOME flag is "0", the author is overwritten with "Anonimo" in the
        // shared array. The second loop tests the author text, not the flag, so an author already
        // named "Anonimo" is styled the same way.
        for(int r=0; r<homeActivity.nrighehome; r++){

            if (homeActivity.anonHOME[r].equals("0")) {
                 homeActivity.autoreHOME[r] = "Anonimo";
            }
        }

        // Posts are listed from the last row backwards
        for(int k=0; k<homeActivity.nrighehome; k++){

            // k runs from 0 to nrighehome-1, so rows are read from nrighehome-1 down to 0. For
            // example, with nrighehome = 5 the rows are 4, 3, 2, 1, 0. Each date must have at least
            // 16 characters, or substring throws. The trimmed value is written back into dataHOME.
            // A second call still works, because a 16-character string trims to itself.
            homeActivity.dataHOME[homeActivity.nrighehome-k -1] = homeActivity.dataHOME[homeActivity.nrighehome-k -1].substring(0,16);

            // Holds the HTML block for one row. Both branches show the date in small grey, then
            // the author, then "☞" and the stampohome text in white, and each block ends with two
            // line breaks.
            String mm;

            // Anonymous rows omit the NCMhome value and show the author in yellow. The other rows
            // add NCMhome in parentheses after the date and show the author in green.
            if(homeActivity.autoreHOME[homeActivity.nrighehome-k -1].equals("Anonimo")) {

                mm = "<font color='grey';><small>" + homeActivity.dataHOME[homeActivity.nrighehome - k - 1] + "</small></font></font><br><font color='yellow'>" + homeActivity.autoreHOME[homeActivity.nrighehome-k -1] + "</font><font color='white'>  ☞  " + homeActivity.stampohome[homeActivity.nrighehome - k - 1] + "</font> <br><br>";

            }else{

                mm = "<font color='grey';><small>" + homeActivity.dataHOME[homeActivity.nrighehome - k - 1] + "</small></font><font color='grey';><small>   (" + homeActivity.NCMhome[homeActivity.nrighehome - k - 1] + ")  </small></font><br><font color='green'>" + homeActivity.autoreHOME[homeActivity.nrighehome-k -1] + "</font><font color='white'>  ☞  " + homeActivity.stampohome[homeActivity.nrighehome - k - 1] + "</font> <br><br>";

            }

            // Blocks are appended in loop order. For example, with nrighehome = 2 the string holds
            // row 1's block and then row 0's. With nrighehome = 0 neither loop runs, and tt stays
            // empty.
            tt = tt + mm;

        }

        // Html.fromHtml turns the font and small tags into styled spans. The four trailing breaks
        // add blank space after the last block, even when no rows exist.
        postscrush.setText(Html.fromHtml(tt + "<br> <br> <br> <br>"));

    }

}
