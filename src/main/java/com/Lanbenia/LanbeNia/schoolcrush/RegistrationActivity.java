/*
 * Collects a new account's username, password, full name and school, checks the lengths on the
 * device, and registers the account with a POST to the server. The school spinner's listener keeps
 * the chosen name in the Scuola field, which registerUser reads after the register button passes a
 * network check. The server's "message" is always shown as a toast. A message of exactly 32
 * characters is treated as success: this screen closes and the login screen opens. A separate
 * button opens the info screen, and the request queue, created on first use, is stopped in
 * onDestroy.
 */
package com.Lanbenia.LanbeNia.schoolcrush;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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

public class RegistrationActivity extends AppCompatActivity {

    public Spinner spinscuole;//Spinner
    /**
     * Stays empty until the spinner listener runs; registerUser sends whatever it holds at the
     * time of the click.
     */
    public String Scuola="";//string scuola di provenianza del registrato

    private ProgressDialog progressDialog;
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        Button condizioni = findViewById(R.id.bCondizioni);
        condizioni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the info screen on top of this one without closing it, so the form keeps
                // its input.
                startActivity(new Intent(RegistrationActivity.this, infoActivity.class));
            }
        });
        Button rButton = findViewById(R.id.rButton);
        // Both spinner and spinscuole refer to the same view; only spinscuole is given the adapter
        // and listener.
        Spinner spinner = findViewById(R.id.spinner);
        // The order of this array must match the switch in onItemSelected, because the listener
        // maps the position back to a name. If a school is inserted here without updating the
        // switch, a different school is sent than the one shown.
        String[] data = new String[] {"Anneo Seneca","Camillo Cavour","Cristoforo Colombo","Di Vittorio Lattanzio","Edoardo Amaldi (CENTRALE)","Edoardo Amaldi (SUCCURSALE)","Emilio Sereni","Enrico Fermi","Ettore Majorana","Farnesina .","Francesco d’Assisi","Galileo Galilei","Giorgio De Chirico","Giovanni Falcone","Goffredo Mameli","Heinrich Hertz","Immanuel Kant","Isacco Newton","Leopoldo Pirelli","Levi Civita","Livia Bottardi","Lombardo Radice (CENTRALE)",
                "Lombardo Radice (SUCCURSALE)","Maffeo Pantaleoni","Margherita Di Savoia","Niccolò Machiavelli","Pellegrino Artusi","San Paolo","Sandro Pertini","Teresa Gullace"};
        spinscuole = findViewById(R.id.spinner);//menendolo fuori la variabile è accessibile a tutti
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, R.id.textView, data);//un adapter viene utilizzato per la generazione dei componenti interni all'interfaccia a partire dai dati.
        spinscuole.setAdapter(arrayAdapter);
        //Questo avviene quando l'utente seleziona un nuovo oggetto in un componente di vista.
        spinscuole.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Each case assigns the same string as data[position]; for example, position 4
                // gives "Edoardo Amaldi (CENTRALE)". A position outside 0–29 leaves Scuola
                // unchanged.
                switch (position) {
                    case 0:
                        Scuola = "Anneo Seneca";
                        break;
                    case 1:
                        Scuola = "Camillo Cavour";
                        break;
                    case 2:
                        Scuola = "Cristoforo Colombo";
                        break;
                    case 3:
                        Scuola = "Di Vittorio Lattanzio";
                        break;
                    case 4:
                        Scuola = "Edoardo Amaldi (CENTRALE)";
                        break;
                    case 5:
                        Scuola = "Edoardo Amaldi (SUCCURSALE)";
                        break;
                    case 6:
                        Scuola = "Emilio Sereni";
                        break;
                    case 7:
                        Scuola = "Enrico Fermi";
                        break;
                    case 8:
                        Scuola = "Ettore Majorana";
                        break;
                    case 9:
                        Scuola = "Farnesina .";
                        break;
                    case 10:
                        Scuola = "Francesco d’Assisi";
                        break;
                    case 11:
                        Scuola = "Galileo Galilei";
                        break;
                    case 12:
                        Scuola = "Giorgio De Chirico";
                        break;
                    case 13:
                        Scuola = "Giovanni Falcone";
                        break;
                    case 14:
                        Scuola = "Goffredo Mameli";
                        break;
                    case 15:
                        Scuola = "Heinrich Hertz";
                        break;
                    case 16:
                        Scuola = "Immanuel Kant";
                        break;
                    case 17:
                        Scuola = "Isacco Newton";
                        break;

                    case 18:
                        Scuola = "Leopoldo Pirelli";
                        break;
                    case 19:
                        Scuola = "Levi Civita";
                        break;
                    case 20:
                        Scuola = "Livia Bottardi";
                        break;
                    case 21:
                        Scuola = "Lombardo Radice (CENTRALE)";
                        break;
                    case 22:
                        Scuola = "Lombardo Radice (SUCCURSALE)";
                        break;
                    case 23:
                        Scuola = "Maffeo Pantaleoni";
                        break;
                    case 24:
                        Scuola = "Margherita Di Savoia";
                        break;
                    case 25:
                        Scuola = "Niccolò Machiavelli";
                        break;
                    case 26:
                        Scuola = "Pellegrino Artusi";
                        break;
                    case 27:
                        Scuola = "San Paolo";
                        break;
                    case 28:
                        Scuola = "Sandro Pertini";
                        break;
                    case 29:
                        Scuola = "Teresa Gullace";
                        break;
                }

                }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        rButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //......riquadro per il check della connesione internet.....
                if(internetstatus()==false){
                    Toast.makeText(getApplicationContext(), "Controlla la tua connesione", Toast.LENGTH_SHORT).show();
                }else if (internetstatus()==true){
                    // Reached only when a network is reported; otherwise the short toast is the
                    // only response to the click.
                    registerUser();
                }

            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue is null if no registration was attempted. Stopping it halts dispatch, so a
        // pending request is not sent after this screen is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
    //Questo riquadro serve a verificare che ci sia una connsione ad internet attiva nel dispositivo
    public boolean internetstatus()
    {
        // Any active network reported by the system counts as online; its connection state is not
        // checked.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null)
        {
            return true;
        }
        else
            return false;
    }
    //......metodo per la registrazione  dell'utente....
    public void registerUser(){

        // The fields are looked up on each call, so the values are those present at the moment of
        // the click.
        EditText username = findViewById(R.id.username);
        EditText password = findViewById(R.id.password);
        EditText name_surname = findViewById(R.id.name_surname);
        String Cusername = username.getText().toString();
        String Cpassword = password.getText().toString();
        String Cname_surname = name_surname.getText().toString();
        // Each of the three values needs at least 5 characters: "luca" (4) is rejected and "lucas"
        // (5) passes. Lengths are measured before trimming.
        if (Cusername.length()<=4 || Cpassword.length()<=4 ||Cname_surname.length()<=4) {
            Toast.makeText(getApplicationContext(), "La password o il nome o l'username sono troppo corti", Toast.LENGTH_LONG).show();
        }else {
            // Upper limits apply only to the username (at most 17) and the full name (at most 25);
            // the password has no maximum here. For example, an 18-character username is rejected.
            if (Cusername.length()>=18 || Cname_surname.length()>=26) {
                Toast.makeText(getApplicationContext(), "L'username o il nome e cognome sono troppo lunghi", Toast.LENGTH_LONG).show();
            }else {

                // The values are re-read and trimmed, so the request carries trimmed text even
                // though the checks used the untrimmed lengths.
                final String rUsername = username.getText().toString().trim();
                final String rPassword = password.getText().toString().trim();
                final String rName_surname = name_surname.getText().toString().trim();
                // Scuola is trimmed as well; if no selection event has fired, it is sent as an
                // empty string.
                final String rScuola = Scuola.trim();


                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Registering user...");
                progressDialog.show();
                //.......comunico al server la volonta di registrazione dell'utente.....
                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/Android/v1/registerUser.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The dialog is dismissed before parsing, so it closes even when
                                // the body is not valid JSON.
                                progressDialog.dismiss();

                                try {

                                    JSONObject jsonObject = new JSONObject(response);
                                    // The server's "message" is shown whatever it says; if the key
                                    // is missing, getString throws JSONException, which is only
                                    // logged.
                                    Toast.makeText(getApplicationContext(), (jsonObject.getString("message")), Toast.LENGTH_LONG).show();
                                    // Success is decided only by the message being exactly 32
                                    // characters long; any other length keeps the user on this
                                    // screen to change the input.
                                    if( (jsonObject.getString("message")).length()==32) {
                                        // finish only schedules this screen to close, so the login
                                        // screen is still started by the next line.
                                        finish();
                                        startActivity(new Intent(RegistrationActivity.this, MainLoginActivity.class));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On a network or HTTP failure the dialog is hidden, Volley's
                                // error message is shown, and the form keeps the typed values.
                                progressDialog.hide();
                                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String,String> params = new HashMap<String, String>();
                        params.put("username", rUsername);
                        params.put("name_surname",rName_surname);
                        params.put("password", rPassword);
                        params.put("scuola", rScuola);

                        return params;
                    }
                };

                // Created on the first registration attempt that passes validation and reused for
                // later attempts from this screen.
                if (requestQueue == null) { requestQueue = Volley.newRequestQueue(this); }
                requestQueue.add(stringRequest);
            }
        }
    }
}
