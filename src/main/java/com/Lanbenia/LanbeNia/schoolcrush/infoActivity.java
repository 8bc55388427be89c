/*
 * Shows a fixed description of the app and its usage rules in two text views and handles no input.
 */
package com.Lanbenia.LanbeNia.schoolcrush;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;
import android.widget.TextView;

//Classe che genera il contenuto della finestra contenente le informazioni riguardanti il progetto School Crush
public class infoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        TextView TV17 = findViewById(R.id.textView17);
        // The text is built in code rather than read from string resources, so it is not localized
        // with them; the trailing newlines leave blank space below the paragraph.
        String descrizione = "School Crush è un social network che mette a disposizione una chat collegando tutti gli studenti in base alla loro scuola. È presente anche un’altra chat dove ogni studente può comunicare con chiunque indipendentemente dalla scuola di registrazione. È possibile pubblicare messaggi in modo anonimo oppure rendere visibile il proprio username (all’interno della chat globale) e il proprio nome(all’interno della chat dedicata alle singole scuole). Ci teniamo a sottolineare che i nomi delle scuole sono utilizzati unicamente allo scopo di classificare e suddividere gli utenti: ci esoneriamo da ogni responsabilità che non sia riguardante l'utilizzo dei nomi degli istituti al fine di categorizzare e classificare gli utenti di School Crush.\n "+" \n"+"Presto anche sui dispositivi ios.. \n";
        TV17.setText(descrizione);
        TV17.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;//dichiaro che la larghezza del testo scritto è dinamica, quindi si dilata a seconda della larghezza del testo
        TV17.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;//stesso discordo dllà'altezza del testo

        TextView TV21 = findViewById(R.id.textView21);
        // The embedded newline characters put each rule on its own line under the heading
        // sentence.
        String regolamento = "Preghiamo gli utenti di rispettare il nostro regolamento:\n-DIVIETO DI OFFENDERE E/O MINACCIARE QUALSIASI ALTRO UTENTE ALL’INTERNO DI UNA DELLA NOSTRE CHAT.\n-É VIETATO LO SPAM DI QUALSIASI TIPO: PUBBLICITARIO E NON.";
        TV21.setText(regolamento);
        // Same wrap-content sizing as the description view, so this view grows to fit the rules
        // text.
        TV21.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        TV21.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
    }
}
