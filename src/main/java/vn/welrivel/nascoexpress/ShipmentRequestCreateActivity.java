/*
 * Shows the shipment creation layout under a toolbar whose custom title view displays the activity
 * title, with up navigation on and the soft keyboard hidden on entry. onBackPressed has an empty
 * body, so the back button does nothing on this screen.
 */
package vn.welrivel.nascoexpress;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;
import android.widget.TextView;

public class ShipmentRequestCreateActivity extends BaseSubActivity {
    private Context _context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipment_create);

        _context = this;
        // Setup toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.textView_title);
        tvTitle.setText(getTitle());
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onBackPressed() {}
}
