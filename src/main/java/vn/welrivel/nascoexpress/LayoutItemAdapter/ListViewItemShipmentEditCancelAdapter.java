/*
 * Feeds a ListView with ListViewItemShipmentEditCancel rows that can be narrowed by title. The
 * given list becomes the displayed list, and a copy made in the constructor becomes the unfiltered
 * source. Counting, item lookup, row drawing and getPosition read only the displayed list.
 * ValueFilter reads only the copy and publishes a replacement displayed list on the UI thread,
 * then notifies the view. Rows inflate the edit-cancel layout once and keep their TextViews in a
 * ViewHolder stored in the view's tag.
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

public class ListViewItemShipmentEditCancelAdapter extends BaseAdapter implements Filterable {

    Activity activity;
    /**
     * Reassigned by publishResults, so after filtering it holds a fresh result list or the
     * snapshot itself rather than the caller's list.
     */
    public ArrayList<ListViewItemShipmentEditCancel> list;
    /**
     * Copy made at construction; rows added to the caller's list later never reach the filter.
     */
    ArrayList<ListViewItemShipmentEditCancel> listFilter;
    ValueFilter valueFilter;
    ViewHolder viewHolder;

    public ListViewItemShipmentEditCancelAdapter(Activity ctx, ArrayList<ListViewItemShipmentEditCancel> list) {
        super();
        this.activity = ctx;
        this.list = list;
        this.listFilter = new ArrayList<>(list);
    }

    /**
     * Scans the displayed list in order and returns the first index whose title equals item
     * ignoring case, or -1 when there is no match.
     */
    public int getPosition(String item) {
        int n = -1;
        for (int i = 0; i < list.size(); i++) {
            ListViewItemShipmentEditCancel map = list.get(i);
            if (map.getTitle().equalsIgnoreCase(item)) {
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
     * Reports the full snapshot size, unaffected by filtering: with 8 rows and 2 shown, getCount
     * is 2 and this is 8.
     */
    public int getFilterCount() {
        return listFilter.size();
    }

    @Override
    public ListViewItemShipmentEditCancel getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = activity.getLayoutInflater();

        // Without a recycled view, inflate the row and find each TextView once; with one, reuse
        // the holder stored in its tag and skip the lookups.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.listview_list_item_shipment_edit_cancel, null);
            viewHolder.textView_title = view.findViewById(R.id.textView_title);

            viewHolder.textView_cusNameRC = view.findViewById(R.id.textView_cusNameRC);
            viewHolder.textView_cusPhoneRC = view.findViewById(R.id.textView_cusPhoneRC);
            viewHolder.textView_cusAddress = view.findViewById(R.id.textView_cusAddress);
            viewHolder.textView_cusAddressRC = view.findViewById(R.id.textView_cusAddressRC);
            viewHolder.textView_areaName = view.findViewById(R.id.textView_areaName);
            viewHolder.textView_cod = view.findViewById(R.id.textView_cod);
            viewHolder.textView_shipment_Service = view.findViewById(R.id.textView_shipment_Service);
            viewHolder.textView_shipment_status = view.findViewById(R.id.textView_shipment_status);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // i is a position in the displayed list, which is the filtered list once a filter has been
        // published.
        ListViewItemShipmentEditCancel s = list.get(i);
        viewHolder.id = s.getId();

        viewHolder.textView_title.setText(s.getTitle());

        viewHolder.textView_cusNameRC.setText(s.getCusNameRC());
        viewHolder.textView_cusPhoneRC.setText(s.getCusPhoneRC());
        viewHolder.textView_cusAddress.setText(s.getCusAddress());
        viewHolder.textView_cusAddressRC.setText(s.getCusAddressRC());
        viewHolder.textView_areaName.setText(s.getAreaName());
        viewHolder.textView_cod.setText(CMSUtils.valueOfMoney(s.getCod()));
        viewHolder.textView_shipment_Service.setText(s.getService());
        viewHolder.textView_shipment_status.setText(s.getStatus());

        // Even displayed positions get the light background and odd ones clear it, so a reused
        // view never keeps a stripe from an earlier row.
        if (i % 2 == 0)
            view.setBackgroundResource(android.R.color.background_light);
        else
            view.setBackground(null);

        return view;
    }
    
    
    @Override
    public Filter getFilter() {
        // Built lazily on the first call and shared by every later caller.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ViewHolder {
        TextView textView_title;
        TextView textView_cusNameRC;
        TextView textView_cusPhoneRC;
        TextView textView_cusAddress;
        TextView textView_cusAddressRC;
        TextView textView_areaName;
        TextView textView_cod;
        TextView textView_shipment_Service;
        TextView textView_shipment_status;
        int id;
    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Keeps rows whose lowercased title contains the lowercased constraint, so "12"
            // matches "A123" but not "A213"; matches are copied into new items.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<ListViewItemShipmentEditCancel> filterList = new ArrayList<>();
                for (int i = 0; i < listFilter.size(); i++) {
                    if ((listFilter.get(i).getTitle().toLowerCase())
                            .contains(constraint.toString().toLowerCase())) {

                        ListViewItemShipmentEditCancel obj = new ListViewItemShipmentEditCancel();
                        obj.setId(listFilter.get(i).getId());
                        obj.setTitle(listFilter.get(i).getTitle());
                        obj.setCusNameRC(listFilter.get(i).getCusNameRC());
                        obj.setCusPhoneRC(listFilter.get(i).getCusPhoneRC());
                        obj.setCusAddress(listFilter.get(i).getCusAddress());
                        obj.setCusAddressRC(listFilter.get(i).getCusAddressRC());
                        obj.setAreaName(listFilter.get(i).getAreaName());
                        obj.setCod(listFilter.get(i).getCod());
                        obj.setService(listFilter.get(i).getService());
                        obj.setStatus(listFilter.get(i).getStatus());
                        filterList.add(obj);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = listFilter.size();
                // With a null or empty constraint the snapshot itself becomes the result, so every
                // row shows again and list aliases listFilter.
                results.values = listFilter;
            }
            return results;
        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swapping the reference and then notifying makes the ListView redraw from the new
            // list.
            list = (ArrayList<ListViewItemShipmentEditCancel>) results.values;

            notifyDataSetChanged();
        }

    }

}
