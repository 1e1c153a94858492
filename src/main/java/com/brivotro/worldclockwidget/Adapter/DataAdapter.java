/*
 * Binds a list of Datalist entries to RecyclerView rows, each showing a name, a TextClock and
 * am/pm label in that entry's time zone, and a flag image. The adapter reads its size and rows
 * straight from the caller's list. onCreateViewHolder inflates a row and caches its views in a
 * ViewHolder, and onBindViewHolder fills them for each position. Flag images are loaded through
 * the shared SvgLoader, which must be given the context before it loads anything.
 */
package com.brivotro.worldclockwidget.Adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import com.brivotro.worldclockwidget.Model.Datalist;
import com.brivotro.worldclockwidget.R;
import com.brivotro.worldclockwidget.Svg.SvgLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

    ArrayList<String> array;
    String string;
    ArrayList<Datalist> dataAdapterslist = new ArrayList<>();
    Context context;
    List<Datalist> savedataAdapterslist = new ArrayList<>();
    public static String title;
    public static String image;


    /**
     * Stores a reference to the passed list, not a copy, so later changes to that list appear only
     * after a notify call on this adapter.
     */
    public DataAdapter(ArrayList<Datalist> dataAdapterslist, Context context) {
        this.dataAdapterslist = dataAdapterslist;
        this.context = context;
        notifyDataSetChanged();
    }

    @Override
    public DataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.world_clock_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.world_id.setText(dataAdapterslist.get(position).getmCountryName1());

        // The zone ID string goes to TimeZone.getTimeZone, so an unknown ID falls back to GMT. For
        // example, 14:05 in the zone becomes "14:05" below and shows "pm".
        Calendar time = Calendar.getInstance(TimeZone.getTimeZone(dataAdapterslist.get(position).getmTimeZone()));
        String date_time = String.format("%02d", time.get(Calendar.HOUR_OF_DAY))
                + ":" + String.format("%02d", time.get(Calendar.MINUTE));

        // The am/pm text comes from this single Calendar reading and is set again only when the
        // row is rebound.
        if (time.get(Calendar.AM_PM) == Calendar.AM)
            holder.am_pm.setText("am");
        else if (time.get(Calendar.AM_PM) == Calendar.PM)
            holder.am_pm.setText("pm");
        try {
            SimpleDateFormat input = new SimpleDateFormat("H:mm");
            input.parse(date_time);
            // TextClock.setTimeZone needs API 17, so older devices skip this call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                holder.world_clock.setTimeZone(dataAdapterslist.get(position).getmTimeZone());
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                holder.world_clock.getTimeZone();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // with() must run before setPlaceHolder and load because it creates the parser those calls
        // use, and the flag value is parsed as a Uri.
        SvgLoader.pluck().with(context)
                .setPlaceHolder(R.drawable.pc, R.drawable.pc)
                .load(dataAdapterslist.get(position).getmFlagResourceId(), holder.flag);

    }

    @Override
    public int getItemCount() {
        return dataAdapterslist.size();
    }

    /**
     * Finds the row's views once, so each bind avoids repeated findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView world_id;
        TextView tv_edit;
        ImageView flag;
        TextClock time;
        TextView am_pm;
        TextClock world_clock;
        TextView am_pm1;

        public ViewHolder(View itemView) {
            super(itemView);
            world_id = itemView.findViewById(R.id.world_id);
            flag = itemView.findViewById(R.id.flag);
            world_clock = itemView.findViewById(R.id.world_clock);
            tv_edit = itemView.findViewById(R.id.tv_edit);
            am_pm = itemView.findViewById(R.id.am_pm);
        }
    }
}
