/*
 * List adapter that draws one row per Category: title text, a thumbnail with a progress bar, and a
 * font size and typeface taken from the default preferences. Tapping a row writes the category's
 * id, its title and a changed flag into the shared AppState, which notifies its observers after
 * each of the three writes. It then stores "Check" under "ReloadData"/"Col1" and triggers Back on
 * MainActivity to leave the list.
 */
package com.garroto.khmerhotnews.data.category;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garroto.khmerhotnews.Activity.MainActivity;
import com.garroto.khmerhotnews.AdaptorGeneral.AppController;
import com.garroto.khmerhotnews.AdaptorGeneral.AppHelper;
import com.garroto.khmerhotnews.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class CategoryAdapter extends ArrayAdapter<Category> implements Observer {
    Context context;
    View rowView;
    SharedPreferences preferences;
    ViewHolder holder = null;
    int layoutResId;
    ArrayList<Category> categories = new ArrayList<Category>();

    /**
     * context must be an Activity, because getView casts it to get a LayoutInflater; data is the
     * same list that the ArrayAdapter holds.
     */
    public CategoryAdapter(Context context, int layoutResourceId, ArrayList<Category> data) {
        super(context, layoutResourceId, data);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.categories = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        rowView = convertView;
        // A new row is inflated and its views are looked up once, then stored as the tag; a reused
        // row gets them back from the tag. rowView and holder are fields overwritten on every
        // call, so they only ever hold the latest row.
        if (rowView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            rowView = inflater.inflate(layoutResId, parent, false);

            holder = new ViewHolder();
            holder.title = (TextView) rowView.findViewById(R.id.txTitle);
            holder.container = (RelativeLayout) rowView.findViewById(R.id.linearCategory);
            holder.thumbnail = (ImageView) rowView.findViewById(R.id.imgthumbnail);
            holder.progressBar = (ProgressBar) rowView.findViewById(R.id.progressBar);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Set font size and font type
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        // Font Size
        String size = preferences.getString("pref_FontSize", "null");
        // Maps the size setting to text size: absent ("null") or Standard gives 13, Small 11,
        // Medium 15. Any other value gives 17; for example, "Large" reaches the final else.
        if (size.equals("null")) {
            holder.title.setTextSize(13);
        } else if (size.equals("Standard")) {
            holder.title.setTextSize(13);
        } else if (size.equals("Small")) {
            holder.title.setTextSize(11);
        } else if (size.equals("Medium")) {
            holder.title.setTextSize(15);
        } else {
            holder.title.setTextSize(17);
        }

        // Font Type
        String type = preferences.getString("pref_FontType", "Battambang");
        // Hanuman loads Hanumanbold.ttf, and Default leaves the view's current typeface as it is.
        // Any other name loads fonts/<name>.ttf, so the default Battambang loads
        // fonts/Battambang.ttf.
        if (type.equals("Hanuman")) {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Hanumanbold.ttf");
            holder.title.setTypeface(tf);
        } else if (type.equals("Default")) {

        } else {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + type + ".ttf");
            holder.title.setTypeface(tf);
        }

        // Declared final so the click listener below captures this row's category.
        final Category category = categories.get(position);
        holder.title.setText(category.getTitle());

        AppHelper.getInstance().displayImageWithProgress(getContext(), category.getImage(), holder.thumbnail, holder.progressBar);

        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppController.getInstance().getAppState().setCategoryId(category.getId());
                AppController.getInstance().getAppState().setTitle(category.getTitle());
                AppController.getInstance().getAppState().setCategoryChanged(true);
                AppHelper.getInstance().savePreference(getContext(), "ReloadData", "Col1", "Check");
                MainActivity.instance.onBackPressed();
            }
        });

        return rowView;
    }

    static class ViewHolder {
        TextView title;
        RelativeLayout container;
        ImageView thumbnail;
        ProgressBar progressBar;
    }

    @Override
    public void update(Observable observable, Object data) {
    }
}
