/*
 * Lets the user build a PDF of addresses, either an overview list or a sheet of labels, with a
 * sort order, an optional tag filter and a label form. The OK button starts AsyncPrintTask, which
 * reads the widgets and loads addresses from the activity's AddressViewModel. It sorts them and
 * draws them through an anonymous AddressReport subclass, then offers a dialog to view or share
 * the file. Preferences are shared across the flow: the hide-domestic-country setting and default
 * country are read in onCreate, and the last used label form is written by printStickers and read
 * back by initLabelFormSelect.
 */
package nl.torlatix.adressen.app.print;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import nl.torlatix.adressen.app.MainActivity;
import nl.torlatix.adressen.app.R;
import nl.torlatix.adressen.app.utilities.Utilities;
import nl.torlatix.adressen.database.DefaultLabelForms;
import nl.torlatix.adressen.model.Address;
import nl.torlatix.adressen.model.LabelForm;
import nl.torlatix.adressen.ui.AddressModalDialog;
import nl.torlatix.adressen.viewmodel.AddressViewModel;

/**
 * Show printing options. Print a reporton an address list.
 *
 * @see AddressReport
 */
public class PrintFragment extends Fragment {
    /**
     * REPORT and LABELS are the two values saved under SELECTED_REPORT_TYPE, so the chosen PDF
     * type survives recreation of the fragment; NONE is the fallback when no label form has been
     * stored yet.
     */
    public static final String REPORT = "REPORT";
    public static final String LABELS = "LABELS";
    public static final String NONE = "None";
    private static final String SELECTED_REPORT_TYPE = "SELECTED_REPORT_TYPE";
    private AddressViewModel addressViewModel;
    private Spinner spinnerLabelForm;
    private TextView txtLabelCheckboxes;
    private CheckBox chkLabel1;
    private CheckBox chkLabel2;
    private CheckBox chkLabel3;
    private CheckBox chkLabel4;
    private CheckBox chkLabel5;
    private CheckBox chkLabel6;
    private Button btnOK;
    private RadioGroup sortOrder;
    private RadioGroup pdfType;
    private LinearLayout labelFormSelect;
    /**
     * Built from a string resource in onCreate and used for the date and time in the overview
     * header on every page.
     */
    private SimpleDateFormat df;
    private RadioButton radioEtiketten;

    // Domestic addresses may be printed without the country name.
    // We need to remember the domestic country code.
    private String defaultCountryCode;

    /**
     * Position in the spinner list of the stored label form, drawn in italics in the dropdown; it
     * stays at its previous value, 0 at first, when no form name matches the stored one.
     */
    private int selectedLabelFormIndex = 0;
    /**
     * True means every label gets a country line; false limits it to foreign addresses.
     */
    private boolean printCountryDomestic = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is not handled here; onResume checks writability again and enables OK
        // accordingly.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                703);

        // Set date format for printing
        df = new SimpleDateFormat(getActivity().getString(R.string.datetimeformat));
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        // The preference defaults to true, so unless the user changes it printCountryDomestic is
        // false and domestic labels get no country line.
        printCountryDomestic = !sharedPreferences.getBoolean("hide_default_country_in_output", true);

        // Compared with each address's country code when printing labels; when the preference is
        // unset the fallback string is compared instead.
        defaultCountryCode = sharedPreferences.getString("default_country", "Xxx");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_print, container, false);

        boolean reportChecked = true;
        boolean labelsChecked = false;

        // Without saved state the overview is preselected; with it, exactly one of the two radio
        // buttons is checked, because onSaveInstanceState always writes REPORT or LABELS.
        if (savedInstanceState != null) {
            reportChecked = REPORT.equals(savedInstanceState.get(SELECTED_REPORT_TYPE));
            labelsChecked = LABELS.equals(savedInstanceState.get(SELECTED_REPORT_TYPE));
        }

        spinnerLabelForm = v.findViewById(R.id.spinnerLabelForm);
        txtLabelCheckboxes = v.findViewById(R.id.txtLabelCheckboxes);
        chkLabel1 = v.findViewById(R.id.chkLabel1);
        chkLabel2 = v.findViewById(R.id.chkLabel2);
        chkLabel3 = v.findViewById(R.id.chkLabel3);
        chkLabel4 = v.findViewById(R.id.chkLabel4);
        chkLabel5 = v.findViewById(R.id.chkLabel5);
        chkLabel6 = v.findViewById(R.id.chkLabel6);
        RadioButton radioOverzicht = v.findViewById(R.id.radio_overzicht);
        radioOverzicht.setChecked(reportChecked);
        // labelFormSelect is only assigned further down, but no click can arrive before this
        // method has returned, so the listener always finds it set.
        radioOverzicht.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                labelFormSelect.setVisibility(View.GONE);
            }
        });
        radioEtiketten = v.findViewById(R.id.radio_etiketten);
        radioEtiketten.setChecked(labelsChecked);

        radioEtiketten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                labelFormSelect.setVisibility(View.VISIBLE);
            }

        });

        // Sort order is not saved in the instance state, so postal code is preselected every time
        // the view is built.
        RadioButton radioPostcode = v.findViewById(R.id.radio_postcode);
        radioPostcode.setChecked(true);
        pdfType = v.findViewById(R.id.rgPdfType);
        sortOrder = v.findViewById(R.id.rgSortOrder);
        labelFormSelect = v.findViewById(R.id.selectLabelForm);
        btnOK = v.findViewById(R.id.btnOk);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintFragment.this.print();
            }

        });
        // Without this, onPrepareOptionsMenu is not called and the edit, delete and save items
        // would stay visible.
        setHasOptionsMenu(true);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so this fragment uses the same view model instance as the
        // activity's other fragments.
        addressViewModel = ViewModelProviders.of(getActivity()).get(AddressViewModel.class);

        initLabelFormSelect();
        initTagCheckboxes();

        // Click listeners fire only on clicks, so the label form row must be matched here to the
        // radio state restored in onCreateView.
        labelFormSelect.setVisibility(radioEtiketten.isChecked() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // OK stays disabled unless storage is writable. This is checked on every resume, so the
        // permission granted in the dialog raised in onCreate enables it once that dialog is gone.
        btnOK.setEnabled(((MainActivity) getActivity()).canWriteExtStorage());
    }

    /**
     * For tag ids 1 to 6, shows a checkbox only when that tag is in use and captions it with the
     * tag's name; the heading above them is shown only if at least one tag is in use.
     */
    private void initTagCheckboxes() {
        boolean oneOrMoreTagsInUse = false;

        chkLabel1.setVisibility(((MainActivity) getActivity()).isTagInUse(1) ? View.VISIBLE : View.GONE);
        if (((MainActivity) getActivity()).isTagInUse(1)) {
            chkLabel1.setText(((MainActivity) getActivity()).getTagById(1).getName());
            oneOrMoreTagsInUse = true;
        }

        chkLabel2.setVisibility(((MainActivity) getActivity()).isTagInUse(2) ? View.VISIBLE : View.GONE);
        if (((MainActivity) getActivity()).isTagInUse(2)) {
            chkLabel2.setText(((MainActivity) getActivity()).getTagById(2).getName());
            oneOrMoreTagsInUse = true;
        }

        chkLabel3.setVisibility(((MainActivity) getActivity()).isTagInUse(3) ? View.VISIBLE : View.GONE);
        if (((MainActivity) getActivity()).isTagInUse(3)) {
            chkLabel3.setText(((MainActivity) getActivity()).getTagById(3).getName());
            oneOrMoreTagsInUse = true;
        }

        chkLabel4.setVisibility(((MainActivity) getActivity()).isTagInUse(4) ? View.VISIBLE : View.GONE);
        if (((MainActivity) getActivity()).isTagInUse(4)) {
            chkLabel4.setText(((MainActivity) getActivity()).getTagById(4).getName());
            oneOrMoreTagsInUse = true;
        }

        chkLabel5.setVisibility(((MainActivity) getActivity()).isTagInUse(5) ? View.VISIBLE : View.GONE);
        if (((MainActivity) getActivity()).isTagInUse(5)) {
            chkLabel5.setText(((MainActivity) getActivity()).getTagById(5).getName());
            oneOrMoreTagsInUse = true;
        }

        chkLabel6.setVisibility(((MainActivity) getActivity()).isTagInUse(6) ? View.VISIBLE : View.GONE);
        if (((MainActivity) getActivity()).isTagInUse(6)) {
            chkLabel6.setText(((MainActivity) getActivity()).getTagById(6).getName());
            oneOrMoreTagsInUse = true;
        }

        txtLabelCheckboxes.setVisibility(oneOrMoreTagsInUse ? View.VISIBLE : View.GONE);
    }

    private void initLabelFormSelect() {
        // Reads the form name that printStickers stores under the same key after each label print.
        String lastUsedLabelFormId = android.preference.PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).getString("selected_labelform_id", NONE);

        List<String> forms = new ArrayList<>();
        // The adapter wraps the forms list itself, so adding names to it afterwards and calling
        // notifyDataSetChanged fills the spinner.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, forms) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
                // Rows are recycled, so a non-selected row must be reset to a normal typeface
                // explicitly or it could keep the italics of an earlier row.
                if (position == selectedLabelFormIndex) // Show the last used label form in italics
                    tv.setTextAppearance(R.style.txtItalic);
                else // A recycled row may still be italic
                    tv.setTypeface(null, Typeface.NORMAL);
                return tv;
            }
        };
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerLabelForm.setAdapter(dataAdapter);

        List<LabelForm> labelForms = DefaultLabelForms.getDefaultForms();

        int index = 0;
        // Matches on form name because that is what printStickers stores. For example, if the
        // stored name equals the third default form's name, index 2 is selected and shown italic.
        for (LabelForm labelForm : labelForms) {
            forms.add(labelForm.getName());
            if (lastUsedLabelFormId.equals(labelForm.getName())) {
                spinnerLabelForm.setSelection(index);
                selectedLabelFormIndex = index;
            }
            index++;
        }

        dataAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.edit).setVisible(false);
        menu.findItem(R.id.delete).setVisible(false);
        menu.findItem(R.id.save).setVisible(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the PDF type is saved; sort order and tag checkboxes are rebuilt with their
        // defaults.
        outState.putString(SELECTED_REPORT_TYPE, radioEtiketten.isChecked() ? LABELS : REPORT);
    }

    private void print() {
        AsyncPrintTask asyncPrintTask = new AsyncPrintTask();
        // A new task is made on each click, since an AsyncTask can be executed only once.
        asyncPrintTask.execute();
    }

    private void shareFile(Uri pdfFile) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, pdfFile);
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the file behind the Uri.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Bestand delen"));
    }

    private void viewFile(Uri pdfFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setDataAndType(pdfFile, "application/pdf");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // resolveActivity returns null when no installed app can show a PDF; the user is then told
        // so instead of startActivity failing.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ((MainActivity) getActivity()).alert(getString(R.string.no_app_to_view_pdf));
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread, doInBackground on a worker thread; as
     * an inner class the task reaches the fragment's widgets and helpers directly.
     */
    private class AsyncPrintTask extends AsyncTask<Void, Void, Uri> {
        /**
         * Taken while the fragment is attached: the screen may be turned or left while the PDF is
         * made, and a detached fragment has no context.
         */
        private Context appContext;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread while the fragment is still attached, before any background
            // work starts.
            appContext = getContext().getApplicationContext();
        }

        @Override
        protected Uri doInBackground(Void... voids) {

            // Each tag is passed as a "j" or "n" flag, and chkClicked records whether any is "j".
            // For example, with only tags 2 and 5 checked the query gets n, j, n, n, j, n; with
            // none checked all active addresses are used instead.
            boolean chkClicked = false;

            String label1 = chkLabel1.isChecked() ? "j" : "n";
            if ("j".equals(label1)) chkClicked = true;
            String label2 = chkLabel2.isChecked() ? "j" : "n";
            if ("j".equals(label2)) chkClicked = true;
            String label3 = chkLabel3.isChecked() ? "j" : "n";
            if ("j".equals(label3)) chkClicked = true;
            String label4 = chkLabel4.isChecked() ? "j" : "n";
            if ("j".equals(label4)) chkClicked = true;
            String label5 = chkLabel5.isChecked() ? "j" : "n";
            if ("j".equals(label5)) chkClicked = true;
            String label6 = chkLabel6.isChecked() ? "j" : "n";
            if ("j".equals(label6)) chkClicked = true;

            List<Address> addressList;
            if (chkClicked) {
                addressList = addressViewModel.getAllNonDeletedByTagSync(label1, label2, label3, label4, label5, label6);
            } else {
                addressList = addressViewModel.getAllActiveSync();
            }

            // Any checked button other than postal code sorts by name. Both comparisons use
            // String.compareTo, which is case-sensitive and orders by character code.
            int sortBtnId = sortOrder.getCheckedRadioButtonId();
            if (sortBtnId == R.id.radio_postcode) {

                // By postal code
                Collections.sort(addressList, new Comparator<Address>() {
                    @Override
                    public int compare(Address a1, Address a2) {
                        return a1.getPostal_code().compareTo(a2.getPostal_code());
                    }
                });
            } else {

                // By name
                Collections.sort(addressList, new Comparator<Address>() {
                    @Override
                    public int compare(Address a1, Address a2) {
                        return a1.getName().compareTo(a2.getName());
                    }
                });
            }

            // A null result, when storage is not writable or no PDF type button is checked, makes
            // onPostExecute show no dialog.
            if (Utilities.isExternalStorageWritable()) {
                int typeBtnId  = pdfType.getCheckedRadioButtonId();
                if (typeBtnId == R.id.radio_etiketten) {
                    return printStickers(addressList);
                } else if (typeBtnId == R.id.radio_overzicht) {
                    return printOverzicht(addressList);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Uri pdfFile) {
            super.onPostExecute(pdfFile);
            // A fragment left or turned away while printing has no screen to show the result on.
            if (!isAdded())
                return;

            // Update last used option
            initLabelFormSelect();

            if (pdfFile != null) {
                final AddressModalDialog dlgFileAction = new AddressModalDialog();
                dlgFileAction.setTitleResourceId(R.string.pdf_file_created);
                dlgFileAction.setTextResourceId(R.string.file_action);
                dlgFileAction.setNeutralButtonCaption(R.string.nothing);

                // Disable the Share button if no sharing apps are available
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("application/pdf");
                // Counts apps that accept a PDF through ACTION_SEND; with none, the dialog's
                // negative button is hidden rather than offering a share that would fail.
                int shareApps = getContext().getPackageManager().queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY).size();

                if (shareApps == 0) {
                    dlgFileAction.setNegativeButtonVisible(false);
                } else {
                    dlgFileAction.setNegativeButtonCaption(R.string.share);
                    dlgFileAction.setNegativeButtonClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PrintFragment.this.shareFile(pdfFile);
                            dlgFileAction.dismiss();
                        }
                    });
                }

                dlgFileAction.setPositiveButtonCaption(R.string.view);
                dlgFileAction.setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PrintFragment.this.viewFile(pdfFile);
                        dlgFileAction.dismiss();
                    }
                });
                dlgFileAction.show(PrintFragment.this.getFragmentManager(), "PdfDialog");
            }
        }

        Uri printOverzicht(List<Address> addressList) {

            // Lays out an A4 portrait page, 210 by 297 mm, with one 8 mm row per address.
            // Utilities.mmToPt converts these sizes to the PDF's point units.
            AddressReport rpt = new AddressReport(appContext, "adressen-overzicht-") {
                int counter = 0; // For doing colored stripes every other line

                @Override
                public void initMargins() {
                    lineHeight = Utilities.mmToPt(8);
                    leftMargin = Utilities.mmToPt(12);
                    pageWidth = Utilities.mmToPt(210);
                    pageHeight = Utilities.mmToPt(297);
                    bottomMargin = Utilities.mmToPt(17);
                    topMargin = Utilities.mmToPt(20);
                }

                @Override
                public void printAddress(Address a) {
                    // counter is reset on each new page, so the first row of every page and every
                    // second row after it gets a stripe. The stripe spans from 6 points below the
                    // baseline up one line height, 4 points wider than the text area on each side.
                    if (counter++ % 2 == 0)
                        canvas.drawRect(x - 4, y + 6,
                                x + 4 +pageWidth - 2 * leftMargin, y + 6 - lineHeight, stripePaint);

                    canvas.drawText(a.getName(), x, y, paint);
                    // Fixed column offsets in points from the left margin: address at 210, postal
                    // code at 390, city at 440.
                    canvas.drawText(a.getAddress(), x + 210, y, paint);
                    canvas.drawText(a.getPostal_code(), x + 390, y, paint);
                    canvas.drawText(a.getCity(), x + 440, y, paint);
                    // May start a new page, which then draws the header before the next address.
                    incrementY(lineHeight);
                }

                @Override
                public void newPage() {
                    // super.newPage finishes the previous page and puts x and y at the margins, so
                    // the header lands at the top margin.
                    super.newPage();

                    // Add header and line
                    canvas.drawText(appContext.getString(R.string.reportheader) + " " + PrintFragment.this.df.format(new Date()), x, y, headerPaint);
                    // Drawn with the black fill paint as a 2 point rule just below the header
                    // text.
                    canvas.drawRect(x - 4, y + 4,
                            x + 4 + pageWidth - 2 * leftMargin, y + 6, paint);
                    incrementY(lineHeight);

                    // Reset line counter for colored stripes
                    counter = 0;
                }
            };
            // The canvas exists only after the first newPage, so this call must precede any
            // printAddress; finishReport then finishes the last page and writes the file.
            rpt.newPage();
            for (Address a : addressList) {
                rpt.printAddress(a);
            }

            return rpt.finishReport();
        }

        Uri printStickers(List<Address> addressList) {
            // Uses the spinner's text, or the first default form's name when the spinner has no
            // selection. The name is stored as the last used form before drawing starts.
            LabelForm thisLabelForm = DefaultLabelForms.getByName(spinnerLabelForm != null && spinnerLabelForm.getSelectedItem() != null ? spinnerLabelForm.getSelectedItem().toString() : DefaultLabelForms.getDefaultForms().get(0).getName());

            SharedPreferences.Editor editor = android.preference.PreferenceManager.getDefaultSharedPreferences(appContext).edit();
            editor.putString("selected_labelform_id", thisLabelForm.getName());
            editor.apply();

            AddressReport rpt = new AddressReport(appContext, "adressen-etiketten-") {
                int column = 0;
                // The base constructor calls initMargins before these fields' initializers run, so
                // fields that initMargins sets must have no initializer or they would be reset
                // afterwards; column is set only here and is unaffected.
                int labelTopOffset;
                int labelLeftOffset;
                float labelHeight;
                float labelWidth;
                float columnMargin;
                int numColumns;

                @Override
                public void initMargins() {
                    labelHeight = Utilities.mmToPt(thisLabelForm.getLabelHeightMm());
                    labelWidth = Utilities.mmToPt(thisLabelForm.getLabelWidthMm());
                    columnMargin = Utilities.mmToPt(thisLabelForm.getPageColumnMarginMm());
                    labelTopOffset = thisLabelForm.getLabelTopOffsetPt();
                    labelLeftOffset = thisLabelForm.getLabelLeftOffsetPt();
                    numColumns = thisLabelForm.getNumColumns();
                    lineHeight = thisLabelForm.getLabelLineHeightPt();
                    // A row moves to a new page once y passes pageHeight minus half a label. For
                    // example, with pageHeight 842 and labelHeight 100 points, the break comes
                    // when y exceeds 792.
                    bottomMargin = labelHeight / 2;
                    leftMargin = Utilities.mmToPt(thisLabelForm.getPageLeftMarginMm());
                    pageWidth = Utilities.mmToPt(thisLabelForm.getPageWidthMm());
                    pageHeight = Utilities.mmToPt(thisLabelForm.getPageHeightMm());
                    topMargin = Utilities.mmToPt(thisLabelForm.getPageHeaderMm());
                }

                @Override
                public void printAddress(Address a) {

                    // Draw a sticker
                    canvas.drawText(a.getName(), x, y, paint);
                    canvas.drawText(a.getAddress(), x, y + lineHeight, paint);

                    String location = Utilities.ltrim(a.getPostal_code() + " " + a.getCity());
                    canvas.drawText(location, x, y + (2 * lineHeight), paint);

                    // On a separate line, mention the country
                    if (printCountryDomestic || (!TextUtils.isEmpty(a.getCountry_code()) && !defaultCountryCode.equals(a.getCountry_code()))) {
                        canvas.drawText(a.getCountryName(appContext), x, y + (3 * lineHeight), paint);
                    }

                    // After numColumns labels the row ends. With 3 columns, labels sit at x0, x0 +
                    // w + m and x0 + 2(w + m), then y moves down by labelHeight and x returns to
                    // the left.
                    column++;

                    // If it is the end of a line, increment Y. Else, increment X
                    if (column < numColumns) {
                        x += (this.labelWidth + this.columnMargin);
                    } else {
                        column = 0;
                        incrementY(labelHeight);
                        // If incrementY just started a new page, newPage already set x to this
                        // same value, so reassigning it here keeps both cases consistent.
                        x = leftMargin + labelLeftOffset;
                    }
                }

                @Override
                public void newPage() {
                    super.newPage();

                    // Shifts the first label by the form's offsets, which are given in points.
                    // column is not reset here, but a page break from a full row already set it to
                    // 0.
                    incrementY(labelTopOffset);
                    incrementX(labelLeftOffset);
                }
            };

            // As with the overview, the first page must exist before any label is drawn.
            rpt.newPage();
            for (Address a : addressList) {
                rpt.printAddress(a);
            }
            return rpt.finishReport();
        }

    }
}
