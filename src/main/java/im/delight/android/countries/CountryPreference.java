/*
 * A ListPreference whose choices are the country arrays: display names are the entries and codes
 * are the stored values, with an empty default and a summary that shows the chosen entry.
 */
package im.delight.android.countries;

import android.content.Context;
import android.os.Build;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class CountryPreference extends ListPreference {

    public CountryPreference(Context context) {
        super(context);
        init();
    }

    public CountryPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        setEntries(R.array.countries_list_human);
        setEntryValues(R.array.countries_list_machine);
        setDefaultValue("");
        // The "%s" summary makes ListPreference substitute the text of the currently selected
        // entry.
        setSummary("%s");
    }

    @Override
    public void setValue(final String value) {
        if (Build.VERSION.SDK_INT >= 19) {
            super.setValue(value);
        }
        else {
            // Below API 19 the old value is kept and compared, so that an actual change calls
            // notifyChanged and the shown summary is refreshed.
            final String oldValue = getValue();
            super.setValue(value);
            if (!value.equals(oldValue)) {
                notifyChanged();
            }
        }
    }

}
