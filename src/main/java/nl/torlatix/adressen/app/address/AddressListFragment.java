/*
 * Lists the active addresses in a RecyclerView through an AddressAdapter, which is configured from
 * the default shared preferences with the default country and whether to print it. A click selects
 * the address in the activity-scoped AddressViewModel, records the top visible row in
 * MainActivity, clears the last-added id, and navigates to the detail screen with the country code
 * as an argument. Each change of the active-address LiveData replaces the adapter's list and
 * scrolls to the remembered row, or to a freshly added address when MainActivity holds its id.
 */
package nl.torlatix.adressen.app.address;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nl.torlatix.adressen.app.MainActivity;
import nl.torlatix.adressen.app.R;
import nl.torlatix.adressen.model.Address;
import nl.torlatix.adressen.viewmodel.AddressViewModel;
import nl.torlatix.adressen.viewmodel.TagViewModel;

public class AddressListFragment extends Fragment {

    private AddressAdapter addressAdapter;
    private RecyclerView recyclerView;
    private AddressViewModel addressViewModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.address_list_fragment, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        // The preference stores "hide", so it is negated. With nothing stored, hide defaults to
        // true and the domestic country is not printed.
        final boolean printCountryDomestic = !sharedPref.getBoolean("hide_default_country_in_output", true);
        // Falls back to "Xxx" when no default country has been chosen.
        final String defaultCountryCode = sharedPref.getString("default_country", "Xxx");

        addressAdapter = new AddressAdapter();
        addressAdapter.setDefaultCountryCode(defaultCountryCode);
        addressAdapter.setPrintCountryDomestic(printCountryDomestic);
        recyclerView.setAdapter(addressAdapter);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        TagViewModel tagViewModel = ViewModelProviders.of(getActivity()).get(TagViewModel.class);
        // Passes the view lifecycle owner together with the activity-scoped TagViewModel.
        addressAdapter.setTagViewModel(getViewLifecycleOwner(),tagViewModel);

        addressViewModel = ViewModelProviders.of(getActivity()).get(AddressViewModel.class);

        addressAdapter.setItemClickListener(new AddressAdapter.OnItemClickListener() {

            @Override
            public void onClick(Address address, int position) {

                addressViewModel.select(address);
                ((MainActivity) getActivity()).fabAddAddress.hide();

                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Stores the top visible row rather than the clicked position, so returning to the
                // list restores the same scroll position.
                int lastPos = lm.findFirstVisibleItemPosition();
                ((MainActivity) getActivity()).setLastClickedItem(lastPos);
                ((MainActivity) getActivity()).setLastAddedId("");

                Bundle bundle = new Bundle();
                // The countryCode argument is added only when the address has a code.
                if (address.getCountry_code() != null) {
                    bundle.putString("countryCode", address.getCountry_code());
                }
                ((MainActivity) getActivity()).navController.navigate(R.id.addressDetailFragment, bundle);
            }
        });


        // Bound to the view's lifecycle, so updates stop when the view is destroyed and start
        // again when it is recreated.
        addressViewModel.getAllActive().observe(getViewLifecycleOwner(), new Observer<List<Address>>() {
                    @Override
                    public void onChanged(List<Address> addresses) {

                        addressAdapter.setAddresses(addresses);
                        int pos = ((MainActivity) getActivity()).getLastClickedItem();
                        // A freshly added address takes precedence over the last clicked position
                        if(!TextUtils.isEmpty(((MainActivity) getActivity()).getLastAddedId())) {
                            pos = addressAdapter.getItemPosition(((MainActivity) getActivity()).getLastAddedId());
                        }
                        // Clamps to the last index. For example, a remembered row 12 with 5
                        // addresses scrolls to 4.
                        pos = Math.min(pos, addresses.size()-1);
                        recyclerView.scrollToPosition(pos);
                    }
                }
        );

        ((MainActivity) getActivity()).fabAddAddress.show();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // None of edit, delete or save is offered on the list.
        MenuItem item = menu.findItem(R.id.edit);
        item.setVisible(false);
        item = menu.findItem(R.id.delete);
        item.setVisible(false);
        item = menu.findItem(R.id.save);
        item.setVisible(false);
    }
}
