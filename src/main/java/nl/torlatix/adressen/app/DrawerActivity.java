/*
 * Callbacks a host activity offers for its drawer, home button, start screen and keyboard.
 */
package nl.torlatix.adressen.app;

public interface DrawerActivity {
    void enableDrawer();
    void disableDrawer();
    void showHomeFragment();
    void displayHomeButton(int resId);
    void hideKeyboard();
}
