/*
 * Drives the tag screen, and every screen that shows tags, through MainActivity, and reads which
 * tag names and colours are shown. The first test names tags 1 and 3 on the tag screen and saves.
 * It then follows a new address through the edit, detail, list and print screens. The second test
 * writes two named tags and a tagged address straight through the DAOs, empties tag 3's name, and
 * checks that it drops off every screen. Database reads go through AppTestSupport.inBackground,
 * and helpers settle the looper before reading views.
 */
package nl.torlatix.adressen.app;

import static org.junit.Assert.assertEquals;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import nl.torlatix.adressen.AppTestSupport;
import nl.torlatix.adressen.model.Address;
import nl.torlatix.adressen.model.Tag;

/**
 * The tag screen names the six tags; a named tag shows on the edit, list, detail and print
 * screens, and leaves them again once its name is emptied.
 */
@RunWith(RobolectricTestRunner.class)
public class TagScreenTest {
    /**
     * In each of these arrays, index i holds tag i+1's view on one screen: the name field and
     * colour swatch on the tag screen, the checkbox on the edit and print screens, the label on
     * the detail screen, and the dot on a list row.
     */
    private static final int[] NAMES = {R.id.txtTagName1, R.id.txtTagName2, R.id.txtTagName3,
            R.id.txtTagName4, R.id.txtTagName5, R.id.txtTagName6};
    private static final int[] COLORS = {R.id.tagColor1, R.id.tagColor2, R.id.tagColor3,
            R.id.tagColor4, R.id.tagColor5, R.id.tagColor6};
    private static final int[] CHECKBOXES = {R.id.chkLabel1, R.id.chkLabel2, R.id.chkLabel3,
            R.id.chkLabel4, R.id.chkLabel5, R.id.chkLabel6};
    private static final int[] LABELS = {R.id.tagLabel1, R.id.tagLabel2, R.id.tagLabel3,
            R.id.tagLabel4, R.id.tagLabel5, R.id.tagLabel6};
    private static final int[] DOTS = {R.id.cTag1, R.id.cTag2, R.id.cTag3, R.id.cTag4, R.id.cTag5, R.id.cTag6};

    /**
     * Set by start(), which each test must call before any helper.
     */
    private MainActivity activity;

    @After
    public void tearDown() {
        AppTestSupport.closeDatabase();
    }

    @Test
    public void namedTagsShowOnEditDetailListAndPrintScreens() throws Exception {
        start();
        drawer(R.id.tagFragment);
        View screen = screen();
        String[] colors = {"#8bc34a", "#ff5722", "#0288d1", "#ffeb3b", "#d32f2f", "#e040fb"};
        for (int i = 0; i < 6; i++) {
            // hex() drops the alpha byte, so each swatch compares as six hex digits.
            assertEquals(colors[i], hex(((ColorDrawable) screen.findViewById(COLORS[i]).getBackground()).getColor()));
            assertEquals("", ((EditText) screen.findViewById(NAMES[i])).getText().toString());
        }
        ((EditText) screen.findViewById(NAMES[0])).setText("Familie");
        ((EditText) screen.findViewById(NAMES[2])).setText(" Kerst ");
        // Saves through the toolbar menu; " Kerst " is expected back as "Kerst", so the name is
        // stored trimmed.
        activity.toolbar.getMenu().performIdentifierAction(R.id.save, 0);
        // The save is written in the background; idleUntil polls the database (up to 200 rounds of
        // 20 ms) until the trimmed name is there.
        AppTestSupport.idleUntil(() -> "Kerst".equals(tagName(3)));
        assertEquals("Familie", tagName(1));
        // Tag 2 was left empty and stays empty.
        assertEquals("", tagName(2));
        // Saving the tag screen ends on the address list.
        assertEquals(R.id.addressListFragment, activity.navController.getCurrentDestination().getId());

        activity.fabAddAddress.performClick();
        AppTestSupport.settle();
        screen = screen();
        // Only named tags get a shown checkbox, so the string reads Familie and Kerst with "-" for
        // the four unnamed tags.
        assertEquals("Familie|-|Kerst|-|-|-", shown(screen, CHECKBOXES));
        ((EditText) screen.findViewById(R.id.txtName)).setText("Jan");
        ((EditText) screen.findViewById(R.id.txtAddress)).setText("Dorpsstraat 12");
        // Ticks tags 1 and 3, so the detail screen after the save should show exactly those two
        // labels.
        screen.findViewById(CHECKBOXES[0]).performClick();
        screen.findViewById(CHECKBOXES[2]).performClick();
        activity.toolbar.getMenu().performIdentifierAction(R.id.save, 0);
        AppTestSupport.settle();
        assertEquals("Familie|-|Kerst|-|-|-", shown(screen(), LABELS));

        activity.onBackPressed();
        // The row's dots for tags 1 and 3 must have the same colours as their swatches on the tag
        // screen.
        assertEquals("#8bc34a|-|#0288d1|-|-|-", dots(firstRow()));

        // The report entry opens the print screen, whose checkboxes follow the same rule: only
        // named tags show.
        drawer(R.id.report);
        assertEquals("Familie|-|Kerst|-|-|-", shown(screen(), CHECKBOXES));
    }

    @Test
    public void tagWhoseNameIsEmptiedLeavesEveryScreen() throws Exception {
        start();
        // The address stores "j" for each tag it carries: here tags 1 and 3.
        final Address address = new Address("Jan", "Dorpsstraat 12", "1234 AB", "Utrecht");
        address.setId("a1");
        address.setTag(1, "j");
        address.setTag(3, "j");
        // The two tags and the address are written in one background call, after start() has
        // waited for all six tags to exist.
        AppTestSupport.inBackground(() -> {
            AppTestSupport.database().tagDao().update(new Tag(1, "#8bc34a", "Familie", "n"));
            AppTestSupport.database().tagDao().update(new Tag(3, "#0288d1", "Kerst", "n"));
            AppTestSupport.database().addressDao().insert(address);
            return null;
        });
        // isTagInUse(3) turning true shows the activity has picked up the inserted address with
        // tag 3.
        AppTestSupport.idleUntil(() -> activity.isTagInUse(3));

        drawer(R.id.tagFragment);
        EditText kerst = screen().findViewById(NAMES[2]);
        assertEquals("Kerst", kerst.getText().toString());
        kerst.setText("");
        activity.toolbar.getMenu().performIdentifierAction(R.id.save, 0);
        // Waits until the emptied name is in the database before reading the list.
        AppTestSupport.idleUntil(() -> "".equals(tagName(3)));

        View row = firstRow();
        // Tag 3's dot is hidden, although the address still carries tag 3.
        assertEquals("#8bc34a|-|-|-|-|-", dots(row));
        // Tapping the row opens the detail screen; the edit and print screens are then reached
        // from there and from the drawer.
        row.performClick();
        AppTestSupport.settle();
        assertEquals("Familie|-|-|-|-|-", shown(screen(), LABELS));
        activity.toolbar.getMenu().performIdentifierAction(R.id.edit, 0);
        AppTestSupport.settle();
        assertEquals("Familie|-|-|-|-|-", shown(screen(), CHECKBOXES));
        drawer(R.id.report);
        assertEquals("Familie|-|-|-|-|-", shown(screen(), CHECKBOXES));
    }

    /**
     * Waits until tag 6 exists, which the tests take as the sign that the first start has made all
     * six tags.
     */
    private void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> activity.getTagById(6) != null);
    }

    private void drawer(int id) throws Exception {
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(id));
        AppTestSupport.settle();
    }

    /**
     * Gives the view of the fragment on top of the navigation host; it is only current after a
     * settle.
     */
    private View screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment().getView();
    }

    /**
     * Settles, waits for exactly one row, then lays the list out so that
     * findViewHolderForAdapterPosition(0) finds a bound row.
     */
    private View firstRow() throws Exception {
        AppTestSupport.settle();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        AppTestSupport.layout(list);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * Reads the name straight from the DAO, so the check does not depend on any screen.
     */
    private static String tagName(final int id) throws Exception {
        return AppTestSupport.inBackground(() -> AppTestSupport.database().tagDao().getByIdSync(id).getName());
    }

    /** The texts of the views shown, "-" for each one hidden. */
    private static String shown(View screen, int[] ids) {
        // For example, with tags 1 and 3 named, the checkboxes give "Familie|-|Kerst|-|-|-".
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            TextView view = screen.findViewById(id);
            texts.add(view.getVisibility() == View.VISIBLE ? view.getText().toString() : "-");
        }
        return String.join("|", texts);
    }

    /** The colour that each tag dot of a row is drawn in, "-" for each one hidden. */
    private static String dots(View row) {
        List<String> colors = new ArrayList<>();
        for (int id : DOTS) {
            View dot = row.findViewById(id);
            // The paint that fills the dot's shape (drawing gives no pixels under Robolectric here).
            Paint fill = ReflectionHelpers.getField(dot.getBackground(), "mFillPaint");
            // Only a visible dot adds its colour; a hidden one adds "-" whatever its paint holds.
            colors.add(dot.getVisibility() == View.VISIBLE ? hex(fill.getColor()) : "-");
        }
        return String.join("|", colors);
    }

    private static String hex(int color) {
        // Masking with 0xffffff drops alpha, and %06x keeps leading zeros: 0xff0288d1 becomes
        // "#0288d1".
        return String.format("#%06x", color & 0xffffff);
    }
}
