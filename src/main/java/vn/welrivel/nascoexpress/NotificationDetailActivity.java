/*
 * Shows one notification: NotificationActivity passes the tapped Notification (Serializable) in
 * EXTRA_DATA. Its title goes into the toolbar's title, below it its type name and its date, the
 * date shown as the list shows it. Without a notification the screen closes at once.
 */
package vn.welrivel.nascoexpress;

import android.os.Bundle;
import android.widget.TextView;

import vn.welrivel.modules.Infrastructure.CMSUtils;
import vn.welrivel.nascoexpress.Models.Tables.Notification;

public class NotificationDetailActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so BaseAppCompatActivity sets up its toolbar.
        setContentView(R.layout.activity_notification_detail);
        super.onCreate(savedInstanceState);

        Notification notification = (Notification) getIntent().getSerializableExtra(Constants.EXTRA_DATA);
        if (notification == null) {
            finish();
            return;
        }

        // Custom title: the notification's own title
        TextView tvTitle = (TextView) findViewById(R.id.textView_title);
        TextView txtType = (TextView) findViewById(R.id.textView_type);
        TextView txtDate = (TextView) findViewById(R.id.textView_date);

        tvTitle.setText(notification.getNotificationTitle());
        txtType.setText(notification.getNotificationTypeName());
        // As in the list, a date the server sent as null is left blank.
        txtDate.setText(!CMSUtils.isApiDataNull(notification.getDateCreated()) ? notification.getDateCreated() : "");
    }
}
