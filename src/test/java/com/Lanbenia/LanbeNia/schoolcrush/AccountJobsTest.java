package com.Lanbenia.LanbeNia.schoolcrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AccountJobsTest extends AppTestBase {

    @Test
    public void loginScreenOpensWithItsForm() {
        MainLoginActivity login = launch().get();
        assertEquals("", text(login, R.id.inputUser));
        assertEquals("", text(login, R.id.inputPass));
        assertTrue(((CheckBox) login.findViewById(R.id.checkBoxSHPR)).isChecked());
        assertEquals("Login", text(login, R.id.buttonL));
        assertEquals("Registrati", text(login, R.id.buttonR));
        assertEquals("0", login.getSharedPreferences("userInfo", 0).getString("xremote", null));
    }

    @Test
    public void rightPairOpensHomeWithTheSchoolKey() throws Exception {
        register("luisa", "Luisa Bianchi", "Sandro Pertini");
        HomeActivity home = login("luisa", "segreto").get();
        assertEquals("Login effettuato", toast());
        assertEquals("SandroPertini", MainLoginActivity.SCUOLA);
        waitFor(() -> home.findViewById(R.id.spinner2) != null);
        assertEquals("Sandro Pertini", ((Spinner) home.findViewById(R.id.spinner2)).getSelectedItem());
    }

    @Test
    public void wrongPasswordToastsTheRefusalAndStays() throws Exception {
        register("luisa", "Luisa Bianchi", "Sandro Pertini");
        MainLoginActivity login = launch().get();
        type(login, R.id.inputUser, "luisa");
        type(login, R.id.inputPass, "sbagliata");
        click(login, R.id.buttonL);
        waitFor(() -> "Username o password errati".equals(toast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void noNetworkToastsAndSendsNothing() {
        MainLoginActivity login = launch().get();
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(login, R.id.inputUser, "luisa");
        type(login, R.id.inputPass, "segreto");
        click(login, R.id.buttonL);
        assertEquals("Controlla la tua connessione", toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void rememberMeLogsInByItselfAtTheNextStart() throws Exception {
        register("luisa", "Luisa Bianchi", "Sandro Pertini");
        login("luisa", "segreto");
        MainLoginActivity.SCUOLA = null;
        MainLoginActivity again = launch().get();
        waitFor(again::isFinishing);
        assertEquals("SandroPertini", MainLoginActivity.SCUOLA);
        assertTrue(next().get() instanceof HomeActivity);
    }

    @Test
    public void autoLoginWithTheServerDownStopsOnceAndWaits() throws Exception {
        register("luisa", "Luisa Bianchi", "Sandro Pertini");
        login("luisa", "segreto");
        backend.stop();
        MainLoginActivity again = launch().get();
        waitFor(() -> "c'è stato un errore, riprova".equals(toast()));
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.progressBar).getVisibility());
        assertFalse(again.isFinishing());
    }

    @Test
    public void withoutRememberMeTheNextStartWaits() throws Exception {
        register("luisa", "Luisa Bianchi", "Sandro Pertini");
        MainLoginActivity login = launch().get();
        click(login, R.id.checkBoxSHPR);
        type(login, R.id.inputUser, "luisa");
        type(login, R.id.inputPass, "segreto");
        click(login, R.id.buttonL);
        waitFor(login::isFinishing);
        next();
        assertEquals("0", login.getSharedPreferences("userInfo", 0).getString("xremote", null));
        MainLoginActivity again = launch().get();
        settle();
        assertFalse(again.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private Activity registrationScreen() throws Exception {
        click(launch().get(), R.id.buttonR);
        return next().get();
    }

    private static void fill(Activity registration, String user, String password, String nameSurname) {
        type(registration, R.id.username, user);
        type(registration, R.id.password, password);
        type(registration, R.id.name_surname, nameSurname);
    }

    @Test
    public void registerStoresTheUserWithTheSchoolPickedAndOpensLogin() throws Exception {
        Activity registration = registrationScreen();
        fill(registration, "mario", "segreto", "Mario Rossi");
        ((Spinner) registration.findViewById(R.id.spinner)).setSelection(4);
        click(registration, R.id.rButton);
        waitFor(registration::isFinishing);
        assertEquals("Utente registrato correttamente!", toast());
        assertTrue(next().get() instanceof MainLoginActivity);
        assertTrue(call("userLogin.php", "username", "mario", "password", "segreto").contains("\"scuola\":\"Edoardo Amaldi (CENTRALE)\""));
    }

    @Test
    public void tooShortOrTooLongFieldsToastAndSendNothing() throws Exception {
        Activity registration = registrationScreen();
        fill(registration, "mari", "segreto", "Mario Rossi");
        click(registration, R.id.rButton);
        assertEquals("La password o il nome o l'username sono troppo corti", toast());
        fill(registration, "mario", "segreto", "Mario Rossi Bianchi Verdi Neri");
        click(registration, R.id.rButton);
        assertEquals("L'username o il nome e cognome sono troppo lunghi", toast());
        settle();
        assertTrue(call("userLogin.php", "username", "mario", "password", "segreto").contains("\"scuola\":\"\""));
        assertFalse(registration.isFinishing());
    }

    @Test
    public void takenUsernameGetsTheRefusal() throws Exception {
        register("mario", "Mario Rossi", "Immanuel Kant");
        Activity registration = registrationScreen();
        fill(registration, "mario", "altrapass", "Mario Verdi");
        click(registration, R.id.rButton);
        waitFor(() -> "Username già in uso".equals(toast()));
        assertFalse(registration.isFinishing());
    }

    @Test
    public void conditionsButtonOpensTheInfoScreen() throws Exception {
        click(registrationScreen(), R.id.bCondizioni);
        Activity info = next().get();
        assertTrue(text(info, R.id.textView17).startsWith("School Crush è un social network"));
        assertTrue(text(info, R.id.textView21).contains("regolamento"));
    }
}
