package com.Lanbenia.LanbeNia.schoolcrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.android.volley.NetworkDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeJobsTest extends AppTestBase {

    HomeActivity home;

    /** Two students of two schools and their posts, then mario logs in. */
    @Before
    public void postsOfTwoSchools() throws Exception {
        register("mario", "Mario Rossi", "Edoardo Amaldi (CENTRALE)");
        register("luisa", "Luisa Bianchi", "Sandro Pertini");
        write("mario", "1", "0", "primo di mario");
        write("luisa", "1", "0", "ciao da luisa");
        write("mario", "0", "0", "secondo anonimo");
        write("luisa", "1", "1", "a tutti da luisa");
        write("mario", "0", "1", "a tutti anonimo");
        home = login("mario", "segreto").get();
    }

    private void write(String author, String anonymity, String toAllSchools, String text) throws Exception {
        call("postare.php", "testomessaggio", text, "autore", author, "anonimato", anonymity, "nsc", toAllSchools);
    }

    @Test
    public void schoolFeedShowsTheUsersSchoolNewestFirst() throws Exception {
        String feed = waitForText(home, R.id.TVscorre, "Anonimo ☞ secondo anonimo", "(Mario Rossi)", "mario ☞ primo di mario");
        assertEquals("Edoardo Amaldi (CENTRALE)", ((Spinner) home.findViewById(R.id.spinner2)).getSelectedItem());
        assertTrue(feed.indexOf("secondo anonimo") < feed.indexOf("primo di mario"));
        assertFalse(feed.contains("luisa"));
    }

    @Test
    public void pickingAnotherSchoolShowsItsPosts() throws Exception {
        waitForText(home, R.id.TVscorre, "primo di mario");
        ((Spinner) home.findViewById(R.id.spinner2)).setSelection(28);
        String feed = waitForText(home, R.id.TVscorre, "(Luisa Bianchi)", "luisa ☞ ciao da luisa");
        assertFalse(feed.contains("mario"));
    }

    @Test
    public void dashboardShowsThePostsToAllSchools() throws Exception {
        click(home, R.id.navigation_dashboard);
        String feed = waitForText(home, R.id.TVROMA, "Anonimo ☞ a tutti anonimo", "luisa ☞ a tutti da luisa");
        assertTrue(feed.indexOf("a tutti anonimo") < feed.indexOf("a tutti da luisa"));
        assertFalse(feed.contains("ciao da luisa"));
    }

    @Test
    public void profileShowsTheUserAndOwnPosts() throws Exception {
        click(home, R.id.navigation_profile);
        String posts = waitForText(home, R.id.TVP, "a tutti anonimo", "secondo anonimo", "mario ☞ primo di mario");
        assertFalse(posts.contains("luisa"));
        assertEquals("Mario Rossi", text(home, R.id.TVNC));
        assertEquals("mario", text(home, R.id.TV8));
        assertEquals("Edoardo Amaldi (CENTRALE)", text(home, R.id.TVSCUOLA));
        click(home, R.id.button_i);
        assertTrue(next().get() instanceof infoActivity);
    }

    @Test
    public void logoutOpensLoginAndStopsTheAutoLogin() throws Exception {
        click(home, R.id.navigation_profile);
        waitForText(home, R.id.TVP, "primo di mario");
        click(home, R.id.bLogout);
        assertTrue(home.isFinishing());
        assertTrue(next().get() instanceof MainLoginActivity);
        assertEquals("0", home.getSharedPreferences("userInfo", 0).getString("xremote", null));
        MainLoginActivity again = launch().get();
        settle();
        assertFalse(again.isFinishing());
    }

    @Test
    public void pullReloadsTheTabShown() throws Exception {
        waitForText(home, R.id.TVscorre, "primo di mario");
        write("mario", "1", "0", "dopo il primo pull");
        pull(home.findViewById(R.id.swipe));
        waitForText(home, R.id.TVscorre, "dopo il primo pull");

        click(home, R.id.navigation_dashboard);
        waitForText(home, R.id.TVROMA, "a tutti anonimo");
        write("luisa", "1", "1", "dopo il secondo pull");
        pull(home.findViewById(R.id.swipe));
        waitForText(home, R.id.TVROMA, "dopo il secondo pull");

        click(home, R.id.navigation_profile);
        waitForText(home, R.id.TVP, "a tutti anonimo");
        write("mario", "0", "1", "dopo il terzo pull");
        pull(home.findViewById(R.id.swipe));
        waitForText(home, R.id.TVP, "dopo il terzo pull");
    }

    @Test
    public void loadsThatFailStopOnceAndSaySo() throws Exception {
        waitForText(home, R.id.TVscorre, "primo di mario");
        backend.stop();
        for (int tab : new int[]{R.id.navigation_profile, R.id.navigation_dashboard, R.id.navigation_home, 0}) {
            ShadowToast.reset();
            if (tab == 0) {
                pull(home.findViewById(R.id.swipe));
            } else {
                click(home, tab);
            }
            waitFor(() -> "c'è stato un errore, riprova".equals(toast()));
            settle();
            int toasts = ShadowToast.shownToastCount();
            settle();
            assertEquals(toasts, ShadowToast.shownToastCount());
            assertEquals(View.INVISIBLE, home.findViewById(R.id.progressBar2).getVisibility());
        }
    }

    @Test
    public void tabsAndPullsStartNoMoreRequestThreads() throws Exception {
        waitForText(home, R.id.TVscorre, "primo di mario");
        long before = requestThreads();
        click(home, R.id.navigation_dashboard);
        waitForText(home, R.id.TVROMA, "a tutti anonimo");
        click(home, R.id.navigation_profile);
        waitForText(home, R.id.TVP, "a tutti anonimo");
        click(home, R.id.navigation_home);
        pull(home.findViewById(R.id.swipe));
        waitForText(home, R.id.TVscorre, "primo di mario");
        assertTrue(requestThreads() <= before);
    }

    private static long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }
}
