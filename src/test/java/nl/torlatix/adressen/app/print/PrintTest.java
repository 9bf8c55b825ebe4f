/*
 * Robolectric tests for MainActivity's print screen under a Dutch locale. start seeds the database
 * in the background with four live addresses, one deleted address and two renamed tags, registers
 * a PDF-handling activity, and opens the screen. print taps OK, waits for the result dialog and
 * picks the newest file from the documents folder. texts reads each drawn string with its rounded
 * position from the raw PDF, and rows builds the expected overview rows, so each test compares
 * layout and order as plain strings.
 */
package nl.torlatix.adressen.app.print;

import static nl.torlatix.adressen.AppTestSupport.database;
import static nl.torlatix.adressen.AppTestSupport.idleUntil;
import static nl.torlatix.adressen.AppTestSupport.inBackground;
import static nl.torlatix.adressen.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Environment;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import nl.torlatix.adressen.AppTestSupport;
import nl.torlatix.adressen.app.MainActivity;
import nl.torlatix.adressen.app.R;
import nl.torlatix.adressen.model.Address;
import nl.torlatix.adressen.model.Tag;

/** The print screen on a Dutch device: the PDF overview and the label sheets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "nl-rNL")
public class PrintTest {
    /**
     * Prefix of the content URI the app hands out; tests append the generated file name to compare
     * against the view and send intents.
     */
    private static final String URI = "content://nl.torlatix.adressen.fileprovider/documents/";
    /**
     * Addresses are written as name/street/postal code/city; both address and rows split them on
     * the slash.
     */
    private static final String JANSEN = "Jansen/Dorpsstraat 1/9711 AA/Groningen";
    private static final String BAKKER = "Bakker/Kerkweg 2/1011 AB/Amsterdam";
    private static final String PEETERS = "Peeters/Grote Markt 2/1000/Brussel";
    /**
     * The empty postal code makes this address sort first by postal code, and its label has no
     * postal code before the city.
     */
    private static final String MULLER = "Müller/Ring 4//Atlantis";
    /**
     * Set by start; kept so tests can pause, resume or recreate the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void tearDown() {
        // Closes the database held by AppTestSupport after each test.
        AppTestSupport.closeDatabase();
    }

    @Test
    public void overviewListsActiveAddressesByPostalCodeOrByNameWithTagsAndOpensInAViewer() throws Exception {
        start(true);
        File pdf = print("adressen-overzicht-");
        List<String> texts = texts(pdf);
        // The first drawn text is the header at x 34, y 785, stamped with the print time, so only
        // its shape is checked before it is dropped.
        assertTrue(texts.remove(0).matches("34 785 Adressenoverzicht \\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d"));
        // Postal-code order puts the empty code first, then 1000, 1011 AB and 9711 AA; the address
        // marked deleted does not appear.
        assertEquals(rows(MULLER, PEETERS, BAKKER, JANSEN), texts.toString());

        // The positive button opens the PDF through ACTION_VIEW; the activity registered in start
        // is what lets this intent resolve.
        button(AlertDialog.BUTTON_POSITIVE, "Bekijken").performClick();
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(URI + pdf.getName(), view.getData().toString());
        assertEquals("application/pdf", view.getType());

        // After sorting by name and the clicks on the tag 2 and tag 5 boxes, only addresses
        // carrying one of those tags remain, so Jansen, who has no tag, drops out.
        activity.findViewById(R.id.radio_naam).performClick();
        activity.findViewById(R.id.chkLabel2).performClick();
        activity.findViewById(R.id.chkLabel5).performClick();
        texts = texts(print("adressen-overzicht-"));
        texts.remove(0);
        assertEquals(rows(BAKKER, MULLER, PEETERS), texts.toString());
    }

    @Test
    public void labelsFillTheChosenFormColumnsFirstAndTheFormIsRememberedInItalics() throws Exception {
        start(true);
        activity.findViewById(R.id.radio_etiketten).performClick();
        assertTrue(activity.findViewById(R.id.selectLabelForm).isShown());
        Spinner spinner = activity.findViewById(R.id.spinnerLabelForm);
        // Index 2 of the form list; the next assertion checks the name it shows.
        spinner.setSelection(2);
        assertEquals("Avery 3423 2x8", spinner.getSelectedItem());

        // Labels run in postal-code order, left then right within a row. Example: 105 mm is 297.6
        // pt, plus the 12 pt offset gives x 310; 35 mm is 99.2 pt, so the second row starts at 806
        // - 99.2, rounded to 707. The foreign addresses get a fourth line, ATL as given and BEL as
        // België.
        File pdf = print("adressen-etiketten-");
        // Two columns of 105 mm, rows of 35 mm, 12 pt offsets, 20 pt lines; NLD and "" are domestic.
        assertEquals("[12 806 Müller, 12 786 Ring 4, 12 766 Atlantis, 12 746 ATL, "
                + "310 806 Peeters, 310 786 Grote Markt 2, 310 766 1000 Brussel, 310 746 België, "
                + "12 707 Bakker, 12 687 Kerkweg 2, 12 667 1011 AB Amsterdam, "
                + "310 707 Jansen, 310 687 Dorpsstraat 1, 310 667 9711 AA Groningen]", texts(pdf).toString());

        // The negative button starts a chooser; the real ACTION_SEND is wrapped in its
        // EXTRA_INTENT and carries the PDF as EXTRA_STREAM.
        button(AlertDialog.BUTTON_NEGATIVE, "Delen").performClick();
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(URI + pdf.getName(), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // Reopening the screen must show the form chosen before, and its dropdown entry is drawn
        // in italics.
        openPrintScreen();
        spinner = activity.findViewById(R.id.spinnerLabelForm);
        assertEquals("Avery 3423 2x8", spinner.getSelectedItem());
        TextView item = (TextView) spinner.getAdapter().getDropDownView(2, null, spinner);
        assertEquals(Typeface.ITALIC, item.getTypeface().getStyle());
        item = (TextView) spinner.getAdapter().getDropDownView(0, null, spinner);
        // A null typeface is also accepted, since an entry with no style set counts as normal
        // here.
        assertTrue(item.getTypeface() == null || item.getTypeface().getStyle() == Typeface.NORMAL);
    }

    @Test
    public void okStaysDisabledWithoutStoragePermissionUntilTheRequestIsGranted() throws Exception {
        start(false);
        // Opening the print screen without the storage permission asks for it with request code
        // 703.
        assertEquals(703, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(activity.findViewById(R.id.btnOk).isEnabled());

        // The permission dialog covers the screen; its answer arrives before the screen resumes.
        controller.pause();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(703, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        controller.resume();
        // The OK button becomes enabled only once the granted answer is in and the screen has
        // resumed.
        assertTrue(activity.findViewById(R.id.btnOk).isEnabled());
    }

    @Test
    public void turningTheScreenWhilePrintingStillWritesThePdf() throws Exception {
        start(true);
        // The activity is recreated while the print work may still be running; awaitAsyncTasks
        // then lets that work finish.
        activity.findViewById(R.id.btnOk).performClick();
        controller.recreate();
        AppTestSupport.awaitAsyncTasks();
        // This test prints once, so the only file in the documents folder is that PDF.
        List<String> texts = texts(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).listFiles()[0]);
        texts.remove(0);
        assertEquals(rows(MULLER, PEETERS, BAKKER, JANSEN), texts.toString());
    }

    /** Starts on a device with storage and a PDF app, tags 2 and 5 named; opens the print screen. */
    private void start(boolean granted) throws Exception {
        // The permission is granted before the activity is built, so the print screen finds it
        // already in place.
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        AppTestSupport.mountStorage();
        ComponentName pdfApp = new ComponentName("org.pdf", "org.pdf.PdfActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(pdfApp);
        for (String action : new String[]{Intent.ACTION_VIEW, Intent.ACTION_SEND}) {
            IntentFilter filter = new IntentFilter(action, "application/pdf");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(pdfApp, filter);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Waits until tag 6 exists, meaning the app has created its default tags; the updates
        // below rely on those rows.
        idleUntil(() -> inBackground(() -> database().tagDao().getByIdSync(6) != null));
        inBackground(() -> {
            database().tagDao().update(new Tag(2, "#ff5722", "Kerst", null));
            database().tagDao().update(new Tag(5, "#d32f2f", "Familie", null));
            // Tag 0 sets no tag at all, since address only sets flags 1 to 6.
            database().addressDao().insert(address(JANSEN, "NLD", 0));
            database().addressDao().insert(address(BAKKER, "", 2));
            database().addressDao().insert(address(PEETERS, "BEL", 5));
            database().addressDao().insert(address(MULLER, "ATL", 2));
            Address deleted = address("Weg/Weg 5/0000 AA/Nergens", "NLD", 2);
            // The deleted address carries tag 2 as well, so it would show up in both overviews if
            // the deleted flag were ignored.
            deleted.setDeleted("j");
            database().addressDao().insert(deleted);
            return null;
        });
        // Waits until the activity sees tag 5 in use, so the inserted rows have reached it before
        // the print screen opens.
        idleUntil(() -> activity.isTagInUse(5));
        openPrintScreen();
    }

    private void openPrintScreen() throws Exception {
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.report));
        settle();
    }

    /** Taps OK and waits for the dialog "PDF created"; returns the file in the documents folder. */
    private File print(String prefix) throws Exception {
        activity.findViewById(R.id.btnOk).performClick();
        // Printing runs in the background, so the loop idles until the result dialog is showing.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("PDF-bestand gemaakt", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Only the caption of the neutral button is checked; the dialog stays open for the
        // caller's button clicks.
        button(AlertDialog.BUTTON_NEUTRAL, "Niets");
        File newest = null;
        // A test can print more than once, so the file with the latest modification time is taken
        // as the one just written.
        for (File f : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).listFiles()) {
            newest = newest == null || f.lastModified() > newest.lastModified() ? f : newest;
        }
        // Generated names are the prefix followed by date and time, for example
        // adressen-overzicht-2024-01-31_120000.pdf.
        assertTrue(newest.getName().matches(prefix + "\\d{4}-\\d\\d-\\d\\d_\\d{6}\\.pdf"));
        return newest;
    }

    /** The newest activity started. */
    private Intent started() throws Exception {
        settle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static TextView button(int which, String caption) {
        TextView button = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which);
        assertEquals(caption, button.getText().toString());
        return button;
    }

    /** The texts in the PDF's content streams, as "x y text" in the order drawn. */
    private static List<String> texts(File pdf) throws Exception {
        // windows-1252 maps each byte to one character, so a single-byte ü in the content stream
        // reads back as ü.
        String content = new String(Files.readAllBytes(pdf.toPath()), "windows-1252");
        assertTrue(content.startsWith("%PDF-") && content.endsWith("%%EOF\n"));
        // Matches text drawn as a Td move followed by a Tj show; since the dot stops at a line
        // end, each match stays within one line.
        Matcher m = Pattern.compile("([\\d.]+) ([\\d.]+) Td \\((.*)\\) Tj").matcher(content);
        List<String> texts = new ArrayList<>();
        while (m.find()) {
            texts.add(Math.round(Float.parseFloat(m.group(1))) + " " + Math.round(Float.parseFloat(m.group(2)))
                    + " " + m.group(3));
        }
        return texts;
    }

    /** The overview's rows, 23 pt apart under the header, in columns at 34, 244, 424 and 474 pt. */
    private static String rows(String... addresses) {
        List<String> texts = new ArrayList<>();
        // The first row sits 23 pt below the header at 785, so rows start at 762; the fourth
        // address lands at 762 - 3 × 23 = 693.
        int y = 762;
        for (String address : addresses) {
            // The -1 limit keeps trailing empty fields, so a field list always has four entries
            // for the index loop.
            String[] fields = address.split("/", -1);
            for (int i = 0; i < 4; i++) {
                texts.add(new int[]{34, 244, 424, 474}[i] + " " + y + " " + fields[i]);
            }
            y -= 23;
        }
        return texts.toString();
    }

    private static Address address(String fields, String country, int tag) {
        String[] f = fields.split("/", -1);
        Address a = new Address(f[0], f[1], f[2], f[3]);
        // The name doubles as the id, which keeps each inserted address distinct.
        a.setId(f[0]);
        a.setCountry_code(country);
        for (int i = 1; i <= 6; i++) {
            // Tag flags are the strings j and n; a tag value outside 1 to 6 leaves every flag at
            // n.
            a.setTag(i, i == tag ? "j" : "n");
        }
        return a;
    }
}
