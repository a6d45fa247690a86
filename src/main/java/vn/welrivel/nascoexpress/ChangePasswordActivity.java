/*
 * Lets the signed-in user change their password: onCreate sets up the toolbar with a back arrow
 * and wires the submit button, and a submit click runs process. process first calls isValid, which
 * checks all three fields and marks every faulty one. Only when all checks pass does it send the
 * current user's token with the old and new password through UserProcess. A reply without
 * errorMessage signs the user out and then shows a success toast, while a reply carrying one shows
 * that message instead.
 */
package vn.welrivel.nascoexpress;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.CMSUtils;
import vn.welrivel.modules.Infrastructure.MessageUtils;
import vn.welrivel.modules.Infrastructure.ToastUtils;
import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.nascoexpress.Models.Tables.User;
import vn.welrivel.nascoexpress.Processes.UserProcess;

public class ChangePasswordActivity extends BaseAppCompatActivity {
    /**
     * Holds this activity so the anonymous click listener and the server callback can show toasts.
     */
    private Context _context;
    private EditText editText_passWord_old;
    private EditText editText_passWord_new;
    private EditText editText_passWord_re;
    private Button button_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        _context = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The activity title is shown in the toolbar's own TextView rather than as the action bar
        // title.
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.textView_title);
        tvTitle.setText(getTitle());
        //To hide the default title text
        getSupportActionBar().setTitle(null);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupControl();
    }

    private void setupControl() {
        editText_passWord_old = (EditText) findViewById(R.id.editText_passWord_old);
        editText_passWord_new = (EditText) findViewById(R.id.editText_passWord_new);
        editText_passWord_re = (EditText) findViewById(R.id.editText_passWord_re);
        button_submit = (Button) findViewById(R.id.button_submit);
        button_submit.setOnClickListener(onClickListener);

    }

    /**
     * One shared handler; it checks the view id, so only the submit button triggers process.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.button_submit) {
                process();
            }
        }
    };

    /**
     * Runs every check without stopping at the first failure, so all faulty fields show their
     * error together; returns true only if none failed.
     */
    private boolean isValid() {
        boolean isValid = true;
        if (CMSUtils.isNull(editText_passWord_old.getText().toString())) {
            MessageUtils.showError(editText_passWord_old, "Mật khẩu hiện tại không được để trống!");
            isValid = false;
        }
        if (CMSUtils.isNull(editText_passWord_new.getText().toString())) {
            MessageUtils.showError(editText_passWord_new, "Mật khẩu mới không được để trống!");
            isValid = false;
        } else if (editText_passWord_new.getText().toString().length() < 6) {
            MessageUtils.showError(editText_passWord_new, "Mật khẩu không được ít hơn 6 ký tự!");
            isValid = false;
        }
        if (CMSUtils.isNull(editText_passWord_re.getText().toString())) {
            MessageUtils.showError(editText_passWord_re, "Mật khẩu xác thực không được để trống!");
            isValid = false;
        } else if (editText_passWord_old.getText().toString().equals(editText_passWord_new.getText().toString())){
            MessageUtils.showError(editText_passWord_new, "Mật khẩu mới không được giống mật khẩu hiện tại!");
            isValid = false;
        }else if (!editText_passWord_re.getText().toString().equals(editText_passWord_new.getText().toString())) {
            MessageUtils.showError(editText_passWord_re, "Mật khẩu không khớp!");
            isValid = false;
        }
        return isValid;
    }

    private void process() {
        // One summary toast is shown on top of the per-field errors that isValid has already set.
        if (!isValid()) {
            ToastUtils.error(_context, "Vui lòng điền đầy đủ thông tin!");
        } else {
            //To send data to the server
            UserProcess userProcess = new UserProcess(_context);
            userProcess.changePassword(User.getCurrent(_context).getToken(), editText_passWord_old.getText().toString(), editText_passWord_new.getText().toString(), new CallbackHandler() {
                @Override
                public boolean onSuccess(int statusCode, Headers headers, JSONObject response) {
                    // The base handler's result decides whether the reply is handled here; when it
                    // is false nothing more is shown.
                    boolean result = super.onSuccess(statusCode, headers, response);
                    if (result) {
                        // A non-null errorMessage in the reply means the change was refused, and
                        // its text is shown as is.
                        if (!response.isNull("errorMessage")) {
                            try {
                                ToastUtils.error(_context, response.getString("errorMessage"));
                            }catch (JSONException ex){
                                ToastUtils.error(_context, ex.getMessage());
                            }

                        } else {
                            // The user is signed out first, and only then is the success toast
                            // shown.
                            CMSUtils.signOut(_context);
                            ToastUtils.success(_context, "Đổi mật khẩu thành công!");
                        }
                    }
                    // Returns false on every path, whatever the reply held.
                    return false;
                }
            });
        }
    }

    /**
     * Leaves all menu handling, including the home arrow, to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }
}
