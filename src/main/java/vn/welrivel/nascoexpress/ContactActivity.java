/*
 * Shows the contact layout on top of the base activity's setup and adds no logic of its own.
 */
package vn.welrivel.nascoexpress;

import android.os.Bundle;

public class ContactActivity extends BaseAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contact);
        super.onCreate(savedInstanceState);
    }
}
