/*
 * Room entity and Parcelable for one address, keyed by a non-null string id. The parcel form
 * writes every field in a fixed order, and the Parcel constructor reads them back in that same
 * order. A new field must therefore take the same position in both methods. getTag and setTag map
 * the numbers 1 to 6 onto the six tag fields. getPhoneNumber and getCountryName derive display
 * values from the stored strings.
 */
package nl.torlatix.adressen.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import im.delight.android.countries.Country;

/**
 * One address. The column names follow the fields, so dao/AddressDao_Impl reads and writes them
 * through these getters and setters. Phone numbers are kept as one ";"-separated string, tags as
 * "j" or "n" in tag1..tag6.
 */
@Entity(tableName = "addresses")
public class Address implements Parcelable {
    /**
     * The constructor leaves this null, so setId must be called before the row is inserted.
     */
    @PrimaryKey
    @NonNull
    private String id;

    /**
     * Holds the id of an AddressBook row.
     */
    private String addressbookId;

    /**
     * AddressDao.getByOldIdSync looks addresses up by this value.
     */
    private String oldId;

    private String name;

    private String address;

    private String postal_code;

    private String city;

    private String state;

    private String country_code;

    private String phone_number;

    /**
     * "n" for an active address, "j" once it is deleted; the lists read only deleted='n'.
     */
    private String deleted = "n";

    private String last_change_date;

    private String last_changed_by;

    private String sync_date;

    /**
     * Boxed so that null can mean no coordinate; the JSON import sets null when the key is
     * missing.
     */
    private Double latitude;

    private Double longitude;

    private String tag1;

    private String tag2;

    private String tag3;

    private String tag4;

    private String tag5;

    private String tag6;

    public Address(String name, String address, String postal_code, String city) {
        this.name = name;
        this.address = address;
        this.postal_code = postal_code;
        this.city = city;
    }

    @Ignore
    protected Address(Parcel in) {
        // The first four strings are name, address, postal_code and city, matching the first four
        // writes in writeToParcel.
        this(in.readString(), in.readString(), in.readString(), in.readString());
        id = in.readString();
        addressbookId = in.readString();
        oldId = in.readString();
        state = in.readString();
        country_code = in.readString();
        phone_number = in.readString();
        // This replaces the default "n" with whatever was written, null included.
        deleted = in.readString();
        last_change_date = in.readString();
        last_changed_by = in.readString();
        sync_date = in.readString();
        // readValue returns either null or a Double, matching writeValue.
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        tag1 = in.readString();
        tag2 = in.readString();
        tag3 = in.readString();
        tag4 = in.readString();
        tag5 = in.readString();
        tag6 = in.readString();
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor read for read; a swap silently moves values
        // between fields.
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(postal_code);
        dest.writeString(city);
        dest.writeString(id);
        dest.writeString(addressbookId);
        dest.writeString(oldId);
        dest.writeString(state);
        dest.writeString(country_code);
        dest.writeString(phone_number);
        dest.writeString(deleted);
        dest.writeString(last_change_date);
        dest.writeString(last_changed_by);
        dest.writeString(sync_date);
        // writeValue keeps null, which writeDouble could not.
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeString(tag1);
        dest.writeString(tag2);
        dest.writeString(tag3);
        dest.writeString(tag4);
        dest.writeString(tag5);
        dest.writeString(tag6);
    }

    /**
     * @param i tag number, 1 to 6
     */
    public String getTag(int i) {
        // For example, getTag(3) returns tag3, while 0 or 7 throws.
        switch (i) {
            case 1: return tag1;
            case 2: return tag2;
            case 3: return tag3;
            case 4: return tag4;
            case 5: return tag5;
            case 6: return tag6;
            default: throw new IllegalArgumentException("No tag " + i);
        }
    }

    /**
     * @param i tag number, 1 to 6
     * @param value "j" or "n"
     */
    public void setTag(int i, String value) {
        // Same numbering as getTag; values outside 1 to 6 throw before any field changes.
        switch (i) {
            case 1: tag1 = value; break;
            case 2: tag2 = value; break;
            case 3: tag3 = value; break;
            case 4: tag4 = value; break;
            case 5: tag5 = value; break;
            case 6: tag6 = value; break;
            default: throw new IllegalArgumentException("No tag " + i);
        }
    }

    /**
     * Entry i of the ";"-separated phone numbers, or null where there is none (or it is empty).
     */
    public String getPhoneNumber(int i) {
        // Both null and "" give null.
        if (TextUtils.isEmpty(phone_number)) {
            return null;
        }
        // split drops trailing empty strings. "0612;;" gives ["0612"], so index 1 is null.
        // "0612;;0201" gives ["0612", "", "0201"], so index 1 is null and index 2 is "0201".
        String[] numbers = phone_number.split(";");
        // A negative i throws ArrayIndexOutOfBoundsException.
        return i < numbers.length && !TextUtils.isEmpty(numbers[i]) ? numbers[i] : null;
    }

    /**
     * The country's name, the raw code where the code is unknown, or "" without a code.
     */
    public String getCountryName(Context context) {
        // Both null and "" give "".
        if (TextUtils.isEmpty(country_code)) {
            return "";
        }
        try {
            // Throws IllegalArgumentException when the code is not in the country list.
            return Country.getNameByIso3Code(context, country_code);
        } catch (Exception e) {
            // An unknown code such as "XYZ" is shown as "XYZ".
            return country_code;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddressbookId() {
        return addressbookId;
    }

    public void setAddressbookId(String addressbookId) {
        this.addressbookId = addressbookId;
    }

    public String getOldId() {
        return oldId;
    }

    public void setOldId(String oldId) {
        this.oldId = oldId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostal_code() {
        return postal_code;
    }

    public void setPostal_code(String postal_code) {
        this.postal_code = postal_code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public String getLast_change_date() {
        return last_change_date;
    }

    public void setLast_change_date(String last_change_date) {
        this.last_change_date = last_change_date;
    }

    public String getLast_changed_by() {
        return last_changed_by;
    }

    public void setLast_changed_by(String last_changed_by) {
        this.last_changed_by = last_changed_by;
    }

    public String getSync_date() {
        return sync_date;
    }

    public void setSync_date(String sync_date) {
        this.sync_date = sync_date;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getTag1() {
        return tag1;
    }

    public void setTag1(String tag1) {
        this.tag1 = tag1;
    }

    public String getTag2() {
        return tag2;
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }

    public String getTag3() {
        return tag3;
    }

    public void setTag3(String tag3) {
        this.tag3 = tag3;
    }

    public String getTag4() {
        return tag4;
    }

    public void setTag4(String tag4) {
        this.tag4 = tag4;
    }

    public String getTag5() {
        return tag5;
    }

    public void setTag5(String tag5) {
        this.tag5 = tag5;
    }

    public String getTag6() {
        return tag6;
    }

    public void setTag6(String tag6) {
        this.tag6 = tag6;
    }
}
