/*
 * Exposes address data to the UI by forwarding every read and write to an AddressRepository built
 * from the application. The live list of active addresses is fetched once at construction, and the
 * same LiveData is returned to every caller; the Sync methods return plain lists directly. It also
 * holds one selected address, which select sets and getSelected reads, and which stays null until
 * select is called.
 */
package nl.torlatix.adressen.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

import nl.torlatix.adressen.model.Address;
import nl.torlatix.adressen.repository.AddressRepository;

public class AddressViewModel extends AndroidViewModel {
    private final AddressRepository repository;
    private final LiveData<List<Address>> allActiveAddresses;
    private Address selected;

    public AddressViewModel(@NonNull Application application) {
        super(application);
        repository = new AddressRepository(application);
        allActiveAddresses = repository.getAllActive();
    }

    public Address findById(String id) {
        return repository.findById(id);
    }

    public void insert(Address address) {
        repository.insert(address);
    }

    public void update(Address address) {
        repository.update(address);
    }

    public void delete(Address address) {
        repository.delete(address);
    }

    public LiveData<List<Address>> getAllActive() {
        return allActiveAddresses;
    }

    public void select(Address selected) {
        this.selected = selected;
    }

    public Address getSelected() {
        return selected;
    }

    public List<Address> getAllActiveSync() {
        return repository.getAllActiveSync();
    }


    /**
     * All six tags are passed to the repository unchanged; how they combine, and what a null tag
     * means, is decided there.
     */
    public List<Address> getAllNonDeletedByTagSync(final String tag1,
                                                   final String tag2,
                                                   final String tag3,
                                                   final String tag4,
                                                   final String tag5,
                                                   final String tag6) {
        return repository.getAllNonDeletedByTagSync(tag1, tag2, tag3, tag4, tag5, tag6);
    }
}
