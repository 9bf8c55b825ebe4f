package im.delight.android.countries;

import android.content.Context;

/**
 * Looks a country up in the two arrays of CountryList, which are paired by index.
 */
public class Country {

    /**
     * @return the human-readable name paired with the ISO 3166 alpha-3 code
     * @throws IllegalArgumentException where the code is not in the list
     */
    public static String getNameByIso3Code(final Context context, final String iso3) {
        final String[] codes = CountryList.getMachineReadable(context);
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equals(iso3)) {
                return CountryList.getHumanReadable(context)[i];
            }
        }
        throw new IllegalArgumentException("Unknown country code: " + iso3);
    }

}
