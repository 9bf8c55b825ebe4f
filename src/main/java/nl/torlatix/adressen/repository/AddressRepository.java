/*
 * Gives callers one entry point to the address table: it takes the DAO from the shared
 * AddressDatabase instance and wraps writes and the lookup by id in AsyncTask subclasses so they
 * run off the calling thread. Inserts, updates and deletes return at once, while findById blocks
 * until its task finishes. The non-deleted list is one LiveData fetched in the constructor, and
 * the two Sync readers call the DAO on the calling thread. Deleting marks the row and updates it
 * rather than removing it.
 */
package nl.torlatix.adressen.repository;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.concurrent.ExecutionException;

import nl.torlatix.adressen.dao.AddressDao;
import nl.torlatix.adressen.database.AddressDatabase;
import nl.torlatix.adressen.model.Address;

public class AddressRepository {

    private final AddressDao addressDao;
    private final LiveData<List<Address>> allActiveAddresses;

    public AddressRepository(Application application) {
        AddressDatabase database = AddressDatabase.getInstance(application);
        addressDao = database.addressDao();
        // Fetched once, so every caller of getAllActive observes this same LiveData instance.
        allActiveAddresses = addressDao.getAllNonDeleted();
    }

    public Address findById(String id) {
        try {
            // execute queues the lookup on a background thread and get() waits for its result, so
            // the caller is blocked until it returns; if the task fails or the wait is
            // interrupted, null is returned.
            return new FindAddressByIdAsyncTask(addressDao).execute(id).get();
        } catch (ExecutionException | InterruptedException e) {
            return null;
        }
    }

    public void insert(Address address) {
        // Returns as soon as the task is queued, so a read straight after this call can run before
        // the row is written.
        new InsertAddressAsyncTask(addressDao).execute(address);
    }

    public void update(Address address) {
        new UpdateAddressAsyncTask(addressDao).execute(address);
    }

    public void delete(Address address) {
        // No row is removed: the task sets the deleted flag to "j" on this object and saves it
        // with an update.
        new DeleteAddressAsyncTask(addressDao).execute(address);
    }

    public LiveData<List<Address>> getAllActive() {
        return allActiveAddresses;
    }
    /**
     * Unlike the task-based methods, this runs the query on the calling thread and blocks it until
     * the list is back.
     */
    public List<Address> getAllActiveSync() {
        return addressDao.getAllNonDeletedSync();
    }

    /**
     * The six tags are passed straight through in order; how they are matched is decided by the
     * DAO query.
     */
    public List<Address> getAllNonDeletedByTagSync(String tag1, String tag2, String tag3, String tag4, String tag5, String tag6) {
        return addressDao.getAllNonDeletedByTagSync(tag1, tag2, tag3, tag4, tag5, tag6);
    }

    private static class InsertAddressAsyncTask extends AsyncTask<Address, Void, Void> {
        private final AddressDao addressDao;

        // Constructor (necessary)
        public InsertAddressAsyncTask(AddressDao dao) {
            this.addressDao = dao;
        }

        // Get database actions off the main thread
        @Override
        protected Void doInBackground(Address... addresses) {
            // One execute call may carry several addresses; each is inserted in turn.
            for (Address a : addresses) {
                addressDao.insert(a);
            }
            return null;
        }
    }

    private static class UpdateAddressAsyncTask extends AsyncTask<Address, Void, Void> {
        private final AddressDao addressDao;

        // Constructor (necessary)
        public UpdateAddressAsyncTask(AddressDao dao) {
            this.addressDao = dao;
        }

        // Get database actions off the main thread
        @Override
        protected Void doInBackground(Address... addresses) {
            for (Address a : addresses) {
                addressDao.update(a);
            }
            return null;
        }
    }

    private static class DeleteAddressAsyncTask extends AsyncTask<Address, Void, Void> {
        private final AddressDao addressDao;

        // Constructor (necessary)
        public DeleteAddressAsyncTask(AddressDao dao) {
            this.addressDao = dao;
        }

        // Get database actions off the main thread
        @Override
        protected Void doInBackground(Address... addresses) {
            for (Address a : addresses) {
                // This changes the caller's own object too, since the same instance was passed in,
                // and the update then saves that flag.
                a.setDeleted("j");
                addressDao.update(a);
            }
            return null;
        }
    }

    private static class FindAddressByIdAsyncTask extends AsyncTask<String, Void, Address> {
        private final AddressDao addressDao;

        // Constructor (necessary)
        public FindAddressByIdAsyncTask(AddressDao dao) {
            this.addressDao = dao;
        }

        // Get database actions off the main thread
        @Override
        protected Address doInBackground(String... strings) {
            // Only the first argument is read; findById always passes exactly one id.
            return addressDao.findById(strings[0]);
        }

    }
}
