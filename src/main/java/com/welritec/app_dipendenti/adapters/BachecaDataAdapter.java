/*
 * Feeds company notices and events to an AdapterView such as a ListView through BaseAdapter.
 * getView reuses convertView when given one and otherwise inflates feed_bacheca_item. It then
 * fills the subject, a relative timestamp, an HTML body cut to three lines and a comment counter
 * shown only for commentable items. It also loads an author avatar via Picasso and an optional
 * post image via Glide, both from NetworkSettings.getAppEndPoint() followed by the item's path.
 * getItem and getItemId expose the list entry and its position.
 */
package com.welritec.app_dipendenti.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.CircleTransform;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.delegate.NetworkSettings;
import com.welritec.app_dipendenti.models.BachecaDataModel;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Adapter di comunicazioni aziendali e eventi
 */
public class BachecaDataAdapter extends BaseAdapter {
    /**
     * Used for the inflater service and as the context of the Picasso and Glide requests.
     */
    private Activity activity;
    /**
     * Created on the first getView call and reused for every later row.
     */
    private LayoutInflater inflater;
    private List<BachecaDataModel> bachecaItems;

    public BachecaDataAdapter(Activity activity, List<BachecaDataModel> bachecaItems) {
        this.activity = activity;
        this.bachecaItems = bachecaItems;
    }

    @Override
    public int getCount() {
        return bachecaItems.size();
    }

    @Override
    public Object getItem(int location) {
        return bachecaItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot rather than a fixed notice once
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(inflater == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // A recycled row is reused as is; the fields below are set again so the previous notice
        // does not show through, unless an exception cuts binding short.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.feed_bacheca_item, parent, false);
        }

        // The views are looked up on every call, because no holder is stored on the row.
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
        TextView tvNumber = (TextView) convertView.findViewById(R.id.tvNumber);
        TextView tvCommenti = (TextView) convertView.findViewById(R.id.tvCommenti);
        TextView statusMsg  = (TextView) convertView.findViewById(R.id.txtStatusMsg);

        ImageView profilePic = (ImageView) convertView.findViewById(R.id.profilePic);
        LinearLayout linearCommenti = (LinearLayout) convertView.findViewById(R.id.LinearLayoutCommenti);
        ImageView imageBacheca = (ImageView) convertView.findViewById(R.id.imageBacheca);

        BachecaDataModel item = bachecaItems.get(position);

        // name title (OGETTO)
        name.setText(item.getOGGETTO());

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            try {
                Calendar calendar = Calendar.getInstance();
                // The news date must match the 24-hour pattern above, parsed in the default time
                // zone.
                calendar.setTime(sdf.parse(item.getDT_NEWS()));

                // The label is relative to now with one-second minimum resolution, e.g. a notice
                // posted 3 days ago reads "3 days ago".
                CharSequence value = DateUtils.getRelativeTimeSpanString(
                        calendar.getTimeInMillis(),
                        System.currentTimeMillis(),
                        1000);
                timestamp.setText(value.toString());

            } catch (ParseException e) {
                // On a parse failure the timestamp is cleared and the rest of the row
                // is still filled.
                timestamp.setText("");
                e.printStackTrace();
            }

            // Formatting and setting the data
            statusMsg.setText(Html.fromHtml(item.getCORPO_APP()));

            statusMsg.setVisibility(View.VISIBLE);

            // CHK_COMMENTABILE 0 hides the comment bar, counter and label. Any other value shows
            // them, with NR_COMMENTI as the number, e.g. 4 shows "4".
            if(item.getCHK_COMMENTABILE() == 0) {
                //non commentabile, nascondo i commenti
                linearCommenti.setVisibility(View.GONE);
                tvNumber.setVisibility(View.GONE);
                tvCommenti.setVisibility(View.GONE);
            } else {
                linearCommenti.setVisibility(View.VISIBLE);
                tvNumber.setText(String.valueOf(item.getNR_COMMENTI()));
                tvNumber.setVisibility(View.VISIBLE);
                tvCommenti.setVisibility(View.VISIBLE);
            }

            int id_default_logo = R.drawable.small_logo;
            if (App.getAppKairos() == 1) {
                id_default_logo = R.drawable.small_logo_kairos;
            }

            // user profile pic
            if(item.getURL_IMMAGINE_UTENTE().length() > 0) {
                // The avatar path is appended to the endpoint, with the logo as placeholder and
                // CircleTransform applied; an empty path loads only the logo.
                Picasso.with(activity)
                        .load(NetworkSettings.getAppEndPoint() + item.getURL_IMMAGINE_UTENTE())
                        .placeholder(id_default_logo)
                        .transform(new CircleTransform())
                        .into(profilePic);

            } else {
                Picasso.with(activity)
                        .load(id_default_logo)
                        .into(profilePic);

            }

            // The post image is loaded only for a non-empty path, scaled with fitCenter. Otherwise
            // the view is set to GONE so the row leaves no empty space; a null path throws and the
            // outer catch logs it.
            if(item.getURL_IMMAGINE().length() > 0) {

                Glide.with(activity)
                        .load(NetworkSettings.getAppEndPoint() + item.getURL_IMMAGINE())
                        .fitCenter()
                        .into(imageBacheca);

                imageBacheca.setVisibility(View.VISIBLE);

            } else {

                imageBacheca.setVisibility(View.GONE);

            }

            // The body is limited to three lines in the list; this is the last step in the try, so
            // an earlier failure skips it.
            statusMsg.setMaxLines(3);

        } catch (Exception e) {
            // Failures are only logged at debug level; the row is still returned with whatever was
            // set before the error.
            Log.d("APP", e.toString());
        }
        return convertView;
    }

}
