/*
 * Shows the entries of RecentDatabase in a ListView, with a text view shown instead when there are
 * none. The layout id comes from newInstance(), and the database opened in onCreate() is read by
 * loadRecentNews() on every onResume().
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
import com.garroto.khmerhotnews.AdaptorGeneral.ConnectionChecker;
import com.garroto.khmerhotnews.recents.RecentAdapter;
import com.garroto.khmerhotnews.recents.RecentDatabase;
import com.garroto.khmerhotnews.recents.RecentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the items stored in RecentDatabase, reloading them each time onResume() runs.
 */
public class RecentFragment extends Fragment {
    private ListView listView;
    private RecentAdapter adapter;
    private List<RecentItem> recentNews=new ArrayList<>();
    private RecentDatabase database;
    private TextView emptyView;
    private ConnectionChecker connectionChecker;
    private int layoutResId;

    /**
     * Creates the fragment with the layout id that onCreateView() will inflate.
     */
    public static RecentFragment newInstance(int layoutResId) {
        RecentFragment fragment = new RecentFragment();
        final Bundle args = new Bundle();
        // The key must match the one read back in onCreate(Bundle); without it layoutResId stays 0.
        args.putInt("R.layout.RecentFragment", layoutResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(this.layoutResId, container, false);
        listView = (ListView) view.findViewById(R.id.lvRecent);
        // Registers the list for long-press context menus.
        registerForContextMenu(listView);
        emptyView = (TextView) view.findViewById(R.id.txEmpty);
        return view;
    }

    /**
     * Clears recentNews, refills it from getAllRecents() and binds a new adapter. A failure is
     * only logged, leaving recentNews with whatever was added before it and the empty view as it
     * was.
     */
    public void loadRecentNews() {
        try {
            recentNews.clear();
            for (RecentItem item : database.getAllRecents()) {
                recentNews.add(item);
            }
            // Rows use the same row layout as the hot news list.
            adapter = new RecentAdapter(getContext(), R.layout.list_row_hotnews, recentNews);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The empty text shows only when no entries were read.
            if(recentNews.size() != 0){
                emptyView.setVisibility(View.GONE);
            }else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e("Recent Class", "" + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.layoutResId = getArguments().getInt("R.layout.RecentFragment");
        }
        // Opened here so that loadRecentNews(), first called from onResume(), has a database.
        database = new RecentDatabase(getContext());
        connectionChecker = new ConnectionChecker(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        loadRecentNews();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
