package nl.torlatix.adressen.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An address book; every address refers to one through its addressbookId.
 */
@Entity(tableName = "addressbooks")
public class AddressBook {
    @PrimaryKey
    @NonNull
    private String id;

    private String name;

    public AddressBook(@NonNull String id, String name) {
        this.id = id;
        this.name = name;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
