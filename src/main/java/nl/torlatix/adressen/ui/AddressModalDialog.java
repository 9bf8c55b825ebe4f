/*
 * Builds a configurable alert dialog fragment. Callers set the title, message, button captions,
 * listeners and visibility through setters or the three-flag constructor, and onCreateDialog reads
 * those fields once to assemble an AlertDialog. All configuration must be in place before the
 * dialog is shown, because later setter calls do not change a dialog that is already built. Each
 * of the three buttons starts visible, carries the same default dismiss caption, and is wired to a
 * listener that dismisses the fragment.
 */
package nl.torlatix.adressen.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import nl.torlatix.adressen.R;

public class AddressModalDialog extends DialogFragment {
    private int titleResourceId = R.string.defaultTitleCaption;
    private int textResourceId = R.string.defaultDialogMessageText;
    /**
     * When non-null, this literal message takes precedence over textResourceId; when null, the
     * resource message is used.
     */
    private String text = null;

    private boolean neutralButtonVisible = true;
    private boolean negativeButtonVisible = true;
    private boolean positiveButtonVisible = true;
    private int neutralButtonCaption = R.string.defaultDismissButtonCaption;
    private int negativeButtonCaption = R.string.defaultDismissButtonCaption;
    private int positiveButtonCaption = R.string.defaultDismissButtonCaption;

    /**
     * Shared fallback for all three buttons; it dismisses the fragment, so a button with no custom
     * listener simply closes the dialog.
     */
    private final DialogInterface.OnClickListener defaultOnClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            dismiss();
        }
    };

    private DialogInterface.OnClickListener neutralButtonClickListener = defaultOnClickListener;
    private DialogInterface.OnClickListener negativeButtonClickListener = defaultOnClickListener;
    private DialogInterface.OnClickListener positiveButtonClickListener = defaultOnClickListener;

    public AddressModalDialog() {
    }

    /**
     * Lets a caller hide buttons up front; for example, (false, false, true) builds a dialog with
     * only the positive button.
     */
    public AddressModalDialog(boolean neutralButtonVisible, boolean negativeButtonVisible, boolean positiveButtonVisible) {
        this.neutralButtonVisible = neutralButtonVisible;
        this.negativeButtonVisible = negativeButtonVisible;
        this.positiveButtonVisible = positiveButtonVisible;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The builder takes the hosting activity as its context, so this must run while the
        // fragment is attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (text != null) {
            builder.setMessage(text);
        } else {
            builder.setMessage(textResourceId);
        }

        builder.setTitle(titleResourceId);

        // A hidden button is never added to the builder, so its caption and listener are ignored.
        if (neutralButtonVisible) {
            builder.setNeutralButton(neutralButtonCaption, neutralButtonClickListener);
        }
        if (negativeButtonVisible) {
            builder.setNegativeButton(negativeButtonCaption, negativeButtonClickListener);
        }
        if (positiveButtonVisible) {
            builder.setPositiveButton(positiveButtonCaption, positiveButtonClickListener);
        }

        return builder.create();
    }

    /**
     * The title is only taken as a resource ID; unlike the message, it has no plain-string form.
     */
    public void setTitleResourceId(int titleResourceId) {
        this.titleResourceId = titleResourceId;
    }

    public void setTextResourceId(int textResourceId) {
        this.textResourceId = textResourceId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setNeutralButtonCaption(int neutralButtonCaption) {
        this.neutralButtonCaption = neutralButtonCaption;
    }

    public void setNegativeButtonCaption(int negativeButtonCaption) {
        this.negativeButtonCaption = negativeButtonCaption;
    }

    public void setPositiveButtonCaption(int positiveButtonCaption) {
        this.positiveButtonCaption = positiveButtonCaption;
    }

    public void setNeutralButtonClickListener(DialogInterface.OnClickListener neutralButtonClickListener) {
        this.neutralButtonClickListener = neutralButtonClickListener;
    }

    public void setNegativeButtonClickListener(DialogInterface.OnClickListener negativeButtonClickListener) {
        this.negativeButtonClickListener = negativeButtonClickListener;
    }

    public void setPositiveButtonClickListener(DialogInterface.OnClickListener positiveButtonClickListener) {
        this.positiveButtonClickListener = positiveButtonClickListener;
    }

    public void setNeutralButtonVisible(boolean neutralButtonVisible) {
        this.neutralButtonVisible = neutralButtonVisible;
    }

    public void setNegativeButtonVisible(boolean negativeButtonVisible) {
        this.negativeButtonVisible = negativeButtonVisible;
    }

    public void setPositiveButtonVisible(boolean positiveButtonVisible) {
        this.positiveButtonVisible = positiveButtonVisible;
    }
}
