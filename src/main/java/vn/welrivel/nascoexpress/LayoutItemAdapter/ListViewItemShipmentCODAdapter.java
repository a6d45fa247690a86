/*
 * Backs a filterable list view of COD shipments, binding each ListViewItemShipmentCOD to a row of
 * eleven text views through a cached view holder. At first two lists share the same item objects:
 * listFilter keeps the full set from the constructor, while list is what getCount, getItem and
 * getView read. getFilter returns one reused ValueFilter. Its performFiltering matches titles
 * against listFilter on a worker thread, and publishResults replaces list on the UI thread and
 * asks the view to redraw. While a search is active, getFilterCount and getCount therefore differ.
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

public class ListViewItemShipmentCODAdapter extends BaseAdapter implements Filterable {
    Activity activity;
    ValueFilter valueFilter;
    ViewHolder viewHolder;
    public ArrayList<ListViewItemShipmentCOD> list;
    ArrayList<ListViewItemShipmentCOD> listFilter;

    public ListViewItemShipmentCODAdapter(Activity activity, ArrayList<ListViewItemShipmentCOD> list) {
        this.activity = activity;

        this.list = list;
        // Shallow copy: it holds the same shipment objects and stays the unfiltered source when
        // the filter swaps list.
        this.listFilter = new ArrayList<>(this.list);
    }

    /**
     * Scans the shown list for the first title equal to value ignoring case and returns its index,
     * or -1 when none matches; with titles "X1" and "x2", getPosition("X2") gives 1.
     */
    public int getPosition(String value) {
        int id = -1;
        for (int i = 0; i < list.size(); i++) {
            ListViewItemShipmentCOD map = list.get(i);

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
        return listFilter.size();
    }

    @Override
    public ListViewItemShipmentCOD getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        if (convertView == null) {
            // The holder is built and its views looked up only for a newly inflated row; a
            // recycled row gets its holder back from the tag.
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listview_list_item_shipment_cod, null);

            viewHolder.textView_title = (TextView) convertView.findViewById(R.id.textView_title);
            viewHolder.textView_date = (TextView) convertView.findViewById(R.id.textView_date);
            viewHolder.textView_cusNameRC = (TextView) convertView.findViewById(R.id.textView_cusNameRC);
            viewHolder.textView_cusPhoneRC = (TextView) convertView.findViewById(R.id.textView_cusPhoneRC);
            viewHolder.textView_cusAddress = (TextView) convertView.findViewById(R.id.textView_cusAddress);
            viewHolder.textView_cusAddressRC = (TextView) convertView.findViewById(R.id.textView_cusAddressRC);
            viewHolder.textView_areaName = (TextView) convertView.findViewById(R.id.textView_areaName);
            viewHolder.textView_priceMain = (TextView) convertView.findViewById(R.id.textView_priceMain);
            viewHolder.textView_cod = (TextView) convertView.findViewById(R.id.textView_cod);
            viewHolder.textView_shipment_Service = (TextView) convertView.findViewById(R.id.textView_shipment_Service);
            viewHolder.textView_shipment_status = (TextView) convertView.findViewById(R.id.textView_shipment_status);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ListViewItemShipmentCOD obj = list.get(position);
        // The shipment id is stored in the holder with its views.
        viewHolder.id = obj.getId();
        viewHolder.textView_title.setText(obj.getTitle());
        // The raw date string is formatted with an explicit dd/MM/yyyy HH:mm:ss pattern.
        viewHolder.textView_date.setText(CMSUtils.valueOfDateTimeWS(obj.getDate(), "dd/MM/yyyy HH:mm:ss"));
        viewHolder.textView_cusNameRC.setText(obj.getCusNameRC());
        viewHolder.textView_cusPhoneRC.setText(obj.getCusPhoneRC());
        viewHolder.textView_cusAddress.setText(obj.getCusAddress());
        viewHolder.textView_cusAddressRC.setText(obj.getCusAddressRC());
        viewHolder.textView_areaName.setText(obj.getAreaName());
        // Both money fields are formatted by CMSUtils.valueOfMoney from their stored strings.
        viewHolder.textView_priceMain.setText(CMSUtils.valueOfMoney(obj.getPriceMain()));
        viewHolder.textView_cod.setText(CMSUtils.valueOfMoney(obj.getCod()));
        viewHolder.textView_shipment_Service.setText(obj.getService());
        viewHolder.textView_shipment_status.setText(obj.getStatus());
        // Rows alternate: even positions get the light system background and odd ones none;
        // setting both cases clears whatever background a recycled row carried.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(android.R.color.background_light);
        } else {
            convertView.setBackground(null);
        }

        return convertView;
    }

    private class ViewHolder {
        int id;
        TextView textView_date;
        TextView textView_title;
        TextView textView_cusNameRC;
        TextView textView_cusPhoneRC;
        TextView textView_cusAddress;
        TextView textView_cusAddressRC;
        TextView textView_areaName;
        TextView textView_priceMain;
        TextView textView_cod;
        TextView textView_shipment_Service;
        TextView textView_shipment_status;
    }

    @Override
    public Filter getFilter() {
        // Created on the first call and reused afterwards, so repeated searches go through the
        // same filter.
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

            // A null or empty constraint returns listFilter itself, restoring every shipment;
            // afterwards list and listFilter are the same object.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<ListViewItemShipmentCOD> filterList = new ArrayList<>();
                for (int i = 0; i < listFilter.size(); i++) {
                    // Case-insensitive substring match on the title only; constraint "ab" keeps
                    // the titles "AB12" and "cab" but not "a-b".
                    if ((listFilter.get(i).getTitle().toLowerCase()).contains(constraint.toString().toLowerCase())) {
                        // Each match becomes a new object with all twelve fields copied, so
                        // filtered rows are separate objects from the entries in listFilter.
                        ListViewItemShipmentCOD obj = new ListViewItemShipmentCOD();

                        obj.setId(listFilter.get(i).getId());
                        obj.setTitle(listFilter.get(i).getTitle());
                        obj.setDate(listFilter.get(i).getDate());

                        obj.setCusNameRC(listFilter.get(i).getCusNameRC());
                        obj.setCusPhoneRC(listFilter.get(i).getCusPhoneRC());

                        obj.setCusAddress(listFilter.get(i).getCusAddress());
                        obj.setCusAddressRC(listFilter.get(i).getCusAddressRC());

                        obj.setAreaName(listFilter.get(i).getAreaName());

                        obj.setPriceMain(listFilter.get(i).getPriceMain());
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
                results.values = listFilter;
            }
            return results;
        }

        // Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Both branches of performFiltering put an ArrayList of shipments in results.values,
            // which is what this cast expects; notifyDataSetChanged then redraws the view from the
            // new list.
            list = (ArrayList<ListViewItemShipmentCOD>) results.values;
            notifyDataSetChanged();
        }
    }
}
