/*
 * Declares two callbacks: a compound button's checked-state change and a click carrying a String
 * id.
 */
package vn.welrivel.nascoexpress.DSImplements;

import android.widget.CompoundButton;

public interface IListViewItemShipmentReceivedAdapterListener {

    void onCheckChange(CompoundButton buttonView, boolean isChecked);
    void onViewClick(String id);
}
