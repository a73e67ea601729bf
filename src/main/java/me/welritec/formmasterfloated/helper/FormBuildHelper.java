package me.welritec.formmasterfloated.helper;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.welritec.formmasterfloated.adapter.FormAdapter;
import me.welritec.formmasterfloated.model.FormObject;

/**
 * Shows a form in the given RecyclerView. It keeps the caller's element instances: change them,
 * then refresh. The activity receives the extern picker's results in onActivityResult; the
 * date and time pickers are plain dialogs, so the fragment manager is not needed.
 */
public class FormBuildHelper {

    private final List<FormObject> elements = new ArrayList<>();
    private final RecyclerView recyclerView;
    private final FormAdapter adapter;

    public FormBuildHelper(Context context, Activity activity, RecyclerView recyclerView, FragmentManager fragmentManager) {
        this.recyclerView = recyclerView;
        adapter = new FormAdapter(activity, elements);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Appends the elements after those already in the form.
     */
    public void addFormElements(List<FormObject> objects) {
        elements.addAll(objects);
    }

    public void refreshView() {
        run(adapter::notifyDataSetChanged);
    }

    /**
     * Redraws the rows whose element has this tag; a tag not in the form does nothing.
     */
    public void refreshItemByTag(int tag) {
        for (int i = 0; i < elements.size(); i++) {
            final int position = i;
            if (FormAdapter.tagOf(elements.get(i)) == tag) run(() -> adapter.notifyItemChanged(position));
        }
    }

    /**
     * A RecyclerView refuses changes while it lays out its rows, so those wait until it is done.
     */
    private void run(Runnable change) {
        if (recyclerView.isComputingLayout()) recyclerView.post(change);
        else change.run();
    }
}
