/*
 * Reads the class names once and shows one title per name, in the same order. A tap starts the
 * class at the tapped position.
 */
package net.mivorio.dev260045.app519754;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher screen: lists the feeds of activity_000_classes by title and opens the one chosen.
 */
public class MainActivity extends ListActivity {
    private String[] classNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        classNames = getResources().getStringArray(R.array.activity_000_classes);
        String[] titles = new String[classNames.length];
        for (int index = 0; index < classNames.length; index++) {
            // Titles line up with classNames by index, and onListItemClick relies on that.
            titles[index] = ActivityIntents.getFeedListTitle(this, index);
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // Names are relative to the app's package. A name that is not declared as an activity
        // makes startActivity throw ActivityNotFoundException.
        startActivity(new Intent().setClassName(this, getPackageName() + "." + classNames[position]));
    }
}
