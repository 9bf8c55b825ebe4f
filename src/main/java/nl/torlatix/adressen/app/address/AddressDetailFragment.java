/*
 * Shows one selected address taken from the activity-scoped AddressViewModel: its name, street,
 * postal code, city and country, up to three phone numbers with call buttons, up to six tag
 * labels, and a map with a marker. onCreate restores the selection from the saved-state bundle.
 * onCreateView binds the views and onActivityCreated fills them. onViewCreated adds a child
 * SupportMapFragment, whose callback onMapReady places the marker. When the address has no usable
 * coordinates, onMapReady geocodes it, writes the result into the same Address object and has
 * MainActivity save it.
 */
package nl.torlatix.adressen.app.address;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import im.delight.android.countries.Country;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import nl.torlatix.adressen.app.DrawerActivity;
import nl.torlatix.adressen.app.MainActivity;
import nl.torlatix.adressen.app.R;
import nl.torlatix.adressen.model.Address;
import nl.torlatix.adressen.viewmodel.AddressViewModel;
import nl.torlatix.adressen.viewmodel.TagViewModel;

public class AddressDetailFragment extends Fragment implements OnMapReadyCallback {

    /**
     * Bundle key under which the selected Address is kept as a Parcelable across recreation.
     */
    private static final String SELECTED_ADDRESS = "SELECTED_ADDRESS";
    private static final String TAG = "AddressDetailFragment";
    private AddressViewModel addressViewModel;
    private TextView txtName, txtAddress, txtPostalCode, txtCity, txtCountry;
    /**
     * Index i holds the view for getPhoneNumber(i), for i from 0 to 2; the list is rebuilt in
     * onCreateView.
     */
    private List<TextView> txtTelephone = new ArrayList<>();
    /**
     * Call buttons, parallel by index to txtTelephone.
     */
    private List<ImageButton> btnCall = new ArrayList<>();
    /**
     * Set in onAttach only when the host is a DrawerActivity; otherwise it stays null and the
     * drawer calls in onCreateView are skipped.
     */
    private DrawerActivity drawerActivity;
    private TagViewModel tagViewModel;
    /**
     * Index i-1 holds the label for tag number i, for i from 1 to 6.
     */
    private List<TextView> tagLabel = new ArrayList<>();
    private SupportMapFragment mapFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping to the activity makes the selection made in the list screen the one read here.
        addressViewModel = ViewModelProviders.of(getActivity()).get(AddressViewModel.class);
        if (savedInstanceState != null) {
            if(savedInstanceState.containsKey(SELECTED_ADDRESS)){
                // Restoring the selection here, before onActivityCreated reads getSelected, lets
                // the screen show the same address after recreation.
                addressViewModel.select(savedInstanceState.getParcelable(SELECTED_ADDRESS));

            }
        }
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.address_detail_fragment, container, false);

        txtName = view.findViewById(R.id.txtName);
        txtAddress = view.findViewById(R.id.txtAddress);
        txtPostalCode = view.findViewById(R.id.txtPostalCode);
        txtCity = view.findViewById(R.id.txtCity);
        txtCountry = view.findViewById(R.id.txtCountry);

        // Fresh lists on every inflate keep the indexes pointing at views of the current layout
        // rather than a previous one.
        txtTelephone= new ArrayList<>();
        btnCall= new ArrayList<>();
        tagLabel = new ArrayList<>();

        txtTelephone.add(view.findViewById(R.id.txtTelephone0));
        txtTelephone.add(view.findViewById(R.id.txtTelephone1));
        txtTelephone.add(view.findViewById(R.id.txtTelephone2));

        btnCall.add(view.findViewById(R.id.btnCall0));
        btnCall.add(view.findViewById(R.id.btnCall1));
        btnCall.add(view.findViewById(R.id.btnCall2));

        tagLabel.add(view.findViewById(R.id.tagLabel1));
        tagLabel.add(view.findViewById(R.id.tagLabel2));
        tagLabel.add(view.findViewById(R.id.tagLabel3));
        tagLabel.add(view.findViewById(R.id.tagLabel4));
        tagLabel.add(view.findViewById(R.id.tagLabel5));
        tagLabel.add(view.findViewById(R.id.tagLabel6));



        if (drawerActivity != null) {
            drawerActivity.disableDrawer();
            drawerActivity.displayHomeButton(R.drawable.ic_arrow);
        }

        setHasOptionsMenu(true);

        return view;
    }

    /**
     * Expects a non-null address, since it is dereferenced straight away.
     */
    private void showAddress(Address address) {
        txtName.setText(address.getName());
        txtAddress.setText(address.getAddress());
        txtPostalCode.setText(address.getPostal_code());
        txtCity.setText(address.getCity());
        // Without a country code, txtCountry keeps whatever text it had; any failure to turn the
        // ISO3 code into a name shows the raw code instead.
        if(address.getCountry_code() != null){
            try {
                String country = Country.getNameByIso3Code(getActivity(), address.getCountry_code());
                txtCountry.setText(country);
            } catch (Exception e) {
                txtCountry.setText(address.getCountry_code());
            }
        }

        // Each of the three slots is shown only when its number is non-null; otherwise both the
        // text and its button are GONE, so no call button is left without a number.
        for(int i=0;i<=2;i++){
            if(address.getPhoneNumber(i) != null){
                txtTelephone.get(i).setText(address.getPhoneNumber(i));
                txtTelephone.get(i).setVisibility(View.VISIBLE);
                btnCall.get(i).setVisibility(View.VISIBLE);
            }else{
                txtTelephone.get(i).setVisibility(View.GONE);
                btnCall.get(i).setVisibility(View.GONE);
            }
        }

        // Label i is shown only when the address flag for tag i equals "J" in any case and
        // MainActivity reports tag i in use. For example, getTag(3) returning "j" with tag 3 in
        // use puts that tag's name in tagLabel index 2.
        for(int i=1;i<=6;i++){
            if("J".equalsIgnoreCase(address.getTag(i)) && ((MainActivity)getActivity()).isTagInUse(i)){
                tagLabel.get(i-1).setText(((MainActivity)getActivity()).getTagById(i).getName());
                tagLabel.get(i-1).setVisibility(View.VISIBLE);
            }else{
                tagLabel.get(i-1).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        tagViewModel = ViewModelProviders.of(getActivity()).get(TagViewModel.class);
        // Runs after onCreateView has bound the views.
        showAddress(addressViewModel.getSelected());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentManager fragmentManager = getChildFragmentManager();
        // Looking up the map fragment by its tag in the child manager reuses one that is already
        // there after recreation instead of adding a second.
        SupportMapFragment currentFragment = (SupportMapFragment) fragmentManager.findFragmentByTag("mapFragment");
        if ( currentFragment == null) {
            currentFragment = new SupportMapFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.mapFragmentContainer, currentFragment, "mapFragment");
            fragmentTransaction.commit();
            // Runs the add at once, so the fragment is attached before getMapAsync is called on
            // it.
            fragmentManager.executePendingTransactions();
        }
        currentFragment.getMapAsync(this);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // On this screen only edit is offered; delete and save are hidden.
        MenuItem item = menu.findItem(R.id.edit);
        item.setVisible(true);
        item = menu.findItem(R.id.delete);
        item.setVisible(false);
        item = menu.findItem(R.id.save);
        item.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {

            case R.id.edit:

                // Edit navigates through the host MainActivity's navController and returns true as
                // handled; other items go to the superclass.
                MainActivity activity = (MainActivity) Objects.requireNonNull(getActivity());
                activity.navController.navigate(R.id.editAddressFragment);
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof DrawerActivity) {
            this.drawerActivity = (DrawerActivity) context;
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-null selection is stored, so the containsKey check in onCreate finds the key
        // only when there was one.
        if (addressViewModel != null && addressViewModel.getSelected() != null) {
            outState.putParcelable(SELECTED_ADDRESS, addressViewModel.getSelected());
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        final Address address = addressViewModel.getSelected();

        if(address != null) {

            // Also used as the marker title; when the fallback lookup runs, the fallback query
            // replaces it.
            String strAddress = address.getAddress() + ", " + address.getCity();

            // A null or zero latitude or longitude counts as unknown and triggers geocoding.
            if (address.getLatitude() == null  || address.getLongitude() == null || 0 == address.getLatitude() || 0 == address.getLongitude()) {
                Geocoder coder = new Geocoder(getActivity(), Locale.getDefault());
                List<android.location.Address> gcdAddress;
                try {
                    // Asks for at most one match. An IOException from either lookup is caught
                    // below and leaves the coordinates unchanged.
                    gcdAddress = coder.getFromLocationName(strAddress, 1);
                    if (gcdAddress.size() > 0) {
                        Double lat = gcdAddress.get(0).getLatitude();
                        Double lng = gcdAddress.get(0).getLongitude();
                        Log.d("lat-long", lat + "......." + lng);
                        // A zero from the geocoder is not stored, so the same test will geocode
                        // again the next time the map loads.
                        if (0 != lat && 0 != lng) {
                            // The coordinates are written into the selected Address itself and
                            // then persisted through MainActivity.saveAddress.
                            address.setLatitude(lat);
                            address.setLongitude(lng);
                            ((MainActivity) Objects.requireNonNull(getActivity())).saveAddress();
                        }
                    } else {
                        // Retry with postal code, house number part and city
                        int spaceAddr = address.getAddress().indexOf(' ');
                        // The fallback query is the postal code, then the street from its first
                        // space onward, then the city. For example, "Kerkstraat 12" with "1234 AB"
                        // and "Utrecht" gives spaceAddr 10, numberAddress " 12" and the query
                        // "1234 AB 12 Utrecht". With no space in the street, the query becomes
                        // "1234 AB Utrecht".
                        String numberAddress = "";
                        if (spaceAddr > -1) {
                            numberAddress = address.getAddress().substring(spaceAddr);
                        }
                        strAddress = address.getPostal_code() + numberAddress + " " + address.getCity();
                        gcdAddress = coder.getFromLocationName(strAddress, 1);
                        if (gcdAddress.size() > 0) {
                            Double lat = gcdAddress.get(0).getLatitude();
                            Double lng = gcdAddress.get(0).getLongitude();
                            Log.d("lat-long", lat + "......." + lng);
                            if (0 != lat && 0 != lng) {
                                address.setLatitude(lat);
                                address.setLongitude(lng);
                                ((MainActivity) Objects.requireNonNull(getActivity())).saveAddress();
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // If geocoding found nothing, the coordinates are still unknown (null, or 0 as every
            // save leaves them). In that case no marker or camera move happens.
            if (address.getLatitude() != null && address.getLongitude() != null && 0 != address.getLatitude() && 0 != address.getLongitude()) {



                // One degree south-west of the point. The camera first jumps there at zoom 8 and
                // then animates over 2000 ms to the point at zoom 15. For example, 52.09, 5.12
                // starts from 51.09, 4.12.
                LatLng mapCenter = new LatLng(address.getLatitude() - 1, address.getLongitude() - 1);
                LatLng personPosition = new LatLng(address.getLatitude(), address.getLongitude());

                googleMap.addMarker(new MarkerOptions()
                        .position(personPosition)
                        .title(strAddress)
                        .icon(
                                vectorToBitmap(R.drawable.ic_person_pin, Color.parseColor("#A4C639"))
                        )
                );




                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mapCenter, 8f));
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                        new CameraPosition.Builder().target(personPosition).zoom(15).build()
                ), 2000, null);
            }
        }
    }

    /**
     * Rasterizes a vector drawable resource at its intrinsic size into an ARGB_8888 bitmap, tinted
     * with color, and wraps it as a marker icon. Bitmap.createBitmap needs a positive intrinsic
     * width and height.
     */
    private BitmapDescriptor vectorToBitmap(@DrawableRes int id, @ColorInt int color) {
        Drawable vectorDrawable = ResourcesCompat.getDrawable(getResources(), id, null);
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds span the whole canvas so the drawable fills the bitmap. The tint is set before
        // drawing so the marker shows the given color.
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        DrawableCompat.setTint(vectorDrawable, color);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
