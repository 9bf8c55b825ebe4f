/*
 * Runs the address screens end to end through MainActivity: add with the floating button, type
 * into the edit screen, save from the toolbar menu, then compare the detail screen, the list rows
 * and the rows read back through the DAO. Each helper acts as a user would and then settles, so
 * every check sees the screen after background work and main-looper posts have run. seen()
 * flattens views into one "|"-joined string, and fields() does the same for stored columns, so one
 * assertion covers a whole screen or row. Each test starts from a new database, with NLD as the
 * default country.
 */
package nl.torlatix.adressen.app.address;

import static nl.torlatix.adressen.AppTestSupport.inBackground;
import static nl.torlatix.adressen.AppTestSupport.settle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nl.torlatix.adressen.AppTestSupport;
import nl.torlatix.adressen.app.MainActivity;
import nl.torlatix.adressen.app.R;
import nl.torlatix.adressen.dao.TagDao;
import nl.torlatix.adressen.model.Address;
import nl.torlatix.adressen.model.Tag;

/** The address screens as a user runs them from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AddressScreensTest {
    /**
     * A new instance is built by setUp for each test.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Clears a database or statics left over from an earlier test class before the preference
        // is written and the activity starts.
        tearDown();
        // commit() writes synchronously, so the activity sees NLD when it starts; the "Nederland"
        // and NLD expected later come from here.
        prefs().putString("default_country", "NLD").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    @After
    public void tearDown() {
        AppTestSupport.closeDatabase();
    }

    @Test
    public void addStoresTheTypedAddressAndShowsItInTheList() throws Exception {
        // Set to false so that the list row shows Nederland; the test's last assertion checks it.
        prefs().putBoolean("hide_default_country_in_output", false).commit();
        nameTag(1, "Familie");
        // Bakker, Aa, Ab and Ac all sort before Jansen, so the new address becomes row 4, the
        // fifth row, and the list must scroll to show it.
        for (String name : new String[] {"Bakker", "Aa", "Ab", "Ac"}) {
            add(name, "Weg 1");
            back();
        }
        View edit = startAdd();
        // Only the first phone field is shown at first; filling one phone field shows the next.
        assertEquals("Nederland|-|-", seen(edit, R.id.acCountry, R.id.txtTelefoon1, R.id.txtTelefoon2));
        type(edit, R.id.txtTelefoon0, "030-1234567");
        assertEquals("|-", seen(edit, R.id.txtTelefoon1, R.id.txtTelefoon2));
        type(edit, R.id.txtTelefoon1, "06 12345678");
        assertEquals("", seen(edit, R.id.txtTelefoon2));
        assertEquals("Familie", tick(edit, R.id.chkLabel1));
        // The name is left empty, so the save must be refused; the postal code is typed in lower
        // case and shown in upper case.
        fill(edit, "", "Dorpsstraat 1", "1234ab", "Utrecht");
        assertEquals("1234AB", seen(edit, R.id.txtPostalCode));
        menu(R.id.save);
        String refused = activity.getString(R.string.address_validation_error_message);
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        // Clears the toast record, so the next check reads only a toast raised by the second save.
        ShadowToast.reset();
        // The name is now filled and the address emptied; fill() types only as many fields as it
        // gets values, so the rest keep their text.
        fill(edit, "Jansen", "");
        menu(R.id.save);
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.editAddressFragment, destination());
        // Neither refused save stored anything: only the four addresses from the loop are stored.
        assertEquals(4, stored().size());
        type(edit, R.id.txtAddress, "Dorpsstraat 1");
        menu(R.id.save);

        assertEquals(R.id.addressDetailFragment, destination());
        assertEquals("Jansen", seen(screen(), R.id.txtName));
        // The two phone numbers are stored as one field joined by ";", with "n" for not deleted
        // and "j" for the ticked tag 1.
        assertEquals("Jansen|Dorpsstraat 1|1234AB|Utrecht|NLD|030-1234567;06 12345678|n|j|n", fields(stored().get(4)));

        back();
        assertEquals(R.id.addressListFragment, destination());
        RecyclerView list = list(5);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // After returning, the list is scrolled so that the new last row is visible and the first
        // one is not.
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        assertEquals(4, layout.findLastVisibleItemPosition());
        assertEquals("Jansen|Nederland", seen(row(list, 4), R.id.txtName, R.id.txtCountry));
    }

    @Test
    public void listShowsRowsByNameWithCountryPhonesAndTagDots() throws Exception {
        nameTag(1, "Familie");
        nameTag(2, "Werk");
        View edit = startAdd();
        // Seven values fill every field, including all three phone fields.
        fill(edit, "Jansen", "Dorpsstraat 1", "1234 AB", "Utrecht", "030-1234567", "06-1", "06-2");
        tick(edit, R.id.chkLabel1);
        menu(R.id.save);
        back();
        edit = startAdd();
        // Bakker has no postal code, and its country is typed as a name.
        fill(edit, "Bakker", "Kerkweg 2", "", "Gent");
        type(edit, R.id.acCountry, "België");
        tick(edit, R.id.chkLabel1);
        tick(edit, R.id.chkLabel2);
        menu(R.id.save);
        back();

        RecyclerView list = list(2);
        View bakker = row(list, 0);
        View jansen = row(list, 1);
        // Bakker's address line leaves out the missing postal code; its country is shown because
        // it is not the default; the phone view is hidden because there are no phones; the dots
        // for tags 1 and 2 are shown.
        assertEquals("Bakker|Kerkweg 2, Gent|België|-|+|+|-", seen(bakker, R.id.txtName, R.id.txtAddress,
                R.id.txtCountry, R.id.phoneNumbers, R.id.cTag1, R.id.cTag2, R.id.cTag3));
        // The typed country name is stored as its ISO3 code.
        assertEquals("BEL", stored().get(0).getCountry_code());
        // Jansen's country is hidden here, where the preference is not set to false; the three
        // phones each get their own view.
        assertEquals("Dorpsstraat 1, 1234 AB Utrecht|-|030-1234567|06-1|06-2|+|-", seen(jansen, R.id.txtAddress,
                R.id.txtCountry, R.id.txtPhone1, R.id.txtPhone2, R.id.txtPhone3, R.id.cTag1, R.id.cTag2));
        // Each dot is filled with its tag's colour at full alpha.
        assertEquals(0xff8bc34a, dot(bakker, R.id.cTag1));
        assertEquals(0xffff5722, dot(bakker, R.id.cTag2));
    }

    @Test
    public void detailShowsFieldsPhonesWithCallButtonsAndTagsInUse() throws Exception {
        nameTag(1, "Familie");
        nameTag(2, "Werk");
        View edit = startAdd();
        fill(edit, "Jansen", "Dorpsstraat 1", "1234AB", "Utrecht", "030-1");
        tick(edit, R.id.chkLabel1);
        menu(R.id.save);
        // One call button is shown for each phone shown, and only the label of the ticked tag is
        // shown.
        assertEquals("Jansen|Dorpsstraat 1|1234AB|Utrecht|Nederland|030-1|+|-|-|Familie|-", seen(screen(),
                R.id.txtName, R.id.txtAddress, R.id.txtPostalCode, R.id.txtCity, R.id.txtCountry, R.id.txtTelephone0,
                R.id.btnCall0, R.id.btnCall1, R.id.btnCall2, R.id.tagLabel1, R.id.tagLabel2));
        // The drawer cannot be opened while the detail screen is shown.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.drawerLayout.getDrawerLockMode(GravityCompat.START));
        back();

        edit = startAdd();
        fill(edit, "Bakker", "Kerkweg 2", "", "Gent", "010-1", "06-2");
        // A name that matches no country is shown on the detail screen as typed.
        type(edit, R.id.acCountry, "Atlantis");
        tick(edit, R.id.chkLabel1);
        tick(edit, R.id.chkLabel2);
        menu(R.id.save);
        assertEquals("Atlantis|06-2|+|+|-|Familie|Werk", seen(screen(), R.id.txtCountry, R.id.txtTelephone1,
                R.id.btnCall0, R.id.btnCall1, R.id.btnCall2, R.id.tagLabel1, R.id.tagLabel2));

        // Emptying tag 1's name while on the detail screen: when Bakker is reopened, the Familie
        // label is gone although the address keeps the tag.
        nameTag(1, "");
        back();
        // Rows are ordered by name, so row 0 is Bakker.
        row(list(2), 0).performClick();
        settle();
        assertEquals("Bakker|-|Werk", seen(screen(), R.id.txtName, R.id.tagLabel1, R.id.tagLabel2));
    }

    @Test
    public void editSavesChangesUnderTheSameId() throws Exception {
        add("Jansen", "Dorpsstraat 1", "1234AB", "Utrecht", "030-1");
        back();
        add("Bakker", "Kerkweg 2", "5678CD", "Gouda", "010-1");
        // Taken while Bakker's detail screen is shown, and compared after the edit with the stored
        // row.
        String id = activity.getLastAddedId();
        menu(R.id.edit);
        View edit = screen();
        assertEquals(R.id.editAddressFragment, destination());
        // The edit screen opens filled in, with the country shown by name and the second phone
        // field shown empty.
        assertEquals("Bakker|Kerkweg 2|5678CD|Gouda|Nederland|010-1|", seen(edit, R.id.txtName, R.id.txtAddress,
                R.id.txtPostalCode, R.id.txtCity, R.id.acCountry, R.id.txtTelefoon0, R.id.txtTelefoon1));
        type(edit, R.id.txtCity, "Delft");
        type(edit, R.id.txtTelefoon1, "06-9");
        menu(R.id.save);

        assertEquals(R.id.addressDetailFragment, destination());
        assertEquals("Delft|06-9", seen(screen(), R.id.txtCity, R.id.txtTelephone1));
        List<Address> stored = stored();
        assertEquals(2, stored.size());
        // The id is the same and there are still two rows, so the edit updated Bakker's row
        // instead of adding one.
        assertEquals(id, stored.get(0).getId());
        assertEquals("Bakker|Kerkweg 2|5678CD|Delft|NLD|010-1;06-9|n|n|n", fields(stored.get(0)));
        back();
        assertEquals(R.id.addressListFragment, destination());
        // The list row shows street, then postal code and city.
        assertEquals("Kerkweg 2, 5678CD Delft", seen(row(list(2), 0), R.id.txtAddress));
    }

    @Test
    public void editScreenShownAgainFromTheDrawerSavesTheTagsTickedOnIt() throws Exception {
        nameTag(1, "Familie");
        fill(startAdd(), "Jansen", "Dorpsstraat 1");
        // Leaves the edit screen for settings through the drawer; back must return to the same
        // edit screen, whose tick is then saved.
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.settingsFragment));
        settle();
        back();
        assertEquals("Familie", tick(screen(), R.id.chkLabel1));
        menu(R.id.save);
        // The only stored address carries tag 1.
        assertEquals("j", stored().get(0).getTag(1));
    }

    @Test
    public void deleteAsksByNameAndTakesTheAddressOffTheList() throws Exception {
        add("Jansen", "Dorpsstraat 1", "1234AB", "Utrecht");
        back();
        add("Bakker", "Kerkweg 2", "5678CD", "Gouda");
        menu(R.id.edit);
        // Delete is offered when editing an existing address; after the delete, a new add is
        // checked to hide it.
        assertTrue(activity.toolbar.getMenu().findItem(R.id.delete).isVisible());
        menu(R.id.delete);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Wil je het adres van Bakker verwijderen?", seen(dialog, android.R.id.message));
        // button2 is the negative button: nothing is deleted and the edit screen stays.
        dialog.findViewById(android.R.id.button2).performClick();
        settle();
        assertEquals(R.id.editAddressFragment, destination());
        assertEquals("n", stored().get(0).getDeleted());

        menu(R.id.delete);
        // button1 is the positive button: the address is deleted and the list is shown.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        settle();
        assertEquals(R.id.addressListFragment, destination());
        assertEquals("Jansen", seen(row(list(1), 0), R.id.txtName));
        // The deleted address is kept and marked "j": both rows are still stored, while only
        // Jansen is listed.
        assertEquals("j", stored().get(0).getDeleted());
        assertEquals(2, stored().size());

        startAdd();
        assertFalse(activity.toolbar.getMenu().findItem(R.id.delete).isVisible());
    }

    @Test
    public void callOffersCallDialAndNoForTheNumberInDigitsAndPlus() throws Exception {
        // The title for this number is expected as "+310301234567": only digits and the plus sign
        // are kept.
        add("Jansen", "Dorpsstraat 1", "1234AB", "Utrecht", "+31 (0)30-123 4567");
        back();
        add("Bakker", "Kerkweg 2", "5678CD", "Gouda", "010-1", "06 98");
        // "06 98" becomes "0698"; the neutral button opens the dialer and needs no permission.
        press(call(R.id.btnCall1, "0698 bellen?"), AlertDialog.BUTTON_NEUTRAL);
        assertEquals(Intent.ACTION_DIAL + " tel:0698", started());
        AlertDialog dialog = call(R.id.btnCall0, "0101 bellen?");
        // The negative button closes the dialog and starts nothing.
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        back();
        // Row 1 is Jansen, whose number has a plus sign.
        row(list(2), 1).performClick();
        settle();
        press(call(R.id.btnCall0, "+310301234567 bellen?"), AlertDialog.BUTTON_POSITIVE);
        // Without CALL_PHONE, the positive button requests the permission instead of calling, and
        // Robolectric records the request as a started activity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS null", started());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted, the same button places the call with ACTION_CALL.
        press(call(R.id.btnCall0, "+310301234567 bellen?"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_CALL + " tel:+310301234567", started());
    }

    private static SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    }

    /** Names a tag as the tag screen does, once the first start has made the tags. */
    private void nameTag(int id, String name) throws Exception {
        // Waits until tag 6 exists, then reads, renames and writes the tag on the background
        // thread, and settles so the screens see the change.
        TagDao tags = AppTestSupport.database().tagDao();
        AppTestSupport.idleUntil(() -> inBackground(() -> tags.getByIdSync(6)) != null);
        Tag tag = inBackground(() -> tags.getByIdSync(id));
        tag.setName(name);
        inBackground(() -> { tags.update(tag); return null; });
        settle();
    }

    private int destination() {
        return activity.navController.getCurrentDestination().getId();
    }

    private View screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment().getView();
    }

    private void menu(int id) throws Exception {
        activity.toolbar.getMenu().performIdentifierAction(id, 0);
        settle();
    }

    private void back() throws Exception {
        activity.onBackPressed();
        settle();
    }

    /** Per view: its text, "+" for a shown view without text, "-" for a hidden one. */
    private static String seen(View view, int... ids) {
        StringBuilder seen = new StringBuilder();
        for (int id : ids) {
            View v = view.findViewById(id);
            seen.append('|').append(v.getVisibility() != View.VISIBLE ? "-"
                    : v instanceof TextView ? ((TextView) v).getText() : "+");
        }
        return seen.substring(1);
    }

    private static void type(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    /**
     * Returns the checkbox's text after the click, or "-" when it is hidden.
     */
    private static String tick(View edit, int id) {
        edit.findViewById(id).performClick();
        return seen(edit, id);
    }

    /** Types name, address, postal code, city and phone numbers into the edit screen. */
    private static void fill(View edit, String... values) {
        // values[i] goes into ids[i], so values must come in this order, and more than seven would
        // run past the array.
        int[] ids = {R.id.txtName, R.id.txtAddress, R.id.txtPostalCode, R.id.txtCity, R.id.txtTelefoon0,
                R.id.txtTelefoon1, R.id.txtTelefoon2};
        for (int i = 0; i < values.length; i++) {
            type(edit, ids[i], values[i]);
        }
    }

    private View startAdd() throws Exception {
        activity.fabAddAddress.performClick();
        settle();
        return screen();
    }

    /** Adds an address with the add button and Save; ends on its detail screen. */
    private void add(String... values) throws Exception {
        fill(startAdd(), values);
        menu(R.id.save);
    }

    /**
     * Clicks a call button on the current screen and checks the title of the newest AlertDialog
     * before handing it back.
     */
    private AlertDialog call(int button, String title) {
        screen().findViewById(button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    /**
     * Settles after the click, so an intent or dialog close that is posted has taken effect.
     */
    private static void press(AlertDialog dialog, int button) throws Exception {
        dialog.getButton(button).performClick();
        settle();
    }

    /**
     * Takes the next started intent off Robolectric's queue and gives its action and data, for
     * example "android.intent.action.DIAL tel:0698".
     */
    private String started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getAction() + " " + intent.getData();
    }

    private static String fields(Address a) {
        return a.getName() + "|" + a.getAddress() + "|" + a.getPostal_code() + "|" + a.getCity() + "|"
                + a.getCountry_code() + "|" + a.getPhone_number() + "|" + a.getDeleted() + "|" + a.getTag(1) + "|"
                + a.getTag(2);
    }

    /**
     * Reads through getAllSync, so addresses marked deleted are included too.
     */
    private List<Address> stored() throws Exception {
        return inBackground(() -> AppTestSupport.database().addressDao().getAllSync());
    }

    /**
     * Waits for the row count and for the last row's view holder, so that row() finds a bound view
     * at every index.
     */
    private RecyclerView list(final int rows) throws Exception {
        final RecyclerView list = screen().findViewById(R.id.recycler_view);
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == rows
                && list.findViewHolderForAdapterPosition(rows - 1) != null);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the colour last set on the dot's GradientDrawable through its shadow.
     */
    private static int dot(View row, int id) {
        return shadowOf((GradientDrawable) row.findViewById(id).getBackground()).getLastSetColor();
    }
}
