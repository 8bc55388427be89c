/*
 * Fills the profile screen from a HomeActivity instance and wires the info and logout buttons. It
 * shows the user's posts, name, username and school. onCreateView only inflates the layout into
 * rootView, so profile() must run after it to fill the views. profile() marks anonymous posts and
 * trims their timestamps in place. It then joins the posts into one HTML string, from the last
 * array index to the first, and shows it in a single TextView. Logout resets the stored user and
 * returns to the login screen.
 */
package com.Lanbenia.LanbeNia.schoolcrush;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class FragmentProfile extends Fragment {

    //PRIMARY VARIABLES:
    public View rootView;

    //SECONDARY VARIABLES:
    MainLoginActivity loginActivity = new MainLoginActivity();
    /**
     * Supplies nrigheprofile, the parallel arrays anonPROFILE, autorePROFILE, dataPROFILE and
     * stampoprofile, plus NC, remoteUser and SCUOLAx; profile() writes back into two of these
     * arrays.
     */
    HomeActivity               homeActivity      = new HomeActivity();



    //ON CREATE VIEW:
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and kept in rootView; every findViewById in profile() goes
        // through this field, so profile() fails on a null rootView if called before this runs.
        rootView = inflater.inflate(R.layout.layout_profile,null);
        return rootView;
    }


    //FROFILE LOGIC:
    public void profile(){
        //CHIAMATE PER LA CREAZIONE GRAFICA:
        final TextView TVP = rootView.findViewById(R.id.TVP);
        TextView TV8 = rootView.findViewById(R.id.TV8);
        TextView TVNC = rootView.findViewById(R.id.TVNC);
        TextView TVSC = rootView.findViewById(R.id.TVSCUOLA);

        //SETTING DEL TEXTVIEW DEL NOME_COGNOME:
        TVNC.setText(homeActivity.NC);
        TVNC.getLayoutParams().width = WindowManager.LayoutParams.WRAP_CONTENT;
        TVNC.getLayoutParams().height = WindowManager.LayoutParams.WRAP_CONTENT;

        //POST REDUCE (VISUALIZZA ANONIMO):
        for(int j=0; j< homeActivity.nrigheprofile;j++){
            // A flag of "0" replaces the author with the literal "Anonimo" inside the array
            // itself, and the colour choice below recognises anonymity only by that name.
            if(homeActivity.anonPROFILE[j].equals("0")){
                homeActivity.autorePROFILE[j]="Anonimo";
            }

        }
        //PREPARAZIONE POST IN HTML:
        String tt = "";
        // Index nrigheprofile-k-1 walks the arrays backwards, so with 3 rows the posts come out as
        // 2, 1, 0; with 0 rows tt stays empty.
        for(int k=0; k< homeActivity.nrigheprofile;k++){
            //PULIZIA DELLA DATA (TOGLIE I SECONDI):
            homeActivity.dataPROFILE[homeActivity.nrigheprofile-k-1] = homeActivity.dataPROFILE[homeActivity.nrigheprofile-k-1].substring(0,16);

            //ANONIMO:
            String mm;
            // Anonymous authors are drawn in yellow and named ones in green; the two templates
            // differ only in that colour.
            if(homeActivity.autorePROFILE[homeActivity.nrigheprofile-k-1].equals("Anonimo")){
                mm = "<font color='grey';><small>" + homeActivity.dataPROFILE[homeActivity.nrigheprofile-k-1] + "</small></font><br><font color='yellow'>" + homeActivity.autorePROFILE[homeActivity.nrigheprofile-k-1] + "</font><font color=''white>  ☞  " + homeActivity.stampoprofile[homeActivity.nrigheprofile-k-1] + "</font> <br><br>";
            }
            else {
                mm = "<font color='grey';><small>" + homeActivity.dataPROFILE[homeActivity.nrigheprofile-k-1] + "</small></font><br><font color='green'>" + homeActivity.autorePROFILE[homeActivity.nrigheprofile-k-1] + "</font><font color=''white>  ☞  " + homeActivity.stampoprofile[homeActivity.nrigheprofile-k-1] + "</font> <br><br>";
            }
            tt = tt + mm;
        }
        // Html.fromHtml turns the tags into styled text, and the trailing breaks leave blank space
        // after the last post.
        TVP.setText(Html.fromHtml(tt + "<br> <br> <br>"));

        //SETTING DEL TEXTVIEW DELL'UTENTE:
        TV8.setText(homeActivity.remoteUser);
        TV8.getLayoutParams().width = WindowManager.LayoutParams.WRAP_CONTENT;
        TV8.getLayoutParams().height = WindowManager.LayoutParams.WRAP_CONTENT;

        //SETTING DELLA SCUOLA:
        TVSC.setText(homeActivity.SCUOLAx);
        TVSC.getLayoutParams().width = WindowManager.LayoutParams.WRAP_CONTENT;
        TVSC.getLayoutParams().height = WindowManager.LayoutParams.WRAP_CONTENT;

        //GESTIONE DEL BOTTONE I (INFORMATION):
        Button bi = rootView.findViewById(R.id.button_i);
        bi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), infoActivity.class));

            }
        });

        //GESTIONE DEL BOTTONE LOGOUT
        Button logout = rootView.findViewById(R.id.bLogout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //SETTA IN "SharedPreferences" L'UTENTE A 0:
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Resets the stored user under "xremote" in the private "userInfo" preferences to
                // "0"; apply() saves asynchronously.
                editor.putString("xremote","0");
                editor.apply();

                //TORNA INDIETRO AL LOGIN:
                startActivity(new Intent(getActivity(), MainLoginActivity.class));
                // Finishing the host activity after starting login keeps Back from returning to
                // this screen.
                getActivity().finish();

            }
        });
    }
}
