/*
 * Shows a list of news items with a header for the newest one, filled from a JSON feed when a
 * connection is available and from the HotNewsDatabase cache otherwise. onResume() reads a stored
 * reload mode and, on the reload path, builds the feed address from the current category, shows
 * cached rows at once and then starts a NewsLoadTask. The task, the swipe refresh and the footer
 * button all share the page counter: page 1 clears fetchedNews and fills the header, later pages
 * append, and each finished load rebuilds displayedNews from fetchedNews. Views are looked up in
 * onCreateView() and onViewCreated(), so the loading methods need those to have run first.
 */
package com.garroto.khmerhotnews.favorites;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garroto.khmerhotnews.R;
import com.garroto.khmerhotnews.Activity.DetailsActivity;
import com.garroto.khmerhotnews.AdaptorGeneral.AppController;
import com.garroto.khmerhotnews.AdaptorGeneral.AdManager;
import com.garroto.khmerhotnews.AdaptorGeneral.AppHelper;
import com.garroto.khmerhotnews.AdaptorGeneral.ConnectionChecker;
import com.garroto.khmerhotnews.AdaptorGeneral.NewsApiClient;
import com.garroto.khmerhotnews.news.hotnews.HotNewsAdapter;
import com.garroto.khmerhotnews.news.hotnews.HotNewsDatabase;
import com.garroto.khmerhotnews.news.hotnews.HotNewsItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as an Observer of the app state from onCreate() until onDestroy(), and set as the
 * swipe listener in onViewCreated().
 */
public class HomeFragment extends Fragment  implements SwipeRefreshLayout.OnRefreshListener, Observer {

    public ListView newsList;
    /**
     * The list the adapter shows after a network load; onPostExecute() refills it from
     * fetchedNews, and the "refresh" mode rebinds it as it stands.
     */
    private ArrayList<HotNewsItem> displayedNews = new ArrayList<>();
    /**
     * Rows read from the cache by loadFromDatabase(), cleared on each call.
     */
    private ArrayList<HotNewsItem> databaseNews = new ArrayList<>();
    /**
     * Accumulates rows across pages: it is cleared only when a page-1 load starts, so later pages
     * append to it. Written in doInBackground() and copied in onPostExecute().
     */
    private ArrayList<HotNewsItem> fetchedNews = new ArrayList<>();
    private HotNewsAdapter adapter;
    public TextView emptyView;
    private ConnectionChecker connectionChecker;
    private Boolean online = false;
    private HotNewsDatabase newsDatabase;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Next page to request, appended to baseUrl. onResume() and onRefresh() reset it to 1, and the
     * footer button increments it before each load.
     */
    private int page = 1;
    private Button loadMoreButton;
    /**
     * Feed address up to the page number, chosen in onResume() from the current category.
     */
    private String baseUrl = "";
    private TextView headerTitle;
    private ImageView headerImage;
    private RelativeLayout headerLayout;
    private SharedPreferences preferences;
    /**
     * "Check" makes onResume() reload. "refresh" rebinds displayedNews without fetching.
     */
    private String reloadMode = "check";
    /**
     * True from onCreate() until a load with items initializes ads or onStop() runs, so ads are
     * initialized at most once per creation.
     */
    private Boolean adPending;
    /**
     * Header item taken from index 0 of page 1; the header click passes these four values to
     * DetailsActivity.
     */
    private String selectedTitle;
    private String selectedDate;
    private String selectedImage;
    private int selectedId;
    /**
     * Parsed date of the item last read in doInBackground(); the cache write reuses it for that
     * same item.
     */
    private Date latestDate;
    private String createdAt;
    private int layoutResId;

    /**
     * Creates the fragment with the layout id that onCreateView() will inflate.
     */
    public static HomeFragment newInstance(int layoutResId) {
        HomeFragment fragment = new HomeFragment();
        final Bundle args = new Bundle();
        // The key must match the one read back in onCreate(Bundle); without it layoutResId stays 0.
        args.putInt("R.layout.HomeFragment", layoutResId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty hook called from onViewCreated() after the footer button is added and before the
     * header click is set.
     */
    public void setupExtras() {
    }

    /**
     * Before a page-1 load has read the header item, the extras carry the field defaults: null
     * strings and 0 for the id.
     */
    public void setupHeaderClick() {
        headerLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent myIntent = new Intent(getContext(), DetailsActivity.class);
                //pass some values
                myIntent.putExtra("id", selectedId);
                myIntent.putExtra("title", selectedTitle);
                myIntent.putExtra("date", selectedDate);
                myIntent.putExtra("image", selectedImage);
                startActivity(myIntent);
            }
        });
    }

    /**
     * Starts a network load when connected, else shows cached rows. The task is posted through the
     * refresh layout, so it is started from the UI thread, where onPreExecute() changes views.
     */
    public void fetchNews() {
        online = connectionChecker.isConnected();
        if (online) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    new NewsLoadTask().execute();
                }
            });

        } else {
            loadFromDatabase();
        }
    }

    /**
     * Replaces the list's adapter with one over the cached rows and stops the spinner. Errors are
     * only logged; the footer and empty-view toggling after the try runs in every case, based on
     * whatever rows were added before a failure.
     */
    public void loadFromDatabase() {
        databaseNews.clear();
        try {
            for (HotNewsItem item : newsDatabase.getHotNews(20)) {
                databaseNews.add(item);
            }
            adapter = new HotNewsAdapter(getContext(), R.layout.list_row_hotnews, databaseNews);
            newsList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
        } catch (SQLException sqlException) {
            Log.e("HomeFragment", "Error");
        } catch (Exception e) {
            Log.e("HomeFragment", "Error get database");
        }
        if (databaseNews.isEmpty()) {
            loadMoreButton.setVisibility(View.GONE);
            if (emptyView.getVisibility() == View.GONE) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            loadMoreButton.setVisibility(View.VISIBLE);
            if (emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Needs newsList from onCreateView(); onPreExecute() and loadFromDatabase() expect
     * loadMoreButton to exist once this has run.
     */
    public void setupLoadMoreButton() {
        loadMoreButton = new Button(getContext());
        loadMoreButton.setText(getString(R.string.loadmore));
        newsList.addFooterView(loadMoreButton);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectionChecker.isConnected()) {
                    // page moves on before the task runs, so doInBackground() appends instead of
                    // clearing fetchedNews; offline it stays unchanged.
                    page = page + 1;
                    new NewsLoadTask().execute();
                } else {
                    Snackbar.make(v, "Check your internet!", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });
    }

    /**
     * Inflates the layout id passed to newInstance(); the header view is added here, before any
     * adapter is set.
     */
    public View onCreateView(LayoutInflater inflater,
                                    ViewGroup container,
                                    Bundle savedInstanceState) {
        View v = inflater.inflate(this.layoutResId, container, false);

        newsList = (ListView) v.findViewById(R.id.lvHome);

        //set header
        View header = inflater.inflate(R.layout.header_listview, newsList, false);
        headerImage = (ImageView) header.findViewById(R.id.imgHeader);
        headerTitle = (TextView) header.findViewById(R.id.tvTitle);
        headerLayout = (RelativeLayout) header.findViewById(R.id.layout);
        // The header takes list position 0, so the newest item sits above the rows that
        // fetchedNews supplies.
        newsList.addHeaderView(header);
        return v;
    }

    @Override
    public void onRefresh(){
        if (connectionChecker.isConnected()) {
            page = 1;
            new NewsLoadTask().execute();
        } else {
            loadFromDatabase();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            this.layoutResId = getArguments().getInt("R.layout.HomeFragment");
        adPending = true;
        // Cache read by loadFromDatabase() and written by doInBackground().
        newsDatabase = new HotNewsDatabase(getContext());
        AppHelper appHelper = AppHelper.getInstance();
        // Stored as "Check" so that onResume() takes the reload path.
        appHelper.savePreference(getActivity(), "ReloadData", "Col1", "Check");
        // update() is called on app-state notifications until onDestroy() removes this observer.
        AppController.getInstance().getAppState().addObserver(this);
    }

    @Override
    public void onViewCreated(View view,
                                Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created here rather than in onCreate(), so fetchNews(), onRefresh() and the footer
        // button need the view to exist.
        connectionChecker = new ConnectionChecker(getContext());
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        emptyView = (TextView) view.findViewById(R.id.txEmpty);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(Color.GRAY, Color.GREEN, Color.BLUE, Color.RED, Color.CYAN);
        // The swipe triggers a refresh after 20 pixels of pull.
        refreshLayout.setDistanceToTriggerSync(20);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        setupLoadMoreButton();
        setupExtras();
        setupHeaderClick();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppController.getInstance().getAppState().deleteObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppHelper appHelper = AppHelper.getInstance();
        // A value other than "Check" or "refresh", compared without case, leaves the list as it
        // is.
        reloadMode = appHelper.getPreference(getActivity(), "ReloadData", "Col1");
        Typeface myTypeface = null;
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A missing key (read as "null") or "Standard" gives 14, "Small" 12, "Medium" 16, and any
        // other value 17.
        String fontSize = preferences.getString("pref_FontSize", "null");
        if (fontSize.equals("null")) {
            headerTitle.setTextSize(14);
        } else if (fontSize.equals("Standard")) {
            headerTitle.setTextSize(14);
        } else if (fontSize.equals("Small")) {
            headerTitle.setTextSize(12);
        } else if (fontSize.equals("Medium")) {
            headerTitle.setTextSize(16);
        } else {
            headerTitle.setTextSize(17);
        }
        // "Hanuman" loads its bold asset, "Default" or a missing key uses the bold system face,
        // and any other name loads fonts/<name>.ttf from the assets.
        String fontType = preferences.getString("pref_FontType", "Default");
        if (fontType.equals("Hanuman")) {
            myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Hanumanbold.ttf");
        } else if (fontType.equals("Default")) {
            myTypeface = Typeface.DEFAULT_BOLD;
        } else {
            myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontType + ".ttf");
        }
        headerTitle.setTypeface(myTypeface);

        // Forces the list to rebuild its visible rows.
        newsList.invalidateViews();
        // Concatenation turns the category id into a string for the comparison with "0" below.
        String categoryId = AppController.getInstance().getAppState().getCategoryId() + "";
        if (reloadMode.equalsIgnoreCase("Check")) {
            page = 1;
            // "0" selects all categories
            if(categoryId.equals("0")) {
                baseUrl = "http://feed.example/api/v0.1/news?page=";
                // Cached rows appear first; fetchNews() then either starts a network load or,
                // offline, reads the cache a second time.
                loadFromDatabase();
                fetchNews();
                // For all categories the footer button is hidden after the loads start; an online
                // load shows it again in onPostExecute() if it gets rows.
                if (loadMoreButton.getVisibility() == View.VISIBLE) {
                    loadMoreButton.setVisibility(View.GONE);
                }
            }else {
                baseUrl = "http://feed.example/api/v0.1/news?category="+categoryId+"&page=";
                loadFromDatabase();
                fetchNews();
            }
        } else if (reloadMode.equalsIgnoreCase("refresh")) {
            // Rebinds the rows from the last network load without fetching.
            adapter = new HotNewsAdapter(getContext(), R.layout.list_row_hotnews, displayedNews);
            newsList.setAdapter(adapter);
            adapter.notifyDataSetInvalidated();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        new NewsLoadTask().cancel(true);
        super.onStop();
        // Once the fragment has stopped, onPostExecute() no longer initializes ads.
        adPending = false;
    }

    @Override
    public void  update(Observable observable, Object data){
        Log.e("HomeFragment","update: "+AppController.getInstance().getAppState().getCategoryId());
    }

    /**
     * Fetches one page of the feed, parses each item into the header fields or a row, caches rows,
     * then rebinds the list and header on the UI thread. It reads and writes the fragment's fields
     * directly, so baseUrl and page must be set before execute().
     */
    public class NewsLoadTask extends AsyncTask <Void,Void,Void> {
        /**
         * Stays true unless some item has a non-null id; when true, onPostExecute() only stops the
         * spinner and leaves the list untouched.
         */
        Boolean noItems = true;
        int firstItemFlag = 0;
        /**
         * Set once index 0 of page 1 has been read into the header fields.
         */
        Boolean hasFirstItem = false;
        @Override
        protected Void doInBackground(Void... params) {

            // A page-1 load starts from an empty list; later pages keep the rows already fetched.
            if(page == 1){
                fetchedNews.clear();
            }
            try{
                NewsApiClient jsonClient = new NewsApiClient();
                // The request address is baseUrl followed by the page number; for page 3 it ends
                // in "3".
                JSONArray response = jsonClient.fetchJsonArray(baseUrl+page);
                for(int i=0; i<response.length(); i++)
                {
                    JSONObject newsItem = response.getJSONObject(i);
                    HotNewsItem current = new HotNewsItem();
                    if (!newsItem.isNull("id")) {
                        noItems = false;
                    }
                    if(page == 1){
                        // the first item of the first page fills the header
                        if(i==0){
                            selectedId = newsItem.getInt("id");
                            selectedTitle = newsItem.getString("title");
                            if (!newsItem.isNull("thumbnail")) {
                                selectedImage = newsItem.getString("thumbnail");
                            }else{
                                selectedImage = "https://vnsw.gov.vn/Resources/Images/img_not_available.png";
                            }
                            createdAt = newsItem.getString("createdAt");
                            // A trailing Z is replaced by +0000 because the Z pattern letter
                            // parses a numeric offset; the date is then reformatted as
                            // day-month-year.
                            latestDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(createdAt.replaceAll("Z$", "+0000"));
                            selectedDate = ""+new SimpleDateFormat("dd-MM-yyyy").format(latestDate);
                            hasFirstItem = true;
                            firstItemFlag = 1;
                        }else {
                            // Items after index 0 on page 1 become rows; the header item is not
                            // added to fetchedNews.
                            current.setId(newsItem.getInt("id"));
                            current.setTitle(newsItem.getString("title"));
                            if (!newsItem.isNull("thumbnail")) {
                                current.setImage(newsItem.getString("thumbnail"));
                            }else{
                                current.setImage("https://vnsw.gov.vn/Resources/Images/img_not_available.png");
                            }
                            createdAt = newsItem.getString("createdAt");

                            latestDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(createdAt.replaceAll("Z$", "+0000"));
                            current.setDate(""+new SimpleDateFormat("dd-MM-yyyy").format(latestDate));
                            current.setHotFlag(newsItem.getBoolean("hotnews"));
                            fetchedNews.add(current);
                        }
                    } else {
                        // On later pages every item, index 0 included, becomes a row.
                        current.setId(newsItem.getInt("id"));
                        current.setTitle(newsItem.getString("title"));
                        if (!newsItem.isNull("thumbnail")) {
                            current.setImage(newsItem.getString("thumbnail"));
                        }else{
                            current.setImage("https://vnsw.gov.vn/Resources/Images/img_not_available.png");
                        }
                        createdAt = newsItem.getString("createdAt");

                        latestDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(createdAt.replaceAll("Z$", "+0000"));
                        current.setDate(""+new SimpleDateFormat("dd-MM-yyyy").format(latestDate));
                        current.setHotFlag(newsItem.getBoolean("hotnews"));
                        fetchedNews.add(current);
                    }
                    /*Cache Layer Start*/
                    if (i!=0){
                        if (!newsDatabase.hasHotNews(newsItem.getInt("id"))) {
                            if (!newsItem.isNull("thumbnail")) {
                                newsDatabase.addHotNews(new HotNewsItem(newsItem.getInt("id"), newsItem.getString("title"), new SimpleDateFormat("dd-MM-yyyy").format(latestDate), newsItem.getBoolean("hotnews"), newsItem.getString("thumbnail")));
                            }
                        }
                    }
                }
            }catch (JSONException je){
                // Errors end the loop and are only logged; rows and flags set before the failure
                // still reach onPostExecute().
                Log.e("HomeFragment","doInBackground: "+je);

            }catch (ParseException pe){
                Log.e("HomeFragment","doInBackground: "+pe);

            }catch (RuntimeException e){
                Log.e("HomeFragment","doInBackground: "+e);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides the footer so it cannot be pressed while this load runs; onPostExecute() shows
            // it again when rows exist.
            loadMoreButton.setVisibility(View.GONE);
            refreshLayout.setRefreshing(true);
            refreshLayout.setDrawingCacheEnabled(true);
        }
        @Override
        protected void onPostExecute(Void result) {
            try {
                if(noItems){
                    refreshLayout.setRefreshing(false);
                }else{
                    // The scroll position is saved before the adapter is replaced and restored
                    // with setSelectionFromTop(), so loading page 2 keeps the user where they were
                    // instead of jumping to the top.
                    int index = newsList.getFirstVisiblePosition();
                    if (adPending) {
                        AdManager.getInstance().initialize(getContext(), getResources().getString(R.string.ad_unit_id));
                        adPending = false;
                    }
                    // Later pages keep the header that page 1 filled.
                    if (hasFirstItem || page > 1) {
                        headerLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        AppHelper appHelper = AppHelper.getInstance();
                        appHelper.displayImage(getActivity(), selectedImage, headerImage);
                        headerTitle.setText(selectedTitle);
                    } else {
                        headerLayout.setVisibility(View.GONE);
                        emptyView.setText(getString(R.string.hotnews_empty));
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    // displayedNews is rebuilt from the whole of fetchedNews, so after page 3 it
                    // holds the rows of pages 1 to 3.
                    displayedNews.clear();
                    displayedNews.addAll(fetchedNews);
                    adapter = new HotNewsAdapter(getContext(), R.layout.list_row_hotnews, displayedNews);
                    newsList.setAdapter(adapter);

                    newsList.setSelectionFromTop(index, 1);
                    refreshLayout.setRefreshing(false);
                    if (!displayedNews.isEmpty()) {
                        loadMoreButton.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        headerLayout.setVisibility(View.GONE);
                        loadMoreButton.setVisibility(View.GONE);
                        emptyView.setText(getString(R.string.hotnews_empty));
                    }
                }
            }catch (RuntimeException e){
                // Runtime errors in the view updates are only logged.
                Log.e("HomeFragment","onPostExecute: Error");
            }
        }
    }
}
