/*
 * Backs a list view of notifications that shows each title, description and date, and can search
 * by title. The constructor keeps list as given and copies its items into listFilter, which stays
 * the full set. list is what the view reads, and it is replaced whenever ValueFilter publishes a
 * result. Filtering runs against listFilter on a worker thread, and publishing swaps the result in
 * on the UI thread.
 */
package vn.welrivel.nascoexpress.LayoutItemAdapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

import vn.welrivel.modules.Infrastructure.CMSUtils;
import vn.welrivel.nascoexpress.R;

public class ListViewItemNotificationAdapter extends BaseAdapter implements Filterable {
    Activity activity;
    ValueFilter valueFilter;
    ViewHolder viewHolder;

    public ArrayList<ListViewItemNotification> list;
    ArrayList<ListViewItemNotification> listFilter;

    public ListViewItemNotificationAdapter(Activity activity, ArrayList<ListViewItemNotification> list) {
        this.activity = activity;
        this.list = list;
        // Shallow copy holding the same notification objects; it stays the unfiltered source for
        // every search.
        this.listFilter = new ArrayList<>(this.list);
    }

    /**
     * Returns the index in the current list of the first notification whose title matches value
     * ignoring case, or -1 when none does.
     */
    public int getPosition(String value) {
        int id = -1;
        for (int i = 0; i < list.size(); i++) {
            ListViewItemNotification map = list.get(i);

            if (map.getTitle().equalsIgnoreCase(value)) {
                id = i;
                break;
            }
        }
        return id;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public int getFilterCount() {
        // Size of the full set, unlike getCount, which counts only the rows shown.
        return listFilter.size();
    }

    @Override
    public ListViewItemNotification getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // A new row is inflated and its views are looked up once; the holder is cached as the
            // row's tag for reuse.
            convertView = inflater.inflate(R.layout.listview_list_item_notification, null);

            viewHolder.textView_title = (TextView) convertView.findViewById(R.id.textView_title);
            viewHolder.textView_description = (TextView) convertView.findViewById(R.id.textView_description);
            viewHolder.textView_date = (TextView) convertView.findViewById(R.id.textView_date);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ListViewItemNotification obj = list.get(position);
        // The item's id is stored in the holder along with its views.
        viewHolder.id = obj.getId();
        viewHolder.textView_title.setText(obj.getTitle());
        viewHolder.textView_description.setText(obj.getDescription());
        // Shows " - " plus the date when CMSUtils.isApiDataNull reports the date as present.
        // Otherwise the text is set to an empty string, so a recycled row does not keep an old
        // date.
        viewHolder.textView_date.setText(!(CMSUtils.isApiDataNull(obj.getDate())) ? " - " + obj.getDate() : "");
        // Even positions get the light background and odd ones none; both are set so recycled rows
        // lose their previous background.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(android.R.color.background_light);
        } else {
            convertView.setBackground(null);
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ViewHolder {
        int id;
        TextView textView_title;
        TextView textView_description;
        TextView textView_date;
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null or empty constraint publishes listFilter itself, restoring every
            // notification.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<ListViewItemNotification> filterList = new ArrayList<>();
                for (int i = 0; i < listFilter.size(); i++) {
                    // Matches case-insensitively on the title only; "new" matches "New order" and
                    // "Renewed".
                    if ((listFilter.get(i).getTitle().toLowerCase()).contains(constraint.toString().toLowerCase())) {
                        ListViewItemNotification obj = new ListViewItemNotification();

                        obj.setId(listFilter.get(i).getId());
                        obj.setTitle(listFilter.get(i).getTitle());
                        obj.setDescription(listFilter.get(i).getDescription());
                        obj.setDate(listFilter.get(i).getDate());

                        filterList.add(obj);
                    }
                }

                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = listFilter.size();
                results.values = listFilter;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown list with the filter result, and notifyDataSetChanged redraws the
            // view from it.
            list = (ArrayList<ListViewItemNotification>) results.values;
            notifyDataSetChanged();
        }
    }
}
