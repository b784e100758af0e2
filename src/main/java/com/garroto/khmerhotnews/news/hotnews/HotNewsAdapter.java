/*
 * Binds HotNewsItem rows into card views for a ListView. Text size and title font come from the
 * pref_FontSize and pref_FontType shared preferences. Each bind loads the thumbnail through
 * AppHelper and shows the new icon when the item's hotFlag is true. Tapping a card adds the
 * article to RecentDatabase when isRecent reports it absent, then opens DetailsActivity with its
 * id, title, date and image.
 */
package com.garroto.khmerhotnews.news.hotnews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garroto.khmerhotnews.Activity.DetailsActivity;
import com.garroto.khmerhotnews.AdaptorGeneral.AppHelper;
import com.garroto.khmerhotnews.R;
import com.garroto.khmerhotnews.recents.RecentDatabase;
import com.garroto.khmerhotnews.recents.RecentItem;

import java.util.ArrayList;

public class HotNewsAdapter extends ArrayAdapter<HotNewsItem> {

    /**
     * Must be an Activity, because getView casts it to get a layout inflater.
     */
    private Context context;
    private int layoutResId;
    private SharedPreferences preferences;
    /**
     * Reassigned on every getView call. Click listeners read this field when tapped, so they use
     * whichever instance was created last.
     */
    private RecentDatabase recentDatabase;
    private ArrayList<HotNewsItem> items = new ArrayList<>();


    public HotNewsAdapter(Context context, int layoutResId, ArrayList<HotNewsItem> items) {
        super(context, layoutResId, items);
        this.layoutResId = layoutResId;
        this.context = context;
        this.items = items;
    }

    // holder view
    static class ViewHolder {
        TextView title;
        TextView readMore;
        TextView date;
        ImageView newIcon;
        ImageView thumbnail;
        CardView cardView;
        ProgressBar progress;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new RecentDatabase helper is made for each row bound.
        recentDatabase = new RecentDatabase(getContext());
        View row = convertView;
        final ViewHolder holder;
        if(row == null) {
            LayoutInflater layoutInflater = ((Activity)context).getLayoutInflater();
            row = layoutInflater.inflate(layoutResId, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) row.findViewById(R.id.txTitle);
            holder.date = (TextView) row.findViewById(R.id.txDate);
            holder.newIcon = (ImageView) row.findViewById(R.id.imgNew);
            holder.readMore = (TextView) row.findViewById(R.id.txReadmore);
            holder.thumbnail = (ImageView) row.findViewById(R.id.imgthumbnail);
            holder.cardView = (CardView) row.findViewById(R.id.card_view);
            holder.progress = (ProgressBar) row.findViewById(R.id.progress);
            row.setTag(holder);
        } else {
            holder = (ViewHolder)row.getTag();
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String fontSize =  preferences.getString("pref_FontSize", "null");

        final HotNewsItem item = items.get(position);

        // Font size
        if (fontSize.equals("null")) {
            // A missing preference yields "null" and gets the Standard sizes: 14 for the title and
            // 13 for date and read-more.
            holder.title.setTextSize(14);
            holder.date.setTextSize(13);
            holder.readMore.setTextSize(13);
        }   else if (fontSize.equals("Standard")) {
            holder.title.setTextSize(14);
            holder.date.setTextSize(13);
            holder.readMore.setTextSize(13);
        } else if (fontSize.equals("Small")){
            holder.title.setTextSize(12);
            holder.date.setTextSize(11);
            holder.readMore.setTextSize(11);

        } else if (fontSize.equals("Medium")) {
            holder.title.setTextSize(15);
            holder.date.setTextSize(12);
            holder.readMore.setTextSize(12);
        }  else {
            // Any unmatched value gives 17, 13 and 14, and the filter caps the title at 65
            // characters when setText runs.
            holder.title.setTextSize(17);
            holder.date.setTextSize(13);
            holder.readMore.setTextSize(14);
            holder.title.setFilters(new InputFilter[] { new InputFilter.LengthFilter(65) });
        }

        // font family
        String fontType = preferences.getString("pref_FontType", "Default");
        // "Hanuman" maps to the bold asset file. Any other non-default value loads fonts/ followed
        // by that value and .ttf.
        if (fontType.equals("Hanuman")) {

            Typeface typeface;
            typeface = Typeface.createFromAsset(getContext().getAssets(),  "fonts/Hanumanbold.ttf");
            holder.title.setTypeface(typeface);
        } else if (!fontType.equals("Default")) {
            Typeface typeface;
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontType + ".ttf");
            holder.title.setTypeface(typeface);
        } else {
            // default bold typeface
            holder.title.setTypeface(Typeface.DEFAULT_BOLD);
            holder.title.setMaxLines(3);
        }


        // display title and date
        holder.title.setText(item.getTitle());
        // Reads the package-private date field directly, which is the same value getDate returns.
        holder.date.setText(item.date);

        // display image
        AppHelper.getInstance().displayImageWithProgress(getContext(), item.getImage(), holder.thumbnail, holder.progress);

        // show the new icon only when the item's hotFlag is true
        if (!item.getHotFlag()) {
            holder.newIcon.setVisibility(View.GONE);
        } else {
            holder.newIcon.setVisibility(View.VISIBLE);
        }

        // click item: record it as recently viewed, then open the details
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read before any insert and passed as the new RecentItem's last
                // argument. If getCount returns 3, that item gets 3.
                int count = recentDatabase.getCount();
                // The isRecent check stops the same article id from being added twice. The details
                // screen opens either way.
                if (!recentDatabase.isRecent(item.id)) {
                    recentDatabase.addRecent(new RecentItem(item.getId(), item.getTitle(), item.getDate(), item.getImage(), count));
                }
                Intent intent = new Intent(getContext(), DetailsActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("title", item.getTitle());
                intent.putExtra("date", item.getDate());
                intent.putExtra("image", item.getImage());
                getContext().startActivity(intent);

            }
        });

        return  row;
    }


}
