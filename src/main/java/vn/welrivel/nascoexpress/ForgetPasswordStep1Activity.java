/*
 * First step of password recovery: collects a phone number, asks the server to send a reset code
 * to it and, on success, opens ForgetPasswordStep2Activity with that number. A phone passed in as
 * EXTRA_DATA pre-fills the field. isValid is used both while typing, through the text watcher, and
 * before the request from the next action.
 */
package vn.welrivel.nascoexpress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.Headers;

import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.CMSUtils;
import vn.welrivel.modules.Infrastructure.DrawableContext;
import vn.welrivel.modules.Infrastructure.MessageUtils;
import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.nascoexpress.Processes.AccountProcess;

public class ForgetPasswordStep1Activity extends AppCompatActivity{
    private Context _context;
    private EditText editText_userName,editText_phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_step1);
        _context = this;
        //setup action bar
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView tvTitle=(TextView)toolbar.findViewById(R.id.textView_title);
        tvTitle.setText(getTitle());
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // get Intent
        final Intent intent = getIntent();
        //set writer icon
        DrawableContext drawableContext = new DrawableContext(_context);
        editText_userName = (EditText)findViewById(R.id.editText_userName);
        // The same DrawableContext tint is applied to the username and phone fields.
        drawableContext.setColor(editText_userName);
        editText_phone = (EditText)findViewById(R.id.editText_phone);
        drawableContext.setColor(editText_phone);

        // Runs full validation after every edit, so the phone error appears or goes away as the
        // user types.
        editText_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (isValid()){
                    MessageUtils.clearError(editText_phone);
                }
            }
        });
        // Set after the watcher is attached, so a pre-filled number is validated at once through
        // afterTextChanged.
        if (intent.getStringExtra(Constants.EXTRA_DATA) != null){
            editText_phone.setText(intent.getStringExtra(Constants.EXTRA_DATA));
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_next, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                finish();
                break;
            case R.id.action_next:
                // The code request is sent only when the number passes isValid; otherwise the
                // error stays on the field.
                if (isValid()){
                    AccountProcess accountProcess = new AccountProcess(_context);
                    // The number is sent exactly as typed, with no trimming.
                    accountProcess.sendCodeForgetPassWord(editText_phone.getText().toString(),new CallbackHandler(_context){
                        @Override
                        public boolean onSuccess(int statusCode, Headers headers, JSONObject response) {
                            if (!super.onSuccess(statusCode, headers, response)) return false;
                            Intent intent = new Intent(ForgetPasswordStep1Activity.this,ForgetPasswordStep2Activity.class);
                            // The phone goes on to step 2 as EXTRA_DATA, and finish removes this
                            // screen from the back stack.
                            intent.putExtra(Constants.EXTRA_DATA,editText_phone.getText().toString());
                            startActivity(intent);
                            finish();
                            return true;
                        }
                    });
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only emptiness and length are checked, counting characters: 10 or 11 pass, so a 9-character
     * entry shows the range error and an 11-character one is accepted.
     */
    private boolean isValid(){
        boolean isValid = false;
        //reset
        MessageUtils.clearError(editText_phone);
        if (CMSUtils.isNull(editText_phone.getText().toString())){
            MessageUtils.showError(editText_phone,"Số điện thoại không được để trống!");
        }
        else{
            if (editText_phone.getText().toString().length() < 10 || editText_phone.getText().toString().length() > 11){
                MessageUtils.showError(editText_phone,"Số điện thoại phải từ 10 đến 11 số !");
            }
            else {
                isValid = true;
            }
        }
        return isValid;
    }
}
