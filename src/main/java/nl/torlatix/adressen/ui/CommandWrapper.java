/*
 * Adapts a Command into a dialog button listener that dismisses the dialog first and then runs the
 * command.
 */
package nl.torlatix.adressen.ui;

import android.content.DialogInterface;

public class CommandWrapper implements DialogInterface.OnClickListener {
    private final Command command;

    public CommandWrapper(final Command command) {
        this.command = command;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        command.execute();
    }
}
