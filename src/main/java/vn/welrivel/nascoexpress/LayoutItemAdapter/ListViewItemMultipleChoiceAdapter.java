/*
 * Backs a multiple-choice list view whose rows show a checkable text, an optional sub-text and two
 * descriptions. At first two lists share the same item objects: listFilter keeps the full set
 * given to the constructor, while list is what getCount, getItem and getView read. getFilter hands
 * out one reusable filter. Its performFiltering builds matches from listFilter on a worker thread,
 * and publishResults swaps them into list on the UI thread. update writes a checked state into
 * both lists.
 */
package vn.welrivel.nascoexpress.LayoutItemAdapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

import vn.welrivel.nascoexpress.R;

public class ListViewItemMultipleChoiceAdapter extends BaseAdapter implements Filterable {
    Activity activity;
    ValueFilter valueFilter;
    ViewHolder viewHolder;
    public ArrayList<ListViewItemMultipleChoice> list;
    ArrayList<ListViewItemMultipleChoice> listFilter;

    public ListViewItemMultipleChoiceAdapter(Activity activity, ArrayList<ListViewItemMultipleChoice> list) {
        this.activity = activity;
        this.list = list;
        // Shallow copy: a new list holding the same item objects, so the full set survives when
        // the filter later replaces list.
        this.listFilter = new ArrayList<>(this.list);
    }

    /**
     * Returns the index, in the current and possibly filtered list, of the first item whose text
     * equals value ignoring case, or -1 when none does; with items "A" and "b", getPosition("B")
     * gives 1. Every item's text must be non-null, since equalsIgnoreCase is called on it.
     */
    public int getPosition(String value) {
        int id = -1;
        for (int i = 0; i < list.size(); i++) {
            ListViewItemMultipleChoice map = list.get(i);
            if (map.getText().equalsIgnoreCase(value)) {
                id = i;
                break;
            }
        }
        return id;
    }

    @Override
    public int getCount() {
        // Counts only the rows now shown, which after filtering may be fewer than getFilterCount.
        return list.size();
    }

    public int getFilterCount() {
        return listFilter.size();
    }

    @Override
    public ListViewItemMultipleChoice getItem(int position) {
        return list.get(position);
    }

    public String getItemName(int position) {
        return list.get(position).getDescription();
    }

    public String getItemText(int position) {
        return list.get(position).getText();
    }

    public Boolean getItemChecked(int position) {
        return list.get(position).isChecked();
    }

    /**
     * Sets the checked flag on the listFilter entry at position, then on the first entry of list
     * whose text matches inputData's text after lowercasing both.
     */
    public void update(int position, ListViewItemMultipleChoice inputData) {
        listFilter.get(position).setChecked(inputData.isChecked());

        ArrayList<ListViewItemMultipleChoice> listTemp = new ArrayList<>(this.list);
        for (int i = 0; i < listTemp.size(); i++) {
            ListViewItemMultipleChoice obj = listTemp.get(i);
            if (obj.getText().toLowerCase().equals(inputData.getText().toLowerCase())) {
                list.get(i).setChecked(inputData.isChecked());
                break;
            }
        }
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
            // Inflated only when there is no row to recycle; a recycled row gets its holder back
            // from the tag set below.
            convertView = inflater.inflate(R.layout.listview_simple_list_item_multiple_choice, null);

            viewHolder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.text1);
            viewHolder.description = (TextView) convertView.findViewById(R.id.description);
            viewHolder.description2 = (TextView) convertView.findViewById(R.id.description2);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ListViewItemMultipleChoice obj = list.get(position);
        // A non-null sub-text is joined with " - ", so text "A" and sub-text "B" show as "A - B".
        if (obj.getSubText() != null) {
            viewHolder.checkedTextView.setText(obj.getText() + " - " + obj.getSubText());
        } else {
            viewHolder.checkedTextView.setText(obj.getText());
        }

        viewHolder.checkedTextView.setChecked(obj.isChecked());
        viewHolder.description.setText(obj.getDescription());
        viewHolder.description2.setText(obj.getDescription2());

        // Even positions get the light background and odd ones none; both branches are set because
        // a recycled row keeps whatever background it had.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(android.R.color.background_light);
        } else {
            convertView.setBackground(null);
        }

        return convertView;
    }

    private class ViewHolder {
        CheckedTextView checkedTextView;
        TextView description;
        TextView description2;
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {

        // Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null or empty constraint publishes listFilter itself, so list then refers to the
            // same list object as listFilter.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<ListViewItemMultipleChoice> filterList = new ArrayList<>();
                for (int i = 0; i < listFilter.size(); i++) {
                    // Case-insensitive substring match on the text only; constraint "an" matches
                    // "Can" and "ANT".
                    if ((listFilter.get(i).getText().toLowerCase()).contains(constraint.toString().toLowerCase())) {
                        // Each match is a new object filled field by field, so it is a separate
                        // object from its entry in listFilter.
                        ListViewItemMultipleChoice obj = new ListViewItemMultipleChoice();

                        obj.setDescription(listFilter.get(i).getDescription());
                        obj.setDescription2(listFilter.get(i).getDescription2());
                        obj.setText(listFilter.get(i).getText());
                        obj.setSubText(listFilter.get(i).getSubText());
                        obj.setChecked(listFilter.get(i).isChecked());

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

        // Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces list wholesale; notifyDataSetChanged makes the view redraw from the new
            // list.
            list = (ArrayList<ListViewItemMultipleChoice>) results.values;
            notifyDataSetChanged();
        }
    }
}
