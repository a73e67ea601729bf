/*
 * Lists the comments on a board post in a RecyclerView. Each recycleview_commenti row shows the
 * author, the time relative to now, the comment body rendered from HTML and a profile picture.
 * onBindViewHolder parses the comment's timestamp text and loads the avatar with Picasso from
 * NetworkSettings.getAppEndPoint() followed by the image path. When there is no path, it falls
 * back to a logo chosen by App.getAppKairos(). Any error after the author name is set is logged,
 * and the fields not yet reached keep their recycled content.
 */
package com.welritec.app_dipendenti.adapters;

import android.content.Context;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.CircleTransform;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.delegate.NetworkSettings;
import com.welritec.app_dipendenti.models.CommentiDataModel;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class BachecaCommentiAdapter extends RecyclerView.Adapter<BachecaCommentiAdapter.CustomViewHolder> {
    private List<CommentiDataModel> itemList;
    private Context mContext;

    /**
     * The list is kept by reference; getItemCount calls size() on it, so it must not be null.
     */
    public BachecaCommentiAdapter(Context context, List<CommentiDataModel> ItemList) {
        this.itemList = ItemList;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_commenti, viewGroup, false);

        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder,  int i) {

        CommentiDataModel commenti = itemList.get(i);
        customViewHolder.name.setText(commenti.getUTENTE());

        try {
            // Expects text shaped like "yyyy-MM-dd HH:mm:ss" with a 24-hour clock, read in the
            // device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(sdf.parse(commenti.getDATA()));

                // Builds a label relative to the current time with a minimum resolution of 1000
                // ms; whole units are counted, so a comment 90 minutes old shows as "1 hour ago".
                CharSequence value = DateUtils.getRelativeTimeSpanString(
                        calendar.getTimeInMillis(),
                        System.currentTimeMillis(),
                        1000);
                customViewHolder.timestamp.setText(value.toString());

            } catch (ParseException e) {
                // On a parse failure the timestamp is cleared and the rest of the row is
                // still filled.
                customViewHolder.timestamp.setText("");
                e.printStackTrace();
            }

            // Formatting and setting the data
            customViewHolder.statusMsg.setText(Html.fromHtml(commenti.getCOMMENTO()));

            customViewHolder.statusMsg.setVisibility(View.VISIBLE);

            // The placeholder and fallback image is small_logo, switched to the kairos variant
            // when App.getAppKairos() returns 1.
            int id_default_logo = R.drawable.small_logo;
            if (App.getAppKairos() == 1) {
                id_default_logo = R.drawable.small_logo_kairos;
            }

            // user profile pic
            if(commenti.getURL_IMMAGINE_UTENTE().length() > 0) {
                // A non-empty path is appended to the endpoint, so it must be relative to it; the
                // logo shows while loading and the result goes through CircleTransform. A null
                // path makes length() throw, and the outer catch logs it, leaving the previous
                // avatar.
                Picasso.with(mContext)
                        .load(NetworkSettings.getAppEndPoint() + commenti.getURL_IMMAGINE_UTENTE())
                        .placeholder(id_default_logo)
                        .transform(new CircleTransform())
                        .into(customViewHolder.profilePic);

            } else {
                // An empty path shows the logo itself, without the circle transform.
                Picasso.with(mContext)
                        .load(id_default_logo)
                        .into(customViewHolder.profilePic);

            }
        } catch (Exception e) {
            // Catches failures such as a null comment or date; the author name, set before the
            // try, is kept.
            Log.d("APP", e.toString());
        }

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(CommentiDataModel item);
    }
    class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView name;
        private TextView timestamp;
        private TextView statusMsg;
        private ImageView profilePic;

        private CustomViewHolder(View view) {
            super(view);

            name = (TextView) view.findViewById(R.id.name);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
            statusMsg  = (TextView) view.findViewById(R.id.txtStatusMsg);
            profilePic = (ImageView) view.findViewById(R.id.profilePic);
        }
    }
}
