/*
 * Checks the map on the address detail screen, with a Geocoder shadow that records each query and
 * is given a result for one query string. start() inserts addresses through the DAO after
 * MainActivity is up and waits for the list to show them. tapRow() opens a detail screen, and
 * map() reads the pins and camera from its SupportMapFragment. position() polls the database for
 * the stored latitude and longitude. The shadow keeps its queries and results statically, so setUp
 * resets them before each test.
 */
package nl.torlatix.adressen.app.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nl.torlatix.adressen.AppTestSupport;
import nl.torlatix.adressen.app.MainActivity;
import nl.torlatix.adressen.app.R;
import nl.torlatix.adressen.model.Address;
import nl.torlatix.adressen.stubs.ShadowGeocoderByName;

/**
 * The detail screen's map: a tapped address gets its pin at the stored position, or, without one,
 * at the position the Geocoder finds, which is then stored.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressMapTest {
    /**
     * Set by start(), which each test calls first.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // Without the reset, queries left over from an earlier test would break the getQueries
        // assertions.
        ShadowGeocoderByName.reset();
    }

    @After
    public void tearDown() {
        AppTestSupport.closeDatabase();
    }

    @Test
    public void tappedAddressShowsStoredPinOrGeocodesStoresAndPinsIt() throws Exception {
        // Only the form with postal code, house number and city gets a result. The expected query
        // list shows the app asks for "street, city" first, which finds nothing, and then this
        // form.
        ShadowGeocoderByName.setResult("1234 AB 12 Utrecht", 52.09, 5.12);
        // a1 has no position and must be geocoded; a2 has one stored and must not be.
        start(address("a1", "Jan", "Dorpsstraat 12", "1234 AB", "Utrecht", null, null),
                address("a2", "Piet", "Kerkweg 3", "8011 AA", "Zwolle", 52.51, 6.1));

        // Rows are ordered by name, so row 1 is Piet, whose position is stored.
        tapRow(1);
        // The pin's title is street and city; the camera centres on the pin at zoom 15.
        assertEquals("Kerkweg 3, Zwolle @52.51,6.1 | camera 52.51,6.1 zoom 15.0", map());
        // A stored position is used as it is, with no Geocoder query.
        assertEquals(Collections.emptyList(), ShadowGeocoderByName.getQueries());

        activity.onBackPressed();
        tapRow(0);
        // Both query forms are asked in order; the second one returns the position set up above.
        assertEquals(Arrays.asList("Dorpsstraat 12, Utrecht", "1234 AB 12 Utrecht"), ShadowGeocoderByName.getQueries());
        assertEquals("Dorpsstraat 12, Utrecht @52.09,5.12 | camera 52.09,5.12 zoom 15.0", map());
        // The geocoded position is written back, so the next tap on this row would need no query.
        assertEquals("52.09,5.12", position("a1"));

        // Storing the position reopened the detail screen: the list is still behind it.
        activity.onBackPressed();
        // Lets the back press and its navigation finish before reading the destination.
        AppTestSupport.settle();
        assertEquals(R.id.addressListFragment, activity.navController.getCurrentDestination().getId());
        // Not finishing shows that one back press returned to the list instead of closing the app.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void addressThatIsNotFoundGetsNoPinAndNoPosition() throws Exception {
        // 0 is how every save leaves the position.
        start(address("a1", "Jan", "Dorpsstraat 12", "1234 AB", "Utrecht", 0.0, 0.0));

        // A stored 0.0,0.0 counts as no position, so both queries are made.
        tapRow(0);
        assertEquals(Arrays.asList("Dorpsstraat 12, Utrecht", "1234 AB 12 Utrecht"), ShadowGeocoderByName.getQueries());
        // No marker gives an empty start before " | ", and the camera was never moved.
        assertEquals(" | camera none", map());
        // A failed lookup leaves 0.0,0.0 in place; position() returns once both queries have been
        // made.
        assertEquals("0.0,0.0", position("a1"));
        // The detail screen stays open when nothing is found.
        assertEquals(R.id.addressDetailFragment, activity.navController.getCurrentDestination().getId());
    }

    /**
     * Latitude and longitude are Double, so null can stand for "no position".
     */
    private static Address address(String id, String name, String street, String postalCode, String city,
                                   Double latitude, Double longitude) {
        Address address = new Address(name, street, postalCode, city);
        address.setId(id);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    /** Starts the app with these addresses stored through the app's DAO. */
    private void start(final Address... addresses) throws Exception {
        // The inserts come after the start, so the list must pick them up through the data it
        // observes.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.settle();
        AppTestSupport.inBackground(() -> {
            for (Address address : addresses) {
                AppTestSupport.database().addressDao().insert(address);
            }
            return null;
        });
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits until the list holds every inserted address.
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == addresses.length);
    }

    private void tapRow(int position) throws Exception {
        AppTestSupport.settle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Lays the list out so that the row at this position has a bound view holder to click.
        AppTestSupport.layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppTestSupport.settle();
    }

    /** The pins on the detail screen's map and where its camera ended. */
    private String map() {
        Fragment detail = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        GoogleMap map = ((SupportMapFragment) detail.getChildFragmentManager().findFragmentByTag("mapFragment")).getMap();
        StringBuilder shown = new StringBuilder();
        for (Marker marker : map.getMarkers()) {
            shown.append(marker.getTitle()).append(" @").append(marker.getPosition().latitude).append(',').append(marker.getPosition().longitude);
        }
        shown.append(" | camera ").append(map.getCameraPosition() == null ? "none"
                : map.getCameraPosition().target.latitude + "," + map.getCameraPosition().target.longitude + " zoom " + map.getCameraPosition().zoom);
        return shown.toString();
    }

    /** The position stored for the address, once the write has landed. */
    private String position(final String id) throws Exception {
        final String[] stored = new String[1];
        AppTestSupport.idleUntil(() -> {
            Address address = AppTestSupport.inBackground(() -> AppTestSupport.database().addressDao().findById(id));
            stored[0] = address.getLatitude() + "," + address.getLongitude();
            return !"0.0,0.0".equals(stored[0]) || ShadowGeocoderByName.getQueries().size() == 2;
        });
        return stored[0];
    }
}
