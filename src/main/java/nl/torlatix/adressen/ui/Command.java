/*
 * A single parameterless action; NO_OP does nothing when executed.
 */
package nl.torlatix.adressen.ui;

public interface Command {
    void execute();

    Command NO_OP = new Command() {
        @Override
        public void execute() {
        }
    };
}
