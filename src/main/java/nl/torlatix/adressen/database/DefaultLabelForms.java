/*
 * Keeps a fixed in-memory catalogue of eleven label sheet layouts and finds entries by name or
 * numeric id. The static initializer builds the list once, the first time the class is used. Both
 * lookups scan the list in insertion order and return the first match. When nothing matches they
 * fall back to the first entry, so they never return null.
 */
package nl.torlatix.adressen.database;

import java.util.ArrayList;
import java.util.List;

import nl.torlatix.adressen.model.LabelForm;

/**
 * Mogelijke labelsoorten die we kunnen maken
 */
public class DefaultLabelForms {
    /**
     * Insertion order matters because index 0 is the fallback for both lookups. Ids run from 1 to
     * 11 with no repeats, so getById can match at most one form.
     */
    private static final List<LabelForm> defaultForms = new ArrayList<>();

    static {
        // Each call passes an id, a display name and eleven numbers. For the Avery entries 3421 to
        // 3474, the numbers equal, in the same order, the values that the old labelform inserts
        // write under pageWidthMm through labelLineHeightPt.
        defaultForms.add(new LabelForm(1,
                "Avery 3421 3x11",
                210f, 297f,
                8.8f, 0f,
                3,
                0f, 70f, 25.4f,
                15, 12, 16));
        defaultForms.add(new LabelForm(2,
                "Avery 3422 3x8",
                210f, 297f,
                8.5f, 0f,
                3,
                0f, 70f, 35f,
                15, 12, 20));
        defaultForms.add(new LabelForm(3,
                "Avery 3423 2x8",
                210f, 297f,
                8.5f, 0f,
                2,
                0f, 105f, 35f,
                12, 12, 20));
        defaultForms.add(new LabelForm(4,
                "Avery 3424 2x6",
                210f, 297f,
                4.5f, 0f,
                2,
                0f, 105f, 48f,
                30, 12, 20));
        defaultForms.add(new LabelForm(5,
                "Avery 3474 3x8",
                210f, 297f,
                0f, 0f,
                3,
                0f, 70f, 37.1f,
                22, 12, 20));
        defaultForms.add(new LabelForm(6,
                "Avery 3652 3x7",
                210f, 297f,
                0f, 0f,
                3,
                0f, 70f, 42.4f,
                22, 12, 20));
        defaultForms.add(new LabelForm(7,
                "Avery 7160 3x7",
                210f, 297f,
                15.1f, 7f,
                3,
                3f, 63.5f, 38.1f,
                22, 12, 20));
        defaultForms.add(new LabelForm(8,
                "Benza 3x7",
                210f, 297f,
                15.6f, 8f,
                3,
                2f, 63.5f, 38.1f,
                22, 12, 20));
        defaultForms.add(new LabelForm(9,
                "Benza 3x8",
                210f, 297f,
                0f, 0f,
                3,
                0f, 70f, 37f,
                22, 12, 20));
        defaultForms.add(new LabelForm(10,
                "Kores 9933 2x8",
                210f, 297f,
                12f, 6f,
                2,
                3f, 99.1f, 33.9f,
                22, 12, 20));
        defaultForms.add(new LabelForm(11,
                "Kores 6333 3x8",
                210f, 297f,
                8.9f, 9.8f,
                3,
                0f, 63.5f, 33.9f,
                22, 12, 20));
    }

    /**
     * Returns the shared static list itself, the same object on every call.
     */
    public static List<LabelForm> getDefaultForms() {
        return defaultForms;
    }

    /**
     * Uses equals, so matching is exact and case-sensitive. An unknown or null name yields the
     * Avery 3421 form.
     */
    public static LabelForm getByName(String name) {
        for (LabelForm form : defaultForms) {
            if (form.getName().equals(name)) {
                return form;
            }
        }
        return defaultForms.get(0);
    }

    /**
     * Scans the same way, but by id. An unknown or null id, for example 12, returns the id 1 form
     * rather than null.
     */
    public static LabelForm getById(Integer id) {
        for (LabelForm form : defaultForms) {
            if (form.getId().equals(id)) {
                return form;
            }
        }
        return defaultForms.get(0);
    }
}
