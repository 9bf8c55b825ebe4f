package nl.torlatix.adressen.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One of the six tags an address can carry (tag1..tag6 on Address). A tag is in use once it has a
 * name. The colour is a "#rrggbb" string.
 */
@Entity(tableName = "tags")
public class Tag {
    @PrimaryKey
    private int id;

    private String color;

    private String name;

    private String updated;

    public Tag(int id, String color, String name, String updated) {
        this.id = id;
        this.color = color;
        this.name = name;
        this.updated = updated;
    }

    public int getId() {
        return id;
    }

    public String getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpdated() {
        return updated;
    }
}
