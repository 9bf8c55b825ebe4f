/*
 * Builds six colour-and-name rows from the layout, fills them from the tag list that the
 * activity-wide TagViewModel keeps live, and on Save writes the edited names back through the same
 * ViewModel. The observer replaces the tags field on every change. Save walks that list and reads
 * each name from the row at index id - 1. onCreateView must therefore have run, and the list must
 * have arrived, before Save can update anything.
 */
package nl.torlatix.adressen.app;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import java.util.ArrayList;
import java.util.List;

import nl.torlatix.adressen.model.Tag;
import nl.torlatix.adressen.viewmodel.TagViewModel;

/**
 * Names the six tags. Each row shows the tag's colour and its name; Save stores the names. A tag
 * with an empty name is not in use.
 */
public class TagFragment extends Fragment {

    /**
     * Obtained with getActivity() as owner, so other fragments of the same activity share it.
     */
    private TagViewModel tagViewModel;
    /**
     * Empty until the first emission, so a Save before then updates no tag.
     */
    private List<Tag> tags = new ArrayList<>();
    /**
     * Both lists are indexed by tag id minus 1 and hold exactly six views after onCreateView.
     */
    private final List<View> tagColors = new ArrayList<>();
    private final List<EditText> tagNames = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment gets neither onPrepareOptionsMenu nor onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tag, container, false);

        // The fragment can outlive its view; without clearing, a recreated view would append six
        // more entries while indexes 0 to 5 still pointed at the detached views.
        tagColors.clear();
        tagNames.clear();
        // Tag ids start at 1, so tag i is shown in row i - 1.
        int[] colorIds = {R.id.tagColor1, R.id.tagColor2, R.id.tagColor3, R.id.tagColor4, R.id.tagColor5, R.id.tagColor6};
        int[] nameIds = {R.id.txtTagName1, R.id.txtTagName2, R.id.txtTagName3, R.id.txtTagName4, R.id.txtTagName5, R.id.txtTagName6};
        for (int i = 0; i < 6; i++) {
            tagColors.add(view.findViewById(colorIds[i]));
            tagNames.add(view.findViewById(nameIds[i]));
        }

        // The ViewModel outlives this fragment's view, so a recreated view observes the same data.
        tagViewModel = ViewModelProviders.of(getActivity()).get(TagViewModel.class);
        // The view lifecycle owner drops the observer when the view is destroyed, so a new view
        // does not stack a second observer that writes into old views.
        tagViewModel.getAll().observe(getViewLifecycleOwner(), new Observer<List<Tag>>() {
            @Override
            public void onChanged(List<Tag> tagList) {
                tags = tagList;
                for (Tag tag : tagList) {
                    // Ids must be 1 to 6, or get throws IndexOutOfBoundsException; parseColor
                    // throws IllegalArgumentException for a colour it cannot parse.
                    tagColors.get(tag.getId() - 1).setBackgroundColor(Color.parseColor(tag.getColor()));
                    tagNames.get(tag.getId() - 1).setText(tag.getName());
                }
            }
        });
        return view;
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // Only Save applies on this screen.
        menu.findItem(R.id.edit).setVisible(false);
        menu.findItem(R.id.delete).setVisible(false);
        menu.findItem(R.id.save).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.save) {
            // Every tag in the list is updated, changed or not. Trimming turns "  Work " into
            // "Work" and a blank field into "", which marks the tag unused.
            for (Tag tag : tags) {
                tag.setName(tagNames.get(tag.getId() - 1).getText().toString().trim());
                tagViewModel.update(tag);
            }
            ((MainActivity) getActivity()).showAddressList();
            return true;
        }
        // Other items fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
