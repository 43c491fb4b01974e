/*
 * Drives the main activity through the app host against the local server. It covers tab switching,
 * opening search and returning, the back order that ends in finishing, hiding the sports tab
 * through a remote-config flag, and the snackbar shown when a tab cannot load. setUp marks the
 * onboarding as shown so the main screen is reached directly. Remote-config values are cleared
 * before and after each test so a flag set in one test never reaches another.
 */
package com.quanero.android.main;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.allprograms.AllProgramsFragment;
import com.quanero.android.contentpage.ContentPageFragment;
import com.quanero.android.myviafree.MyQuaneroFragment;
import com.quanero.android.search.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import dk.quanero.android.R;
import localserver.LocalServer;
import start.AppHost;
import start.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The main shell's tabs, search, back and exit, the sports flag, and a tab's error snackbar. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {

    private AppHost host;

    @Before
    public void setUp() {
        LocalServer.reset();
        FirebaseRemoteConfig.getInstance().values.clear();
        host = new AppHost();
        QuaneRoApplication2.getInstance().setLoginOnBoardingShown(true);
    }

    @After
    public void tearDown() {
        FirebaseRemoteConfig.getInstance().values.clear();
        LocalServer.reset();
    }

    @Test
    public void tabsSearchBackAndExit() {
        Activity main = host.start(null);
        assertTrue(shown() instanceof ContentPageFragment);
        host.tap("nav_all_programs");
        assertTrue(shown() instanceof AllProgramsFragment);
        host.tap("nav_sports_page");
        // The sports tab is a ContentPageFragment like the start page, so it is told apart by its
        // fragment tag rather than its class.
        assertEquals(ContentPageFragment.Companion.getSportFragmentTag(), shown().getTag());
        host.tap("nav_my_quanero");
        assertTrue(shown() instanceof MyQuaneroFragment);
        host.tap("action_search");
        assertEquals(SearchActivity.class, host.current().getClass());
        // Back from search returns to the same activity instance. The next back leaves the other
        // tab for the start tab without finishing, and only a back on the start tab finishes the
        // activity.
        host.back();
        assertEquals(main, host.current());
        host.back();
        assertEquals(ContentPageFragment.Companion.getStartFragmentTag(), shown().getTag());
        assertFalse(main.isFinishing());
        host.back();
        assertTrue(main.isFinishing());
    }

    @Test
    public void sportsTabOnlyWhenEnabled() {
        // The flag is set before start, so the activity is created with sports already off.
        FirebaseRemoteConfig.getInstance().values.put("sports_enabled", "false");
        host.start(null);
        assertNull(host.find("nav_sports_page"));
        assertNotNull(host.find("nav_my_quanero"));
    }

    @Test
    public void aTabsLoadErrorShowsTheSnackbar() {
        host.start(null);
        // Going offline after the first screen has loaded makes only the newly chosen tab's
        // request fail.
        LocalServer.setOffline(true);
        host.tap("nav_all_programs");
        assertTrue(host.screen().contains("This content is not available"));
    }

    /**
     * Returns the fragment in the main container of the activity the host currently shows. The
     * cast fails if that activity is not a FragmentActivity.
     */
    private Fragment shown() {
        return ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }
}
