/*
 * Returns the country names for display and the matching codes, each read as a string array from
 * the app's resources.
 */
package im.delight.android.countries;

import android.content.Context;

public class CountryList {

    public static String[] getHumanReadable(final Context context) {
        return context.getResources().getStringArray(R.array.countries_list_human);
    }

    public static String[] getMachineReadable(final Context context) {
        return context.getResources().getStringArray(R.array.countries_list_machine);
    }

}
