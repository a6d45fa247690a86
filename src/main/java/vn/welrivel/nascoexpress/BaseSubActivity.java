/*
 * Base of the screens that set up their own toolbar after super.onCreate. The back arrow (home)
 * closes the screen unless the subclass handles it first.
 */
package vn.welrivel.nascoexpress;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

public class BaseSubActivity extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
