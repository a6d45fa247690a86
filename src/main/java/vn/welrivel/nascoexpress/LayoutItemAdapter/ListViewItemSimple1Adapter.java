/*
 * Feeds a ListView with ListViewItemSimple1 rows that can be narrowed by their text. The
 * constructor keeps the given list for display and a copy as the unfiltered source. getCount,
 * getItem, getItemName, getItemText, getView and getPosition read the displayed list. ValueFilter
 * reads the copy and, on the UI thread, replaces the displayed list with its result before
 * notifying the view. Each row's four TextViews are cached in a ViewHolder kept in the view's tag.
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

import vn.welrivel.nascoexpress.R;

public class ListViewItemSimple1Adapter extends BaseAdapter implements Filterable {

    Activity activity;
    /**
     * Replaced by publishResults, so after filtering it refers to a fresh result list or to
     * listFilter.
     */
    public ArrayList<ListViewItemSimple1> list;
    ArrayList<ListViewItemSimple1> listFilter;
    ValueFilter valueFilter;
    ViewHolder viewHolder;

    public ListViewItemSimple1Adapter(Activity ctx, ArrayList<ListViewItemSimple1> list) {
        super();
        this.activity = ctx;
        this.list = list;
        this.listFilter = new ArrayList<>(list);
    }

    /**
     * Matches on text, not description, ignoring case; returns the first displayed index or -1 if
     * none matches.
     */
    public int getPosition(String item) {
        int n = -1;
        for (int i = 0; i < list.size(); i++) {
            ListViewItemSimple1 map = list.get(i);
            if (map.getText().equalsIgnoreCase(item)) {
                n = i;
                break;
            }
        }

        return n;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Size of the snapshot taken at construction, whatever the current filter shows.
     */
    public int getFilterCount() {
        return listFilter.size();
    }

    @Override
    public ListViewItemSimple1 getItem(int i) {
        return list.get(i);
    }

    /**
     * Returns the description of the displayed row, not its text.
     */
    public String getItemName(int i) {
    	return list.get(i).getDescription();
    }

    public String getItemText(int i) {
    	return list.get(i).getText();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = activity.getLayoutInflater();

        // Inflates and looks up the TextViews only when no recycled view is given; otherwise
        // reuses the cached holder.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.listview_simple_list_item_simple_1, null);
            viewHolder.textView1 = view.findViewById(R.id.text1);
            viewHolder.textViewSub = view.findViewById(R.id.textSub);
            viewHolder.description = view.findViewById(R.id.description);
            viewHolder.description2 = view.findViewById(R.id.description2);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ListViewItemSimple1 s = list.get(i);

        viewHolder.textView1.setText(s.getText());
        
        // A sub text of "B" appears as " - B", so it reads as a suffix beside the main text.
        if (s.getSubText() != null) {
            viewHolder.textViewSub.setText(" - " + s.getSubText());
        } else {
            // recycled views may still show a previous row's sub text
            viewHolder.textViewSub.setText("");
        }
        
        viewHolder.description.setText(s.getDescription());
        viewHolder.description2.setText(s.getDescription2());
        
        // Even displayed positions get the light background and odd ones clear it, so reused views
        // never keep a stale stripe.
        if (i % 2 == 0)
            view.setBackgroundResource(android.R.color.background_light);
        else
            view.setBackground(null);

        return view;
    }
    
    
    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ViewHolder {
        TextView textView1;
        TextView textViewSub;
        TextView description;
        TextView description2;
    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Keeps rows whose lowercased text contains the lowercased constraint and copies all
            // four strings into new items.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<ListViewItemSimple1> filterList = new ArrayList<>();
                for (int i = 0; i < listFilter.size(); i++) {
                    if ((listFilter.get(i).getText().toLowerCase())
                            .contains(constraint.toString().toLowerCase())) {

                        ListViewItemSimple1 obj = new ListViewItemSimple1();
                        obj.setDescription(listFilter.get(i).getDescription());
                        obj.setDescription2(listFilter.get(i).getDescription2());
                        obj.setText(listFilter.get(i).getText());
                        obj.setSubText(listFilter.get(i).getSubText());
                        filterList.add(obj);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = listFilter.size();
                // A null or empty constraint returns the snapshot itself, restoring every row.
                results.values = listFilter;
            }
            return results;
        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // After the swap, notifying makes the ListView re-read count and rows from the new
            // list.
            list = (ArrayList<ListViewItemSimple1>) results.values;

            notifyDataSetChanged();
        }

    }

}
