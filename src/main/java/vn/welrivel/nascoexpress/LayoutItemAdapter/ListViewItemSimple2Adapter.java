/*
 * Backs an Android list view of text and sub-text rows and filters them by a case-insensitive
 * substring match on the main text. Two lists work together: `list` is what the view reads for
 * count, items and rows, and `listFilter` is a separate ArrayList holding the constructor's items,
 * which every filter pass searches. performFiltering builds a new list of matching items off that
 * snapshot, then publishResults swaps it into `list` and tells the view to redraw. getPosition,
 * getItem and getItemText all index into whatever list the last filter published.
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

public class ListViewItemSimple2Adapter extends BaseAdapter implements Filterable {

    /**
     * Rows currently shown; publishResults replaces this reference, so a caller still holding the
     * old list no longer sees what is displayed.
     */
    public ArrayList<ListViewItemSimple2> list;
    /**
     * Unfiltered snapshot taken once in the constructor; items later added to the caller's list
     * never reach it or any filter result.
     */
    ArrayList<ListViewItemSimple2> listFilter;
    Activity activity;
    /**
     * Reassigned on every getView call, so it is only meaningful inside a single call.
     */
    ViewHolder viewHolder;
    ValueFilter valueFilter;

    public ListViewItemSimple2Adapter(Activity activity, ArrayList<ListViewItemSimple2> list) {
        super();
        this.activity = activity;
        this.list = list;
        this.listFilter = new ArrayList<ListViewItemSimple2>(list);
    }

    /**
     * Linear scan of the current list for an exact, case-insensitive text match; returns the first
     * index, or -1. For example, "hanoi" finds "HaNoi" at row 3 and returns 3.
     */
    public int getPosition(String itemText) {
        int rResult = -1;
        for (int iRow = 0; iRow < list.size(); iRow++) {
            ListViewItemSimple2 map = list.get(iRow);
            if (map.getText().equalsIgnoreCase(itemText)) {
                rResult = iRow;
                break;
            }
        }
        return rResult;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Size of the unfiltered snapshot, not the number of visible rows.
     */
    public int getFilterCount() {
        return listFilter.size();
    }

    @Override
    public ListViewItemSimple2 getItem(int position) {
        return list.get(position);
    }

    public String getItemText(int position) {
        return getItem(position).getText();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    // The method will be called by System when listview needs display a item.
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Créer view basée trên layout XML
            convertView = layoutInflater.inflate(R.layout.listview_simple_list_item_simple_2, null);
            viewHolder.textView1 = (TextView) convertView.findViewById(R.id.text1);
            viewHolder.textViewSub = (TextView) convertView.findViewById(R.id.textSub);

            // The holder rides on the view's tag so recycled views skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ListViewItemSimple2 resultItem = list.get(position);
        viewHolder.textView1.setText(resultItem.getText());
        viewHolder.textViewSub.setText(resultItem.getSubText());

        // Odd rows clear their background explicitly because a recycled view may still carry the
        // light background from an even row.
        if(position % 2 == 0) {
            convertView.setBackgroundResource(android.R.color.background_light);
        } else {
            convertView.setBackground(null);
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {

        // Created lazily and then reused for every later getFilter call.
        if(valueFilter==null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ViewHolder {
        TextView textView1;
        TextView textViewSub;
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // Both sides are lowercased: constraint "AN" against "Hanoi" compares "hanoi" with
            // "an" and keeps the row.
            if(constraint!=null && constraint.length()>0) {
                ArrayList<ListViewItemSimple2> filterList = new ArrayList<>();
                for(int i=0; i<listFilter.size(); i++) {
                    if((listFilter.get(i).getText().toLowerCase()).contains(constraint.toString().toLowerCase())) {
                        // Matches are copied as new objects carrying only text and sub-text, so
                        // any other fields of the original items are not present in filtered rows.
                        ListViewItemSimple2 listViewItemSimple2 = new ListViewItemSimple2();
                        listViewItemSimple2.setText(listFilter.get(i).getText());
                        listViewItemSimple2.setSubText(listFilter.get(i).getSubText());
                        filterList.add(listViewItemSimple2);
                    }
                }
                filterResults.count = filterList.size();
                filterResults.values = filterList;
            }else {
                // An empty or null constraint hands back the snapshot object itself, so afterwards
                // `list` and `listFilter` are the same instance.
                filterResults.count = listFilter.size();
                filterResults.values = listFilter;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter delivers results on the UI thread, where swapping the list and notifying the
            // view is allowed.
            list = (ArrayList<ListViewItemSimple2>) results.values;
            notifyDataSetChanged();
        }
    }

}
