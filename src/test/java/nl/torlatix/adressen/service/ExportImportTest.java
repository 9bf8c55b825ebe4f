/*
 * Tests export to adressen.json and import from a JSON file, driven through the drawer of
 * MainActivity. Each test waits for the six default tags, and every permission request is answered
 * by grant. importFile picks a file through the chooser, and addresses and tags give one string
 * per row, so whole tables can be compared before and after. One test exports, wipes both database
 * files, then imports twice and expects the same rows once; another checks that a failed export
 * and bad files leave everything unchanged.
 */
package nl.torlatix.adressen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import nl.torlatix.adressen.AppTestSupport;
import nl.torlatix.adressen.app.MainActivity;
import nl.torlatix.adressen.app.R;
import nl.torlatix.adressen.app.utilities.Utilities;
import nl.torlatix.adressen.model.Address;
import nl.torlatix.adressen.model.Tag;

/**
 * Export to a JSON file through the drawer, and import of that file into a new install.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportImportTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Storage is mounted before each test, since export writes to the public documents folder.
        AppTestSupport.mountStorage();
    }

    @After
    public void tearDown() {
        AppTestSupport.closeDatabase();
    }

    @Test
    public void exportThenImportIntoNewInstallGivesSameAddressesAndTagsOnce() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        awaitTags();
        AppTestSupport.inBackground(() -> {
            // The fourth Tag argument is stored as the updated flag, which the tags helper
            // includes in its comparison.
            AppTestSupport.database().tagDao().update(new Tag(1, "#8bc34a", "Familie", "j"));
            AppTestSupport.database().tagDao().update(new Tag(3, "#0288d1", "Werk", "n"));
            for (int i = 1; i <= 3; i++) {
                Address a = new Address("Naam " + i, "Straat " + i, "123" + i + " AB", "Ede");
                a.setId("id-" + i);
                a.setAddressbookId("book");
                a.setOldId("book:" + i);
                // The second address has no state and no latitude, so null values have to survive
                // export and import.
                a.setState(i == 2 ? null : "Gelderland");
                a.setCountry_code("NLD");
                a.setPhone_number("0318-1;06-" + i);
                a.setLast_change_date("2020-01-0" + i);
                a.setLast_changed_by("ik");
                a.setSync_date("1900-01-01T12:00:00");
                a.setLatitude(i == 2 ? null : 52.0 + i);
                a.setLongitude(5.5);
                for (int tag = 1; tag <= 6; tag++) {
                    // Address i carries only tag i, so after import the first row in the list must
                    // show tag 1.
                    a.setTag(tag, tag == i ? "j" : "n");
                }
                AppTestSupport.database().addressDao().insert(a);
            }
            return null;
        });
        // Snapshot of the rows before export; the import into the new install must reproduce them
        // exactly.
        List<String> addresses = addresses();
        List<String> tags = tags();

        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        // Registers an app for ACTION_SEND of application/json so the share button has a target.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("application/json"), mail);
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.export_file));
        // Export asks for storage permission with request code 704; grant answers it.
        grant(activity, 704);
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Bestand gemaakt", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Delen", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTestSupport.settle();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/json", send.getType());
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Unlike the PDFs, the export file has a fixed name, so a new export lands at the same
        // path.
        assertEquals("content://nl.torlatix.adressen.fileprovider/documents/adressen.json", file.toString());
        assertEquals("2.1.2", new JSONObject(Utilities.getStringFromUri(app, file)).getString("version"));
        // The activity is fully destroyed before the database is closed and its files deleted.
        controller.pause().stop().destroy();

        // A new install: no database, no old adress.db; the file stays in the documents folder.
        AppTestSupport.closeDatabase();
        app.deleteDatabase("adressen.db");
        // Deleting adress.db as well stops the new install from migrating old rows instead of
        // importing.
        app.deleteDatabase("adress.db");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitTags();
        importFile(activity, file);
        assertEquals("Bestand ingelezen.", ShadowToast.getTextOfLatestToast());
        // A second import of the same file must leave the tables as after the first, so rows and
        // tags are not added twice.
        importFile(activity, file);
        assertEquals(addresses, addresses());
        assertEquals(tags, tags());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        AppTestSupport.layout(list);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Naam 1", ((TextView) first.findViewById(R.id.txtName)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.cTag1).getVisibility());
    }

    @Test
    public void failedExportShowsErrorAndBadFilesChangeNothing() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitTags();
        // A folder in the place of the export file: the file cannot be written.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "adressen.json").mkdirs());
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.export_file));
        grant(activity, 704);
        AppTestSupport.idleUntil(() -> "Het exporteren van de adressen is mislukt.".equals(ShadowToast.getTextOfLatestToast()));
        // On failure only the error toast appears; no result dialog is shown.
        assertEquals(null, ShadowDialog.getLatestDialog());

        List<String> addresses = addresses();
        List<String> tags = tags();
        importFile(activity, text("geen JSON"));
        // Valid tags, but an address without an id: nothing of the file is stored.
        importFile(activity, text("{\"tags\":[{\"id\":1,\"color\":\"#000000\",\"name\":\"X\"}],"
                + "\"addresses\":[{\"name\":\"Zonder id\"}]}"));
        assertEquals("No value for id", ShadowToast.getTextOfLatestToast());
        assertEquals(addresses, addresses());
        assertEquals(tags, tags());
    }

    @Test
    public void turningTheScreenWhileExportingStillWritesTheFile() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        awaitTags();
        controller.get().onNavigationItemSelected(controller.get().navigationView.getMenu().findItem(R.id.export_file));
        grant(controller.get(), 704);
        // Recreating right after the permission is granted checks that the export keeps running
        // and finishes once awaitAsyncTasks has drained the work.
        controller.recreate();
        AppTestSupport.awaitAsyncTasks();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "adressen.json");
        assertEquals(6, new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getJSONArray("tags").length());
    }

    private static void grant(MainActivity activity, int requestCode) {
        // The request code and permissions come from the activity's last permission request; the
        // callback is then invoked directly with a granted result.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
    }

    /** Import through the drawer and the file chooser; waits until the import has run. */
    private static void importFile(MainActivity activity, Uri uri) throws Exception {
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.import_file));
        grant(activity, 705);
        // The chooser wraps an ACTION_GET_CONTENT intent; the result delivered next hands the
        // given URI back as if a file had been picked.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
        AppTestSupport.awaitAsyncTasks();
    }

    private Uri text(String contents) throws Exception {
        // A file in the cache folder, read through a file URI, for feeding contents that the app
        // did not export.
        File file = File.createTempFile("import", ".json", app.getCacheDir());
        Files.write(file.toPath(), contents.getBytes(StandardCharsets.UTF_8));
        return Uri.fromFile(file);
    }

    private static void awaitTags() throws Exception {
        // The database is queried in the background until the six default tags exist.
        AppTestSupport.idleUntil(() -> AppTestSupport.inBackground(
                () -> AppTestSupport.database().tagDao().getAllSync().size() == 6));
    }

    private static List<String> addresses() throws Exception {
        List<String> result = new ArrayList<>();
        for (Address a : AppTestSupport.inBackground(() -> AppTestSupport.database().addressDao().getAllSync())) {
            // Each address is joined into one string over every column, so list equality compares
            // all fields, including ids, dates, coordinates and tag flags.
            result.add(TextUtils.join("|", new Object[] {a.getId(), a.getAddressbookId(), a.getOldId(), a.getName(),
                    a.getAddress(), a.getPostal_code(), a.getCity(), a.getState(), a.getCountry_code(),
                    a.getPhone_number(), a.getDeleted(), a.getLast_change_date(), a.getLast_changed_by(),
                    a.getSync_date(), a.getLatitude(), a.getLongitude(), a.getTag1(), a.getTag2(), a.getTag3(),
                    a.getTag4(), a.getTag5(), a.getTag6()}));
        }
        return result;
    }

    private static List<String> tags() throws Exception {
        List<String> result = new ArrayList<>();
        for (Tag t : AppTestSupport.inBackground(() -> AppTestSupport.database().tagDao().getAllSync())) {
            result.add(t.getId() + "|" + t.getColor() + "|" + t.getName() + "|" + t.getUpdated());
        }
        return result;
    }

}
