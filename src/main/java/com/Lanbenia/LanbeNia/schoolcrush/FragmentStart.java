/*
 * Builds a screen with a 30-entry school spinner and a TextView listing the home posts as HTML.
 * onCreateView inflates the layout, fills the spinner and installs a listener that copies the
 * chosen label into ScuolaCrush. It then calls xstart(). xstart() moves the spinner to the school
 * whose code is held in a MainLoginActivity instance's SCUOLA. It then builds the feed from a
 * HomeActivity instance's home arrays, marking anonymous authors and trimming timestamps in place
 * before rendering.
 */
package com.Lanbenia.LanbeNia.schoolcrush;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

public class FragmentStart extends Fragment {

    //PRIMARY VARIABLES:
    public static View       rootView;
    /**
     * Set in onCreateView and used again by xstart(), so xstart() must run after it is assigned.
     */
    public        Spinner    sp;

    //SECONDARY VARIABLES:
    AppCompatActivity appCompatActivity = new AppCompatActivity();
    /**
     * Supplies nrighehome and the parallel arrays anonHOME, autoreHOME, dataHOME and stampohome
     * read by xstart().
     */
    HomeActivity               homeActivity      = new HomeActivity();
    /**
     * Only its SCUOLA code is read, to pick the initial spinner position.
     */
    MainLoginActivity          mainLoginActivity = new MainLoginActivity();

    //THIRD
    public        String     ScuolaCrush       = "";

    /**
     * The spinner, adapter and listener are set up before xstart() because xstart() reads sp and
     * rootView. Its setSelection calls can reach the listener only once it is installed.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // rootView is static, so every FragmentStart instance shares it and it holds the most
        // recently inflated layout.
        rootView = inflater.inflate(R.layout.layout_crush,null);

        //CHIAMATE PER LA CREAZIONE GRAFICA:
        sp = rootView.findViewById(R.id.spinner2);

        //DICHIARAZIONI VARIE:
        String[] data = new String[] {
                "Anneo Seneca",
                "Camillo Cavour",
                "Cristoforo Colombo",
                "Di Vittorio Lattanzio",
                "Edoardo Amaldi (CENTRALE)",
                "Edoardo Amaldi (SUCCURSALE)",
                "Emilio Sereni",
                "Enrico Fermi",
                "Ettore Majorana",
                "Farnesina .",
                "Francesco d’Assisi",
                "Galileo Galilei",
                "Giorgio De Chirico",
                "Giovanni Falcone",
                "Goffredo Mameli",
                "Heinrich Hertz",
                "Immanuel Kant",
                "Isacco Newton",
                "Leopoldo Pirelli",
                "Levi Civita",
                "Livia Bottardi",
                "Lombardo Radice (CENTRALE)",
                "Lombardo Radice (SUCCURSALE)",
                "Maffeo Pantaleoni",
                "Margherita Di Savoia",
                "Niccolò Machiavelli",
                "Pellegrino Artusi",
                "San Paolo",
                "Sandro Pertini",
                "Teresa Gullace"
        };
        // Each label is drawn with list_item and its textView child; the array order fixes the
        // positions used by both the switch below and xstart().
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.list_item,R.id.textView, data);
        sp.setAdapter(arrayAdapter);
        // Keeps ScuolaCrush in step with the spinner; it stays an empty string until a first
        // selection is reported.
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each case yields the label at the same index in data, e.g. position 4 gives
                // "Edoardo Amaldi (CENTRALE)". Adding, removing or reordering a school means
                // changing the array, this switch and xstart() together.
                switch (position){
                    case 0:
                        ScuolaCrush = "Anneo Seneca";
                        break;
                    case 1:
                        ScuolaCrush = "Camillo Cavour";
                        break;
                    case 2:
                        ScuolaCrush = "Cristoforo Colombo";
                        break;
                    case 3:
                        ScuolaCrush = "Di Vittorio Lattanzio";
                        break;
                    case 4:
                        ScuolaCrush = "Edoardo Amaldi (CENTRALE)";
                        break;
                    case 5:
                        ScuolaCrush = "Edoardo Amaldi (SUCCURSALE)";
                        break;
                    case 6:
                        ScuolaCrush = "Emilio Sereni";
                        break;
                    case 7:
                        ScuolaCrush = "Enrico Fermi";
                        break;
                    case 8:
                        ScuolaCrush = "Ettore Majorana";
                        break;
                    case 9:
                        ScuolaCrush = "Farnesina .";
                        break;
                    case 10:
                        ScuolaCrush = "Francesco d’Assisi";
                        break;
                    case 11:
                        ScuolaCrush = "Galileo Galilei";
                        break;
                    case 12:
                        ScuolaCrush = "Giorgio De Chirico";
                        break;
                    case 13:
                        ScuolaCrush = "Giovanni Falcone";
                        break;
                    case 14:
                        ScuolaCrush = "Goffredo Mameli";
                        break;
                    case 15:
                        ScuolaCrush = "Heinrich Hertz";
                        break;
                    case 16:
                        ScuolaCrush = "Immanuel Kant";
                        break;
                    case 17:
                        ScuolaCrush = "Isacco Newton";
                        break;
                    case 18:
                        ScuolaCrush = "Leopoldo Pirelli";
                        break;
                    case 19:
                        ScuolaCrush = "Levi Civita";
                        break;
                    case 20:
                        ScuolaCrush = "Livia Bottardi";
                        break;
                    case 21:
                        ScuolaCrush = "Lombardo Radice (CENTRALE)";
                        break;
                    case 22:
                        ScuolaCrush = "Lombardo Radice (SUCCURSALE)";
                        break;
                    case 23:
                        ScuolaCrush = "Maffeo Pantaleoni";
                        break;
                    case 24:
                        ScuolaCrush = "Margherita Di Savoia";
                        break;
                    case 25:
                        ScuolaCrush = "Niccolò Machiavelli";
                        break;
                    case 26:
                        ScuolaCrush = "Pellegrino Artusi";
                        break;
                    case 27:
                        ScuolaCrush = "San Paolo";
                        break;
                    case 28:
                        ScuolaCrush = "Sandro Pertini";
                        break;
                    case 29:
                        ScuolaCrush = "Teresa Gullace";
                        break;
                    // The 30-item adapter only reports positions 0 to 29; any other value would
                    // leave ScuolaCrush unchanged.
                    default:
                        break;
                }
            }

            // With no selection, ScuolaCrush keeps the last label set.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //PROSEGUI:
        xstart();

        // Returned after xstart(), so the view comes back already positioned and filled.
        return rootView;
    }


    //START LOGIC:
    public void xstart(){
        //POSIZIONE DELLO SPINNER:
        if(mainLoginActivity.SCUOLA.equals("AnneoSeneca")){
            // Each code is compared exactly with equals and maps to the index of its label in
            // data, here 0 for "Anneo Seneca".
            sp.setSelection(0);
        }
        // These are separate ifs, so all 30 comparisons run; the codes are distinct, so at most
        // one matches. If none matches, the spinner stays at position 0, and a null SCUOLA throws
        // at the first check.
        if(mainLoginActivity.SCUOLA.equals("CamilloCavour")){
            sp.setSelection(1);
        }
        if(mainLoginActivity.SCUOLA.equals("CristoforoColombo")){
            sp.setSelection(2);
        }
        if(mainLoginActivity.SCUOLA.equals("DiVittorioLattanzio")){
            sp.setSelection(3);
        }
        if(mainLoginActivity.SCUOLA.equals("EdoardoAmaldiC")){
            sp.setSelection(4);
        }
        // Matched exactly as spelled ("Amladi"), so only that SCUOLA value selects position 5.
        if(mainLoginActivity.SCUOLA.equals("EdoardoAmladiS")){
            sp.setSelection(5);
        }
        if(mainLoginActivity.SCUOLA.equals("EmilioSereni")){
            sp.setSelection(6);
        }
        if(mainLoginActivity.SCUOLA.equals("EnricoFermi")){
            sp.setSelection(7);
        }
        if(mainLoginActivity.SCUOLA.equals("EttoreMajorana")){
            sp.setSelection(8);
        }
        // The code lacks the trailing " ." that the label at position 9 carries.
        if(mainLoginActivity.SCUOLA.equals("Farnesina")){
            sp.setSelection(9);
        }
        // The apostrophe here is the typographic ’ character, so a code written with a straight '
        // does not match.
        if(mainLoginActivity.SCUOLA.equals("Francescod’Assisi")){
            sp.setSelection(10);
        }
        if(mainLoginActivity.SCUOLA.equals("GalileoGalilei")){
            sp.setSelection(11);
        }
        if(mainLoginActivity.SCUOLA.equals("GiorgioDeChirico")){
            sp.setSelection(12);
        }
        if(mainLoginActivity.SCUOLA.equals("GiovanniFalcone")){
            sp.setSelection(13);
        }
        if(mainLoginActivity.SCUOLA.equals("GoffredoMameli")){
            sp.setSelection(14);
        }
        if(mainLoginActivity.SCUOLA.equals("HeinrichHertz")){
            sp.setSelection(15);
        }
        if(mainLoginActivity.SCUOLA.equals("ImmanuelKant")){
            sp.setSelection(16);
        }
        if(mainLoginActivity.SCUOLA.equals("IsaccoNewton")){
            sp.setSelection(17);
        }
        if(mainLoginActivity.SCUOLA.equals("LeopoldoPirelli")){
            sp.setSelection(18);
        }
        if(mainLoginActivity.SCUOLA.equals("LeviCivita")){
            sp.setSelection(19);
        }
        if(mainLoginActivity.SCUOLA.equals("LiviaBottardi")){
            sp.setSelection(20);
        }
        // The C and S suffixes pick the CENTRALE and SUCCURSALE entries, positions 21 and 22.
        if(mainLoginActivity.SCUOLA.equals("LombardoRadiceC")){
            sp.setSelection(21);
        }
        if(mainLoginActivity.SCUOLA.equals("LombardoRadiceS")){
            sp.setSelection(22);
        }
        if(mainLoginActivity.SCUOLA.equals("MaffeoPantaleoni")){
            sp.setSelection(23);
        }
        if(mainLoginActivity.SCUOLA.equals("MargheritaDiSavoia")){
            sp.setSelection(24);
        }
        // Contains "ò"; equals compares chars one by one, so the same accent stored as a separate
        // combining mark would not match.
        if(mainLoginActivity.SCUOLA.equals("NiccolòMachiavelli")){
            sp.setSelection(25);
        }
        if(mainLoginActivity.SCUOLA.equals("PellegrinoArtusi")){
            sp.setSelection(26);
        }
        if(mainLoginActivity.SCUOLA.equals("SanPaolo")){
            sp.setSelection(27);
        }
        if(mainLoginActivity.SCUOLA.equals("SandroPertini")){
            sp.setSelection(28);
        }
        if(mainLoginActivity.SCUOLA.equals("TeresaGullace")){
            sp.setSelection(29);
        }

        //HOME:

        //IMPLEMENTAZIONE INPUT:
        final TextView postsstart = rootView.findViewById(R.id.TVscorre);

        //POST REDUCE (VISUALIZZA ANONIMO):
        for(int j=0; j< homeActivity.nrighehome;j++){
            // Authors flagged "0" are renamed "Anonimo" in the array before the HTML loop, which
            // detects anonymity only by that name.
            if(homeActivity.anonHOME[j].equals("0")){
                homeActivity.autoreHOME[j]="Anonimo";
            }

        }
        //PREPARAZIONE POST IN HTML:
        String tt = "";
        // k counts up from 0 but index nrighehome-k-1 counts down, so the last stored post appears
        // first; with nrighehome of 0 only the trailing breaks are shown.
        for(int k=0; k< homeActivity.nrighehome;k++){
            //PULIZIA DELLA DATA (TOGLIE I SECONDI):
            homeActivity.dataHOME[homeActivity.nrighehome-k-1] = homeActivity.dataHOME[homeActivity.nrighehome-k-1].substring(0,16);

            //ANONIMO:
            String mm;
            // Yellow marks an anonymous author and green a named one; the date is small grey text
            // and the body is white.
            if(homeActivity.autoreHOME[homeActivity.nrighehome-k-1].equals("Anonimo")){
                mm = "<font color='grey';><small>" + homeActivity.dataHOME[homeActivity.nrighehome-k-1] + "</small></font><br><font color='yellow'>" + homeActivity.autoreHOME[homeActivity.nrighehome-k-1] + "</font><font color='white'>  ☞  " + homeActivity.stampohome[homeActivity.nrighehome-k-1] + "</font> <br><br>";
            }
            else {
                mm = "<font color='grey';><small>" + homeActivity.dataHOME[homeActivity.nrighehome-k-1] + "</small></font><br><font color='green'>" + homeActivity.autoreHOME[homeActivity.nrighehome-k-1] + "</font><font color='white'>  ☞  " + homeActivity.stampohome[homeActivity.nrighehome-k-1] + "</font> <br><br>";
            }
            // Posts are appended in display order, each ending with two breaks that separate it
            // from the next.
            tt = tt + mm;
        }
        // Replaces any earlier text in this TextView; the extra breaks pad the end of the list.
        postsstart.setText(Html.fromHtml(tt + "<br> <br> <br>"));
    }
}
