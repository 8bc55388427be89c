/*
 * Signs a user in by posting a username and password to a remote login endpoint with Volley. The
 * same request can be sent two ways: login() reads the on-screen fields when the login button is
 * tapped, and loginremote() reads the credentials saved in the "userInfo" preferences and runs
 * from onCreate when the stored "xremote" flag is "1". Both responses are parsed as JSON: the
 * "scuola" value is rewritten into a compact school key kept in the static SCUOLA, the server
 * message is shown, and a 16-character message opens HomeActivity. The checkbox state, the typed
 * credentials and the flag are written back to preferences on each tap, so the next launch can
 * sign in without input.
 */
package com.Lanbenia.LanbeNia.schoolcrush;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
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

/**
 * Login screen. It holds one lazily created request queue and one progress dialog as instance
 * state, and shares credentials and the school key through static fields.
 */
public class MainLoginActivity extends AppCompatActivity {



    /**
     * These statics are filled by setparam() and the login responses and live for the whole
     * process, not just this activity. USERNAME and PASSWORD keep the text exactly as typed,
     * untrimmed.
     */
    public static String USERNAME;
    public static String PASSWORD;
    /**
     * Set by both response handlers to either a compact key or, when no rule matches, the raw
     * "scuola" string from the server.
     */
    public static String SCUOLA;
    private ProgressDialog progressDialog;
    private RequestQueue requestQueue;

    /**
     * Value written to "xremote" by saveparam(). It changes only through the checkbox listener, so
     * it stays "1" unless the box is unchecked at some point.
     */
    public String xremo = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_login);

        // Wires the registration button before the login flow, so that button works even when an
        // automatic login starts below.
        ToRegistrationActivity();


       Button lbutton = findViewById(R.id.buttonL);




      // "userInfo" is the same preferences file that saveparam() writes and loginremote() reads,
      // which is how a later launch sees the earlier choices.
      SharedPreferences sharedPref = getSharedPreferences("userInfo",MODE_PRIVATE);




        SharedPreferences.Editor editor = sharedPref.edit();



    // Flag states: absent on a first launch, "0" when automatic login is off, "1" when it is on.
    // For example, a user who taps login with the box checked stores "1", and the next onCreate
    // goes straight to loginremote().
    boolean booleanRemote = sharedPref.contains("xremote");

        if(!booleanRemote)
        {
            // Seeds the flag so later launches take the booleanRemote path instead of this one.
            editor.putString("xremote", "0");
            editor.apply();
        }
        if(booleanRemote)
        {
            if(sharedPref.getString("xremote","").equals("0")){

            }
            if(sharedPref.getString("xremote","").equals("1"))
            {
                // Sends the saved credentials at once; the form stays on screen until the response
                // arrives and HomeActivity replaces it.
                loginremote();

            }
        }


       CheckBox checkboxshare  = findViewById(R.id.checkBoxSHPR);
        // Only records the choice in xremo. Nothing is persisted until the login button is tapped.
        checkboxshare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    xremo = "1";
                }
                else if (!isChecked) {
                    xremo = "0";
                }
            }
        });



                // Order on tap: login() reads the fields itself and queues the request, then
                // setparam() copies the fields into the statics and saveparam() writes them.
                // Because the request is asynchronous, the values are saved before any response
                // comes back, whatever its outcome.
                lbutton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        login();
                        setparam();
                        saveparam();

                    }
                });
    }

    /**
     * Returns true when getActiveNetworkInfo() gives any non-null network. Both login paths check
     * it before showing progress or building a request.
     */
    public boolean internetstatus(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm.getActiveNetworkInfo() != null)
            return true;
        else
            return false;
    }



    /**
     * Same request as login(), except the credentials come from preferences and a ProgressDialog
     * is shown as well as the inline progress bar.
     */
    public void  loginremote(){




        if (!internetstatus())
        {
            Toast.makeText(getApplicationContext(), "Controlla la tua connesione", Toast.LENGTH_LONG).show();
        }

        else if (internetstatus()) {


                // A new dialog is created on each call and stored in the field, so the callbacks
                // below dismiss the most recent one.
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Login...");
                progressDialog.show();

                ProgressBar PB =  findViewById(R.id.progressBar);
                PB.setVisibility(View.VISIBLE);

                SharedPreferences sharedPreferences = getSharedPreferences("userInfo",MODE_PRIVATE);


                // Missing keys give an empty string, which is still sent. The saved values are
                // stored untrimmed, so trimming here makes them match what login() sends for the
                // same input.
                final String remoteUser = sharedPreferences.getString("username","").trim();
                final String remotePass = sharedPreferences.getString("password","").trim();




                String URL = "https://app-backend.example/Android/v1/userLogin.php";


                // Volley delivers both callbacks on the main thread, which lets them touch views
                // and show toasts directly.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        ProgressBar PB = findViewById(R.id.progressBar);
                        PB.setVisibility(View.INVISIBLE);

                        try {

                            // If the body is not JSON, or "scuola" or "message" is missing, a
                            // JSONException jumps to the catch. The toast, the navigation and the
                            // dialog dismissal below are then skipped.
                            JSONObject jsonObject = new JSONObject(response);

                            SCUOLA = jsonObject.getString("scuola");
                            // Each rule is tested on its own, but no key produced here equals any
                            // later input because every input contains a space or a dot. So at
                            // most one rewrite applies: "Levi Civita" becomes "LeviCivita", and an
                            // unknown school passes through unchanged.
                            if   (SCUOLA.equals("Edoardo Amaldi (SUCCURSLALE)") || SCUOLA.equals("Edoardo Amaldi (SUCCURSALE)"))                           {SCUOLA = "EdoardoAmaldiS";}
                            if   (SCUOLA.equals("Edoardo Amaldi (CENTRALE)"))                           {SCUOLA = "EdoardoAmaldiC";}
                            if   (SCUOLA.equals("Immanuel Kant"))                                       {SCUOLA = "ImmanuelKant";}
                            if   (SCUOLA.equals("Levi Civita"))                                         {SCUOLA = "LeviCivita";}
                            if   (SCUOLA.equals("Lombardo Radice (CENTRALE)"))                          {SCUOLA = "LombardoRadiceC";}
                            if   (SCUOLA.equals("Lombardo Radice (SUCCURSALE)"))                        {SCUOLA = "LombardoRadiceS";}
                            if   (SCUOLA.equals("Enrico Fermi"))                                        {SCUOLA = "EnricoFermi";}
                            if   (SCUOLA.equals("Maffeo Pantaleoni"))                                   {SCUOLA = "MaffeoPantaleoni";}
                            if   (SCUOLA.equals("Giovanni Falcone"))                                    {SCUOLA = "GiovanniFalcone";}
                            if   (SCUOLA.equals("Anneo Seneca"))                                        {SCUOLA = "AnneoSeneca";}
                            if   (SCUOLA.equals("Camillo Cavour"))                                      {SCUOLA = "CamilloCavour";}
                            if   (SCUOLA.equals("Cristoforo Colombo"))                                  {SCUOLA = "CristoforoColombo";}
                            if   (SCUOLA.equals("Di Vittorio Lattanzio"))                               {SCUOLA = "DiVittorioLattanzio";}
                            if   (SCUOLA.equals("Emilio Sereni"))                                       {SCUOLA = "EmilioSereni";}
                            if   (SCUOLA.equals("Ettore Majorana"))                                     {SCUOLA = "EttoreMajorana";}
                            if   (SCUOLA.equals("Farnesina ."))                                         {SCUOLA = "Farnesina";}
                            if   (SCUOLA.equals("Francesco d’Assisi"))                                  {SCUOLA = "Francescod’Assisi";}
                            if   (SCUOLA.equals("Galileo Galilei"))                                     {SCUOLA = "GalileoGalilei";}
                            if   (SCUOLA.equals("Giorgio De Chirico"))                                  {SCUOLA = "GiorgioDeChirico";}
                            if   (SCUOLA.equals("Isacco Newton"))                                       {SCUOLA = "IsaccoNewton";}
                            if   (SCUOLA.equals("Goffredo Mameli"))                                     {SCUOLA = "GoffredoMameli";}
                            if   (SCUOLA.equals("Heinrich Hertz"))                                      {SCUOLA = "HeinrichHertz";}
                            if   (SCUOLA.equals("Leopoldo Pirelli"))                                    {SCUOLA = "LeopoldoPirelli";}
                            if   (SCUOLA.equals("Livia Bottardi"))                                      {SCUOLA = "LiviaBottardi";}
                            if   (SCUOLA.equals("Margherita Di Savoia"))                                {SCUOLA = "MargheritaDiSavoia";}
                            if   (SCUOLA.equals("Niccolò Machiavelli"))                                 {SCUOLA = "NiccolòMachiavelli";}
                            if   (SCUOLA.equals("Pellegrino Artusi"))                                   {SCUOLA = "PellegrinoArtusi";}
                            if   (SCUOLA.equals("San Paolo"))                                           {SCUOLA = "SanPaolo";}
                            if   (SCUOLA.equals("Sandro Pertini"))                                      {SCUOLA = "SandroPertini";}
                            if   (SCUOLA.equals("Teresa Gullace"))                                      {SCUOLA = "TeresaGullace";}


                            Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();


                            // a 16-character message is taken as a successful login
                            if(jsonObject.getString("message").length()==16)
                            {
                                // finish() removes the login screen from the back stack, so Back
                                // from HomeActivity does not return here.
                                startActivity(new Intent(MainLoginActivity.this, HomeActivity.class));
                                finish();
                            }

                            // Runs for any parsed response, including a rejected login, so the
                            // user can retry once the dialog is gone.
                            progressDialog.dismiss();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                },new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network, timeout and HTTP error statuses end here. Both progress
                        // indicators are cleared so the form is usable again.
                        progressDialog.dismiss();
                        ProgressBar PB = findViewById(R.id.progressBar);
                        PB.setVisibility(View.INVISIBLE);
                        Toast.makeText(getApplicationContext(), "c'è stato un errore, riprova", Toast.LENGTH_LONG).show();
                    }
                })
                {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();


                        params.put("username", remoteUser);
                        params.put("password", remotePass);


                        return params;
                    }
                };
                // One queue is created on first use and reused by both login paths. onDestroy
                // stops it.
                if (requestQueue == null) { requestQueue = Volley.newRequestQueue(this); }
                requestQueue.add(stringRequest);
            }
        }



    /**
     * Copies the raw field text into the static fields without trimming. It must run before
     * saveparam(), which writes whatever these statics hold at that moment.
     */
    public void  setparam(){


        EditText inputUsern = findViewById(R.id.inputUser);
        USERNAME = inputUsern.getText().toString();

        EditText inputPass = findViewById(R.id.inputPass);
        PASSWORD = inputPass.getText().toString();

    }

    /**
     * Persists the credentials and the automatic login flag. Storing xremo = "1" here is what
     * makes the next onCreate call loginremote().
     */
    public void  saveparam(){

            SharedPreferences sharedPref = getSharedPreferences("userInfo", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();

            editor.putString("username", USERNAME);
            editor.putString("password", PASSWORD);

            editor.putString("xremote", xremo);


            // apply() writes asynchronously, so the values are in memory at once but may reach
            // disk later.
            editor.apply();


    }

    /**
     * Manual path. It takes the credentials from the input fields and shows only the inline
     * progress bar, not a dialog.
     */
    public void  login(){




        if (!internetstatus())
        {
            Toast.makeText(getApplicationContext(), "Controlla la tua connessione", Toast.LENGTH_SHORT).show();
        }

        else if (internetstatus()) {


            ProgressBar PB =  findViewById(R.id.progressBar);
            PB.setVisibility(View.VISIBLE);





            EditText inputUser =  findViewById(R.id.inputUser);
            EditText inputPass =  findViewById(R.id.inputPass);

            // The trimmed values are sent, while setparam() saves the untrimmed ones. For example,
            // " ana " is sent as "ana" and saved as " ana ".
            final String lUser = inputUser.getText().toString().trim();
            final String lPass = inputPass.getText().toString().trim();



            String URL = "https://app-backend.example/Android/v1/userLogin.php";


            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    ProgressBar PB = findViewById(R.id.progressBar);
                    PB.setVisibility(View.INVISIBLE);

                    try {

                        // A malformed body or a missing key ends in the catch, which only logs.
                        // The progress bar is already hidden above, so the form stays usable.
                        JSONObject jsonObject = new JSONObject(response);
                       // Same school-name rewriting as in loginremote(). The two tables must be
                       // changed together, or the key will differ depending on which path signed
                       // the user in.
                       SCUOLA = jsonObject.getString("scuola");
                        if   (SCUOLA.equals("Edoardo Amaldi (SUCCURSLALE)") || SCUOLA.equals("Edoardo Amaldi (SUCCURSALE)"))                           {SCUOLA = "EdoardoAmaldiS";}
                        if   (SCUOLA.equals("Edoardo Amaldi (CENTRALE)"))                           {SCUOLA = "EdoardoAmaldiC";}
                        if   (SCUOLA.equals("Immanuel Kant"))                                       {SCUOLA = "ImmanuelKant";}
                        if   (SCUOLA.equals("Levi Civita"))                                         {SCUOLA = "LeviCivita";}
                        if   (SCUOLA.equals("Lombardo Radice (CENTRALE)"))                          {SCUOLA = "LombardoRadiceC";}
                        if   (SCUOLA.equals("Lombardo Radice (SUCCURSALE)"))                        {SCUOLA = "LombardoRadiceS";}
                        if   (SCUOLA.equals("Enrico Fermi"))                                        {SCUOLA = "EnricoFermi";}
                        if   (SCUOLA.equals("Maffeo Pantaleoni"))                                   {SCUOLA = "MaffeoPantaleoni";}
                        if   (SCUOLA.equals("Giovanni Falcone"))                                    {SCUOLA = "GiovanniFalcone";}
                        if   (SCUOLA.equals("Anneo Seneca"))                                        {SCUOLA = "AnneoSeneca";}
                        if   (SCUOLA.equals("Camillo Cavour"))                                      {SCUOLA = "CamilloCavour";}
                        if   (SCUOLA.equals("Cristoforo Colombo"))                                  {SCUOLA = "CristoforoColombo";}
                        if   (SCUOLA.equals("Di Vittorio Lattanzio"))                               {SCUOLA = "DiVittorioLattanzio";}
                        if   (SCUOLA.equals("Emilio Sereni"))                                       {SCUOLA = "EmilioSereni";}
                        if   (SCUOLA.equals("Ettore Majorana"))                                     {SCUOLA = "EttoreMajorana";}
                        if   (SCUOLA.equals("Farnesina ."))                                         {SCUOLA = "Farnesina";}
                        if   (SCUOLA.equals("Francesco d’Assisi"))                                  {SCUOLA = "Francescod’Assisi";}
                        if   (SCUOLA.equals("Galileo Galilei"))                                     {SCUOLA = "GalileoGalilei";}
                        if   (SCUOLA.equals("Giorgio De Chirico"))                                  {SCUOLA = "GiorgioDeChirico";}
                        if   (SCUOLA.equals("Isacco Newton"))                                       {SCUOLA = "IsaccoNewton";}
                        if   (SCUOLA.equals("Goffredo Mameli"))                                     {SCUOLA = "GoffredoMameli";}
                        if   (SCUOLA.equals("Heinrich Hertz"))                                      {SCUOLA = "HeinrichHertz";}
                        if   (SCUOLA.equals("Leopoldo Pirelli"))                                    {SCUOLA = "LeopoldoPirelli";}
                        if   (SCUOLA.equals("Livia Bottardi"))                                      {SCUOLA = "LiviaBottardi";}
                        if   (SCUOLA.equals("Margherita Di Savoia"))                                {SCUOLA = "MargheritaDiSavoia";}
                        if   (SCUOLA.equals("Niccolò Machiavelli"))                                 {SCUOLA = "NiccolòMachiavelli";}
                        if   (SCUOLA.equals("Pellegrino Artusi"))                                   {SCUOLA = "PellegrinoArtusi";}
                        if   (SCUOLA.equals("San Paolo"))                                           {SCUOLA = "SanPaolo";}
                        if   (SCUOLA.equals("Sandro Pertini"))                                      {SCUOLA = "SandroPertini";}
                        if   (SCUOLA.equals("Teresa Gullace"))                                      {SCUOLA = "TeresaGullace";}





                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();




                        // a 16-character message is taken as a successful login
                        if(jsonObject.getString("message").length()==16)
                         {
                            // The school key is already stored in SCUOLA at this point, so it is
                            // set before HomeActivity starts.
                            startActivity(new Intent(MainLoginActivity.this, HomeActivity.class));
                            finish();
                        }



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            },new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // No dialog exists on this path, so the error handler only hides the progress
                    // bar and reports the failure.
                    ProgressBar PB = findViewById(R.id.progressBar);
                    PB.setVisibility(View.INVISIBLE);
                    Toast.makeText(getApplicationContext(), "c'è stato un errore, riprova", Toast.LENGTH_LONG).show();
                }
            })
            {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();


                    params.put("username", lUser);
                    params.put("password", lPass);





                    return params;
                }
            };
            // Shares the queue with loginremote(), so an automatic login and a manual tap both go
            // through one queue.
            if (requestQueue == null) { requestQueue = Volley.newRequestQueue(this); }
            requestQueue.add(stringRequest);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only after a request has been made. Stopping it when the activity is
        // destroyed halts its dispatch threads.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Only attaches the click handler. RegistrationActivity is started on top without finishing
     * this screen, so Back returns to the login form.
     */
    public void ToRegistrationActivity(){
        Button rbutton = findViewById(R.id.buttonR);
        rbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainLoginActivity.this, RegistrationActivity.class));
            }
        });
    }


}
