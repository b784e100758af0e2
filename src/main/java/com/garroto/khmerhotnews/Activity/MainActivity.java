/*
 * Runs the main screen: a three-tab pager for home, recent and favorite pages, a start drawer that
 * lists categories, and a splash layout shown while categories load. onCreate wires the views and
 * then calls loadCategories. When online, that starts CategoryLoader, which replaces the stored
 * categories from the feed service on a worker thread, then refreshes the drawer list and hides
 * the splash two seconds later. When offline, the stored list and the hidden splash come at once.
 * The activity also observes the shared app state, so the toolbar title follows the chosen
 * category.
 */
package com.garroto.khmerhotnews.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garroto.khmerhotnews.AdaptorGeneral.AppController;
import com.garroto.khmerhotnews.AdaptorGeneral.AppHelper;
import com.garroto.khmerhotnews.AdaptorGeneral.ConnectionChecker;
import com.garroto.khmerhotnews.AdaptorGeneral.NewsApiClient;
import com.garroto.khmerhotnews.AdaptorGeneral.MainPagerAdapter;
import com.garroto.khmerhotnews.R;
import com.garroto.khmerhotnews.data.category.Category;
import com.garroto.khmerhotnews.data.category.CategoryAdapter;
import com.garroto.khmerhotnews.data.category.CategoryDatabase;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
	implements NavigationView.OnNavigationItemSelectedListener, Observer
{
	public static boolean isActive;
	/**
	 * Set in onCreate to the most recently created MainActivity, and cleared when it is destroyed.
	 */
	public static Activity instance;
	/**
	 * Static so code outside this activity can reach the toolbar; onDestroy clears it together
	 * with instance.
	 */
	public static Toolbar toolbar;
	private AppController appController;
	private CategoryAdapter categoryAdapter;
	private CategoryDatabase categoryDb;
	/**
	 * One list object, emptied and refilled by refreshCategoryList and handed to each new
	 * CategoryAdapter.
	 */
	private ArrayList<Category> categories = new ArrayList();
	private String categoriesUrl = "https://feed-service.example/api/v0.1/categories";
	private DrawerLayout drawerLayout;
	private ListView categoryList;
	private NavigationView navigationView;
	private MainPagerAdapter pagerAdapter;
	private RelativeLayout splashLayout;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private ConnectionChecker connectionChecker;
	private Boolean connected = false;
	/**
	 * Only decides whether the stored list is refreshed before or after the loader starts;
	 * onCreate resets it to 0.
	 */
	private int loadCount = 0;
	private Boolean pendingReset = false;
	/**
	 * Back presses counted toward exit; a delayed task resets it to 0 two seconds after each
	 * counted press.
	 */
	private int backPressCount = 0;

	static
	{
		isActive = false;
	}

	/**
	 * A new ConnectionChecker is made on every call. Online, the drawer first shows the stored
	 * categories while the download runs, and the loader's finish refreshes the list again.
	 */
	public void loadCategories()
	{
		this.connectionChecker = new ConnectionChecker(this);
		this.connected = this.connectionChecker.isConnected();
		if (this.connected)
		{
			// Both branches start one loader and refresh once; since the loader runs
			// asynchronously, the refresh sees the stored rows from before the download in either
			// order.
			if (this.loadCount == 0)
			{
				new CategoryLoader().execute();
				refreshCategoryList();
				return;
			}
			refreshCategoryList();
			new CategoryLoader().execute();
			return;
		}
		// Offline, no loader will run, so the splash must be hidden here or it would stay over the
		// screen.
		Toast.makeText(this, "No internet connection!", Toast.LENGTH_SHORT).show();
		refreshCategoryList();
		splashLayout.setVisibility(View.GONE);
	}

	/**
	 * Returning false leaves drawer menu items unselected; category picks come through the
	 * separate categoryList ListView.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem item)
	{
		return false;
	}

	/**
	 * If the start drawer is open, back closes it and stops here. The pager adapter is set
	 * again only when the category changed, so the tab pages reload for the new category.
	 */
	public void onBackPressed()
	{
		if (((DrawerLayout) findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START))
		{
			((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
			if (AppController.getInstance().getAppState().isCategoryChanged()) {
				this.viewPager.setAdapter(this.pagerAdapter);
			}
			return;
		}
		// Example: a first press makes the count 1 and shows the toast; a second press within two
		// seconds makes it 2 and exits, while a press after the reset starts again at 1.
		backPressCount++;
		if (backPressCount == 2)
		{
			super.onBackPressed();
			return;
		}
		Toast.makeText(this, "Please click back again to exit!",Toast.LENGTH_SHORT).show();
		// the second press must come within two seconds to exit
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				MainActivity.this.backPressCount = 0;
			}
		},2000L);
	}

	public void onCLickScreen(View view)
	{
		Log.d("MainActivity", "onCLickScreen: ");
	}

	/**
	 * Views, the pager and categoryDb must all be set up before loadCategories, because
	 * refreshCategoryList reads categoryDb and categoryList.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The activity registers as an observer so update can set the toolbar title whenever the
		// app state notifies.
		appController = (AppController) getApplication();
		appController.getAppState().addObserver(this);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		AppController.getInstance().getAppState().addObserver(this);

		splashLayout = (RelativeLayout) findViewById(R.id.layoutSplashScreen);

		// Stored before any loading starts, so other code sees this activity as soon as it is
		// being built.
		instance = this;
		tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		tabLayout.addTab(tabLayout.newTab().setText(R.string.home));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.recent));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.favorite));
		tabLayout.setTabGravity(0);

		this.viewPager = ((ViewPager) findViewById(R.id.pager));
		// The adapter gets the tab count, 3, so it creates one page per tab.
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
		viewPager.setAdapter(this.pagerAdapter);
		// With a limit of 3 and only three tabs, every page stays alive while tabs are switched.
		viewPager.setOffscreenPageLimit(3);

		// The page listener moves the tab indicator on swipes, and the tab listener below moves
		// the pager on taps, which keeps both views in step.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
		{
			public void onTabSelected(TabLayout.Tab tab)
			{
				viewPager.setCurrentItem(tab.getPosition());
			}

			public void onTabUnselected(TabLayout.Tab tab) {}

			public void onTabReselected(TabLayout.Tab tab) {}
		});

		drawerLayout = ((DrawerLayout) findViewById(R.id.drawer_layout));

		// The toggle ties the toolbar's navigation icon to the drawer; syncState sets the icon to
		// match whether the drawer is open now.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

		drawerLayout.setDrawerListener(toggle);
		toggle.syncState();

		this.navigationView = ((NavigationView) findViewById(R.id.nav_view));
		navigationView.setNavigationItemSelectedListener(this);
		categoryList = ((ListView) navigationView.findViewById(R.id.listCategory));

		// Loading starts from zero each time the activity is created.
		categoryDb = new CategoryDatabase(this);
		loadCount = 0;
		loadCategories();
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	/**
	 * The observer is removed so that app state changes stop reaching this destroyed activity.
	 */
	protected void onDestroy()
	{
		super.onDestroy();
		appController.getAppState().deleteObserver(this);
		// The statics are cleared only if they still point to this activity, so a newer
		// MainActivity keeps its references when an older one is destroyed.
		if (instance == this)
		{
			instance = null;
			toolbar = null;
		}
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Search and settings each open their own activity and return true; any other item goes to
		// the superclass.
		switch (item.getItemId())
		{
			case R.id.action_search:{
					startActivity(new Intent(this, SearchActivity.class));
				}
				break;
			case R.id.action_setting:{
					startActivity(new Intent(this, SettingsActivity.class));
				}
				break;
			default:{
				return super.onOptionsItemSelected(item);
			}
		}
		return true;
	}

	protected void onPause()
	{
		super.onPause();

		// Each pause writes "0" to the "Category" preference and "noCheck" to the "ReloadData"
		// preference.
		AppHelper.getInstance().savePreference(getApplicationContext(), "Category", "Col1", "0");
		AppHelper.getInstance().savePreference(getApplicationContext(), "ReloadData", "Col1", "noCheck");
	}

	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}

	protected void onResume()
	{
		super.onResume();
		// When a reset was flagged, the pager goes back to the first tab and the flag is cleared
		// so this happens only once.
		if (pendingReset)
		{
			viewPager.setCurrentItem(0);
			pendingReset = false;
		}
	}

	protected void onStart()
	{
		super.onStart();
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED))
		{
			int i = checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION");
		}
	}

	/**
	 * Rebuilds the drawer list from the database each time, with a fresh adapter over the refilled
	 * categories list. A RuntimeException from the database is logged and the method returns
	 * without setting an adapter.
	 */
	public void refreshCategoryList()
	{
		try
		{
			categories.clear();
			for (Category category : categoryDb.getAllCategories())
			{
				categories.add(category);
			}
			categoryAdapter = new CategoryAdapter(this, R.layout.list_row_catecogories, categories);
			categoryList.setAdapter(categoryAdapter);
			return;
		}
		catch (RuntimeException e)
		{
			Log.e("MainActivity", "getDatabase: " + e);
		}
	}

	/**
	 * Called by the observed app state. The argument is ignored and the title is read from the app
	 * state again.
	 */
	public void update(Observable o, Object arg)
	{
		try
		{
			// the title is the category name without the part from "(" on
			String[] titleParts = AppController.getInstance().getAppState().getTitle().split("\\(");
			// Example: a title "Sport (Local)" splits into "Sport " and "Local)", and only "Sport
			// " is shown.
			getSupportActionBar().setTitle(titleParts[0]);
			return;
		}
		catch (RuntimeException e)
		{
			Log.e("MainActivity", "update: " + e);
		}
	}

	/**
	 * Download on a worker thread, then finish on the UI thread; doInBackground and onPostExecute
	 * only forward to the two methods below.
	 */
	private class CategoryLoader
		extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Reads the category array from the feed service and writes each entry to categoryDb.
		 */
		protected Void downloadCategories(Void... params)
		{
			try
			{
				JSONArray categoriesJson = new NewsApiClient().fetchJsonArray(categoriesUrl);
				// An empty array leaves the stored table untouched, because clearing happens only
				// when there is a first element.
				for (int i = 0; i < categoriesJson.length(); i++)
				{
					JSONObject categoryJson = categoriesJson.getJSONObject(i);
					if (i == 0)
					{
						// the table is cleared once and a local "all news" entry is stored first
						categoryDb.clearCategories();
						categoryDb.insertCategory(new Category(0, "\u1796\u17d0\u178f\u17cc\u1798\u17b6\u1793\u1791\u17b6\u17c6\u1784\u17a2\u179f\u17cb (ALL News)", "http://icons.iconarchive.com/icons/musett/micro/128/Globe-icon.png", 0));
						categoryDb.insertCategory(new Category(categoryJson.getInt("id"), categoryJson.getString("name"), categoryJson.getString("icon"), categoryJson.getInt("order")));
					}
					else
					{
						categoryDb.insertCategory(new Category(categoryJson.getInt("id"), categoryJson.getString("name"), categoryJson.getString("icon"), categoryJson.getInt("order")));
					}
					Log.d("MainActivity", "doInBackground: " + categoryJson.getInt("id"));
				}
			}
			catch (JSONException e)
			{
				Log.e("MainActivity", "Error load data from json servers");
				e.printStackTrace();
			}
			catch (Exception e)
			{
				Log.e("MainActivity", "Error load data from json servers");
			}
			return null;
		}

		/**
		 * Runs on the UI thread after the download, whether or not it succeeded.
		 */
		protected void onCategoriesLoaded(Void result)
		{
			try
			{
				// Counts 2000 ms in 1000 ms ticks. The ticks do nothing, so the splash just
				// disappears two seconds after loading ends.
				new CountDownTimer(2000,1000){

					@Override
					public void onTick(long millisUntilFinished) {

					}

					@Override
					public void onFinish() {

						splashLayout.setVisibility(View.GONE);
					}
				}.start();
				// The drawer list is refreshed at once, so it shows the newly stored categories
				// even while the splash is still visible.
				refreshCategoryList();
			}
			catch (Exception resultException)
			{
				Log.e("MainActivity", "Error PostExcute");
			}
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			return downloadCategories(params);
		}

		@Override
		protected void onPostExecute(Void result)
		{
			onCategoriesLoaded(result);
		}

		protected void onPreExecute()
		{
			super.onPreExecute();
		}
	}
}
