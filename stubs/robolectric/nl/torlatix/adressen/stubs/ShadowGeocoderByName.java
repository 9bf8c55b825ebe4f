/*
 * Stand-in for android.location.Geocoder under Robolectric. On SDK 35 the app's synchronous
 * getFromLocationName(String, int) goes to the location service, which Robolectric does not run:
 * it waits 15 seconds and throws an IOException. Robolectric's own ShadowGeocoder only answers the
 * listener form, and only for an instance a run holds. Registered in robolectric.properties for
 * the tests and the start command: a query finds the position set for exactly that name, and
 * nothing otherwise.
 */
package nl.torlatix.adressen.stubs;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Implements(Geocoder.class)
public class ShadowGeocoderByName {
    private static final Map<String, Address> results = new HashMap<>();
    private static final List<String> queries = new ArrayList<>();

    /** A query for exactly this name finds this position. */
    public static void setResult(String locationName, double latitude, double longitude) {
        Address address = new Address(Locale.getDefault());
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        results.put(locationName, address);
    }

    /** The names queried since the last reset, in order. */
    public static List<String> getQueries() {
        return queries;
    }

    /** Forgets the positions set and the queries; a run calls it before it sets its own. */
    public static void reset() {
        results.clear();
        queries.clear();
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        queries.add(locationName);
        List<Address> found = new ArrayList<>();
        if (maxResults > 0 && results.containsKey(locationName)) {
            found.add(results.get(locationName));
        }
        return found;
    }
}
