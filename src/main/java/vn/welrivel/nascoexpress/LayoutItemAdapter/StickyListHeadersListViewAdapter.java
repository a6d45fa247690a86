/*
 * Feeds a sticky-header list view with shipment rows grouped under a header for each status. Each
 * row shows the shipment code, recipient name, recipient address and its formatted main price. A
 * row's header id is its group status parsed by CMSUtils.getSafeInt, and adjacent rows with equal
 * ids share one header. The header text combines the status name found in `statuses` with a count
 * of the shipments in that group, for example "<name> (3)".
 */
package vn.welrivel.nascoexpress.LayoutItemAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import vn.welrivel.modules.Infrastructure.CMSUtils;
import vn.welrivel.nascoexpress.Models.Tables.Shipment;
import vn.welrivel.nascoexpress.Models.Tables.Status;
import vn.welrivel.nascoexpress.R;

public class StickyListHeadersListViewAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private LayoutInflater inflater;
    private ArrayList<Shipment> shipments;
    private final ArrayList<Status> statuses;

    public StickyListHeadersListViewAdapter(Context context, ArrayList<Status> statuses, ArrayList<Shipment> shipments) {
        inflater = LayoutInflater.from(context);
        this.shipments = shipments;
        this.statuses = statuses;
    }

    @Override
    public int getCount() {
        return shipments.size();
    }

    @Override
    public Shipment getItem(int i) {
        return shipments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position itself as the row id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating against the parent without attaching lets the root view's layout
            // parameters from the XML take effect.
            convertView = inflater.inflate(R.layout.list_item_general, parent, false);
            viewHolder.textView_code =  convertView.findViewById(R.id.textView_code);
            viewHolder.textView_shipment_name_to =  convertView.findViewById(R.id.textView_shipment_name_to);
            viewHolder.textView_shipment_address_to =  convertView.findViewById(R.id.textView_shipment_address_to);
            viewHolder.textView_cal_total =  convertView.findViewById(R.id.textView_cal_total);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.textView_code.setText(shipments.get(position).getCode());
        viewHolder.textView_shipment_name_to.setText(shipments.get(position).getNameTo());
        viewHolder.textView_shipment_address_to.setText(shipments.get(position).getAddressTo());
        // The raw main price is turned into display text by CMSUtils.valueOfMoney.
        viewHolder.textView_cal_total.setText(CMSUtils.valueOfMoney(shipments.get(position).getPriceMain()));

        // Alternating backgrounds; odd rows are reset because a recycled view may keep the
        // even-row background.
        if(position % 2 == 0) {
            convertView.setBackgroundResource(android.R.color.background_light);
        } else {
            convertView.setBackground(null);
        }

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.list_item_general_header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // The header is built from the group status of the shipment at this position, so every row
        // in a group yields the same text.
        String status_id = this.shipments.get(position).getGroupStatus();
        // The count is recomputed over the whole shipment list each time a header is bound, so the
        // cost grows with the list size.
        String header_info = String.format("%s (%s)", this.getTextFromStatusId(status_id), this.sizeOfShipmentFromStatusId(status_id));
        holder.text.setText(header_info);
        return convertView;
    }

    @Override
    public long getHeaderId(int i) {
        return CMSUtils.getSafeInt(shipments.get(i).getGroupStatus());
    }

    /**
     * Returns the name of the first status whose id equals the parsed group status; with no match
     * the header reads " (n)" with an empty name.
     */
    private String getTextFromStatusId(final String status_id){
        for(Status status:  this.statuses){
            if(CMSUtils.getSafeInt(status_id) == status.getStatusId()){
                return status.getStatusName();
            }
        }
        return "";
    }

    /**
     * Counts the shipments whose parsed group status equals the parsed argument, matching the ids
     * that getHeaderId produces.
     */
    private int sizeOfShipmentFromStatusId(final String status_id){
        int count = 0;
        for (Shipment shipment: this.shipments){
            if(CMSUtils.getSafeInt(status_id) == CMSUtils.getSafeInt(shipment.getGroupStatus())){
                count++;
            }
        }
        return count;
    }

    class HeaderViewHolder {
        TextView text;
    }

    class ViewHolder {
        TextView textView_code;
        TextView textView_shipment_name_to;
        TextView textView_shipment_address_to;
        TextView textView_cal_total;
    }
}
