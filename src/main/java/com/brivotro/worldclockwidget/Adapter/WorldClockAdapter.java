/*
 * Feeds a list of Datalist entries to an AdapterView through BaseAdapter. Each row shows a name, a
 * TextClock set to the entry's time zone, an am/pm label, and a flag loaded through SvgLoader.
 * getView reuses recycled row views by keeping a MyViewHolder in each view's tag. The count, items
 * and ids are all read from the same list the caller passed in. Tapping a row opens
 * DetailsActivity with that entry, its position and a text extra.
 */
package com.brivotro.worldclockwidget.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivotro.worldclockwidget.Activity.DetailsActivity;
import com.brivotro.worldclockwidget.Model.Datalist;
import com.brivotro.worldclockwidget.R;
import com.brivotro.worldclockwidget.Svg.SvgLoader;
import com.brivotro.worldclockwidget.swipview.SwipListView;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class WorldClockAdapter extends BaseAdapter {
    private static final String TAG = "";
    SwipListView swipListView;
    View view123;
    private Activity context;
    ArrayList<Datalist> datalists;
    Gson gson = new Gson();
    /**
     * Captures ArrayList<Datalist> as a full generic type, which Gson needs to keep the element
     * type when reading or writing the list.
     */
    Type type = new TypeToken<ArrayList<Datalist>>() {
    }.getType();
    WorldClockAdapter worldClockAdapter;
    private LayoutInflater layoutInflater;
    int flag1;

    public WorldClockAdapter(ArrayList<Datalist> datalists, Activity context) {
        this.context = context;
        this.datalists = datalists;
        // datalists must not be null, because its size is logged right away.
        notifyDataSetChanged();
        Log.d(TAG, "WorldClockAdapter: " + this.datalists.size());
    }

    @Override

    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder;

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null convertView means no recycled row is available, so a row is inflated and its
        // views are cached in the tag. Otherwise the cached holder is reused, which requires every
        // recycled row to carry a MyViewHolder tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.world_clock_list, null);
            myViewHolder = new MyViewHolder();
            myViewHolder.world_id = convertView.findViewById(R.id.world_id);
            myViewHolder.flag = convertView.findViewById(R.id.flag);
            myViewHolder.world_clock = convertView.findViewById(R.id.world_clock);
            myViewHolder.tv_edit = convertView.findViewById(R.id.tv_edit);
            myViewHolder.am_pm = convertView.findViewById(R.id.am_pm);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }

        final Datalist datalist = (Datalist) getItem(position);
        myViewHolder.world_id.setText(datalist.getmCountryName1());
        // An unknown zone ID falls back to GMT here. The hour and minute are zero-padded, so 9:05
        // becomes "09:05".
        Calendar time = Calendar.getInstance(TimeZone.getTimeZone(datalist.getmTimeZone()));
        String date_time = String.format("%02d", time.get(Calendar.HOUR_OF_DAY))
                + ":" + String.format("%02d", time.get(Calendar.MINUTE));

        // Calendar.AM_PM is AM for hours 0 to 11 and PM for 12 to 23, so 12:30 shows "pm".
        if (time.get(Calendar.AM_PM) == Calendar.AM)
            myViewHolder.am_pm.setText("am");
        else if (time.get(Calendar.AM_PM) == Calendar.PM)
            myViewHolder.am_pm.setText("pm");
        try {
            SimpleDateFormat input = new SimpleDateFormat("H:mm");
            input.parse(date_time);
            myViewHolder.world_clock.setTimeZone(datalist.getmTimeZone());
            myViewHolder.world_clock.getTimeZone();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        SvgLoader.pluck().with(context)
                .setPlaceHolder(R.drawable.pc, R.drawable.pc)
                .load(datalist.getmFlagResourceId(), myViewHolder.flag);

        // The listener is set again on every call because a recycled view would otherwise keep the
        // listener, and so the position, of the row it last showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetailsActivity.class);
                // getItemData carries the entry itself, position carries its index in the list,
                // and text carries the string shown to the details screen.
                intent.putExtra("getItemData", datalists.get(position));
                intent.putExtra("position", position);
                intent.putExtra("text", "Remove From favourite");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        return convertView;
    }


    private class MyViewHolder {
        TextView world_id;
        TextView tv_edit;
        ImageView flag;
        TextClock time;
        TextView am_pm;
        TextClock world_clock;
        TextView am_pm1;
    }

    @Override
    public int getCount() {
        return datalists.size();
    }

    @Override
    public Object getItem(int position) {
        return datalists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf compares entries with equals and returns the first match, so equal entries share
        // an id. For [A, B, A], position 2 gives id 0.
        return datalists.indexOf(getItem(position));
    }

}
