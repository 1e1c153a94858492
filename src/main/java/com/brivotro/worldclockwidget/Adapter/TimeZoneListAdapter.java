/*
 * Shows a list of Datalist records as rows and narrows them by a search. The adapter keeps two
 * lists: countries, which it never changes, and shown, which every row method reads. The filter
 * from getFilter builds a new list from countries on Filter's worker thread. publishResults then
 * swaps that list into shown on the main thread and tells the ListView to redraw, so the count,
 * the items and the views change together.
 */
package com.brivotro.worldclockwidget.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotro.worldclockwidget.Model.Datalist;
import com.brivotro.worldclockwidget.R;
import com.brivotro.worldclockwidget.Svg.SvgLoader;
import com.brivotro.worldclockwidget.TimeZonify;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * TimezoneListing's rows: each country's flag, name, and the time and am/pm stored when the list
 * was downloaded. The filter keeps the countries whose name contains the search text, ignoring
 * case, and getItem answers for the rows as filtered.
 */
public class TimeZoneListAdapter extends BaseAdapter implements Filterable {
    /**
     * The filter always searches this full list, so a shorter search text can widen the rows
     * again.
     */
    private final ArrayList<Datalist> countries;
    private List<Datalist> shown;
    private final Context context;
    private Filter filter;

    /**
     * The rows come from countries; tzlist is passed on empty and not read.
     */
    public TimeZoneListAdapter(ArrayList<Datalist> countries, List<TimeZonify> tzlist, Context context) {
        this.countries = countries;
        // Until the first search, shown is the same list object as countries, so every row is
        // shown.
        this.shown = countries;
        this.context = context;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in shown, so a country's id changes when a search moves it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row caches its four views in a ViewHolder tag; a recycled row reuses them instead
        // of looking them up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.timezone_list_item, parent, false);
            holder = new ViewHolder();
            holder.flag = convertView.findViewById(R.id.flag);
            holder.name = convertView.findViewById(R.id.country_name);
            holder.time = convertView.findViewById(R.id.time);
            holder.am_pm = convertView.findViewById(R.id.am_pm);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Datalist country = shown.get(position);
        holder.name.setText(country.getmCountryName1());
        holder.time.setText(country.getTime());
        holder.am_pm.setText(country.getAm_pm());
        // The flag source is the record's mFlagResourceId string, and R.drawable.pc is passed as
        // both placeholder arguments.
        SvgLoader.pluck().with(context)
                .setPlaceHolder(R.drawable.pc, R.drawable.pc)
                .load(country.getmFlagResourceId(), holder.flag);
        return convertView;
    }

    /**
     * One filter for the adapter's life, so that each new search replaces the pending one.
     */
    @Override
    public Filter getFilter() {
        if (filter != null) {
            return filter;
        }
        filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Both sides are lowercased with Locale.ROOT: the search "aN" becomes "an", which
                // "iceland" and "antarctica" contain and "nepal" does not. A null or empty search
                // becomes "", which every name contains, so all rows come back.
                String text = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
                List<Datalist> matches = new ArrayList<>();
                for (Datalist country : countries) {
                    if (country.getmCountryName1().toLowerCase(Locale.ROOT).contains(text)) {
                        matches.add(country);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread, so shown is only replaced on the thread where getView
                // and getCount read it.
                shown = (List<Datalist>) results.values;
                notifyDataSetChanged();
            }
        };
        return filter;
    }

    private static class ViewHolder {
        ImageView flag;
        TextView name;
        TextView time;
        TextView am_pm;
    }
}
