/*
 * Robolectric tests run under the nl-rNL locale. The first adds an address through MainActivity
 * with a typed Dutch country name. It checks that the database holds the ISO3 code while the
 * detail screen shows the name. It then edits the address to text that matches no country and
 * expects that text stored and shown as typed. The second checks that CountryPreference takes its
 * entries and values from the two CountryList arrays and shows the name for a chosen code. The
 * shared database is closed after each test.
 */
package im.delight.android.countries;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;


import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import nl.torlatix.adressen.AppTestSupport;
import nl.torlatix.adressen.app.MainActivity;
import nl.torlatix.adressen.app.R;
import nl.torlatix.adressen.model.Address;

/** Countries in the edit screen (stored as ISO3 codes, shown by name) and CountryPreference. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "nl-rNL")
public class CountryTest {
    private MainActivity activity;

    @After
    public void tearDown() {
        AppTestSupport.closeDatabase();
    }

    @Test
    public void theEditScreenStoresATypedCountryNameAsItsCodeAndUnknownTextAsTyped() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.settle();
        activity.fabAddAddress.performClick();
        AppTestSupport.settle();
        // Under the nl-rNL qualifier a new address starts with "Nederland".
        assertEquals("Nederland", text(R.id.acCountry));
        type(R.id.txtName, "Peeters");
        type(R.id.txtAddress, "Grote Markt 2");
        type(R.id.acCountry, "België");
        saveAndShow("BEL", "België");

        // "Atlantis" matches no country name, so it is expected to be stored as the text itself.
        type(R.id.acCountry, "Atlantis");
        saveAndShow("Atlantis", "Atlantis");
        // Back on the edit screen, the field shows the stored raw text.
        assertEquals("Atlantis", text(R.id.acCountry));
    }

    @Test
    public void aCountryPreferenceListsTheCountriesAndShowsTheChosenNameAsSummary() {
        Context context = RuntimeEnvironment.getApplication();
        CountryPreference preference = new CountryPreference(context);
        assertArrayEquals(CountryList.getHumanReadable(context), preference.getEntries());
        assertArrayEquals(CountryList.getMachineReadable(context), preference.getEntryValues());
        preference.setValue("NLD");
        // "NLD" must map to the name listed at the same index, "Nederland" in this locale.
        assertEquals("Nederland", preference.getSummary().toString());
    }

    /** Saves, checks the stored code and the name on the detail screen, then edits again. */
    private void saveAndShow(final String code, String shown) throws Exception {
        activity.toolbar.getMenu().performIdentifierAction(R.id.save, 0);
        // The save runs in the background, so this waits until the row appears. Requiring exactly
        // one row also shows that the second save edited the same address instead of adding one.
        AppTestSupport.idleUntil(() -> AppTestSupport.inBackground(() -> {
            List<Address> all = AppTestSupport.database().addressDao().getAllSync();
            return all.size() == 1 && code.equals(all.get(0).getCountry_code());
        }));
        // Saving must navigate to the detail screen.
        assertEquals(R.id.addressDetailFragment, activity.navController.getCurrentDestination().getId());
        assertEquals(shown, text(R.id.txtCountry));
        // Reopens the edit screen so the next type call finds its fields.
        activity.toolbar.getMenu().performIdentifierAction(R.id.edit, 0);
        AppTestSupport.settle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setText fills the field directly, without choosing an entry from a suggestion list.
     */
    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
