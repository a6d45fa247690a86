/*
 * Final step of a password reset: takes a new password twice and submits it together with the
 * phone number passed in from the previous screen. onCreate stores EXTRA_DATA as phone and binds
 * the two fields in setupControl. The done action runs isValid and, only when it passes, calls
 * AccountProcess.resetPassword; on success it toasts the server message and closes. Back and the
 * up arrow both open ForgetPasswordStep2Activity with the same phone.
 */
package vn.welrivel.nascoexpress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.CMSUtils;
import vn.welrivel.modules.Infrastructure.MessageUtils;
import vn.welrivel.modules.Infrastructure.ToastUtils;
import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.nascoexpress.Processes.AccountProcess;

public class ForgetPasswordActivity extends AppCompatActivity {
    private final String TAG = "ForgetPassword";
    private Context _context;
    /**
     * Bound in setupControl, which onCreate calls; isValid assumes both are set.
     */
    private EditText editText_passWord,editText_passWord_re;
    /**
     * Taken from EXTRA_DATA; sent unchanged to the reset request and forwarded on back navigation,
     * and null if the caller did not supply it.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        _context = this;
        //setup action bar
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView tvTitle=(TextView)toolbar.findViewById(R.id.textView_title);
        tvTitle.setText(getTitle());
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //set val
        Intent intent = getIntent();
        phone = intent.getStringExtra(Constants.EXTRA_DATA);
        //setup softkeyboard
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        //setup
        setupControl();
    }

    public void setupControl(){
        editText_passWord = (EditText)findViewById(R.id.editText_passWord);
        editText_passWord_re = (EditText)findViewById(R.id.editText_passWord_re);
    }

    //region validate
    private void clearError(){
        MessageUtils.clearError(editText_passWord_re);
        MessageUtils.clearError(editText_passWord);
    }

    /**
     * Checks both fields without stopping at the first error, so every message shows at once.
     * Because the confirmation is checked first and the password second, the password field ends
     * up focused when both fail. For example, "12345" typed twice passes the match check but fails
     * the 6-character minimum.
     */
    public boolean isValid(){
        boolean isValid = true;
        // Old errors are cleared first so a corrected field does not keep its previous message.
        clearError();
        //check re password
        if (CMSUtils.isNull(editText_passWord_re.getText().toString())){
            MessageUtils.showError(editText_passWord_re,"Mật khẩu xác thực không được để trống!");
            editText_passWord_re.requestFocus();
            isValid = false;
        }
        else{
            // Exact, case-sensitive string comparison of the two fields.
            if (!editText_passWord_re.getText().toString().equals(editText_passWord.getText().toString())){
                MessageUtils.showError(editText_passWord_re,"Mật khẩu không khớp!");
                editText_passWord_re.requestFocus();
                isValid = false;
            }
        }
        //check password
        if (CMSUtils.isNull(editText_passWord.getText().toString())){
            MessageUtils.showError(editText_passWord,"Mật khẩu không được để trống!");
            editText_passWord.requestFocus();
            isValid = false;
        }
        else{
            // Length counts characters: 5 fails, 6 passes.
            if (editText_passWord.getText().toString().length() < 6){
                MessageUtils.showError(editText_passWord,"Mật khẩu không được ít hơn 6 ký tự!");
                editText_passWord.requestFocus();
                isValid = false;
            }
        }
        return isValid;
    }
    //endregion
    @Override
    public void onBackPressed() {
        // Back returns to ForgetPasswordStep2Activity with the phone and closes this screen.
        Intent intent = new Intent(this,ForgetPasswordStep2Activity.class);
        intent.putExtra(Constants.EXTRA_DATA,phone);
        startActivity(intent);
        finish();
    }
    //region menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_finish, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                // Same navigation as back.
                Intent intent = new Intent(this,ForgetPasswordStep2Activity.class);
                intent.putExtra(Constants.EXTRA_DATA,phone);
                startActivity(intent);
                finish();
                break;
            case R.id.action_done:
                // On failure the field errors set by isValid stay visible and no request is sent.
                if(!isValid()){
                    ToastUtils.error(_context,"Vui lòng điền đầy đủ thông tin!");
                    break;
                }

                AccountProcess accountProcess = new AccountProcess(_context);
                accountProcess.resetPassword(phone,editText_passWord.getText().toString(),new CallbackHandler(_context){
                    @Override
                    public boolean onSuccess(int statusCode, Headers headers, JSONObject response) {
                        // A failed request returns false and the screen stays open for another
                        // try.
                        if (!super.onSuccess(statusCode, headers, response)) return false;
                        try {
                            // The toast text is the response's "message" field; if it is missing,
                            // the stack trace is printed and the screen still closes.
                            ToastUtils.success(_context,response.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        finish();
                        return true;
                    }
                });
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    //endregion
}
