/*
 * Renders the posts held in a HomeActivity's ROMA arrays as one block of coloured HTML text.
 * onCreateView inflates the layout and stores it in rootView, so allCrush must run only after that
 * view exists. allCrush labels anonymous authors, trims dates and writes the whole list into
 * TVROMA.
 */
package com.Lanbenia.LanbeNia.schoolcrush;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FragmentAllCrush extends Fragment {

    HomeActivity homeActivity=new HomeActivity();
    public View rootView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate (R.layout.layout_allcrush, null);
        return rootView;

    }


    public void allCrush() {

        TextView TVROMA;
        TVROMA = rootView.findViewById(R.id.TVROMA);
        String tt = "";


        // An anonROMA flag of "0" turns the author into "Anonimo". The colour choice below tests
        // that author text, so a real author with that name also shows yellow.
        for (int iman=0; iman<homeActivity.nrigheROMA; iman++)
            if (homeActivity.anonROMA[iman].equals("0"))
                homeActivity.autoreROMA[iman]="Anonimo";

        for (int k=0; k<homeActivity.nrigheROMA; k++){

            // Rows are read from last index to first: with three rows, k = 0, 1, 2 reads indices
            // 2, 1, 0. The date is cut to 16 characters in the array itself, and a shorter date
            // throws.
            homeActivity.dataROMA [homeActivity.nrigheROMA-k-1] =homeActivity.dataROMA[homeActivity.nrigheROMA-k-1].substring(0,16);

            String mm="";

            if (homeActivity.autoreROMA[homeActivity.nrigheROMA-k-1].equals("Anonimo"))
                mm="<font color='grey';><small>" + TextUtils.htmlEncode(homeActivity.dataROMA[homeActivity.nrigheROMA-k-1]) + "</small></font><br>" +
                        "<font color='yellow'>" + TextUtils.htmlEncode(homeActivity.autoreROMA[homeActivity.nrigheROMA-k-1]) + "</font>" +
                        "<font color='white'>" + "  ☞  "+ TextUtils.htmlEncode(homeActivity.stampoROMA[homeActivity.nrigheROMA-k-1]) + "</font> " + "<br><br>";
            else
                mm="<font color='grey';><small>" + TextUtils.htmlEncode(homeActivity.dataROMA[homeActivity.nrigheROMA-k-1]) + "</small></font><br>" +
                        "<font color='green'>" + TextUtils.htmlEncode(homeActivity.autoreROMA[homeActivity.nrigheROMA-k-1]) + "</font>" +
                        "<font color='white'>" + "  ☞  "+ TextUtils.htmlEncode(homeActivity.stampoROMA[homeActivity.nrigheROMA-k-1]) + "</font> " + "<br><br>";


            tt = tt+mm;
        }

        TVROMA.setText(Html.fromHtml(tt + "<br> <br> <br>"));

    }

}
