/*
 * Searches news by keyword and lists the results. An editor action on the search field reads the
 * query and starts SearchTask, which URL-encodes the query, fetches a JSON array of results, turns
 * each into a HotNewsItem with a formatted date, and then shows either the list or the empty text.
 * A banner ad is loaded at creation and paused, resumed and destroyed along with the activity.
 */
package com.garroto.khmerhotnews.Activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garroto.khmerhotnews.AdaptorGeneral.AdManager;
import com.garroto.khmerhotnews.AdaptorGeneral.AppHelper;
import com.garroto.khmerhotnews.AdaptorGeneral.ConnectionChecker;
import com.garroto.khmerhotnews.AdaptorGeneral.NewsApiClient;
import com.garroto.khmerhotnews.R;
import com.garroto.khmerhotnews.news.hotnews.HotNewsAdapter;
import com.garroto.khmerhotnews.news.hotnews.HotNewsItem;
import com.google.android.gms.ads.AdView;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity
	extends AppCompatActivity
{
	private HotNewsAdapter resultAdapter;
	/**
	 * Filled by SearchTask on its worker thread and read by showResults on the UI thread; each
	 * search replaces it with a new list.
	 */
	private ArrayList<HotNewsItem> results = new ArrayList();
	private WebView adsWebView;
	ConnectionChecker networkChecker;
	private ImageView backButton;
	private AdView adView;
	private ImageView clearButton;
	private String createdAt;
	public EditText searchField;
	private ListView resultList;
	private String query;
	private String searchUrl = "";
	Boolean connected = false;
	private TextView emptyText;
	/**
	 * Holds the date parsed from the last result handled.
	 */
	private Date lastDate;

	public void imgClearOnClick(View view)
	{
		searchField.setText("");
	}

	public void setupSearchInput()
	{
		// Only the keyboard's search action is handled; returning false for other actions leaves
		// them to the default handling.
		this.searchField.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
			{
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					// Earlier results are dropped before every search; a new list is filled, so the
					// shown one stays as its adapter knows it. An empty query sends no request and
					// just shows the empty text.
					SearchActivity.this.results = new ArrayList();
					SearchActivity.this.query = searchField.getText().toString();
					if (SearchActivity.this.query.equals("")) {
						SearchActivity.this.resultList.setVisibility(View.GONE);
						SearchActivity.this.emptyText.setVisibility(View.VISIBLE);
					} else {
						performSearch();
					}
					SearchActivity.this.hideKeyboard();
					handled = true;
				}
				return handled;
			}
		});
	}

	/**
	 * Checks the network at call time; offline, a toast is shown and no task starts, so the list
	 * still shows the earlier results.
	 */
	public void performSearch()
	{
		this.networkChecker = new ConnectionChecker(this);
		this.connected = this.networkChecker.isConnected();
		if (this.connected) {
			new SearchTask().execute();
		} else {
			Toast.makeText(this, "no internet connection!", Toast.LENGTH_LONG).show();
		}
	}

	public void setupScrollListener()
	{
		this.resultList.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// SCROLL_STATE_FLING is the highest scroll state, so the keyboard is hidden only
				// on a fling, not on a touch drag.
				if (scrollState >= SCROLL_STATE_FLING) {
					SearchActivity.this.hideKeyboard();
				}
			}
		});
	}

	/**
	 * Hiding needs the window token of the focused view; with no focused view nothing happens.
	 */
	public void hideKeyboard()
	{
		if (getCurrentFocus() != null) {
			((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		this.networkChecker = new ConnectionChecker(getApplicationContext());

		this.backButton = ((ImageView)findViewById(R.id.imgBackPress));
		this.backButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				SearchActivity.this.onBackPressed();
			}
		});
		this.clearButton = ((ImageView)findViewById(R.id.imgClear));
		this.searchField = ((EditText)findViewById(R.id.edSearch));
		this.resultList = ((ListView)findViewById(R.id.lvSearch));
		this.emptyText = ((TextView)findViewById(R.id.txEmpty));
		this.adView = ((AdView)findViewById(R.id.adView));
		this.adsWebView = ((WebView)findViewById(R.id.webViewAds));

		// The ad manager is given both the ad view and a web view for showing the banner.
		AdManager.getInstance().loadBanner(this.adView, this.adsWebView, this);

		// The listeners need the field and the list, so they are set only after the findViewById
		// calls.
		setupSearchInput();
		setupScrollListener();
	}

	public void onDestroy()
	{
		// The ad view is destroyed before super.onDestroy so its resources go while the activity
		// still exists.
		if (this.adView != null) {
			this.adView.destroy();
		}
		super.onDestroy();
	}

	protected void onPause()
	{
		if (this.adView != null) {
			this.adView.pause();
		}
		super.onPause();

		// Each pause writes "noCheck" to the "ReloadData" preference.
		AppHelper.getInstance().savePreference(getApplicationContext(), "ReloadData", "Col1", "noCheck");
	}

	public void onResume()
	{
		super.onResume();
		if (this.adView != null) {
			this.adView.resume();
		}
	}

	public class SearchTask
		extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog progressDialog;

		public SearchTask() {}

		/**
		 * Runs on a worker thread. Each result is added as it is built, so an error partway keeps
		 * the items already added and drops the rest.
		 */
		protected Void searchInBackground(Void... params)
		{
			NewsApiClient newsApiClient = new NewsApiClient();
			SearchActivity.this.searchUrl = "https://feed-service.example/api/v0.1/search?q=";
			try
			{
				// Encoding keeps spaces and other reserved characters valid in the URL; for
				// example "hot news" becomes "hot+news".
				String encodedQuery = URLEncoder.encode(query, "UTF-8");
				JSONArray resultsJson = newsApiClient.fetchJsonArray(SearchActivity.this.searchUrl + encodedQuery);
				for (int i = 0; i < resultsJson.length(); i++)
				{
					JSONObject resultJson = resultsJson.getJSONObject(i);
					HotNewsItem item = new HotNewsItem();
					item.setId(resultJson.getInt("id"));
					item.setTitle(resultJson.getString("title"));
					// A null thumbnail gets a fixed placeholder image, so every item has an image.
					if (!resultJson.isNull("thumbnail")) {
						item.setImage(resultJson.getString("thumbnail"));
					} else {
						item.setImage("https://lh3.googleusercontent.com/-EbGIFaigoPY/VvFAAm5qvaI/AAAAAAAABS8/i5HZIL2lxB8/w800-h800/no-image-placeholder.png");
					}
					SearchActivity.this.createdAt = resultJson.getString("createdAt");
					// a trailing "Z" is turned into "+0000" so that the pattern's zone part can read it
					SearchActivity.this.lastDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(SearchActivity.this.createdAt.replaceAll("Z$", "+0000"));
					// The item shows only day, month and year, in the order dd-MM-yyyy.
					item.setDate("" + new SimpleDateFormat("dd-MM-yyyy").format(lastDate));
					item.setHotFlag(resultJson.getBoolean("hotnews"));
					SearchActivity.this.results.add(item);
				}
			}
			catch (JSONException e)
			{
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			catch (ParseException e)
			{
				Log.e("SearchActivity", "Error on DoInbackground");
			}
			catch (Exception e)
			{
				Log.e("SearchActivity", "" + e.getMessage());
			}
			return null;
		}

		/**
		 * Runs on the UI thread. An empty result list shows the empty text instead of the list.
		 */
		protected void showResults(Void results)
		{
			if (SearchActivity.this.results.isEmpty())
			{
				resultList.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);
			}
			else
			{
				resultList.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.GONE);
				try
				{
					resultAdapter = new HotNewsAdapter(SearchActivity.this, R.layout.list_row_hotnews, SearchActivity.this.results);
					resultList.setAdapter(SearchActivity.this.resultAdapter);
				}
				catch (Exception resultException)
				{
					Log.e("Search Activity", "Debug on PostExecute");
				}
			}
			// The dialog shown in onPreExecute is dismissed in both branches.
			this.progressDialog.dismiss();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			return searchInBackground(params);
		}

		@Override
		protected void onPostExecute(Void result)
		{
			showResults(result);
		}

		protected void onPreExecute()
		{
			super.onPreExecute();
			this.progressDialog = new ProgressDialog(SearchActivity.this);
			this.progressDialog.setMessage("Loading...");
			this.progressDialog.setIndeterminate(false);
			// Not cancelable, so the user waits until the search ends.
			this.progressDialog.setCancelable(false);
			this.progressDialog.show();
		}
	}
}
