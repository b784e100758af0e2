/*
 * Shows the saved favorites in a list, with an empty-state label when there are none. newInstance
 * puts a layout resource id into the fragment arguments, and onCreate reads it back and opens the
 * favorites database. onCreateView inflates that layout and finds the list and the label. onResume
 * reloads every favorite from the database and binds a fresh adapter, using the views found in
 * onCreateView, so the list is rebuilt each time the fragment comes back into view.
 */
package com.garroto.khmerhotnews.favorites;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garroto.khmerhotnews.R;

import java.util.ArrayList;

public class FavoriteFragment extends Fragment {
    private ListView listView;
    private TextView emptyView;
    private com.garroto.khmerhotnews.news.favorited.FavoritedDatabase favoriteDatabase;
    private com.garroto.khmerhotnews.news.favorited.FavoritedAdapter adapter;
    /**
     * Reused across resumes; each new adapter is given this same list.
     */
    private ArrayList<com.garroto.khmerhotnews.news.favorited.FavoritedItem> items = new ArrayList<>();
    private int layoutId;

    public static FavoriteFragment newInstance(int layoutResId) {
        FavoriteFragment fragment = new FavoriteFragment();
        Bundle args = new Bundle();
        // This key must match the one read in onCreate(), or layoutId stays 0.
        args.putInt("R.layout.FavoritedFragment", layoutResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            layoutId = getArguments().getInt("R.layout.FavoritedFragment");
        favoriteDatabase = new com.garroto.khmerhotnews.news.favorited.FavoritedDatabase(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        listView = (ListView) view.findViewById(R.id.lvFavorited);
        emptyView = (TextView) view.findViewById(R.id.txEmpty);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Emptied first so each resume shows the database contents once instead of appending
            // them again.
            items.clear();
            for (com.garroto.khmerhotnews.news.favorited.FavoritedItem item : favoriteDatabase.getAllFavorites()) {
                items.add(item);
            }
            adapter = new com.garroto.khmerhotnews.news.favorited.FavoritedAdapter(getActivity(), R.layout.list_row_hotnews, items);
            listView.setAdapter(adapter);
            // The label is hidden only when at least one favorite was loaded.
            if (items.size() != 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e("FavoreiteFragment", "" + e.getMessage());
        }
    }
}
