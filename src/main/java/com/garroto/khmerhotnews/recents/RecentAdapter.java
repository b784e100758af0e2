/*
 * Binds recently read news items to card rows, styling each row from the user's font-size and
 * font-type preferences. getView inflates the row layout only when there is no view to recycle and
 * caches its children in a ViewHolder. It then applies text sizes and a typeface, fills in the
 * title, date and thumbnail, and attaches fresh click handlers for the item at that position. A
 * tap opens DetailsActivity with the item's fields. A long press shows an options dialog whose
 * choices start PopupMessage with a "check" extra naming a delete of this item or of all items.
 */
package com.garroto.khmerhotnews.recents;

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
import java.util.List;

public class RecentAdapter extends ArrayAdapter<RecentItem> {
    int layoutId;
    Context context;
    List<RecentItem> items = new ArrayList<>();
    SharedPreferences prefs;
    /**
     * The list passed here is both the ArrayAdapter's data and the items field that getView
     * indexes by position, so changes to it affect both.
     */
    public RecentAdapter(Context context, int layoutResourceID, List<RecentItem>data) {
        super(context, layoutResourceID, data);
        this.layoutId = layoutResourceID;
        this.context = context;
        this.items=data;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // A null convertView means there is no row to recycle, so one is inflated and its child
        // views are cached in its tag; otherwise the cached holder is reused.
        if(convertView==null){
            // The context must be an Activity, or this cast throws.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutId,parent,false);
            holder = new ViewHolder();

            holder.title = (TextView)convertView.findViewById(R.id.txTitle);
            holder.date = (TextView)convertView.findViewById(R.id.txDate);
            holder.readMore = (TextView) convertView.findViewById(R.id.txReadmore);
            holder.thumbnail = (ImageView)convertView.findViewById(R.id.imgthumbnail);
            holder.cardView = (CardView) convertView.findViewById(R.id.card_view);
            holder.progress=(ProgressBar)convertView.findViewById(R.id.progress);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        // Preferences are read on every bind, so a changed setting reaches rows as they are next
        // drawn.
        prefs = PreferenceManager.getDefaultSharedPreferences(
                this.getContext());
        String fontSize = prefs.getString("pref_FontSize", "null");

        // Font-size mapping for title/date/read-more in sp: unset or Standard gives 13/12/12,
        // Small 11/9/9, Medium 15/14/14, and any other value gives 17/13/14 with titles cut to 55
        // characters.
        if (fontSize.equals("null")) {
            holder.title.setTextSize(13);
            holder.date.setTextSize(12);
            holder.readMore.setTextSize(12);
        } else {
            if (fontSize.equals("Standard")) {
                holder.title.setTextSize(13);
                holder.date.setTextSize(12);
                holder.readMore.setTextSize(12);
            } else if (fontSize.equals("Small")) {
                holder.title.setTextSize(11);
                holder.date.setTextSize(9);
                holder.readMore.setTextSize(9);
            } else if (fontSize.equals("Medium")) {
                holder.title.setTextSize(15);
                holder.date.setTextSize(14);
                holder.readMore.setTextSize(14);
            } else {
                holder.title.setTextSize(17);
                holder.date.setTextSize(13);
                holder.readMore.setTextSize(14);
                holder.title.setFilters(new InputFilter[] { new InputFilter.LengthFilter(55) });
            }
        }
        // Hanuman maps to its bold asset file. Any other name except Default is loaded from
        // fonts/<name>.ttf, so a stored value X needs fonts/X.ttf in the assets. Default uses the
        // system bold typeface and caps the title at three lines.
        String font = prefs.getString("pref_FontType", "Default");
        if (font.equals("Hanuman")) {
            Typeface hanuman = Typeface.createFromAsset(getContext().getAssets(), "fonts/Hanumanbold.ttf");
            holder.title.setTypeface(hanuman);
        } else {
            if (!font.equals("Default")) {
                Typeface other = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + font + ".ttf");
                holder.title.setTypeface(other);
            } else {
                holder.title.setTypeface(Typeface.DEFAULT_BOLD);
                holder.title.setMaxLines(3);
            }
        }
    // Final so the listeners below can capture it; they are replaced on every bind, so a recycled
    // row acts on its current item.
    final RecentItem  item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.date.setText(item.getDate());
        AppHelper.getInstance().displayImageWithProgress(getContext(),item.getImage(),holder.thumbnail,holder.progress);
        holder.readMore = (TextView) convertView.findViewById(R.id.txReadmore);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), DetailsActivity.class);
                intent.putExtra("id",item.getId());
                intent.putExtra("title",item.getTitle());
                intent.putExtra("date",item.getDate());
                intent.putExtra("image",item.getImage());
                getContext().startActivity(intent);
            }
        });
        // Returning true marks the long press as handled, so the tap listener does not also fire.
        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.activity_option);
                dialog.setTitle(item.getTitle());
                TextView txDeleteOne = (TextView) dialog.findViewById(R.id.txDeleteOne);
                TextView txDeleteAll = (TextView) dialog.findViewById(R.id.txDeleteAll);
                txDeleteOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the item's fields with check set to recent_delete_one, then
                        // closes the dialog after starting the activity.
                        Intent intent = new Intent(getContext(), PopupMessage.class);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("title", item.getTitle());
                        intent.putExtra("date", item.getDate());
                        intent.putExtra("image", item.getImage());
                        intent.putExtra("check","recent_delete_one");
                        getContext().startActivity(intent);
                        dialog.dismiss();
                    }
                });
                txDeleteAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the check value recent_delete_all is sent, since no single item is
                        // involved.
                        Intent intent = new Intent(getContext(), PopupMessage.class);
                        intent.putExtra("check","recent_delete_all");
                        getContext().startActivity(intent);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return true;
            }
        });
        return convertView;
    }
    /**
     * Caches a row's child views, stored as the row's tag, so getView can reuse them when the row
     * is recycled.
     */
    static class ViewHolder
    {

        TextView title;
        TextView date;
        TextView readMore;
        ImageView thumbnail;
        CardView cardView;
        ProgressBar progress;
    }
}
