/*
 * Starts MainActivity once, as on a new install, and checks the whole start screen in one pass. It
 * expects the toolbar title, the shown add button, the list destination with an empty adapter, the
 * six drawer entries in order, and the light theme. The tear-down resets the database singleton
 * and the other statics, so the next test class does not inherit this run's database.
 */
package nl.torlatix.adressen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import nl.torlatix.adressen.AppTestSupport;

/**
 * The start: MainActivity, as the launcher starts it on a new install. This class is also the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @After
    public void tearDown() {
        // Runs after a failed assertion as well, so the next test still gets a new database.
        AppTestSupport.closeDatabase();
    }

    @Test
    public void startShowsToolbarDrawerFabAndEmptyListInLightTheme() throws Exception {
        // setup() takes the activity through create, start and resume, so the navigation host and
        // the list exist before any check.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        // Lets background loads and main-looper posts finish; without it the item count could be
        // read before the list gets its data.
        AppTestSupport.settle();

        assertEquals("Adressen", activity.toolbar.getTitle().toString());
        assertEquals(View.VISIBLE, activity.fabAddAddress.getVisibility());
        assertEquals(R.id.addressListFragment, activity.navController.getCurrentDestination().getId());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(0, list.getAdapter().getItemCount());

        // false opens the drawer without animation, so isDrawerOpen holds at once without running
        // the looper.
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        // Each title is compared with the menu item at the same index, and the size check catches
        // an extra or missing entry.
        String[] items = {"Adressen", "Exporteren", "Importeren", "Afdrukken", "Instellingen", "Labels"};
        assertEquals(items.length, activity.navigationView.getMenu().size());
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], activity.navigationView.getMenu().getItem(i).getTitle().toString());
        }

        // getThemeResId is called by reflection because it is not public; light is expected
        // because nothing has stored a dark-mode preference yet.
        assertEquals(R.style.AppThemeLight, (int) ReflectionHelpers.callInstanceMethod(activity, "getThemeResId"));
    }
}
