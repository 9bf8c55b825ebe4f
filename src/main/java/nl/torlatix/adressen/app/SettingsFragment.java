/*
 * Shows and edits the app's settings, kept in the default SharedPreferences: dark mode, two
 * switches about the default country, the default country itself, and a button that migrates
 * remaining data. onCreateView reads each stored value into its widget, then attaches listeners
 * that write each change straight back with apply(). The country field shows a readable name, but
 * the preference holds an ISO3 code, so the listeners translate between the two through the
 * countries library. The two country switches share one listener factory, which also fills in the
 * device locale's country when the field is empty.
 */
package nl.torlatix.adressen.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import im.delight.android.countries.Country;
import im.delight.android.countries.CountryList;

import java.util.Locale;
import java.util.MissingResourceException;

import nl.torlatix.adressen.database.AddressDatabase;

public class SettingsFragment extends Fragment implements View.OnClickListener {

    private final static String TAG = "SettingsFragment";

    /**
     * Kept as a field because the listeners from getDefaultCountryFiller read and set its text
     * long after onCreateView has returned.
     */
    private AutoCompleteTextView acCountry;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onPrepareOptionsMenu is not called and the edit, delete and save items
        // would stay visible on this screen.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        TextView versionNumber = view.findViewById(R.id.txtVersionNumber);
        Switch switchDarkMode = view.findViewById(R.id.switchDarkMode);
        Switch useDefaultCountry = view.findViewById(R.id.switchUseDefaultCountry);
        Switch hideDefaultCountry = view.findViewById(R.id.switchHideDefaultCountryInOutput);
        acCountry = view.findViewById(R.id.acDefaultCountry);

        // This one preferences object is captured by every listener below, so each change is
        // written to the app's default preferences.
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        // The version name is only read here; when it was never stored, the undefined string is
        // shown instead.
        versionNumber.setText(settings.getString("version_name", getString(R.string.undefined)));
        switchDarkMode.setChecked(settings.getBoolean("dark_mode", false));
        // Both country switches count as on when nothing has been saved for them yet.
        useDefaultCountry.setChecked(settings.getBoolean("use_default_country", true));
        hideDefaultCountry.setChecked(settings.getBoolean("hide_default_country_in_output", true));
        // At this point this is an ISO3 code, taken from the device locale when none is stored; it
        // becomes a display name below.
        String defaultCountry = settings.getString("default_country", Locale.getDefault().getISO3Country());

        switchDarkMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean darkMode) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("dark_mode", darkMode);
                // The choice is saved before the night mode changes, so the stored value and the
                // app-wide mode agree.
                editor.apply();
                if (darkMode) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
            }
        });

        // Each switch saves under its own key but shares the behaviour that fills the country
        // field.
        useDefaultCountry.setOnCheckedChangeListener(getDefaultCountryFiller("use_default_country", settings));
        hideDefaultCountry.setOnCheckedChangeListener(getDefaultCountryFiller("hide_default_country_in_output", settings));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, CountryList.getHumanReadable(getContext()));
        acCountry.setAdapter(adapter);
        try {
            // Turns the code into a readable name for the field; if the lookup throws, the raw
            // code stays in the field.
            defaultCountry = Country.getNameByIso3Code(getActivity(), defaultCountry);
        } catch (Exception e) {
            // Ignore
        }
        acCountry.setText(defaultCountry);
        // Selecting everything on focus lets a new name replace the old one as soon as the user
        // types.
        acCountry.setSelectAllOnFocus(true);
        acCountry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String country = acCountry.getText().toString();
                // Text of three characters or fewer is never looked up, and partial names save
                // nothing; the null check covers a fragment no longer attached.
                if (!TextUtils.isEmpty(country) && country.length() > 3 && getContext() != null) {
                    // Scans every code and looks up its name; the first one whose name equals the
                    // text, ignoring case, is saved as the default and the scan stops.
                    for (String code : CountryList.getMachineReadable(getContext())) {
                        try {
                            String name = Country.getNameByIso3Code(getContext(), code);
                            if (name.equalsIgnoreCase(country)) {
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString("default_country", code);
                                editor.apply();
                                break;
                            }
                        } catch (Exception e) {
                            // Proceed
                        }
                    }
                }
            }
        });

        // Migrate remaining data button
        Button btnMigrateRemaining = view.findViewById(R.id.btnMigrateRemaining);
        // The fragment handles this click itself; onClick picks the action by view id.
        btnMigrateRemaining.setOnClickListener(this);
        return view;
    }

    /**
     * Builds a listener that stores the switch state under prefCode and, when the switch turns on
     * while the country field is empty, fills in the device locale's country as name and code.
     */
    private CompoundButton.OnCheckedChangeListener getDefaultCountryFiller(final String prefCode, @NonNull final SharedPreferences settings) {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                String countryCode;
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean(prefCode, isChecked);
                // Only an empty field is filled, so a country the user already chose is never
                // replaced.
                if (isChecked && TextUtils.isEmpty(acCountry.getText().toString())) {
                    try {
                        countryCode = Locale.getDefault().getISO3Country();
                    } catch (MissingResourceException mre) {
                        // An empty code matches no entry in the country list, so nothing is filled
                        // in.
                        countryCode = "";
                    }
                    if (getContext() != null) {
                        for (String code : CountryList.getMachineReadable(getContext())) {
                            try {
                                // The locale's code is used only if the country list contains it;
                                // the field gets its name and the preference gets the code.
                                if (code.equals(countryCode)) {
                                    acCountry.setText(Country.getNameByIso3Code(getContext(), code));
                                    editor.putString("default_country", countryCode);
                                    break;
                                }
                            } catch (Exception e) {
                                // Proceed
                            }
                        }
                    }
                }
                // One apply writes the switch state and, when found, the country together.
                editor.apply();
            }
        };
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.edit).setVisible(false);
        menu.findItem(R.id.delete).setVisible(false);
        menu.findItem(R.id.save).setVisible(false);
    }

    /**
     * Migrate all remaining data to the database
     */
    private void onMigrateRemainingData() {
        AddressDatabase.migrateRemainingData(getResources().getString(R.string.addresses_migrated));
    }

    @Override
    public void onClick(View view) {
        if (R.id.btnMigrateRemaining == view.getId()) {
            onMigrateRemainingData();
        }

    }
}
