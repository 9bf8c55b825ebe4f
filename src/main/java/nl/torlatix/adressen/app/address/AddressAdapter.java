/*
 * Feeds a RecyclerView of addresses, one row per Address, showing the name, a one-line address, an
 * optional country, up to three phone numbers and up to six coloured tag markers. The list is
 * replaced as a whole through setAddresses, and tag definitions come from a TagViewModel observed
 * through setTagViewModel; either change redraws every row. Whether a row shows its country
 * depends on printCountryDomestic and defaultCountryCode, which take effect the next time rows are
 * bound. Clicks on a row go to an optional listener along with the address and its position.
 */
package nl.torlatix.adressen.app.address;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import im.delight.android.countries.Country;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.torlatix.adressen.app.R;
import nl.torlatix.adressen.model.Address;
import nl.torlatix.adressen.model.Tag;
import nl.torlatix.adressen.viewmodel.TagViewModel;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressHolder> {
    /**
     * Starts empty so getItemCount is 0 before setAddresses; after that the list passed in is held
     * as given.
     */
    private List<Address> addresses = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    /**
     * Set in onCreateViewHolder and used in onBindViewHolder for the context of country name
     * lookups, so a holder must have been created before a bind.
     */
    private ViewGroup parent;
    /**
     * True shows a row's country even when it equals defaultCountryCode.
     */
    private boolean printCountryDomestic = true;
    private String defaultCountryCode;
    /**
     * Tag definitions keyed by tag id; ids 1 to 6 drive the six markers of each row.
     */
    private Map<Integer, Tag> tags = new HashMap<>();

    @NonNull
    @Override
    public AddressHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.parent = parent;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.address_item, parent, false);
        return new AddressHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddressHolder holder, int position) {
        Address currentAddress = addresses.get(position);
        holder.txtName.setText(currentAddress.getName());

        // Joins the non-empty parts as "address, postal city", e.g. "Main St 1", "1234 AB" and
        // "Town" give "Main St 1, 1234 AB Town"; an empty city leaves a trailing space.
        StringBuilder addressString = new StringBuilder();
        if (!TextUtils.isEmpty(currentAddress.getAddress())) {
            addressString.append(currentAddress.getAddress());
            addressString.append(", ");
        }
        if (!TextUtils.isEmpty(currentAddress.getPostal_code())) {
            addressString.append(currentAddress.getPostal_code());
            addressString.append(" ");
        }
        if (!TextUtils.isEmpty(currentAddress.getCity())) {
            addressString.append(currentAddress.getCity());
        }
        holder.txtAddress.setText(addressString.toString());

        // The country shows when it is set and either domestic countries are printed or it differs
        // from the default: with default NLD and printCountryDomestic false, NLD is hidden and BEL
        // is shown.
        if (!TextUtils.isEmpty(currentAddress.getCountry_code())
                && (printCountryDomestic || !currentAddress.getCountry_code().equals(defaultCountryCode))) {
            String country = currentAddress.getCountry_code();
            try {
                // When the lookup throws, the raw code is shown instead of a name.
                country = Country.getNameByIso3Code(parent.getContext(), country);
            } catch (Exception e) {
                // Just proceed
            }
            holder.txtCountry.setText(country);
            holder.txtCountry.setVisibility(View.VISIBLE);
        } else {
            holder.txtCountry.setVisibility(View.GONE);
        }
        String phoneNumber;

        if (!TextUtils.isEmpty(currentAddress.getPhone_number())) {
            // All numbers sit in one string separated by semicolons; only the first three are
            // shown and missing ones are cleared, e.g. "0101;0202" fills the first two and empties
            // the third.
            String[] numbers = currentAddress.getPhone_number().split(";");
            phoneNumber = numbers.length > 0 ? numbers[0] : "";
            holder.txtPhone1.setText(phoneNumber);
            phoneNumber = numbers.length > 1 ? numbers[1] : "";
            holder.txtPhone2.setText(phoneNumber);
            phoneNumber = numbers.length > 2 ? numbers[2] : "";
            holder.txtPhone3.setText(phoneNumber);

            holder.phoneNumbers.setVisibility(View.VISIBLE);
        } else {
            holder.phoneNumbers.setVisibility(View.GONE);
        }

        // Tag ids start at 1 while the marker list starts at 0, hence i - 1; a marker shows only
        // when its tag exists, has a name and the address holds "j" for that id.
        for (int i = 1; i <= holder.tags.size(); i++) {
            if (tags.containsKey(i) && !TextUtils.isEmpty(tags.get(i).getName())
                    && "j".equals(currentAddress.getTag(i))) {
                holder.tags.get(i - 1).setVisibility(View.VISIBLE);
                GradientDrawable tagBackground = (GradientDrawable) holder.tags.get(i - 1).getBackground();
                // The tag colour must be a string Color.parseColor accepts, such as "#FF0000", and
                // the marker background must be a GradientDrawable.
                tagBackground.setColor(Color.parseColor(tags.get(i).getColor()));
            } else {
                holder.tags.get(i - 1).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
        // Every row is redrawn, since no difference between the old and new lists is worked out.
        notifyDataSetChanged();
    }

    /**
     * An inner class, so its click handler reads the adapter's current list and listener.
     */
    class AddressHolder extends RecyclerView.ViewHolder {
        private final TextView txtName;
        private final TextView txtAddress;
        private final TextView txtCountry;
        private final View phoneNumbers;
        private final TextView txtPhone1;
        private final TextView txtPhone2;
        private final TextView txtPhone3;

        final View cTag1;
        final View cTag2;
        final View cTag3;
        final View cTag4;
        final View cTag5;
        final View cTag6;

        /**
         * Filled in the order cTag1 to cTag6, matching tag ids 1 to 6 in onBindViewHolder.
         */
        final ArrayList<View> tags = new ArrayList<>();

        AddressHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtAddress = itemView.findViewById(R.id.txtAddress);
            txtCountry = itemView.findViewById(R.id.txtCountry);
            phoneNumbers = itemView.findViewById(R.id.phoneNumbers);
            txtPhone1 = itemView.findViewById(R.id.txtPhone1);
            txtPhone2 = itemView.findViewById(R.id.txtPhone2);
            txtPhone3 = itemView.findViewById(R.id.txtPhone3);

            cTag1 = itemView.findViewById(R.id.cTag1);
            cTag2 = itemView.findViewById(R.id.cTag2);
            cTag3 = itemView.findViewById(R.id.cTag3);
            cTag4 = itemView.findViewById(R.id.cTag4);
            cTag5 = itemView.findViewById(R.id.cTag5);
            cTag6 = itemView.findViewById(R.id.cTag6);

            tags.add(cTag1);
            tags.add(cTag2);
            tags.add(cTag3);
            tags.add(cTag4);
            tags.add(cTag5);
            tags.add(cTag6);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // A click on a row that has no current adapter position is ignored.
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onClick(addresses.get(position), position);
                    }
                }
            });
        }
    }

    /**
     * Get the position in the list by address id
     *
     * @param id the id to look for
     * @return the position of the id in the list or 0 if it is not found
     */
    int getItemPosition(String id) {
        // Returns the first address whose id equals the given one; 0 is returned for a miss as
        // well, so a miss looks the same as the first row.
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getId().equals(id)) {
                return i;
            }
        }
        return 0;
    }

    interface OnItemClickListener {
        void onClick(Address address, int position);
    }

    void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    void setTagViewModel(LifecycleOwner lifecycleOwner, TagViewModel tagViewModel) {
        // Until the first emission the tag map is empty and no markers show; the observation lasts
        // for the owner's lifecycle.
        tagViewModel.getAll().observe(lifecycleOwner, new Observer<List<Tag>>() {
            @Override
            public void onChanged(List<Tag> tagList) {
                // A fresh map replaces the old one, and the rows already on screen are bound again
                // to show it.
                tags = new HashMap<>();
                for (Tag tag : tagList) {
                    // If two tags share an id, the later one in the list wins.
                    tags.put(tag.getId(), tag);
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * @param printCountryDomestic When set to true we print the country even if it is the local country
     */
    public void setPrintCountryDomestic(boolean printCountryDomestic) {
        // Nothing is redrawn here, so rows on screen keep showing the old setting until they are
        // bound again.
        this.printCountryDomestic = printCountryDomestic;
    }

    /**
     * @param defaultCountryCode We should not print this country when printCountryDomestic is false
     */
    public void setDefaultCountryCode(String defaultCountryCode) {
        // Compared with each address's country code by equals, so it must be in the same form;
        // null equals none of them.
        this.defaultCountryCode = defaultCountryCode;
    }

}
