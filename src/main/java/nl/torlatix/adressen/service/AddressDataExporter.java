package nl.torlatix.adressen.service;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import nl.torlatix.adressen.R;
import nl.torlatix.adressen.app.MainActivity;
import nl.torlatix.adressen.app.utilities.AddressHelper;
import nl.torlatix.adressen.app.utilities.Utilities;
import nl.torlatix.adressen.dao.AddressDao;
import nl.torlatix.adressen.dao.TagDao;
import nl.torlatix.adressen.database.AddressDatabase;

/**
 * Writes all tags and addresses to a file off the main thread, then hands the resulting file and
 * stream to the activity's share dialog.
 */
public class AddressDataExporter extends AsyncTask<String, Void, Utilities.FileUriWithOutputStream> {
    private final MainActivity activity;
    private final TagDao tagDao;
    private final AddressDao addressDao;

    public AddressDataExporter(MainActivity activity) {
        this.activity = activity;
        AddressDatabase database = AddressDatabase.getInstance(activity.getApplication());
        this.tagDao = database.tagDao();
        this.addressDao = database.addressDao();
        final int requestPermissionIdentifier = 0x01;

        // The request is made when the exporter is created and is not awaited, so the export can
        // start before the user answers.
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestPermissionIdentifier);
    }

    // Check permission for writing to external storage
    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected Utilities.FileUriWithOutputStream doInBackground(String... strings) {
        // Any exception during export is logged and this stays null; showShareDialog then shows the
        // export error.
        Utilities.FileUriWithOutputStream fileUriWithOutputStream = null;
        try {
            Log.d(AddressDataExporter.class.getSimpleName(), "Background:" + Thread.currentThread().getName());
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            // Falls back to "0.0.0" when no version_name is stored in preferences.
            fileUriWithOutputStream = AddressHelper.exportAddressesToFile(activity, tagDao, addressDao, prefs.getString("version_name", "0.0.0"), activity.getString(R.string.export_filename));
        } catch (Exception e) {
            Log.e(AddressDataExporter.class.getSimpleName(), "Export failed", e);
        }
        return fileUriWithOutputStream;
    }

    @Override
    protected void onPostExecute(Utilities.FileUriWithOutputStream fileUriWithOutputStream) {
        super.onPostExecute(fileUriWithOutputStream);
        // Runs on the main thread, where touching the activity's UI is allowed. An activity destroyed
        // meanwhile, as when the screen is turned, has no window left to show it in.
        if (!activity.isDestroyed())
            activity.showShareDialog(fileUriWithOutputStream);
    }

}
