/*
 * Hosts the toolbar, the navigation drawer and the navigation graph, and switches screens from
 * drawer items, the floating add button and public methods such as saveAddress, showAddressList
 * and makeCall. AddressViewModel holds the selected address that the edit and detail screens work
 * on, and a TagViewModel observer keeps a local map of tags by id. Export and import first request
 * storage permission, and their work starts only in onRequestPermissionsResult under codes 704 and
 * 705. The picked import file comes back through onActivityResult. readSettings must run before
 * the theme is chosen in onCreate, because it sets the night mode that picks the theme.
 */
package nl.torlatix.adressen.app;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Objects;
import java.util.UUID;

import nl.torlatix.adressen.app.utilities.Utilities;
import nl.torlatix.adressen.model.Address;
import nl.torlatix.adressen.model.Tag;
import nl.torlatix.adressen.service.AddressDataExporter;
import nl.torlatix.adressen.service.AddressDataImporter;
import nl.torlatix.adressen.ui.AddressModalDialog;
import nl.torlatix.adressen.ui.Command;
import nl.torlatix.adressen.ui.CommandWrapper;
import nl.torlatix.adressen.viewmodel.AddressViewModel;
import nl.torlatix.adressen.viewmodel.TagViewModel;

public class MainActivity extends AppCompatActivity
    implements NavigationView.OnNavigationItemSelectedListener, DrawerActivity {

  /**
   * Ties the file picker started in showFileChooser to its result in onActivityResult.
   */
  private static final int INPUT_FILE_REQUEST_CODE = 701;
    /**
     * One shared wrapper around the no-op command serves as the "no" button of every call dialog.
     */
    private static final CommandWrapper DISMISS = new CommandWrapper(Command.NO_OP);

  /**
   * Only stored and returned through its getter and setter here; its meaning is left to callers.
   */
  private int lastClickedItem = 0;
  /**
   * Id of the last address inserted by saveAddress; it stays empty until an insert happens.
   */
  private String lastAddedId = "";
  /**
   * Starts from the permission check in onCreate and is set to true when a grant arrives for
   * request codes 703, 704 or 705.
   */
  private boolean canWriteExtStorage = false;
  /**
   * Replaced as a whole on each tag list emission, keyed by tag id, and read by isTagInUse and
   * getTagById.
   */
  private Map<Integer, Tag> tags = new HashMap<>();

  public FloatingActionButton fabAddAddress;
  public DrawerLayout drawerLayout;
  public NavigationView navigationView;
  public Toolbar toolbar;
  public NavController navController;

  private AddressViewModel addressViewModel;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    // This has to come before setTheme: readSettings sets the default night mode, which the check
    // below uses to pick the dark or light theme.
    readSettings();

    if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
      setTheme(R.style.AppThemeDark);
    }
    else {
      setTheme(R.style.AppThemeLight);
    }
    // The theme is set before super.onCreate and setContentView so that the inflated views use it.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    fabAddAddress = findViewById(R.id.fab);
    fabAddAddress.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        // The click selects a blank address with no id, so saveAddress later treats it as new and
        // inserts it. The button is hidden while the edit screen is open.
        fabAddAddress.hide();
        addressViewModel.select(new Address("","","",""));
        navController.navigate(R.id.editAddressFragment);
      }
    });

    setupNavigation();

    // The view model is assigned after the listener is registered, which works because the
    // listener only reads it when a click arrives after onCreate.
    addressViewModel = ViewModelProviders.of(this).get(AddressViewModel.class);

    this.canWriteExtStorage =
        (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

    final TagViewModel tagViewModel = ViewModelProviders.of(this).get(TagViewModel.class);
    tagViewModel.getAll().observe(this, new Observer<List<Tag>>() {
      @Override
      public void onChanged(List<Tag> tagList) {
        // A new map is built on each change, so tags deleted from the list disappear from the
        // lookup.
        tags = new HashMap<>();
        for (Tag tag : tagList) {
          tags.put(tag.getId(), tag);
        }
      }
    });

  }

  private void setupNavigation() {
    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    // setToolbarColors needs this.toolbar, so it runs only after the toolbar is found and
    // installed.
    Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    this.setToolbarColors();

    drawerLayout = findViewById(R.id.drawer_layout);
    navigationView = findViewById(R.id.navigationView);

    navController = Navigation.findNavController(this, R.id.nav_host_fragment);
    // Passing the drawer makes the toolbar's up button open the drawer on top-level destinations.
    NavigationUI.setupActionBarWithNavController(this, navController, drawerLayout);

    NavigationUI.setupWithNavController(navigationView, navController);
    // Setting the listener after setupWithNavController replaces the one NavigationUI installed,
    // so every drawer item goes through onNavigationItemSelected.
    navigationView.setNavigationItemSelectedListener(this);
    navigationView.getMenu().getItem(0).setChecked(false);
    navigationView.getMenu().getItem(3).setChecked(false);

    // Makes group 0 non-checkable, so its items show no lasting selection highlight.
    navigationView.getMenu().setGroupCheckable(0, false, true);
  }

  @Override
  public boolean onSupportNavigateUp() {
    // The keyboard is closed before leaving the screen, so it does not stay open over the
    // destination.
    hideKeyboard();
    NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
    return NavigationUI.navigateUp(navController, drawerLayout);
  }

  @Override
  public void onBackPressed() {
    // Back first closes an open drawer and navigates only when the drawer is already closed.
    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
      drawerLayout.closeDrawer(GravityCompat.START);
    }
    else {
      super.onBackPressed();
    }
  }
  @Override
  public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
    drawerLayout.closeDrawers();

    // Export and import do no work here. They only ask for storage permission, and the export or
    // the file picker starts in onRequestPermissionsResult under code 704 or 705.
    switch(menuItem.getItemId()) {
      case R.id.addressListFragment:
        showAddressList();
        break;
      case R.id.export_file:
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 704);
        break;
      case R.id.import_file:
        fabAddAddress.hide();
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 705);
        break;
      case R.id.report:
        navController.navigate(R.id.reportFragment);
        fabAddAddress.hide();
        break;
      case R.id.settingsFragment:
        navController.navigate(R.id.settingsFragment);
        fabAddAddress.hide();
        break;
      case R.id.tagFragment:
        navController.navigate(R.id.tagFragment);
        fabAddAddress.hide();
        break;
    }

    // Returning true marks the item as handled, whatever its id.
    return true;
  }

  public void enableDrawer() {
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
  }

  public void disableDrawer() {
    // LOCKED_CLOSED closes the drawer and stops it from being swiped open until enableDrawer
    // unlocks it.
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
  }

  public void showHomeFragment() {
    showAddressList();
  }

  public void displayHomeButton(int resId) {
    Objects.requireNonNull(getSupportActionBar()).setHomeAsUpIndicator(resId);
  }

  public void hideKeyboard() {
    // Nothing is done when no view has focus, because the window token is taken from the focused
    // view.
    if(this.getCurrentFocus()!=null){
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
    }
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.add_address_menu, menu);
    return true;
  }

  public void saveAddress() {
    final Address address = addressViewModel.getSelected();
    // Saving needs both a name and an address text; otherwise a toast is shown and nothing is
    // stored or navigated.
    if(address == null || TextUtils.isEmpty(address.getName()) || TextUtils.isEmpty(address.getAddress())) {
      Toast.makeText(this, getString(R.string.address_validation_error_message), Toast.LENGTH_SHORT).show();
      return;
    }

    // An empty id marks a new address: it gets a random UUID, is inserted, and is remembered as
    // the last added one. An address with an id is updated instead.
    if(TextUtils.isEmpty(address.getId())) {
      address.setId(UUID.randomUUID().toString());
      addressViewModel.insert(address);
      this.setLastAddedId(address.getId());
    }
    else {
      addressViewModel.update(address);
    }

    // Back to the list before the detail screen is pushed: from the edit screen, or from the
    // detail screen that stores a geocoded position (counted pops would take the list too).
    navController.popBackStack(R.id.addressListFragment, false);
    // The detail screen receives the country code only when the address has one.
    Bundle bundle = new Bundle();
    if (address.getCountry_code() != null)
      bundle.putString("countryCode", address.getCountry_code());

    navController.navigate(R.id.addressDetailFragment, bundle);
    // The keyboard is hidden after navigating, so it does not stay open over the detail screen.
    hideKeyboard();
  }

  private void readSettings() {
    String version_name;
    try {
      version_name = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      version_name = getString(R.string.unknown);
    }
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    SharedPreferences.Editor editor = prefs.edit();
    // The version name is written on every start, so it always matches the installed package; the
    // name "unknown" is used if the package lookup fails.
    editor.putString("version_name", version_name);

    // Set default values
    if(!prefs.contains("use_default_country")) {
      editor.putBoolean("use_default_country", true);
    }
    // Default country from the device locale
    if(!prefs.contains("default_country")) {
      try {
        // getISO3Country throws MissingResourceException when the locale has no three-letter code;
        // an empty default country is stored then.
        editor.putString("default_country", Locale.getDefault().getISO3Country());
      } catch (MissingResourceException e) {
        editor.putString("default_country", "");
      }
    }

    if(!prefs.contains("hide_default_country_in_output")) {
      editor.putBoolean("hide_default_country_in_output", true);
    }
    // apply writes asynchronously, but the prefs object already reflects these edits for the
    // dark_mode read below.
    editor.apply();

    // A missing dark_mode setting counts as false, which selects the light theme in onCreate.
    if(prefs.getBoolean("dark_mode", false))
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    else
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

  }

  public void setToolbarColors() {
    TypedValue typedValue = new TypedValue();
    Resources.Theme theme = this.getTheme();
    // The attributes are resolved from the active theme with resolveRefs true, so typedValue.data
    // holds the final colour value; the same TypedValue is reused for the second lookup.
    theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
    int backgroundColor = typedValue.data;

    this.toolbar.setBackgroundColor(backgroundColor);

    theme.resolveAttribute(R.attr.actionMenuTextColor, typedValue, true);
    int textColor = typedValue.data;
    // One colour is used for both the title and the subtitle.
    this.toolbar.setTitleTextColor(textColor);
    this.toolbar.setSubtitleTextColor(textColor);
  }

  public void alert(String message) {
    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
  }

  public void showShareDialog(final Utilities.FileUriWithOutputStream file) {
    // A null file means the export produced nothing to share, so only an error toast is shown.
    if(file == null) {
      this.alert(this.getString(R.string.export_error));
    }
    else {
      final AddressModalDialog dlgFileAction = new AddressModalDialog(false, true, true);
      dlgFileAction.setTitleResourceId(R.string.export_file_created);
      dlgFileAction.setTextResourceId(R.string.export_file_info);
      // The negative button is repurposed as "share", while the positive button only closes the
      // dialog and brings back the add button.
      dlgFileAction.setNegativeButtonCaption(R.string.share);
      dlgFileAction.setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dlgFileAction.dismiss();
          fabAddAddress.show();
        }
      });

      final Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("application/json");
      PackageManager manager = getPackageManager();
      List<ResolveInfo> infos = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

      // The share button is shown only when some activity takes a JSON file sent with ACTION_SEND,
      // the intent shareFile sends.
      if(infos.size() == 0) {
        dlgFileAction.setNegativeButtonVisible(false);
      }
      else {
        dlgFileAction.setNegativeButtonClickListener(new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            shareFile(file);
            dlgFileAction.dismiss();
            fabAddAddress.show();
          }
        });
      }
      // Both button handlers dismiss the dialog themselves and show the floating button again,
      // because the export path hid it.
      dlgFileAction.show(getSupportFragmentManager(), "FileShareDlg");
    }
  }

  private void shareFile(final Utilities.FileUriWithOutputStream file) {
    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.setType("application/json");
    // The exported file's uri goes in EXTRA_STREAM, and the chooser lets the user pick the
    // receiving app each time.
    sendIntent.putExtra(Intent.EXTRA_STREAM, file.uri);
    this.startActivity(Intent.createChooser(sendIntent, this.getString(R.string.share_file)));
  }

  private void showFileChooser() {
    // Accepts any type that can be opened as a stream; the chosen uri comes back in
    // onActivityResult under INPUT_FILE_REQUEST_CODE.
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.setType("*/*");
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    try {
      startActivityForResult(
          Intent.createChooser(intent, "Kies een bestand om in te lezen"),
          INPUT_FILE_REQUEST_CODE);
    } catch (ActivityNotFoundException ex) {
      // A toast is shown when no app can handle the chooser.
      Toast.makeText(this, "Geen bestandsbeheer app gevonden.",
          Toast.LENGTH_SHORT).show();
    }
  }

  public void showAddressList() {
    hideKeyboard();
    navController.navigate(R.id.addressListFragment);
    // The floating button is shown again, because other destinations hide it.
    fabAddAddress.show();
  }

  public void popBackStack(int steps) {
    // Pops one entry per step, so zero or a negative count pops nothing.
    for(int i = steps; i > 0; i--) {
      navController.popBackStack();
    }
  }

  public void makeCall(View view) {
    Address address = addressViewModel.getSelected();
    if (address != null) {
      // Up to three numbers are stored in one field separated by ";". Each call button picks its
      // index and strips everything but digits and "+". For example, "06-123 45;+31 (0)20" with
      // btnCall1 gives "+31020".
      final String[] phoneNumbers = Utilities.defaultString(address.getPhone_number()).split(";");
      String phoneNumber = "";
      if (view.getId() == R.id.btnCall0 && phoneNumbers.length > 0)
        phoneNumber = phoneNumbers[0].replaceAll("[^0-9+]", "");
      else if (view.getId() == R.id.btnCall1 && phoneNumbers.length > 1)
        phoneNumber = phoneNumbers[1].replaceAll("[^0-9+]", "");
      else if (view.getId() == R.id.btnCall2 && phoneNumbers.length > 2)
        phoneNumber = phoneNumbers[2].replaceAll("[^0-9+]", "");

      // The lambda-like commands need an effectively final copy of the number.
      final String finalPhoneNumber = phoneNumber;
      Command commandCall = new Command() {
        public void execute() {
          // Without CALL_PHONE the command only requests it under code 702, which has no case in
          // onRequestPermissionsResult, so the button must be used again after granting.
          if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 702);
          else {
            final Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + finalPhoneNumber));
            startActivity(intent);
          }
        }
      };

      Command commandDial = new Command() {
        public void execute() {
          // ACTION_DIAL opens the dialer with the number filled in and needs no call permission.
          // It is tied to the dialog's neutral "edit" button.
          final Intent intent = new Intent(Intent.ACTION_DIAL);
          intent.setData(Uri.parse("tel:" + finalPhoneNumber));
          startActivity(intent);
        }
      };

      // An empty result, from a missing number or a button index beyond the list, shows no dialog.
      if (!TextUtils.isEmpty(phoneNumber)) {
        AlertDialog dlg = createCallDialog(this, phoneNumber, commandCall, commandDial);
        dlg.show();
      }
    }
  }

  public static AlertDialog createCallDialog(final Context context, final String name, final Command commandYes, final Command commandEdit) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setCancelable(true);
    builder.setIcon(R.drawable.ic_phone);

    AlertDialog dialog = null;
    // A null name returns null without building a dialog, so callers must check the result before
    // calling show.
    if (name != null) {
      builder.setTitle(name + " bellen?");

      // The positive button places the call, the neutral one runs the edit command, and the
      // negative one does nothing beyond closing.
      builder.setPositiveButton(context.getString(R.string.action_call), new CommandWrapper(commandYes));

      builder.setNeutralButton(context.getString(R.string.action_edit), new CommandWrapper(commandEdit));

      builder.setNegativeButton(context.getString(R.string.no), DISMISS);

      dialog = builder.create();
    }
    return dialog;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the file picker's result is handled. The text is read from the returned uri and passed
    // to the importer. FileNotFoundException is caught before its parent IOException, and both
    // show the same message.
    if(requestCode == INPUT_FILE_REQUEST_CODE) {
      if (resultCode == RESULT_OK) {
        try {
          String content = Utilities.getStringFromUri(this, data.getData());
          AddressDataImporter importer = new AddressDataImporter(MainActivity.this, content);
          importer.execute();
        } catch (FileNotFoundException e) {
          Toast.makeText(getApplicationContext(), getString(R.string.msg_error_opening_file), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
          Toast.makeText(getApplicationContext(), R.string.msg_error_opening_file, Toast.LENGTH_SHORT).show();
        }
      }
    }
    // The floating button is shown again for any result, including a cancelled pick, since the
    // import menu item hid it.
    fabAddAddress.show();
  }

  public String getLastAddedId() {
    return this.lastAddedId;
  }

  public void setLastAddedId(String lastAddedId) {
    this.lastAddedId = lastAddedId;
  }

  public int getLastClickedItem() {
    return lastClickedItem;
  }

  public void setLastClickedItem(int lastClickedItem) {
    this.lastClickedItem = lastClickedItem;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 704: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

          this.canWriteExtStorage = true;
          // Even with the permission granted, export runs only if external storage is currently
          // writable; otherwise the permission message is shown.
          if(Utilities.isExternalStorageWritable()) {
            this.fabAddAddress.hide();
            (new AddressDataExporter(MainActivity.this)).execute();
          }
          else
            Toast.makeText(getApplicationContext(), getString(R.string.need_write_file_permission_message, getString(R.string.file)), Toast.LENGTH_LONG).show();

        } else {
          Toast.makeText(getApplicationContext(), getString(R.string.need_write_file_permission_message, getString(R.string.file)), Toast.LENGTH_LONG).show();
        }
        break;
      }

      case 705: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          this.canWriteExtStorage = true;
          // A granted 705 request continues the import by opening the file picker.
          showFileChooser();

        } else {
          Toast.makeText(getApplicationContext(), getString(R.string.need_read_file_permission_message, getString(R.string.file)), Toast.LENGTH_LONG).show();
        }
        break;
      }

      case 703: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          this.canWriteExtStorage = true;
        } else {
          Toast.makeText(getApplicationContext(), getString(R.string.need_write_file_permission_message, getString(R.string.report)), Toast.LENGTH_LONG).show();
        }
        break;
      }

    }
  }

  public boolean canWriteExtStorage() { return this.canWriteExtStorage; }

  public boolean isTagInUse(int tagId) {
    // A tag counts as in use only when its id is in the observed map and it has a non-empty name.
    return (this.tags.containsKey(tagId) && !TextUtils.isEmpty(this.tags.get(tagId).getName()));
  }

  public Tag getTagById(int tagId) {
    // Returns null for ids not present in the latest tag list.
    return this.tags.get(tagId);
  }
}
