/*
 * Tests the move from the old adress.db to the current database. The old database is built with
 * OldAddressSQLiteHelper, its first label renamed and three rows added; starting MainActivity then
 * carries these over, and the list, stored fields and tags are checked. A fourth old row is added
 * afterwards and the settings button is pressed twice, so that only rows not yet moved are taken
 * over.
 */
package nl.torlatix.adressen.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import nl.torlatix.adressen.AppTestSupport;
import nl.torlatix.adressen.app.MainActivity;
import nl.torlatix.adressen.app.R;
import nl.torlatix.adressen.helper.OldAddressSQLiteHelper;
import nl.torlatix.adressen.model.Address;
import nl.torlatix.adressen.model.Tag;

/**
 * The previous version's adress.db: copied over on the first start, the rest through the settings
 * screen's button.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    @After
    public void tearDown() {
        AppTestSupport.closeDatabase();
    }

    @Test
    public void oldAddressesMoveOnFirstStartAndLaterRowsThroughTheButton() throws Exception {
        // getWritableDatabase creates the old schema, including its label rows and addressbook
        // guid, which the test then reads and changes.
        SQLiteDatabase old = new OldAddressSQLiteHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues label = new ContentValues();
        label.put("naam", "Kerstkaartje");
        old.update("label", label, "id = ?", new String[] {"1"});
        oldRow(old, "Jansen", "Nederland", "j");
        oldRow(old, "Müller", "Duitsland", "n");
        oldRow(old, "Peeters", "België", "j");
        // The guid of the old address book; migrated rows use it as their address book id and as
        // the prefix of their old id.
        String bookId = DatabaseUtils.stringForQuery(old, "select guid from addressbook", null);
        old.close();

        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits for both the three rows in the list and tag 1 in use, so the flags have been
        // carried over as well.
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 3 && activity.isTagInUse(1));
        // Lays out the list so view holders exist for the positions read below.
        AppTestSupport.layout(list);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Jansen", ((TextView) first.findViewById(R.id.txtName)).getText().toString());
        // Street, postal code and city from the old row are shown as one line.
        assertEquals("Straat 1, 1234 AB Ede", ((TextView) first.findViewById(R.id.txtAddress)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.cTag1).getVisibility());
        // The second row came from an old row with label1 n, so its first tag chip is hidden.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cTag1).getVisibility());

        List<Address> stored = AppTestSupport.inBackground(() -> AppTestSupport.database().addressDao().getAllSync());
        String[] codes = {"NLD", "DEU", "BEL"};
        for (int i = 0; i < 3; i++) {
            Address address = stored.get(i);
            // The old id is the book guid plus the row's number in the old table, 1 to 3 in
            // insertion order.
            assertEquals(bookId + ":" + (i + 1), address.getOldId());
            assertEquals(bookId, address.getAddressbookId());
            // Old country names become three-letter codes: Nederland NLD, Duitsland DEU, België
            // BEL.
            assertEquals(codes[i], address.getCountry_code());
            assertEquals("0318-123456", address.getPhone_number());
            assertEquals("1900-01-01T12:00:00", address.getSync_date());
            assertEquals(52.0, address.getLatitude(), 0.0);
        }
        List<Tag> tags = AppTestSupport.inBackground(() -> AppTestSupport.database().tagDao().getAllSync());
        assertEquals(6, tags.size());
        // The renamed label 1 becomes the name of the first tag; all six tags are present.
        assertEquals("Kerstkaartje", tags.get(0).getName());
        assertEquals("#e040fb", tags.get(5).getColor());

        old = new OldAddressSQLiteHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        oldRow(old, "De Vries", "NL", "n");
        old.close();
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.settingsFragment));
        AppTestSupport.settle();
        activity.findViewById(R.id.btnMigrateRemaining).performClick();
        // The first press takes over only De Vries; the second reports 0, so rows already moved
        // are not copied again.
        AppTestSupport.idleUntil(() -> "1 adressen overgenomen.".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.btnMigrateRemaining).performClick();
        AppTestSupport.idleUntil(() -> "0 adressen overgenomen.".equals(ShadowToast.getTextOfLatestToast()));
        stored = AppTestSupport.inBackground(() -> AppTestSupport.database().addressDao().getAllSync());
        assertEquals(4, stored.size());
        // De Vries comes first in the returned list, and its old id continues the numbering with
        // 4.
        assertEquals("De Vries", stored.get(0).getName());
        assertEquals(bookId + ":4", stored.get(0).getOldId());
        // The button adds addresses but no extra tags.
        assertEquals(6, AppTestSupport.inBackground(() -> AppTestSupport.database().tagDao().getAllSync()).size());
    }

    /**
     * Every old row shares street, postal code, city, phone and latitude; only name, country and
     * the first label flag vary.
     */
    private static void oldRow(SQLiteDatabase old, String name, String country, String label1) {
        ContentValues row = new ContentValues();
        row.put("naam", name);
        row.put("adres", "Straat 1");
        row.put("postcode", "1234 AB");
        row.put("woonplaats", "Ede");
        row.put("land", country);
        row.put("telefoon", "0318-123456");
        row.put("latitude", 52.0);
        row.put("label1", label1);
        old.insert("adres", null, row);
    }
}
