/*
 * Wraps the tag DAO from the shared AddressDatabase: inserts and updates go to AsyncTasks so they
 * run off the calling thread and return at once, and getAll hands out one LiveData list fetched in
 * the constructor. The constructor also subscribes to a second getAll query and copies each
 * emitted list into a field.
 */
package nl.torlatix.adressen.repository;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import nl.torlatix.adressen.dao.TagDao;
import nl.torlatix.adressen.database.AddressDatabase;
import nl.torlatix.adressen.model.Tag;

public class TagRepository {

    private final TagDao tagDao;
    private final LiveData<List<Tag>> allTags;
    /**
     * Replaced, not filled, on each emission, so it stays an empty list until the first emission
     * and then holds the latest list.
     */
    private List<Tag> tags = new ArrayList<>();


    public TagRepository(Application application) {
        AddressDatabase database = AddressDatabase.getInstance(application);
        tagDao = database.tagDao();
        allTags = tagDao.getAll();

        // Keep a local copy of the current tags
        tagDao.getAll().observeForever(new Observer<List<Tag>>() {
            @Override
            public void onChanged(List<Tag> tagList) {
                tags = tagList;
            }
        });
    }

    public void insert(Tag tag) {
        new InsertTagAsyncTask(tagDao).execute(tag);
    }

    public void update(Tag tag) {
        new UpdateTagAsyncTask(tagDao).execute(tag);
    }


    public LiveData<List<Tag>> getAll() {
        return allTags;
    }

    private static class InsertTagAsyncTask extends AsyncTask<Tag, Void, Void> {
        private final TagDao tagDao;

        // Constructor (necessary)
        public InsertTagAsyncTask(TagDao dao) {
            this.tagDao = dao;
        }

        // Get database actions off the main thread
        @Override
        protected Void doInBackground(Tag... tags) {
            // Each tag passed to one execute call is inserted in turn.
            for (Tag t : tags) {
                tagDao.insert(t);
            }
            return null;
        }
    }

    private static class UpdateTagAsyncTask extends AsyncTask<Tag, Void, Void> {
        private final TagDao tagDao;

        // Constructor (necessary)
        public UpdateTagAsyncTask(TagDao dao) {
            this.tagDao = dao;
        }

        // Get database actions off the main thread
        @Override
        protected Void doInBackground(Tag... tags) {
            for (Tag t : tags) {
                tagDao.update(t);
            }
            return null;
        }
    }

}
