/*
 * Base of the screens that leave their toolbar to it. Most subclasses call setContentView before
 * super.onCreate, so their layout is already set when onCreate runs here: its R.id.toolbar then
 * becomes the action bar, shows getTitle() in its own textView_title instead of the bar's title,
 * and gets the back arrow. A subclass that sets its layout after super.onCreate sets up its
 * toolbar itself. The back arrow (home) closes the screen, as in BaseSubActivity.
 */
package vn.welrivel.nascoexpress;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

public class BaseAppCompatActivity extends BaseSubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
    }

    private void setupToolbar() {
        // Without a decor view no layout has been set yet; looking a view up now would build the
        // window before the subclass sets its layout.
        if (getWindow().peekDecorView() == null) {
            return;
        }

        View view = findViewById(R.id.toolbar);
        if (!(view instanceof Toolbar)) {
            return;
        }

        Toolbar toolbar = (Toolbar) view;
        setSupportActionBar(toolbar);
        // Custom title
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.textView_title);
        if (tvTitle != null) {
            tvTitle.setText(getTitle());
        }

        // Remove default title
        getSupportActionBar().setTitle(null);
        // Show the back icon
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        // Show the up carat
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
