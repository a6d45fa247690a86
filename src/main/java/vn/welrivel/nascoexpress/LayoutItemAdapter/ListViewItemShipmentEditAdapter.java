/*
 * Feeds a ListView with ListViewItemShipmentEdit rows that can be narrowed by title. The
 * constructor keeps the given list as the displayed list and a copy of it as the unfiltered
 * source. getCount, getItem, getView and getPosition read only the displayed list, while
 * ValueFilter reads only the copy. On the UI thread the filter swaps the displayed list for its
 * result and notifies the view. Each row's TextViews are looked up once, cached in a ViewHolder
 * stored in the view's tag, and reused when the ListView hands a recycled view back.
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

public class ListViewItemShipmentEditAdapter extends BaseAdapter implements Filterable {

    Activity activity;
    /**
     * Replaced wholesale by publishResults, so after filtering it refers to a new result list or
     * to listFilter, not to the list passed in.
     */
    public ArrayList<ListViewItemShipmentEdit> list;
    /**
     * Snapshot taken at construction; later changes to the caller's list are not seen by
     * filtering.
     */
    ArrayList<ListViewItemShipmentEdit> listFilter;
    ValueFilter valueFilter;
    ViewHolder viewHolder;

    public ListViewItemShipmentEditAdapter(Activity ctx, ArrayList<ListViewItemShipmentEdit> list) {
        super();
        this.activity = ctx;
        this.list = list;
        this.listFilter = new ArrayList<>(list);
    }

    /**
     * Returns the first index in the currently displayed list whose title equals item ignoring
     * case, or -1 if none does; after a filter the index refers to the narrowed list.
     */
    public int getPosition(String item) {
        int n = -1;
        for (int i = 0; i < list.size(); i++) {
            ListViewItemShipmentEdit map = list.get(i);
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
     * Counts every row from construction whatever the active filter: with 10 rows and 3 matches,
     * getCount gives 3 and this gives 10.
     */
    public int getFilterCount() {
        return listFilter.size();
    }

    @Override
    public ListViewItemShipmentEdit getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = activity.getLayoutInflater();

        // A null view means nothing to reuse, so the layout is inflated and each TextView looked
        // up once; otherwise the holder in the tag supplies the same TextViews without new
        // lookups.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.listview_list_item_shipment_edit, null);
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

        ListViewItemShipmentEdit s = list.get(i);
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

        // Stripes by displayed position: rows 0, 2, 4 get the light background and odd rows clear
        // it, which a recycled view needs because it may still carry the colour of an even row.
        if (i % 2 == 0)
            view.setBackgroundResource(android.R.color.background_light);
        else
            view.setBackground(null);

        return view;
    }
    
    
    @Override
    public Filter getFilter() {
        // Created on first request and then reused, so every caller shares one filter.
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
            // Keeps rows whose lowercased title contains the lowercased constraint, so "ab" keeps
            // "XABC" and drops "XBAC"; each match is copied field by field into a new item.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<ListViewItemShipmentEdit> filterList = new ArrayList<>();
                for (int i = 0; i < listFilter.size(); i++) {
                    if ((listFilter.get(i).getTitle().toLowerCase())
                            .contains(constraint.toString().toLowerCase())) {

                        ListViewItemShipmentEdit obj = new ListViewItemShipmentEdit();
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
                // A null or empty constraint hands back the snapshot itself, so list then points
                // at listFilter and shows every row again.
                results.values = listFilter;
            }
            return results;
        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swapping the reference and then notifying makes the ListView ask getCount and
            // getView again against the new list.
            list = (ArrayList<ListViewItemShipmentEdit>) results.values;

            notifyDataSetChanged();
        }

    }

}
