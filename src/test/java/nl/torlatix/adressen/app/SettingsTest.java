/*
 * Opens the settings screen from the drawer of a freshly set-up MainActivity on a Dutch-locale
 * device, and checks what its controls write to the default SharedPreferences. One test switches
 * dark mode on and off, recreating the activity after each click and reading its theme. The other
 * tests type into the country field, or click the two country switches, and read back the stored
 * ISO3 code or boolean. setUp builds a new activity for each test, and tearDown resets the
 * database statics.
 */
package nl.torlatix.adressen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;



import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import nl.torlatix.adressen.AppTestSupport;

/** The settings screen, opened from the drawer, on a Dutch device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "nl-rNL")
public class SettingsTest {
    /**
     * Kept so the dark-mode test can recreate the activity; view() always looks up through
     * controller.get(), so after a recreate it reads the new instance.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Each read passes a default that is the opposite of the expected value, so a key that was
     * never written fails the assertion.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Calls the same handler as a tap on the drawer entry, without opening the drawer first.
        controller.get().onNavigationItemSelected(controller.get().navigationView.getMenu().findItem(R.id.settingsFragment));
        AppTestSupport.settle();
    }

    @After
    public void tearDown() {
        AppTestSupport.closeDatabase();
    }

    @Test
    public void showsTheVersionAndTheDarkModeSwitchTurnsTheAppDarkAndBack() throws Exception {
        assertEquals("2.1.2", text(R.id.txtVersionNumber));
        // Under Robolectric AppCompat cannot give the activity the night configuration (it would
        // recreate it over and over): set the one it gives on a device, and recreate as it does.
        for (String night : new String[]{"night", "notnight"}) {
            // The leading "+" adds the night qualifier to the current ones instead of replacing
            // nl-rNL.
            RuntimeEnvironment.setQualifiers("+" + night);
            view(R.id.switchDarkMode).performClick();
            // The first pass expects the click to store true; the second pass expects false.
            assertEquals(night.equals("night"), prefs.getBoolean("dark_mode", false));
            controller.recreate();
            assertEquals(night.equals("night") ? R.style.AppThemeDark : R.style.AppThemeLight,
                    (int) ReflectionHelpers.callInstanceMethod(controller.get(), "getThemeResId"));
        }
    }

    @Test
    public void aFullCountryNameIsStoredAsItsIso3Code() {
        assertEquals("Nederland", text(R.id.acDefaultCountry));
        // Only setText is called, with no focus change or confirm step, so the screen must store
        // the code from the text change itself.
        type("België");
        assertEquals("BEL", prefs.getString("default_country", null));
        type("zwitserland");
        assertEquals("CHE", prefs.getString("default_country", null));
        // Three letters or fewer, or no country's name: nothing is stored.
        for (String typed : new String[]{"Zwi", "DEU", "Atlantis", ""}) {
            type(typed);
            assertEquals("CHE", prefs.getString("default_country", null));
        }
    }

    @Test
    public void theCountrySwitchesStoreTheirKeysAndFillAnEmptyCountryField() {
        String[] keys = {"use_default_country", "hide_default_country_in_output"};
        int[] ids = {R.id.switchUseDefaultCountry, R.id.switchHideDefaultCountryInOutput};
        // Both switches run the same steps, with keys[i] and ids[i] belonging together.
        for (int i = 0; i < 2; i++) {
            type("België");
            // The first click is expected to store false and the second true, and the country
            // typed before stays stored as BEL.
            view(ids[i]).performClick();
            assertFalse(prefs.getBoolean(keys[i], true));
            view(ids[i]).performClick();
            assertTrue(prefs.getBoolean(keys[i], false));
            assertEquals("BEL", prefs.getString("default_country", null));

            // With the field emptied, an off-and-on toggle must put the locale's country name back
            // in the field and store NLD.
            type("");
            view(ids[i]).performClick();
            view(ids[i]).performClick();
            assertEquals("Nederland", text(R.id.acDefaultCountry));
            assertEquals("NLD", prefs.getString("default_country", null));
        }
    }

    /**
     * The lookup goes through controller.get() on every call, so it reaches the current activity
     * after a recreate.
     */
    private TextView view(int id) {
        return controller.get().findViewById(id);
    }

    private String text(int id) {
        return view(id).getText().toString();
    }

    /**
     * The country field is the only one typed into; each call replaces its whole text.
     */
    private void type(String text) {
        view(R.id.acDefaultCountry).setText(text);
    }
}
