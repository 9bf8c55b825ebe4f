/*
 * Keeps one TagRepository for the ViewModel's lifetime. getAll hands back the repository's
 * LiveData as is, and update forwards each tag.
 */
package nl.torlatix.adressen.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

import nl.torlatix.adressen.model.Tag;
import nl.torlatix.adressen.repository.TagRepository;

/**
 * Passes the tag calls through to one TagRepository.
 */
public class TagViewModel extends AndroidViewModel {
    private final TagRepository repository;

    /**
     * Taking only an Application lets the default factory create it in
     * ViewModelProviders.of(...).get.
     */
    public TagViewModel(@NonNull Application application) {
        super(application);
        repository = new TagRepository(application);
    }

    public LiveData<List<Tag>> getAll() {
        return repository.getAll();
    }

    public void update(Tag tag) {
        repository.update(tag);
    }
}
