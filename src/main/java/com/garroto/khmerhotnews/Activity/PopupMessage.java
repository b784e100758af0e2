/*
 * Shows a confirm dialog for deleting recent or favorite items, chosen by the "check" extra of the
 * starting intent. On YES it removes one item, rebuilt from the id, title, date and image extras,
 * or clears a whole table; YES and NO both finish the activity. On destroy it writes "noCheck" to
 * the "ReloadData" preference.
 */
package com.garroto.khmerhotnews.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.garroto.khmerhotnews.AdaptorGeneral.AppHelper;
import com.garroto.khmerhotnews.R;
import com.garroto.khmerhotnews.news.favorited.FavoritedDatabase;
import com.garroto.khmerhotnews.news.favorited.FavoritedItem;
import com.garroto.khmerhotnews.recents.RecentDatabase;
import com.garroto.khmerhotnews.recents.RecentItem;

public class PopupMessage
	extends AppCompatActivity
{
	private String check;
	private String date;
	private FavoritedDatabase favoriteDb;
	private String image;
	private int messageId;
	private RecentDatabase recentDb;
	private String title;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_popup_message);
		recentDb = new RecentDatabase(this);
		favoriteDb = new FavoritedDatabase(this);
		Intent intent = getIntent();
		// A missing id extra becomes 0.
		messageId = intent.getIntExtra("id", 0);
		title = intent.getStringExtra("title");
		date = intent.getStringExtra("date");
		image = intent.getStringExtra("image");
		check = intent.getStringExtra("check");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Three check values are matched; any other value shows the "Delete All" text, and YES
		// then clears all favorites.
		if (check.equals("recent_delete_one"))
		{
			builder.setTitle("Delete");
			builder.setMessage("Recent item will be deleted.Delete?");
		}
		else if (check.equals("recent_delete_all"))
		{
			builder.setTitle("Delete All");
			builder.setMessage("Are you sure to delete all items?");
		}
		else if (check.equals("favorited_delete_one"))
		{
			builder.setTitle("Delete");
			builder.setMessage("Favorite item will be deleted.Delete?");
		}
		else
		{
			builder.setTitle("Delete All");
			builder.setMessage("Are you sure to delete all items?");
		}
		// Not cancelable, so the dialog closes only through YES or NO, and each of them finishes
		// the activity.
		builder.setCancelable(false);
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				if (check.equals("recent_delete_one")) {
					// The item is rebuilt from the intent extras, so removal acts on whatever
					// those extras carried.
					recentDb.removeRecent(new RecentItem(messageId, title, date, image));
				} else if (check.equals("recent_delete_all")) {
					recentDb.clearAll();
				} else if (check.equals("favorited_delete_one")) {
					favoriteDb.removeFavorite(new FavoritedItem(messageId, title, date, image));
				} else {
					favoriteDb.clearAll();
				}
				finish();
			}
		});
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				finish();
			}
		});
		builder.create().show();
	}

	protected void onDestroy()
	{
		super.onDestroy();
		AppHelper.getInstance().savePreference(getApplicationContext(), "ReloadData", "Col1", "noCheck");
	}

	protected void onPause()
	{
		super.onPause();
	}
}
