package com.Lanbenia.LanbeNia.schoolcrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PostingTest extends AppTestBase {

    ActivityController<HomeActivity> home;

    @Before
    public void loggedIn() throws Exception {
        register("mario", "Mario Rossi", "Edoardo Amaldi (CENTRALE)");
        home = login("mario", "segreto");
        waitFor(() -> home.get().findViewById(R.id.TVscorre) != null);
    }

    /** Opens the post screen from the floating button; it covers home. */
    private PostareActivity postScreen() throws Exception {
        click(home.get(), R.id.fab);
        home.pause().stop();
        return AppTestBase.<PostareActivity>next().get();
    }

    /** Posts the text with the button, and comes back home once the post screen closes. */
    private void post(PostareActivity postare, int field, int button, String text) throws Exception {
        type(postare, field, text);
        click(postare, button);
        waitFor(postare::isFinishing);
        home.restart().resume();
    }

    private int selectedTab() {
        return ((BottomNavigationView) home.get().findViewById(R.id.navigation)).getSelectedItemId();
    }

    @Test
    public void postsToTheOwnSchoolShowInTheSchoolFeed() throws Exception {
        post(postScreen(), R.id.ETI, R.id.buttonP, "senza nome");
        waitForText(home.get(), R.id.TVscorre, "Anonimo ☞ senza nome");

        PostareActivity postare = postScreen();
        click(postare, R.id.checkBox);
        post(postare, R.id.ETI, R.id.buttonP, "col mio nome");
        String feed = waitForText(home.get(), R.id.TVscorre, "(Mario Rossi)", "mario ☞ col mio nome");
        assertTrue(feed.indexOf("col mio nome") < feed.indexOf("senza nome"));
        assertEquals(R.id.navigation_home, selectedTab());
        assertTrue(call("all-schools.php", "scuola", "all-schools").contains("\"righe\":0"));
    }

    @Test
    public void postsToAllSchoolsShowInTheDashboard() throws Exception {
        post(postScreen(), R.id.ETIR, R.id.buttonP3, "per tutti");
        waitForText(home.get(), R.id.TVROMA, "Anonimo ☞ per tutti");
        assertEquals(R.id.navigation_dashboard, selectedTab());

        PostareActivity postare = postScreen();
        click(postare, R.id.checkBox3);
        post(postare, R.id.ETIR, R.id.buttonP3, "firmato per tutti");
        waitForText(home.get(), R.id.TVROMA, "mario ☞ firmato per tutti", "Anonimo ☞ per tutti");
        assertTrue(call("home.php", "scuola", "EdoardoAmaldiC").contains("\"righe\":0"));
    }

    @Test
    public void tooShortOrTooLongTextsToastAndSendNothing() throws Exception {
        PostareActivity postare = postScreen();
        type(postare, R.id.ETI, "ab");
        click(postare, R.id.buttonP);
        assertEquals("Testo troppo corto", toast());
        type(postare, R.id.ETIR, "x".repeat(300));
        click(postare, R.id.buttonP3);
        assertEquals("Testo troppo lungo", toast());
        settle();
        assertFalse(postare.isFinishing());
        assertTrue(call("profile.php", "autore", "mario").contains("\"righe\":0"));
    }

    @Test
    public void postsThatFailCloseTheWaitAndStay() throws Exception {
        PostareActivity postare = postScreen();
        backend.stop();
        type(postare, R.id.ETI, "non arriva");
        click(postare, R.id.buttonP);
        waitFor(() -> "errore".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        type(postare, R.id.ETIR, "non arriva a nessuno");
        click(postare, R.id.buttonP3);
        waitFor(() -> "errore".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(postare.isFinishing());
    }
}
