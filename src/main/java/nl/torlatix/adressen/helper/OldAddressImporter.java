package nl.torlatix.adressen.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.UUID;

import nl.torlatix.adressen.R;
import nl.torlatix.adressen.dao.AddressBookDao;
import nl.torlatix.adressen.dao.AddressDao;
import nl.torlatix.adressen.dao.TagDao;
import nl.torlatix.adressen.model.Address;
import nl.torlatix.adressen.model.AddressBook;
import nl.torlatix.adressen.model.Tag;

/**
 * Copies address books, addresses and tags from the old adress.db into the new DAOs. Call open()
 * before any migrate method; until then database is null and every query throws a
 * NullPointerException.
 */
public class OldAddressImporter {
    private static final String TAG = "OldAddressImporter";

    // Database fields
    private SQLiteDatabase database;
    private final OldAddressSQLiteHelper dbHelper;
    private final Context context;
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * Only the guid is selected; cursorToAddressbook reads it as column 0.
     */
    private final String[] addressbookColumns = { OldAddressSQLiteHelper.ADDRESSBOOK_COLUMN_GUID};
    /**
     * cursorToAddress reads these by position, so this order is binding: deleted is index 9 and
     * sync_date is index 10, whatever their order in the table. Index 1 is selected but never
     * read.
     */
    private final String[] allColumns = { OldAddressSQLiteHelper.COLUMN_ID,
            OldAddressSQLiteHelper.COLUMN_ADDRESSBOOK_ID,
            OldAddressSQLiteHelper.COLUMN_NAAM,
            OldAddressSQLiteHelper.COLUMN_ADRES,
            OldAddressSQLiteHelper.COLUMN_POSTCODE,
            OldAddressSQLiteHelper.COLUMN_WOONPLAATS,
            OldAddressSQLiteHelper.COLUMN_LAND,
            OldAddressSQLiteHelper.COLUMN_TELEFOON,
            OldAddressSQLiteHelper.COLUMN_LAST_CHANGE_DATE,
            OldAddressSQLiteHelper.COLUMN_DELETED,
            OldAddressSQLiteHelper.COLUMN_SYNC_DATE,
            OldAddressSQLiteHelper.COLUMN_LATITUDE,
            OldAddressSQLiteHelper.COLUMN_LONGITUDE,
            OldAddressSQLiteHelper.COLUMN_LABEL1,
            OldAddressSQLiteHelper.COLUMN_LABEL2,
            OldAddressSQLiteHelper.COLUMN_LABEL3,
            OldAddressSQLiteHelper.COLUMN_LABEL4,
            OldAddressSQLiteHelper.COLUMN_LABEL5,
            OldAddressSQLiteHelper.COLUMN_LABEL6
    };
    /**
     * Order must match the indexes used in cursorToTag.
     */
    private final String[] allLabelColumns = { OldAddressSQLiteHelper.LABEL_COLUMN_ID,
            OldAddressSQLiteHelper.LABEL_COLUMN_NAME,
            OldAddressSQLiteHelper.LABEL_COLUMN_COLOR,
            OldAddressSQLiteHelper.LABEL_COLUMN_UPDATED
    };

    public OldAddressImporter(Context context) {
        dbHelper = new OldAddressSQLiteHelper(context);
        this.context = context;
    }

    /**
     * Opening may first run OldAddressSQLiteHelper.onCreate or onUpgrade, so the old schema is at
     * version 6 before any query.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    // Loop door alle adressen in de oude database en migreer deze naar de nieuwe database
    public void migrateAllAddresses(AddressBookDao addressbookDao, AddressDao dao) {
        // Eerst kijken of het oud eventueel al een addressbook heeft
        String addressbookId = null;
        // Every old address book row is inserted. With several rows, the last one read supplies
        // the id the addresses are attached to.
        Cursor bookcursor = database.query(OldAddressSQLiteHelper.ADDRESSBOOK_TABLE_NAME,
                addressbookColumns, null, null, null, null, "");
        // On an empty cursor isAfterLast is true right after moveToFirst, so the loop body never
        // runs.
        bookcursor.moveToFirst();
        while (!bookcursor.isAfterLast()) {
            AddressBook book = cursorToAddressbook(bookcursor);
            addressbookId = book.getId();
            addressbookDao.insert(book);
            bookcursor.moveToNext();
        }
        bookcursor.close();
        // Addressbook nummer nog niet gevonden, maak dan een nieuwe aan
        if (addressbookId == null) {
            // Only reached when the old table had no rows: one book is created under a fresh id.
            addressbookId = UUID.randomUUID().toString();
            addressbookDao.insert(new AddressBook(addressbookId,
                    context.getString(R.string.myaddressbook)));
        }

        Cursor cursor = database.query(OldAddressSQLiteHelper.TABLE_ADRES,
                allColumns, null, null, null, null, "");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Address address = cursorToAddress(cursor, addressbookId);
            // No existing-row check here: each call inserts every old address again under a new
            // random id. migrateRemainingAddresses is the variant for repeat runs.
            address.setId(UUID.randomUUID().toString());
            dao.insert(address);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
    }

    // Loop door alle adressen in de oude database en migreer deze naar de nieuwe database
    // indien ze nog niet bestaan
    public int migrateRemainingAddresses(AddressBookDao addressbookDao, AddressDao dao) {
        // Eerst kijken of het oud eventueel al een addressbook heeft
        String addressbookId = null;
        Cursor bookcursor = database.query(OldAddressSQLiteHelper.ADDRESSBOOK_TABLE_NAME,
                addressbookColumns, null, null, null, null, "");
        bookcursor.moveToFirst();
        while (!bookcursor.isAfterLast()) {
            AddressBook book = cursorToAddressbook(bookcursor);
            addressbookId = book.getId();
            addressbookDao.insert(book);
            bookcursor.moveToNext();
        }
        bookcursor.close();

        // Addressbook nummer nog niet gevonden, controleer dan nog even in de nieuwe database
        List<AddressBook> books = addressbookDao.getAllSync();
        if (books.size() > 0) {
            addressbookId = books.get(0).getId();
        } else if (addressbookId == null) {
            addressbookId = UUID.randomUUID().toString();
            addressbookDao.insert(new AddressBook(addressbookId,
                    context.getString(R.string.myaddressbook)));
        }

        int addedCount = 0;
        Cursor cursor = database.query(OldAddressSQLiteHelper.TABLE_ADRES,
                allColumns, null, null, null, null, "");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Address address = cursorToAddress(cursor, addressbookId);
            // Earlier imports are found by oldId, which includes the book id (see
            // cursorToAddress). If a later run picks another book, every row looks new and is
            // imported again.
            Address existing = dao.getByOldIdSync(address.getOldId());
            // We hebben deze adres nog nooit eerder geimporteerd, voeg 'm toe aan database
            if (null == existing) {
                addedCount++;
                address.setId(UUID.randomUUID().toString());
                dao.insert(address);
            }
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        // Number of addresses inserted; 0 when all were already present.
        return addedCount;
    }

    /**
     * Builds an Address from a cursor over allColumns. The old integer addressbookId is ignored,
     * and the row is tied to the given book id instead.
     */
    private Address cursorToAddress(Cursor cursor, String addressbookId) {
        int oldId = cursor.getInt(0);
        String name = cursor.getString(2);
        String address = cursor.getString(3);
        String postal_code = cursor.getString(4);
        String city = cursor.getString(5);
        String countryCode = cursor.getString(6);
        // Recognised spellings become three-letter codes, ignoring case: nl or Nederland become
        // NLD; de, Duitsland or Deutschland become DEU; be, or anything starting with belg (België,
        // Belgium), becomes BEL. Any other value, and null or empty, is kept as stored.
        if (!TextUtils.isEmpty(countryCode)) {
            if ("NL".equalsIgnoreCase(countryCode) || "NEDERLAND".equalsIgnoreCase(countryCode)) {
                countryCode = "NLD";
            } else if ("DE".equalsIgnoreCase(countryCode) ||
                    "DUITSLAND".equalsIgnoreCase(countryCode) ||
                    "DEUTSCHLAND".equalsIgnoreCase(countryCode)) {
                countryCode = "DEU";
            } else if ("BE".equalsIgnoreCase(countryCode) ||
                    (countryCode.length() > 3 && "BELG".equalsIgnoreCase(countryCode.substring(0,4)))){
                countryCode = "BEL";
            }
        }
        String phone_number = cursor.getString(7);
        String last_change_date = cursor.getString(8);
        String deleted = cursor.getString(9);
        String sync_date = cursor.getString(10);
        // Old 15-character dates such as the column default 19000101T120000 become
        // 1900-01-01T12:00:00. Any other length, or null, passes unchanged.
        if (null != sync_date && sync_date.length() == 15) {
            sync_date = sync_date.substring(0,4) + '-' + sync_date.substring(4,6) + '-' +
                    sync_date.substring(6,11) + ':' + sync_date.substring(11,13) + ':' +
                    sync_date.substring(13,15);
        }
        // Boxed from primitives, so never null.
        Double latitude = cursor.getDouble(11);
        Double longitude = cursor.getDouble(12);
        String tag1 = cursor.getString(13);
        String tag2 = cursor.getString(14);
        String tag3 = cursor.getString(15);
        String tag4 = cursor.getString(16);
        String tag5 = cursor.getString(17);
        String tag6 = cursor.getString(18);

        Address adres = new Address(name, address, postal_code, city);
        // Key that migrateRemainingAddresses uses to spot earlier imports: book id abc and old row
        // 17 give abc:17.
        adres.setOldId(addressbookId + ':' + oldId);
        adres.setAddressbookId(addressbookId);
        adres.setCountry_code(countryCode);
        adres.setPhone_number(phone_number);
        adres.setLast_change_date(last_change_date);
        adres.setDeleted(deleted);
        adres.setSync_date(sync_date);
        adres.setLatitude(latitude);
        adres.setLongitude(longitude);
        adres.setTag1(tag1);
        adres.setTag2(tag2);
        adres.setTag3(tag3);
        adres.setTag4(tag4);
        adres.setTag5(tag5);
        adres.setTag6(tag6);
        return adres;
    }

    // Loop door alle tags in de oude database en migreer deze naar de nieuwe database
    public void migrateAllTags(TagDao dao) {
        // No existence check; each tag row is inserted with its old id.
        Cursor cursor = database.query(OldAddressSQLiteHelper.TABLE_LABEL,
                allLabelColumns, null, null, null, null, "");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            dao.insert(cursorToTag(cursor));
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
    }

    // Loop door alle tags in de oude database en migreer deze naar de nieuwe database
    public void migrateRemainingTags(TagDao dao) {
        Cursor cursor = database.query(OldAddressSQLiteHelper.TABLE_LABEL,
                allLabelColumns, null, null, null, null, "");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Tag tag = cursorToTag(cursor);
            // Tags are matched by id only. An existing tag keeps its name and color even when the
            // old row differs.
            Tag existing = dao.getByIdSync(tag.getId());
            // We hebben deze tag nog niet, nu toevoegen
            if (existing == null) {
                dao.insert(tag);
            }
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
    }

    private Tag cursorToTag(Cursor cursor) {
        int id = cursor.getInt(0);
        String name = cursor.getString(1);
        String color = cursor.getString(2);
        String updated = cursor.getString(3);

        // Tag takes color before name, unlike the column order.
        return new Tag(id, color, name, updated);
    }

    private AddressBook cursorToAddressbook(Cursor cursor) {
        // TODO: is de naam beschikbaar?
        String uuid = cursor.getString(0);
        // Only the guid comes from the old row; the name is always the myaddressbook string.
        return new AddressBook(uuid, context.getString(R.string.myaddressbook));
    }
}
