/*
 * Both methods use the same JSON shape: "version", an array "tags" and an array "addresses", with
 * one flat object per row. Export reads every row, builds the whole object, and only then creates
 * the file. It writes the JSON indented as UTF-8 and returns the file's content Uri. Import parses
 * in three stages: it builds all Tag and Address objects, then inserts any address books they name
 * that are not stored yet, then inserts the tags and the addresses. The key names are shared by
 * both sides, so a key renamed in one method is lost when a file is read back.
 */
package nl.torlatix.adressen.app.utilities;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nl.torlatix.adressen.dao.AddressBookDao;
import nl.torlatix.adressen.dao.AddressDao;
import nl.torlatix.adressen.dao.TagDao;
import nl.torlatix.adressen.model.Address;
import nl.torlatix.adressen.model.AddressBook;
import nl.torlatix.adressen.model.Tag;

/**
 * Writes all tags and addresses to a JSON file and reads such a file back. The DAO calls block, so
 * both run off the main thread.
 */
public class AddressHelper {

    /**
     * @return the file written, or null when it could not be created
     */
    public static Utilities.FileUriWithOutputStream exportAddressesToFile(Context context, TagDao tagDao, AddressDao addressDao,
                                                                         String versionName, String fileName) throws JSONException, IOException {
        // Import never reads "version".
        JSONObject json = new JSONObject();
        json.put("version", versionName);

        JSONArray tags = new JSONArray();
        // Tags come out ordered by id.
        for (Tag tag : tagDao.getAllSync()) {
            JSONObject t = new JSONObject();
            t.put("id", tag.getId());
            t.put("color", tag.getColor());
            t.put("name", tag.getName());
            t.put("updated", tag.getUpdated());
            tags.put(t);
        }
        json.put("tags", tags);

        JSONArray addresses = new JSONArray();
        for (Address address : addressDao.getAllSync()) {
            JSONObject a = new JSONObject();
            a.put("id", address.getId());
            a.put("addressbookId", address.getAddressbookId());
            a.put("oldId", address.getOldId());
            a.put("name", address.getName());
            a.put("address", address.getAddress());
            a.put("postal_code", address.getPostal_code());
            a.put("city", address.getCity());
            a.put("state", address.getState());
            a.put("country_code", address.getCountry_code());
            a.put("phone_number", address.getPhone_number());
            a.put("deleted", address.getDeleted());
            a.put("last_change_date", address.getLast_change_date());
            a.put("last_changed_by", address.getLast_changed_by());
            a.put("sync_date", address.getSync_date());
            // A null Double leaves the key out. A NaN or infinite value makes put throw
            // JSONException.
            a.put("latitude", address.getLatitude());
            a.put("longitude", address.getLongitude());
            // These keys are "tag1" to "tag6", the names import reads back.
            for (int i = 1; i <= 6; i++) {
                a.put("tag" + i, address.getTag(i));
            }
            addresses.put(a);
        }
        json.put("addresses", addresses);

        // An exception while building the JSON happens before this call, so no file is left
        // behind.
        Utilities.FileUriWithOutputStream file = Utilities.createFileInDocumentStorageDir(context, fileName, "application/json");
        // Null when the documents folder cannot be made or FileProvider rejects the path.
        if (file == null) {
            return null;
        }
        try {
            // toString(2) indents by two spaces per level.
            file.outputStream.write(json.toString(2).getBytes(StandardCharsets.UTF_8));
        } finally {
            // Runs even when write throws; the exception then propagates to the caller.
            file.outputStream.close();
        }
        return file;
    }

    /**
     * Stores the tags and addresses of an exported file. Rows with an id that is already stored are
     * replaced, so importing the same file twice adds nothing twice. The whole file is read before
     * anything is stored, so a file that is not such JSON changes nothing.
     */
    public static void importAddressesFromFile(TagDao tagDao, AddressDao addressDao, AddressBookDao addressBookDao,
                                               String contents) throws JSONException {
        // Throws JSONException when the text is not a JSON object.
        JSONObject json = new JSONObject(contents);

        List<Tag> tags = new ArrayList<>();
        // getJSONArray throws when the key is missing, so a file needs both "tags" and
        // "addresses".
        JSONArray tagArray = json.getJSONArray("tags");
        for (int i = 0; i < tagArray.length(); i++) {
            JSONObject t = tagArray.getJSONObject(i);
            // "id" is required and must be an int or a numeric string; the other three fields may
            // be absent.
            tags.add(new Tag(t.getInt("id"), string(t, "color"), string(t, "name"), string(t, "updated")));
        }

        List<Address> addresses = new ArrayList<>();
        JSONArray addressArray = json.getJSONArray("addresses");
        for (int i = 0; i < addressArray.length(); i++) {
            JSONObject a = addressArray.getJSONObject(i);
            Address address = new Address(string(a, "name"), string(a, "address"), string(a, "postal_code"), string(a, "city"));
            // getString rather than string(): the primary key must not be null, so a missing id
            // throws instead.
            address.setId(a.getString("id"));
            address.setAddressbookId(string(a, "addressbookId"));
            address.setOldId(string(a, "oldId"));
            address.setState(string(a, "state"));
            address.setCountry_code(string(a, "country_code"));
            address.setPhone_number(string(a, "phone_number"));
            address.setDeleted(string(a, "deleted"));
            address.setLast_change_date(string(a, "last_change_date"));
            address.setLast_changed_by(string(a, "last_changed_by"));
            address.setSync_date(string(a, "sync_date"));
            // isNull is true for a missing key and for JSON null alike; a non-numeric value makes
            // getDouble throw.
            address.setLatitude(a.isNull("latitude") ? null : a.getDouble("latitude"));
            address.setLongitude(a.isNull("longitude") ? null : a.getDouble("longitude"));
            for (int tag = 1; tag <= 6; tag++) {
                address.setTag(tag, string(a, "tag" + tag));
            }
            addresses.add(address);
        }

        // Every address book the addresses refer to must exist.
        Set<String> bookIds = new HashSet<>();
        // Seeded with the stored books, so only books that are new get inserted.
        for (AddressBook book : addressBookDao.getAllSync()) {
            bookIds.add(book.getId());
        }
        for (Address address : addresses) {
            String bookId = address.getAddressbookId();
            // Set.add returns false once an id is in the set. If three addresses name book "B" and
            // "B" is not stored, it is inserted once. The file holds no book names, so the id
            // doubles as the name.
            if (bookId != null && bookIds.add(bookId)) {
                addressBookDao.insert(new AddressBook(bookId, bookId));
            }
        }
        // Tags are replaced whole, colour and updated included, by id.
        for (Tag tag : tags) {
            tagDao.insert(tag);
        }
        // Addresses go in last, after every book they refer to exists.
        for (Address address : addresses) {
            addressDao.insert(address);
        }
    }

    /**
     * Export leaves out the keys of null values, so a missing key reads as null.
     */
    private static String string(JSONObject o, String key) throws JSONException {
        // A number is returned as its text by getString.
        return o.isNull(key) ? null : o.getString(key);
    }
}
