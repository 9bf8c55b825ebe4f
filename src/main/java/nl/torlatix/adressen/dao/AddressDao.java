/*
 * LiveData queries re-run whenever the table changes; Sync queries block the calling thread. Lists
 * are ordered by name, and the NonDeleted ones keep only rows with deleted='n'.
 */
package nl.torlatix.adressen.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import nl.torlatix.adressen.model.Address;

/**
 * Room DAO for the addresses table; AddressDao_Impl is its hand-kept implementation.
 */
@Dao
public interface AddressDao {
    /**
     * A row with the same id is replaced whole.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Address address);

    @Update
    void update(Address address);

    /**
     * Null when no row has that id.
     */
    @Query("SELECT * FROM addresses WHERE id = :addressId")
    Address findById(String addressId);

    @Query("SELECT * FROM addresses ORDER BY name")
    LiveData<List<Address>> getAll();

    @Query("SELECT * FROM addresses WHERE deleted='n' ORDER BY name")
    LiveData<List<Address>> getAllNonDeleted();

    @Query("SELECT * FROM addresses ORDER BY name")
    List<Address> getAllSync();

    @Query("SELECT * FROM addresses WHERE deleted='n' ORDER BY name")
    List<Address> getAllNonDeletedSync();

    /**
     * An address matches when any tag column is 'j' and its parameter is 'j' too. With only
     * tag2='j' passed, the result is the addresses that have tag2='j'. With all six passed as 'n',
     * the list is empty.
     */
    @Query("SELECT * FROM addresses WHERE deleted='n' AND ((tag1='j' AND :tag1='j') OR (tag2='j' AND :tag2='j')OR (tag3='j' AND :tag3='j')OR (tag4='j' AND :tag4='j')OR (tag5='j' AND :tag5='j')OR (tag6='j' AND :tag6='j')) ORDER BY name")
    List<Address> getAllNonDeletedByTagSync(String tag1, String tag2, String tag3, String tag4, String tag5, String tag6);

    @Query("SELECT * FROM addresses WHERE oldId=:oldId")
    Address getByOldIdSync(String oldId);

    /**
     * With '=', a null in any of these four columns or arguments never matches, because SQL
     * compares NULL as unknown.
     */
    @Query("SELECT * FROM addresses WHERE name=:name AND address=:address AND postal_code=:postalCode AND city=:city")
    List<Address> getByNameAddressSync(String name, String address, String postalCode, String city);
}
