/*
 * Lets a logged-in user write a message in one of two forms on the same screen and post it to the
 * server. Each form has its own checkbox, text field and button, and its own fields for the
 * anonymity flag and the text. The button reads the text, checks that a network is reported, and
 * calls posting or postingR. Both methods check the length, show a progress dialog and send a
 * form-encoded POST to the same endpoint. They differ only in the nsc value sent and the number
 * stored in ritorno. The request queue is created on the first post, shared by both forms, and
 * stopped in onDestroy.
 */
package com.Lanbenia.LanbeNia.schoolcrush;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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

public class PostareActivity extends AppCompatActivity {

    /**
     * This instance is created directly with new rather than taken from a running screen; its
     * finish method is called after a successful post.
     */
    HomeActivity homeActivity= new HomeActivity();
    /**
     * Static, so the value outlives this screen. A successful post from the first form sets it to
     * 1 and one from the second sets it to 3; nothing here resets it.
     */
    public static int ritorno = 0;
    /**
     * Copied from HomeActivity.remoteUser in onCreate and sent as the author by both forms.
     */
    public String autorex;
    /**
     * Anonymity flag for the first form, sent as "anonimato". It starts at "0", the same value the
     * checked state produces, and changes only when checkBox is toggled.
     */
    public String anonimatox="0";
    /**
     * Same flag for the second form, driven independently by checkBox3.
     */
    public String anonimatoR="0";
    /**
     * Text last read from ETI when buttonP is pressed; posting rewrites it in place before
     * validating.
     */
    public String testomessaggiox;
    public String testomessaggioR;
    private ProgressDialog progressDialog;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postare);

        // Read once when the screen is created, so a later change to remoteUser is not seen here;
        // a null value would make the trim in posting throw.
        autorex =HomeActivity.remoteUser;

        CheckBox cb = findViewById(R.id.checkBox);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked maps to "0" and unchecked to "1", and the toast tells the user which
                // mode is now active.
                if (isChecked) {
                    anonimatox="0";
                    Toast toast2 =Toast.makeText(getApplicationContext(), "Il messaggio sarà anonimo", Toast.LENGTH_LONG );
                    toast2.show();

                }else if (!isChecked) {
                    anonimatox="1";
                    Toast toast2 =Toast.makeText(getApplicationContext(), "Il messaggio sarà visibile col tuo nome", Toast.LENGTH_LONG );
                    toast2.show();
                }

            }
        });
        CheckBox cbR = findViewById(R.id.checkBox3);
        cbR.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    anonimatoR="0";
                    Toast toast2 =Toast.makeText(getApplicationContext(), "Il messaggio sarà anonimo", Toast.LENGTH_LONG );
                    toast2.show();

                }else if (!isChecked) {
                    anonimatoR="1";
                    Toast toast2 =Toast.makeText(getApplicationContext(), "Il messaggio sarà visibile col tuo nome", Toast.LENGTH_LONG );
                    toast2.show();
                }

            }
        });


        Button bx = findViewById(R.id.buttonP);
        bx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The field is read at click time, so the text present at that moment is what gets
                // validated and posted.
                EditText eti=findViewById(R.id.ETI);
                testomessaggiox= eti.getText().toString();
                // internetstatus is evaluated separately in each branch; when no network is
                // reported, only the toast appears and nothing is sent.
                if(internetstatus()==false){
                    Toast.makeText(getApplicationContext(), "Controlla la tua connesione", Toast.LENGTH_SHORT).show();
                }else if (internetstatus()==true){
                    posting();
                }
            }
        });
        Button bxR = findViewById(R.id.buttonP3);
        bxR.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EditText etir=findViewById(R.id.ETIR);
                // Same flow as the first button, but for the second form's field, and it ends in
                // postingR.
                testomessaggioR= etir.getText().toString();
                if(internetstatus()==false){
                    Toast.makeText(getApplicationContext(), "Controlla la tua connesione", Toast.LENGTH_SHORT).show();
                }else if (internetstatus()==true){
                    postingR();
                }
            }
        });


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue is null if nothing was ever posted, hence the check. Stopping it halts
        // Volley's dispatchers, so queued requests for this screen are not sent.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
    public boolean internetstatus()
    {
        // Returns true whenever the system reports any active network, without checking whether
        // that network is actually connected.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null)
        {
            return true;
        }
        else
            return false;
    }
    public void posting() {
        // Swaps each straight apostrophe for a typographic one before the length check; the
        // character count stays the same.
        testomessaggiox=testomessaggiox.replace("'","’");

        // Accepts 3 to 299 characters: "ok" (2) is too short, "ciao" (4) passes, and 300 is too
        // long. Length is measured before trimming, so surrounding spaces count toward the
        // minimum.
        if (testomessaggiox.length()<=2){
            Toast toastcredenziali = Toast.makeText(getApplicationContext(), "Testo troppo corto", Toast.LENGTH_LONG);
            toastcredenziali.show();
        } else if(testomessaggiox.length()>=300) {
            Toast toastcredenziali = Toast.makeText(getApplicationContext(), "Testo troppo lungo", Toast.LENGTH_LONG);
            toastcredenziali.show();
        } else {
            // A new dialog replaces the field on each post, and the callbacks dismiss whichever
            // dialog the field holds when they run.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Postando il messaggio...");
            progressDialog.show();

            // Final copies are needed because the anonymous getParams override reads them later,
            // when Volley builds the request body.
            final String autore = autorex.trim();
            final String anonimato = anonimatox.trim();
            final String testomessaggio = testomessaggiox.trim();
            // The first form always sends nsc "0"; postingR sends "1" to the same endpoint.
            final String nscuola = "0";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/Android/v1/postare.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The body is parsed only to confirm it is a JSON object; none of
                                // its fields is read, so any such reply counts as success.
                                JSONObject jsonObject = new JSONObject(response);
                                progressDialog.dismiss();

                                // On success the HomeActivity instance held above is finished,
                                // ritorno is set to 1 and this screen closes.
                                homeActivity.finish();
                                ritorno=1;
                                finish();

                            } catch (JSONException e) {
                                // A reply that is not a JSON object only dismisses the dialog and
                                // logs the stack trace; the screen stays open and no message is
                                // shown.
                                progressDialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network or HTTP failures show a generic toast and leave the typed
                            // text in place for another attempt.
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "errore", Toast.LENGTH_LONG).show();
                        }
                    }) {
                @Override
                protected Map<String,String> getParams() throws AuthFailureError {
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("testomessaggio", testomessaggio);
                    params.put("autore", autore);
                    params.put("anonimato",anonimato);
                    params.put("nsc",nscuola);
                    return params;
                }
            };

            // Created on the first post that passes validation and reused by every later post from
            // either form.
            if (requestQueue == null) { requestQueue = Volley.newRequestQueue(this); }
            requestQueue.add(stringRequest);
        }
    }

    public void postingR() {
        testomessaggioR=testomessaggioR.replace("'","’");
        // Same 3–299 character rule as posting, applied to the second form's text after the same
        // apostrophe swap.
        if (testomessaggioR.length()<=2){
            Toast toastcredenziali = Toast.makeText(getApplicationContext(), "Testo troppo corto", Toast.LENGTH_LONG);
            toastcredenziali.show();
        } else if(testomessaggioR.length()>=300) {
            Toast toastcredenziali = Toast.makeText(getApplicationContext(), "Testo troppo lungo", Toast.LENGTH_LONG);
            toastcredenziali.show();
        } else {

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Postando il messaggio...");
            progressDialog.show();

            final String autore = autorex.trim();
            final String anonimato = anonimatoR.trim();
            final String testomessaggio = testomessaggioR.trim();
            // nsc "1" distinguishes this form's posts, and on success ritorno is set to 3 instead
            // of 1.
            final String nscuola = "1";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/Android/v1/postare.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                progressDialog.dismiss();

                                homeActivity.finish();
                                ritorno=3;
                                finish();

                            } catch (JSONException e) {
                                progressDialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "errore", Toast.LENGTH_LONG).show();
                        }
                    }) {
                @Override
                protected Map<String,String> getParams() throws AuthFailureError {
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("testomessaggio", testomessaggio);
                    params.put("autore", autore);
                    params.put("anonimato",anonimato);
                    params.put("nsc", nscuola);
                    return params;
                }
            };

            if (requestQueue == null) { requestQueue = Volley.newRequestQueue(this); }
            requestQueue.add(stringRequest);
        }
    }
}
