/*
 * Reads file contents, already loaded as a string, into the database on a background thread and
 * reports the outcome to the activity. The constructor gathers the three DAOs and asks for storage
 * read permission; doInBackground hands the text to AddressHelper and turns success or any
 * exception into a message, which onPostExecute shows through the activity's alert.
 */
package nl.torlatix.adressen.service;

import android.os.AsyncTask;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import nl.torlatix.adressen.app.MainActivity;
import nl.torlatix.adressen.app.utilities.AddressHelper;
import nl.torlatix.adressen.dao.AddressBookDao;
import nl.torlatix.adressen.dao.AddressDao;
import nl.torlatix.adressen.dao.TagDao;
import nl.torlatix.adressen.database.AddressDatabase;

public class AddressDataImporter extends AsyncTask<String, Void, String> {

    private final MainActivity activity;
    private final String contents;
    private final TagDao tagDao;
    private final AddressDao addressDao;
    private final AddressBookDao addressBookDao;

    public AddressDataImporter(MainActivity activity, String contents) {
        this.activity = activity;
        this.contents = contents;
        AddressDatabase database = AddressDatabase.getInstance(activity.getApplication());
        this.tagDao = database.tagDao();
        this.addressDao = database.addressDao();
        this.addressBookDao = database.addressBookDao();

        final int requestPermissionIdentifier = 0x01;
        // The request is only sent; the import neither waits for nor checks the answer, since the
        // contents arrive as a string.
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, requestPermissionIdentifier);
    }

    @Override
    protected String doInBackground(String... strings) {

        String result = null;
        try {
            Log.d(AddressDataImporter.class.getSimpleName(), "Background:" + Thread.currentThread().getName());
            // The text comes from the constructor; the execute arguments are ignored.
            AddressHelper.importAddressesFromFile(tagDao, addressDao, addressBookDao, contents);
            result = "Bestand ingelezen.";
        } catch (Exception e) {
            // This is null for an exception without a message, and that null is passed on to
            // alert.
            result = e.getLocalizedMessage();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The success text or the error's message, so the user can tell whether the file was read.
        activity.alert(result);
    }

}
