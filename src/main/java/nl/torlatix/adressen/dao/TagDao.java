/*
 * Room DAO for tags ordered by id, as LiveData or blocking reads. Insert replaces a tag with the
 * same id; update changes only a row that already exists.
 */
package nl.torlatix.adressen.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import nl.torlatix.adressen.model.Tag;

@Dao
public interface TagDao {
    @Query("SELECT * FROM tags ORDER BY id")
    LiveData<List<Tag>> getAll();

    @Query("SELECT * FROM tags ORDER BY id")
    List<Tag> getAllSync();

    @Query("SELECT * FROM tags WHERE id = :id")
    Tag getByIdSync(int id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Tag tag);

    @Update
    void update(Tag tag);
}
