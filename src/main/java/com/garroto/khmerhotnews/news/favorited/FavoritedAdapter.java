/*
 * Binds FavoritedItem rows into card views for a ListView. Text size and title font come from the
 * pref_FontSize and pref_FontType shared preferences, which are read again for every row drawn.
 * AppHelper loads each row's thumbnail, and the new icon follows the item's newFlag. Tapping a
 * card opens DetailsActivity for that article. Long-pressing it opens a dialog whose two choices
 * both start PopupMessage, either with the article's fields to delete one favorite or with only a
 * check value to delete all of them.
 */
package com.garroto.khmerhotnews.news.favorited;

import android.app.Activity;
import android.app.Dialog;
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
import com.garroto.khmerhotnews.Activity.PopupMessage;
import com.garroto.khmerhotnews.AdaptorGeneral.AppHelper;
import com.garroto.khmerhotnews.R;

import java.util.ArrayList;

public class FavoritedAdapter extends ArrayAdapter<FavoritedItem> {

    /**
     * Used for the layout inflater in getView and to build the long-press dialog, so it must be an
     * Activity rather than an application context.
     */
    Context context;
    int layoutResId;

    /**
     * Reassigned on every getView call, so a changed preference shows on the next rows drawn.
     */
    SharedPreferences preferences;
    ArrayList<FavoritedItem> items = new ArrayList<>();

    /**
     * Keeps the same list reference that goes to ArrayAdapter. getView reads rows from it by
     * position, so each position must be below its size.
     */
    public FavoritedAdapter(Context context, int layoutResId, ArrayList<FavoritedItem> items) {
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
        View row = convertView;
        final ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so findViewById runs only when
        // a row is first inflated.
        if(row == null) {
            // The cast requires the adapter's context to be an Activity.
            LayoutInflater layoutInflater = ((Activity)context).getLayoutInflater();
            // attachToRoot is false because the ListView adds the row itself.
            row = layoutInflater.inflate(layoutResId, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) row.findViewById(R.id.txTitle);
            holder.date = (TextView) row.findViewById(R.id.txDate);
            holder.newIcon = (ImageView) row.findViewById(R.id.imgNew);
            holder.readMore = (TextView) row.findViewById(R.id.txReadmore);
            holder.thumbnail = (ImageView) row.findViewById(R.id.imgthumbnail);
            holder.cardView = (CardView) row.findViewById(R.id.card_view);
            holder.progress = (ProgressBar)row.findViewById(R.id.progress);
            row.setTag(holder);
        } else {
            holder = (ViewHolder)row.getTag();
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The default text "null" stands for a missing preference, and the first branch gives it
        // the same sizes as "Standard".
        String fontSize = preferences.getString("pref_FontSize", "null");


        // Font size
        if (fontSize.equals("null")) {
            holder.title.setTextSize(13);
            holder.date.setTextSize(12);
            holder.readMore.setTextSize(12);
        } else if (fontSize.equals("Standard")) {
            holder.title.setTextSize(13);
            holder.date.setTextSize(12);
            holder.readMore.setTextSize(12);
        } else if (fontSize.equals("Small")) {
            // For example, "Small" gives 11 for the title and 9 for both date and read-more.
            holder.title.setTextSize(11);
            holder.date.setTextSize(9);
            holder.readMore.setTextSize(9);
        } else if (fontSize.equals("Medium")) {
            holder.title.setTextSize(15);
            holder.date.setTextSize(14);
            holder.readMore.setTextSize(14);
        } else {
            // Any value other than the four named ones gets 17, 13 and 14, and the filter caps the
            // title at 55 characters when setText runs.
            holder.title.setTextSize(17);
            holder.date.setTextSize(13);
            holder.readMore.setTextSize(14);
            holder.title.setFilters(new InputFilter[] { new InputFilter.LengthFilter(55) });
        }

        final FavoritedItem item = items.get(position);


        // font family
        String fontType = preferences.getString("pref_FontType", "Default");
        // "Hanuman" maps to an asset whose file name differs from the preference value. Any other
        // non-default value is used directly as the asset name, so "X" loads fonts/X.ttf.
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
            // Only the default branch limits the title to three lines.
            holder.title.setMaxLines(3);
        }


        // display title and date
        holder.title.setText(item.getTitle());
        holder.date.setText(item.getDate());

        // display image
        AppHelper.getInstance().displayImageWithProgress(getContext(), item.getImage(), holder.thumbnail, holder.progress);

        // show the new icon only when the item's newFlag is true
        if (!item.getNewFlag()) {
            holder.newIcon.setVisibility(View.GONE);
        } else {
            holder.newIcon.setVisibility(View.VISIBLE);
        }

        // click item
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DetailsActivity receives the id, title, date and image as extras under these
                // keys.
                Intent intent = new Intent(getContext(), DetailsActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("title", item.getTitle());
                intent.putExtra("date", item.getDate());
                intent.putExtra("image", item.getImage());
                getContext().startActivity(intent);

            }
        });

        // long click item
        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // options dialog: delete one or delete all
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.activity_option);
                dialog.setTitle(item.getTitle());

                final TextView txDeleteOne = (TextView) dialog.findViewById(R.id.txDeleteOne );
                final TextView txDeleteAll = (TextView) dialog.findViewById(R.id.txDeleteAll);

                // delete one
                txDeleteOne.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // PopupMessage gets the item's fields plus check "favorited_delete_one".
                        // This adapter's list is not changed here.
                        Intent intent = new Intent(getContext(), PopupMessage.class);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("title", item.getTitle());
                        intent.putExtra("date", item.getDate());
                        intent.putExtra("image", item.getImage());
                        intent.putExtra("check", "favorited_delete_one");
                        getContext().startActivity(intent);
                        dialog.dismiss();
                    }
                });

                // delete all
                txDeleteAll.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Only the check value is sent for delete-all, since no single item is
                        // involved.
                        Intent intent = new Intent(getContext(), PopupMessage.class);
                        intent.putExtra("check", "favorited_delete_all");
                        getContext().startActivity(intent);
                        dialog.dismiss();

                    }
                });
                dialog.show();
                // Returning true consumes the long press, so the card's click listener does not
                // also open DetailsActivity.
                return true;
            }
        });
        return  row;
    }
}
