/*
 * Edits the Address held as the selection of an activity-scoped AddressViewModel. onCreateView
 * fills the form from that Address, and the Save menu item writes every field back into the same
 * object before calling MainActivity.saveAddress. Several values are stored in encoded form: the
 * country as an ISO3 code, phone numbers as one string split on ';', and tags as "j"/"n" flags for
 * ids 1 to 6. onSaveInstanceState parcels the Address and a list of eight visibility values, and
 * onCreateView reads both back after a configuration change. Typing in a phone field reveals the
 * next phone field, and clearing it hides that next field again if it is empty.
 */
package nl.torlatix.adressen.app.address;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import im.delight.android.countries.Country;
import im.delight.android.countries.CountryList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.torlatix.adressen.app.MainActivity;
import nl.torlatix.adressen.app.R;
import nl.torlatix.adressen.model.Address;
import nl.torlatix.adressen.model.Tag;
import nl.torlatix.adressen.ui.AddressModalDialog;
import nl.torlatix.adressen.viewmodel.AddressViewModel;
import nl.torlatix.adressen.viewmodel.TagViewModel;

public class EditAddressFragment extends Fragment {

    /**
     * Bundle key under which onSaveInstanceState stores the selected Address, read back at the
     * start of onCreateView.
     */
    private static final String SELECTED_ADDRESS = "SELECTED_ADDRESS";
    /**
     * Bundle key for a list of eight visibility values: phone fields 1 and 2, then the six tag
     * check boxes in index order.
     */
    private static final String KEY_HIDABLE_FIELD_STATUS = "HIDABLE_FIELD_STATUS";

    private EditText txtName;
    private EditText txtAddress;
    private EditText txtPostalCode;
    private EditText txtCity;
    private AutoCompleteTextView acCountry;
    private TextView txtPhone0;
    private TextView txtPhone1;
    private TextView txtPhone2;
    /**
     * Index i holds the check box for tag id i + 1. The tag observer, save and state code all
     * assume exactly six entries in this order.
     */
    private List<CheckBox> tagCheckBoxes = new ArrayList<>();
    /**
     * Scoped to the activity, so getSelected returns one shared Address object that this fragment
     * mutates in place.
     */
    private AddressViewModel addressViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onPrepareOptionsMenu and onOptionsItemSelected would not be called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.edit_address_fragment, container, false);

        addressViewModel = ViewModelProviders.of(getActivity()).get(AddressViewModel.class);
        TagViewModel tagViewModel = ViewModelProviders.of(getActivity()).get(TagViewModel.class);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SELECTED_ADDRESS)) {
                // After a recreation, the saved copy becomes the selection again, including tag
                // flags copied from the check boxes in onSaveInstanceState.
                addressViewModel.select(savedInstanceState.getParcelable(SELECTED_ADDRESS));
            }
        }

        txtName = v.findViewById(R.id.txtName);
        txtAddress = v.findViewById(R.id.txtAddress);
        txtPostalCode = v.findViewById(R.id.txtPostalCode);
        // Upper-cases letters as they are typed, so "1234ab" is shown and saved as "1234AB".
        txtPostalCode.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

        txtCity = v.findViewById(R.id.txtCity);
        acCountry = v.findViewById(R.id.acCountry);
        txtPhone0 = v.findViewById(R.id.txtTelefoon0);
        txtPhone1 = v.findViewById(R.id.txtTelefoon1);
        txtPhone2 = v.findViewById(R.id.txtTelefoon2);

        // Rebuilt on every onCreateView, so index i holds the check box of the view now shown, not
        // one of a view destroyed while this fragment waited on the back stack.
        tagCheckBoxes = new ArrayList<>();
        tagCheckBoxes.add(v.findViewById(R.id.chkLabel1));
        tagCheckBoxes.add(v.findViewById(R.id.chkLabel2));
        tagCheckBoxes.add(v.findViewById(R.id.chkLabel3));
        tagCheckBoxes.add(v.findViewById(R.id.chkLabel4));
        tagCheckBoxes.add(v.findViewById(R.id.chkLabel5));
        tagCheckBoxes.add(v.findViewById(R.id.chkLabel6));

        // Suggestions are human-readable country names, and save maps the chosen name back to an
        // ISO3 code.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, CountryList.getHumanReadable(getContext()));
        acCountry.setAdapter(adapter);

        // With no selection every field stays empty, and no phone listeners or tag observer are
        // attached.
        Address selected = addressViewModel.getSelected();

        if (selected != null) {
            txtName.setText(selected.getName());
            txtAddress.setText(selected.getAddress());
            txtPostalCode.setText(selected.getPostal_code());
            txtCity.setText(selected.getCity());

            String country = null;
            try
            {
                String selectedCountryCode = selected.getCountry_code();

                // A null id marks an address not yet stored. Only such an address without a
                // country code gets the default, which is also written into the Address so it
                // survives rotation.
                if (selected.getId() == null && TextUtils.isEmpty(selectedCountryCode)) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getActivity().getApplicationContext());
                    if (sharedPreferences.getBoolean("use_default_country", true)) {
                        // When no preference is stored, the device locale's three-letter country
                        // code is used.
                        selectedCountryCode = sharedPreferences.getString("default_country", Locale.getDefault().getISO3Country());
                        selected.setCountry_code(selectedCountryCode);
                    }
                }

                // If this throws, the catch shows the raw stored code instead, so free text saved
                // earlier as the country appears unchanged.
                country = Country.getNameByIso3Code(getActivity(), selectedCountryCode);
            }
            catch (Exception ignored)
            {
                country = selected.getCountry_code();
            }

            acCountry.setText(country);
            acCountry.setSelectAllOnFocus(true);

            // A null number gives a one-element array holding null. String.split drops trailing
            // empty parts, so "0612;;" yields just ["0612"].
            String[] phone = (selected.getPhone_number() != null ? selected.getPhone_number().split(";") : new String[1]);

            txtPhone0.setText(phone.length > 0 ? phone[0] : "");
            txtPhone1.setText(phone.length > 1 ? phone[1] : "");
            txtPhone2.setText(phone.length > 2 ? phone[2] : "");

            // Field 1 shows when there are several numbers or the first is non-empty. For example,
            // "0612" gives length 1 and a non-empty phone[0], so field 1 is visible and field 2 is
            // gone.
            txtPhone1.setVisibility(phone.length > 1 || !TextUtils.isEmpty(phone[0]) ? View.VISIBLE : View.GONE);
            // Field 2 shows for three numbers, or for two when the second is non-empty. For
            // example, "0612;0201" shows both fields.
            txtPhone2.setVisibility(phone.length > 2 || (phone.length == 2 && !TextUtils.isEmpty(phone[1])) ? View.VISIBLE : View.GONE);

            // Chained pairwise, so typing in field 0 reveals field 1 and typing in field 1 reveals
            // field 2.
            addPhoneEditListener(txtPhone0, txtPhone1);
            addPhoneEditListener(txtPhone1, txtPhone2);

            tagViewModel.getAll().observe(getViewLifecycleOwner(), new Observer<List<Tag>>() {
                @Override
                public void onChanged(List<Tag> tags) {
                    for (Tag tag :
                            tags) {
                        int tagId = tag.getId();
                        // Tag id n maps to check box index n - 1.
                        CheckBox tagCheckBox = tagCheckBoxes.get(tagId - 1);
                        if (!TextUtils.isEmpty(tag.getName())) {
                            tagCheckBox.setVisibility(View.VISIBLE);
                            tagCheckBox.setText(tag.getName());
                            // Only the flag "j" checks the box; any other value, including null,
                            // leaves it unchecked.
                            tagCheckBox.setChecked("j".equals(selected.getTag(tagId)));
                        } else {
                            tagCheckBox.setVisibility(View.GONE);
                        }
                    }
                }
            });

            if (savedInstanceState != null && savedInstanceState.containsKey(KEY_HIDABLE_FIELD_STATUS)) {
                ArrayList<Integer> hidableControlList = savedInstanceState.getIntegerArrayList(KEY_HIDABLE_FIELD_STATUS);
                // Applied only when exactly eight values are present, in the order written by
                // onSaveInstanceState; any other list leaves the visibilities computed above.
                if (hidableControlList != null && hidableControlList.size() == 8){
                    txtPhone1.setVisibility(hidableControlList.get(0));
                    txtPhone2.setVisibility(hidableControlList.get(1));

                    for (int i = 0; i < 6; i++) {
                        tagCheckBoxes.get(i).setVisibility(hidableControlList.get(i + 2));
                    }
                }
            }
        }

        setHasOptionsMenu(true);
        return v;
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        MenuItem item = menu.findItem(R.id.edit);
        item.setVisible(false);
        item = menu.findItem(R.id.save);
        item.setVisible(true);
        item = menu.findItem(R.id.delete);

        // Delete is offered only for an address with a non-empty id, meaning it is already stored;
        // a new address shows only save.
        boolean showDeleteOption = (addressViewModel != null && addressViewModel.getSelected() != null &&
                !TextUtils.isEmpty(addressViewModel.getSelected().getId()));
        item.setVisible(showDeleteOption);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.delete:
                final Address address = addressViewModel.getSelected();
                if (address != null) {
                    final AddressModalDialog deleteDlg = new AddressModalDialog(false, true, true);
                    deleteDlg.setNegativeButtonCaption(R.string.cancel);
                    deleteDlg.setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Deleting sets a flag rather than removing the row.
                            address.setDeleted("j");

                            // An address without an id was never stored, so the flag is set only
                            // in memory before the back stack is popped.
                            if (!TextUtils.isEmpty(address.getId())) {
                                addressViewModel.update(address);
                            }

                            deleteDlg.dismiss();
                            ((MainActivity)getActivity()).popBackStack(2);
                        }
                    });
                    deleteDlg.setTitleResourceId(R.string.delete_address);

                    deleteDlg.setText(getString(R.string.delete_address_text, address.getName()));
                    deleteDlg.show(getFragmentManager(), "DeleteDialog");
                }
                return true;
            case R.id.save:
                Address selected = addressViewModel.getSelected();

                if (selected != null) {
                    selected.setName(txtName.getText().toString());
                    selected.setAddress(txtAddress.getText().toString());
                    selected.setPostal_code(txtPostalCode.getText().toString());
                    selected.setCity(txtCity.getText().toString());
                    // The typed text is compared exactly against the display name of each
                    // machine-readable code; the first match supplies the stored code.
                    String country = acCountry.getText().toString();
                    if (TextUtils.isEmpty(country)) {
                        selected.setCountry_code(null);
                    }
                    else {
                        String countryCode = null;
                        if (getContext() != null) {
                            String[] countryList = CountryList.getMachineReadable(getContext());
                            for (String countryIso : countryList) {
                                try {
                                    String countryName = Country.getNameByIso3Code(getContext(), countryIso);
                                    if (countryName.equals(country)) {
                                        countryCode = countryIso;
                                        break;
                                    }
                                } catch (Exception e) { }
                            }
                        }

                        if (countryCode != null) {
                            selected.setCountry_code(countryCode);
                        } else {
                            // the user is apparently entering a value that is not in the list, so let's save it anyway
                            selected.setCountry_code(country);
                        }
                    }

                    // The first number is always kept, even when empty, and the others are
                    // appended only when non-empty. For example, "" and "0201" give ";0201", which
                    // splits back to ["", "0201"] and so reappears in field 1.
                    String phone = txtPhone0.getText().toString();
                    if (!TextUtils.isEmpty(txtPhone1.getText()))
                        phone = phone + ";" + txtPhone1.getText();
                    if (!TextUtils.isEmpty(txtPhone2.getText()))
                        phone = phone  + ";" + txtPhone2.getText();
                    selected.setPhone_number(phone);

                    // Tag ids 1 to 6 are written as "j" when checked and "n" otherwise, matching
                    // the "j" test used when loading.
                    for (int i = 0; i < 6; i++)
                        selected.setTag(i + 1, tagCheckBoxes.get(i).isChecked() ? "j" : "n");

                    // Coordinates are reset to 0.0 on every save, before control passes to
                    // MainActivity.saveAddress.
                    selected.setLatitude(0.0);
                    selected.setLongitude(0.0);
                    ((MainActivity)getActivity()).saveAddress();
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Tag states are copied into the Address here because otherwise they reach it only on
        // save. Text fields are not copied at this point.
        if (addressViewModel != null && addressViewModel.getSelected() != null) {
            for (int i = 0; i < 6; i++)
                addressViewModel.getSelected().setTag(i+1, tagCheckBoxes.get(i).isChecked() ? "j" : "n");

            outState.putParcelable(SELECTED_ADDRESS,addressViewModel.getSelected());
        }

        // remember the visibility of the optional phone fields and tag checkboxes
        ArrayList<Integer> hidableControls = new ArrayList<>();
        hidableControls.add(txtPhone1.getVisibility());
        hidableControls.add(txtPhone2.getVisibility());
        for (int i = 0; i < 6; i++) {
            hidableControls.add(tagCheckBoxes.get(i).getVisibility());
        }

        outState.putIntegerArrayList(KEY_HIDABLE_FIELD_STATUS, hidableControls);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    private void addPhoneEditListener(final TextView first, final TextView second) {
        first.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any text in the first field makes the second one visible.
                if (charSequence.length() > 0) {
                    if (second.getVisibility() == View.GONE) {
                        second.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    if (second.getVisibility() == View.VISIBLE) {
                        // user deleted all text, we can hide the second field
                        if (second.getText() == null || TextUtils.isEmpty(second.getText().toString())) {
                            second.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });
    }
}
