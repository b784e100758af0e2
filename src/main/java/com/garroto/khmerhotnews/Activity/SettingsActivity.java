/*
 * Shows the app settings from an XML resource, under a toolbar added in code, with two list
 * preferences for font type and font size and entries for sharing and rating the app. A change to
 * either list updates its summary and writes "1" to the "Setting" preference. onStart reads that
 * value: when it is "0", both lists go back to their first values; otherwise the stored values are
 * shown as summaries. Both onStart and onDestroy write "refresh" to the "ReloadData" preference.
 */
package com.garroto.khmerhotnews.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garroto.khmerhotnews.AdaptorGeneral.AppHelper;
import com.garroto.khmerhotnews.R;

public class SettingsActivity
	extends PreferenceActivity
	implements SharedPreferences.OnSharedPreferenceChangeListener
{
	private ListPreference fontSizePref;
	private ListPreference fontTypePref;
	private SharedPreferences prefs;
	private PreferenceScreen rateAppPref;
	private PreferenceScreen sharePref;

	/**
	 * Attaches a change listener to one list preference; it is called once for each of the two
	 * font lists.
	 */
	public void bindSummary(final ListPreference listPreference)
	{
		listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
		{
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				int index = listPreference.findIndexOfValue(newValue.toString());
				// The summary shows the label of the chosen value; a value not among the entries,
				// with index -1, clears the summary.
				preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
				// Marks that the user changed a setting, which makes onStart show the stored
				// values instead of resetting.
				AppHelper.getInstance().savePreference(getApplicationContext(), "Setting", "Col", "1");
				// Returning true lets the new value be saved.
				return true;
			}
		});
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);

		// the toolbar is put on top of the layout that holds the preference list
		LinearLayout rootLayout = (LinearLayout)findViewById(android.R.id.list).getParent().getParent().getParent();
		Toolbar toolbar = (Toolbar)LayoutInflater.from(this).inflate(R.layout.toolbar, rootLayout, false);
		// Index 0 places the toolbar above the preference list.
		rootLayout.addView(toolbar, 0);
		toolbar.setTitle("Settings");
		toolbar.setTitleTextColor(getResources().getColor(R.color.textColorPrimary));
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				onBackPressed();
			}
		});

		this.fontTypePref = ((ListPreference)findPreference("pref_FontType"));
		this.fontSizePref = ((ListPreference)findPreference("pref_FontSize"));
		this.sharePref = ((PreferenceScreen)findPreference("pref_share"));
		this.rateAppPref = ((PreferenceScreen)findPreference("pref_rateapp"));

		// The default shared preferences hold the list values that onStart shows as summaries.
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this);

		bindSummary(this.fontTypePref);
		bindSummary(this.fontSizePref);

		this.sharePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			public boolean onPreferenceClick(Preference preference)
			{
				// A plain-text send intent with the app's store link, offered through a chooser so
				// the user picks the target app.
				Intent intent = new Intent("android.intent.action.SEND");
				intent.setType("text/plain");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				intent.putExtra("android.intent.extra.SUBJECT", "Title Of The Post");
				intent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=com.garroto.khmerhotnews");
				startActivity(Intent.createChooser(intent, "Share link!"));
				return true;
			}
		});
		this.rateAppPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			public boolean onPreferenceClick(Preference preference)
			{
				// A view intent on the app's store page, opened by whatever app handles that link.
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.garroto.khmerhotnews"));
				startActivity(intent);
				return true;
			}
		});
	}

	protected void onDestroy()
	{
		AppHelper.getInstance().savePreference(getApplicationContext(), "ReloadData", "Col1", "refresh");
		super.onDestroy();
	}

	protected void onPause()
	{
		super.onPause();
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {}

	protected void onStart()
	{
		AppHelper.getInstance().savePreference(getApplicationContext(), "ReloadData", "Col1", "refresh");
		super.onStart();
		// When the "Setting" value is "0", both lists go back to their first value with the
		// summaries "Default" and "Standard".
		if (AppHelper.getInstance().getPreference(getApplicationContext(), "Setting", "Col").equals("0"))
		{
			this.fontTypePref.setValueIndex(0);
			this.fontSizePref.setValueIndex(0);
			this.fontTypePref.setSummary("Default");
			this.fontSizePref.setSummary("Standard");
		}
		else
		{
			// Summaries here show the stored raw value, with "Default" or "Standard" when nothing
			// is stored, not the entry label that bindSummary shows.
			this.fontTypePref.setSummary(this.prefs.getString("pref_FontType", "Default"));
			this.fontSizePref.setSummary(this.prefs.getString("pref_FontSize", "Standard"));
		}
	}
}
