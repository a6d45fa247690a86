package vn.welrivel.nascoexpress.LayoutItemAdapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ArrayAdapter that keeps the caller's list whole: the base class gets a copy to show and to
 * filter, so callers can map a shown item back to its index in the list they passed
 * (DialogListViewSingleActivity does, with indexOf).
 */
public class HRArrayAdapter<T> extends ArrayAdapter<T> {

    public HRArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, new ArrayList<T>(objects));
    }
}
