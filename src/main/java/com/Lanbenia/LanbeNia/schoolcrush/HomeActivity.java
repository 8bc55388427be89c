/*
 * Hosts the app's main screen, where a bottom navigation bar switches among three feeds. Each feed
 * swaps a fragment into the containerx container and posts a Volley request to a backend PHP
 * endpoint. Each response is a flat JSON object holding a row count under "righe" and per-row
 * values under keys suffixed by the row index. The handlers copy these into public static arrays,
 * then call a method on the fragment so it draws them. xrefresh records the last chosen tab so a
 * swipe-to-refresh reloads the same feed, and one lazily created RequestQueue is shared by all
 * requests and stopped when the activity is destroyed.
 */
package com.Lanbenia.LanbeNia.schoolcrush;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {

    /**
     * remoteUser is read from the userInfo preferences by every loader. NC and SCUOLAx are filled
     * from the profile response's "nomecognome" and "scuola" keys. Being static, all three outlive
     * this activity instance.
     */
    public static String  remoteUser, SCUOLAx,  NC;
    /**
     * Read only in xstart, where its SCUOLA value becomes the school sent to home.php.
     */
    MainLoginActivity mainLoginActivity = new MainLoginActivity();

    /**
     * Parallel arrays for the school feed, where index f of each holds one column of row f. All
     * five are reallocated with length nrighehome on each parsed home response, so a reader
     * holding the old arrays keeps stale data.
     */
    public static String[] stampohome,  autoreHOME,  NCMhome , anonHOME,  dataHOME;
    /**
     * nrighehome bounds the home arrays. xrefresh is 1 for home, 2 for profile and 3 for the
     * all-schools tab, and it decides what a swipe reloads.
     */
    public static int nrighehome;public ProgressBar PB2; public int xrefresh; public SwipeRefreshLayout srl;
    /**
     * Parallel profile arrays sized by nrigheprofile; unlike the home feed they have no
     * name_surname column.
     */
    public static String[] stampoprofile,  autorePROFILE,  dataPROFILE , anonPROFILE ;
    public static int nrigheprofile;
    /**
     * Parallel arrays for the all-schools feed, sized by nrigheROMA and filled only by xallcrush.
     */
    public static String[] stampoROMA,  autoreROMA,  dataROMA , anonROMA ;
    public static int nrigheROMA;public  BottomNavigationView navigation;

    private TextView mTextMessage;
    private RequestQueue requestQueue;

    /**
     * Each tab hides PB2 and stores its xrefresh code before the connectivity check, so a later
     * swipe targets this tab even when offline. With no network it only shows a toast and leaves
     * the current fragment in place. Returning true marks the item as selected, while an unknown
     * id returns false so the bar keeps its old selection.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new  BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    PB2.setVisibility(View.INVISIBLE);
                    xrefresh = 1; //REFRESH
                if (!internetstatus()){
                    Toast.makeText(getApplicationContext(), "Controlla la tua connesione",Toast.LENGTH_SHORT).show();
                }
                else   if(internetstatus()){
                    xstart();
                }
                    return true;
                case R.id.navigation_dashboard:
                    PB2.setVisibility(View.INVISIBLE);
                    xrefresh = 3; //REFRESH
                    if (!internetstatus()){
                        Toast.makeText(getApplicationContext(), "Controlla la tua connesione",Toast.LENGTH_SHORT).show();

                    }
                    else        if(internetstatus()){
                        xallcrush();
                    }
                    return true;
                case R.id.navigation_profile:
                    PB2.setVisibility(View.INVISIBLE);
                    xrefresh = 2; //REFRESH
                if (!internetstatus()){
                    Toast.makeText(getApplicationContext(), "Controlla la tua connesione",Toast.LENGTH_SHORT).show();
                }
                else   if(internetstatus()){
                    xprofile();
                }

                    return true;
            }
            return false;
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
             srl = findViewById(R.id.swipe);


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        PB2 = findViewById(R.id.progressBar2);
        FloatingActionButton fab = findViewById(R.id.fab);
        // Opens PostareActivity to write a post. onResume later reads PostareActivity's ritorno to
        // decide which tab to reselect.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPause();
                startActivity(new Intent(HomeActivity.this, PostareActivity.class));
            }
        });

        mTextMessage = findViewById(R.id.message);
        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Selecting home programmatically fires the listener attached just above, which sets
        // xrefresh to 1 and loads the school feed through xstart. The listener must be set first
        // or this selection would load nothing.
        navigation.setSelectedItemId(R.id.navigation_home);
        refresh();
    }


    /**
     * Binds the swipe gesture to the tab stored in xrefresh. Home reloads in place through xcrush
     * without replacing the fragment. Profile and all-schools reselect their nav item, which
     * reruns the listener and so replaces the fragment and refetches. Any other value, such as 0
     * before a tab is picked, falls back to home.
     */
    public void refresh(){
        srl = findViewById(R.id.swipe);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if(xrefresh==1) {
                    xcrush(); //REFRESH CRUSH//
                } else  if(xrefresh==2) {
                    navigation.setSelectedItemId(R.id.navigation_profile);   //REFRESH PROFILE
                } else  if(xrefresh==3) {
                    navigation.setSelectedItemId(R.id.navigation_dashboard);   //REFRESH ROMA
                }else {
                    navigation.setSelectedItemId(R.id.navigation_home);
                }
                // The swipe spinner is cleared 50 ms after the gesture whether or not the request
                // has finished; PB2 is what follows the actual load.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        srl.setRefreshing(false);
                    }
                }, 50);
            }

        });
    }

    /**
     * Reselects a tab based on PostareActivity's ritorno: 3 means all-schools and 1 means home.
     * Reselecting reruns the listener and so refetches that feed. Any other value leaves the
     * current tab and its data as they are.
     */
    @Override
    protected void onResume(){
        super.onResume();
        PostareActivity postarefirst = new PostareActivity();
        if(postarefirst.ritorno ==3){
            navigation.setSelectedItemId(R.id.navigation_dashboard);
        }else if(postarefirst.ritorno ==1) {
        navigation.setSelectedItemId(R.id.navigation_home);
    }
    }

    /**
     * Stopping the shared queue halts its dispatch threads, so queued requests are not sent after
     * the activity is gone. requestQueue is still null if no request was ever made.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Counts the device as online whenever any active network exists; it does not test whether the
     * backend is reachable.
     */
    public boolean internetstatus(){ // CONTROLLO CONNESIONE
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null;
    }


    /**
     * Reloads the school feed like xstart, but takes the school from FragmentCrush's query. On a
     * network error it falls back to xstart, which reads the school from the login activity
     * instead. The fragment is swapped and PB2 hidden before the request is queued.
     */
    public void yrefresh(){
        PB2.setVisibility(View.VISIBLE);
        SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
        remoteUser = settings.getString("username", "");
        FragmentCrush crushfirst = new FragmentCrush();
        // query is read through a newly constructed FragmentCrush, and the trim call below needs
        // it to be non-null.
        String scuola = crushfirst.query;
        final String school = scuola.trim();
        final FragmentCrush fragmentCrush = new FragmentCrush();
        FragmentManager fmc = getFragmentManager();
            FragmentTransaction ftc = fmc.beginTransaction();
            ftc.replace(R.id.containerx, fragmentCrush);
            ftc.commit(); PB2.setVisibility(View.INVISIBLE);

   //CRUSH REFRESH
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app-backend.example/Android/v1/home.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            //converting the string to a json object
                            JSONObject jsonObject = new JSONObject(response);
                            // If "righe" is missing or not an integer, getInt throws before any
                            // array is replaced, so the catch leaves the previous home arrays
                            // intact.
                            nrighehome = jsonObject.getInt("righe");
                            stampohome = new String[nrighehome];   autoreHOME = new String[nrighehome]; dataHOME = new String[nrighehome]; anonHOME = new String[nrighehome]; NCMhome = new String[nrighehome];
                            // Rows are keyed by index: row 0 has its text under "0", author under
                            // "autore0" and date under "data0"; row 1 uses "1", "autore1" and so
                            // on, up to righe minus 1. A missing key throws after the arrays were
                            // already replaced, leaving later entries null.
                            for (int f = 0;f<nrighehome;f++) {
                                String pp = "" + f;
                                stampohome[f] = jsonObject.getString(pp);
                                autoreHOME[f] = jsonObject.getString("autore" + pp);
                                dataHOME[f] = jsonObject.getString("data" + pp);
                                anonHOME[f] = jsonObject.getString("anonimo" + pp);
                                NCMhome[f] = jsonObject.getString("name_surname" + pp);
                            }
                            // settarecrush is called on the same instance committed above, so the
                            // redraw targets the fragment that was placed in containerx.
                            fragmentCrush.settarecrush();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On any Volley error the feed is requested again through xstart, which
                        // replaces the fragment once more.
                        xstart();

                    }

                }) {


            // Volley sends these as form fields of the POST body. school is final so the anonymous
            // request can read it when the body is built.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //creating parameters
                Map<String, String> params = new HashMap<>();
                //Adding parameters
                params.put("scuola", school);
                //returning parameters
                return params;
            }
        };

        //creating a request queue
        if (requestQueue == null) { requestQueue = Volley.newRequestQueue(this); }

        //adding the string request to request queue
        requestQueue.add(stringRequest);

    }




    /**
     * Loads the school feed for the home tab. The login activity's SCUOLA is trimmed and posted as
     * "scuola" to home.php. A fresh FragmentCrush replaces containerx at once, and the response
     * fills the home arrays before settarecrush is asked to draw them. An error only shows a retry
     * toast and nothing is refetched.
     */
    public void xstart(){
        PB2.setVisibility(View.VISIBLE);
        SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
        remoteUser = settings.getString("username", "");
        String scuola = mainLoginActivity.SCUOLA;
        final String school = scuola.trim();
        final FragmentCrush fragmentCrush = new FragmentCrush();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft =fm.beginTransaction();
        ft.replace(R.id.containerx, fragmentCrush);
        // PB2 is hidden right after the commit and before the request is queued, so no progress
        // bar shows while this load is in flight.
        ft.commit(); PB2.setVisibility(View.INVISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app-backend.example/Android/v1/home.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            nrighehome = jsonObject.getInt("righe");
                            stampohome = new String[nrighehome];   autoreHOME = new String[nrighehome]; dataHOME = new String[nrighehome]; anonHOME = new String[nrighehome]; NCMhome = new String[nrighehome];
                            for (int f = 0;f<nrighehome;f++) {
                                String pp = "" + f;
                                stampohome[f] = jsonObject.getString(pp);
                                autoreHOME[f] = jsonObject.getString("autore" + pp);
                                dataHOME[f] = jsonObject.getString("data" + pp);
                                anonHOME[f] = jsonObject.getString("anonimo" + pp);
                                NCMhome[f] = jsonObject.getString("name_surname" + pp);
                            }
                            fragmentCrush.settarecrush();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(getApplicationContext(), "c'è stato un errore, riprova", Toast.LENGTH_LONG).show();

                    }

                }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //creating parameters
                Map<String, String> params = new HashMap<>();
                //Adding parameters
                params.put("scuola", school);
                //returning parameters
                return params;
            }
        };

        //creating a request queue
        if (requestQueue == null) { requestQueue = Volley.newRequestQueue(this); }

        //adding the string request to request queue
        requestQueue.add(stringRequest);

    }


    /**
     * Refetches the school feed without a fragment transaction, so whatever is on screen stays
     * until the response arrives. The school comes from FragmentCrush's query rather than the
     * login activity. Unlike xstart, PB2 stays visible until the response or the error arrives.
     */
    public void xcrush(){
        SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
        remoteUser = settings.getString("username", "");

        PB2.setVisibility(View.VISIBLE);
        FragmentCrush crushfirst = new FragmentCrush();
        String scuola = crushfirst.query;
        final String school = scuola.trim();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app-backend.example/Android/v1/home.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            //converting the string to a json object
                            JSONObject jsonObject = new JSONObject(response);
                            FragmentCrush fragmentCrush = new FragmentCrush();
                            nrighehome = jsonObject.getInt("righe");
                            stampohome = new String[nrighehome];   autoreHOME = new String[nrighehome]; dataHOME = new String[nrighehome]; anonHOME = new String[nrighehome]; NCMhome = new String[nrighehome];
                            for (int f = 0;f<nrighehome;f++) {
                                String pp = "" + f;
                                stampohome[f] = jsonObject.getString(pp);
                                autoreHOME[f] = jsonObject.getString("autore" + pp);
                                dataHOME[f] = jsonObject.getString("data" + pp);
                                anonHOME[f] = jsonObject.getString("anonimo" + pp);
                                NCMhome[f] = jsonObject.getString("name_surname" + pp);
                            }
                            fragmentCrush.settarecrush();
                            // PB2 is hidden on success, on a parse failure and in the error
                            // listener, so every outcome clears it.
                            PB2.setVisibility(View.INVISIBLE);

                        } catch (JSONException e) {
                            PB2.setVisibility(View.INVISIBLE);
                            e.printStackTrace();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        PB2.setVisibility(View.INVISIBLE);
                        Toast.makeText(getApplicationContext(), "c'è stato un errore, riprova", Toast.LENGTH_LONG).show();

                    }

                }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //creating parameters
                Map<String, String> params = new HashMap<>();
                //Adding parameters
                params.put("scuola", school);
                //returning parameters
                return params;
            }
        };

        //creating a request queue
        if (requestQueue == null) { requestQueue = Volley.newRequestQueue(this); }

        //adding the string request to request queue
        requestQueue.add(stringRequest);

    }

    /**
     * Loads the signed-in user's posts. The username stored under "username" in userInfo is
     * trimmed and posted as "autore" to profile.php. The response's name and school go into NC and
     * SCUOLAx, the rows fill the profile arrays, and then profile() is called on the fragment
     * committed here.
     */
    public void xprofile(){
        PB2.setVisibility(View.VISIBLE);
        SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
        remoteUser = settings.getString("username", "");
        final String autore = remoteUser.trim();
        final FragmentProfile fragmentProfile = new FragmentProfile();
        FragmentManager fmp = getFragmentManager();
        FragmentTransaction ftp = fmp.beginTransaction();
        ftp.replace(R.id.containerx, fragmentProfile);
        ftp.commit();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app-backend.example/Android/v1/profile.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            //converting the string to a json object
                           JSONObject jsonObject = new JSONObject(response);
                            nrigheprofile = jsonObject.getInt("righe");
                            // These keys are read before the rows, so a response without them
                            // fails here and no profile array is replaced.
                            NC = jsonObject.getString("nomecognome");
                            SCUOLAx = jsonObject.getString("scuola");

                            // Four columns per row; the profile response is not read for any
                            // name_surname keys.
                            stampoprofile = new String[nrigheprofile];   autorePROFILE = new String[nrigheprofile]; dataPROFILE = new String[nrigheprofile]; anonPROFILE = new String[nrigheprofile];
                            for (int f = 0; f < nrigheprofile; f++) {
                                String pp = "" + f;
                                stampoprofile[f] = jsonObject.getString(pp);
                                autorePROFILE[f] = jsonObject.getString("autore" + pp);
                                dataPROFILE[f] = jsonObject.getString("data" + pp);
                                anonPROFILE[f] = jsonObject.getString("anonimo" + pp);
                            }
                            fragmentProfile.profile();
                            PB2.setVisibility(View.INVISIBLE);
                        } catch (JSONException e) {
                            PB2.setVisibility(View.INVISIBLE);
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        PB2.setVisibility(View.INVISIBLE);
                        Toast.makeText(getApplicationContext(), "c'è stato un errore, riprova", Toast.LENGTH_LONG).show();
                    }

                }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //creating parameters
                Map<String, String> params = new HashMap<>();
                //Adding parameters
                params.put("autore", autore);
                //returning parameters
                return params;
            }
        };

        //creating a request queue
        if (requestQueue == null) { requestQueue = Volley.newRequestQueue(this); }

        //adding the string request to request queue
        requestQueue.add(stringRequest);
    }
///ALL-SCHOOL-SERVICE///

    public void xallcrush(){
        // Loads posts from every school for the dashboard tab. It posts a fixed "scuola" value to
        // all-schools.php, fills the ROMA arrays from the response, and calls allCrush on the
        // FragmentAllCrush committed below.
        PB2.setVisibility(View.VISIBLE);
        // Fixed value, so this tab does not depend on the user's school or preferences.
        final String scuolaRoma = "all-schools";
        final FragmentAllCrush fragmentAllCrush = new FragmentAllCrush();
        FragmentManager fm1 = getFragmentManager();
        FragmentTransaction ft1 = fm1.beginTransaction();
        ft1.replace(R.id.containerx, fragmentAllCrush);
        ft1.commit();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app-backend.example/Android/v1/all-schools.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            //converting the string to a json object
                            JSONObject jsonObject = new JSONObject(response);
                            // As in the other loaders, a bad "righe" keeps the previous ROMA
                            // arrays, while a missing row key leaves the new arrays partly null.
                            // The catch hides PB2 in both cases.
                            nrigheROMA = jsonObject.getInt("righe");
                            stampoROMA = new String[nrigheROMA];   autoreROMA = new String[nrigheROMA]; dataROMA = new String[nrigheROMA]; anonROMA = new String[nrigheROMA];
                            for (int f = 0; f < nrigheROMA; f++) {
                                String pp = "" + f;
                                // Same index-suffixed keys as the home feed, e.g. "2", "autore2",
                                // "data2" and "anonimo2" for row 2.
                                stampoROMA[f] = jsonObject.getString(pp);
                                autoreROMA[f] = jsonObject.getString("autore" + pp);
                                dataROMA[f] = jsonObject.getString("data" + pp);
                                anonROMA[f] = jsonObject.getString("anonimo" + pp);
                            }
                            fragmentAllCrush.allCrush();
                            PB2.setVisibility(View.INVISIBLE);
                        } catch (JSONException e) {
                            PB2.setVisibility(View.INVISIBLE);
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        PB2.setVisibility(View.INVISIBLE);
                        Toast.makeText(getApplicationContext(), "c'è stato un errore, riprova", Toast.LENGTH_LONG).show();
                    }

                }) {


            // scuolaRoma is constant, so every dashboard request sends the same body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //creating parameters
                Map<String, String> params = new HashMap<>();
                //Adding parameters
                params.put("scuola", scuolaRoma);
                //returning parameters
                return params;
            }
        };

        //creating a request queue
        if (requestQueue == null) { requestQueue = Volley.newRequestQueue(this); }

        //adding the string request to request queue
        requestQueue.add(stringRequest);
    }

}
