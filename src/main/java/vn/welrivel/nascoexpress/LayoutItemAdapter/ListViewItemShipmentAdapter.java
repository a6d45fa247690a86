/*
 * Shows a lading's history as a list, one row per LadingHistory entry with post office name,
 * formatted date and time, status name and note. Rows are inflated only when the list view has
 * none to recycle. The adapter's view fields hold the views of the row bound most recently.
 */
package vn.welrivel.nascoexpress.LayoutItemAdapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.welrivel.modules.Infrastructure.CMSUtils;
import vn.welrivel.nascoexpress.Models.Tables.LadingHistory;
import vn.welrivel.nascoexpress.R;

public class ListViewItemShipmentAdapter extends BaseAdapter {
    Activity activity;
    TextView txtPO;
    TextView txtDateTime;
    TextView txtStatus;
    TextView txtContent;
    ImageView imageView;
    public ArrayList<LadingHistory> list;

    public ListViewItemShipmentAdapter(Activity activity, ArrayList<LadingHistory> list) {
        this.activity = activity;

        // The list is kept by reference, so the caller's changes to it show on the next redraw.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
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
            convertView = inflater.inflate(R.layout.listview_list_item_shipment, null);
        }

        // Bind on every call so recycled rows show the current item
        txtPO = (TextView) convertView.findViewById(R.id.textView_item_shipment_po);
        txtDateTime = (TextView) convertView.findViewById(R.id.textView_item_shipment_datetime);
        txtStatus = (TextView) convertView.findViewById(R.id.textView_item_shipment_status);
        txtContent = (TextView) convertView.findViewById(R.id.textView_item_shipment_content);
        imageView = (ImageView) convertView.findViewById(R.id.imageView_item_shipment);

        LadingHistory ladingHistory = list.get(position);
        // Each entry must carry a post office, a date and a status object, since their getters are
        // called without checks.
        txtPO.setText(ladingHistory.getPostOffice().getPoName());
        txtDateTime.setText(CMSUtils.valueOfDateTimeWS(ladingHistory.getDateTime()));
        txtStatus.setText(ladingHistory.getCurrenSttStatus().getStatusName());
        txtContent.setText(ladingHistory.getNote());

        // The note view is hidden when the note is empty and shown otherwise; both cases are set
        // so a recycled row does not keep the previous visibility.
        if (ladingHistory.getNote().isEmpty()) {
            txtContent.setVisibility(View.GONE);
        } else {
            txtContent.setVisibility(View.VISIBLE);
        }

        // The image is hidden on every row.
        imageView.setVisibility(View.GONE);
        return convertView;
    }
}
