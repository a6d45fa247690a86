/*
 * Second step of password recovery: it shows the phone number passed in through the EXTRA_DATA
 * extra, lets the user type the verification code, and lets them either ask for a new code or
 * submit the one typed. Submitting through the toolbar's next action calls
 * AccountProcess.authorized with the code and phone; when the reply's error field is not 1, the
 * flow moves on to ForgetPasswordActivity and carries the phone forward. Back and up both restart
 * ForgetPasswordStep1Activity with the same phone, so the phone string is the one piece of state
 * passed between every screen of the flow. isValid both clears and re-shows the field error, so it
 * also decides what the user sees on the code field.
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
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.CMSUtils;
import vn.welrivel.modules.Infrastructure.DrawableContext;
import vn.welrivel.modules.Infrastructure.MessageUtils;
import vn.welrivel.modules.Infrastructure.ToastUtils;
import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.nascoexpress.Processes.AccountProcess;

public class ForgetPasswordStep2Activity extends AppCompatActivity {
    private Context _context;

    private EditText editText_code;
    private TextView textView_phone, textView_resend_code;
    /**
     * Phone number read from the EXTRA_DATA extra; it is null if the launching intent did not
     * carry one, and it is then sent as null to both server calls and formatted as the text null
     * in the prompt.
     */
    private String phone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_step2);

        _context = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Custom title
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.textView_title);
        tvTitle.setText(getTitle());
        // Get intent
        Intent intent = getIntent();
        phone = intent.getStringExtra(Constants.EXTRA_DATA);

        // Remove default title
        getSupportActionBar().setTitle(null);
        // Show the up carat
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        DrawableContext drawableContext = new DrawableContext(_context);

        editText_code = (EditText) findViewById(R.id.editText_code);
        textView_phone = (TextView) findViewById(R.id.textView_phone);
        textView_resend_code = (TextView) findViewById(R.id.textView_resend_code);

        textView_resend_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountProcess accountProcess = new AccountProcess(_context);
                accountProcess.sendCodeForgetPassWord(phone, new vn.welrivel.modules.OkHttpClient.CallbackHandler(_context) {
                    @Override
                    public boolean onSuccess(int statusCode, Headers headers, JSONObject response) {
                        // The base handler's result is checked first; the response body is read
                        // only when that result is true, and false is passed back unchanged.
                        boolean result = super.onSuccess(statusCode, headers, response);
                        if (result) {
                            try {

                                // A reply whose error equals 1 is a rejection: its message is
                                // shown on the code field rather than in a toast, and false is
                                // returned. Any other value counts as the code being sent.
                                if (response.getInt("error") == Constants.ErrorCode.ERROR) {
                                    MessageUtils.showError(editText_code, response.getString("message"));
                                    return false;
                                } else {
                                    ToastUtils.info(_context, String.format("Mã xác nhận đã được gửi đến số điện thoại %s", phone));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                        return false;
                    }
                });
            }
        });

        // Add color in Edit Text
        drawableContext.setColor(editText_code);
        // Re-validates after every edit, so the empty-code error goes away once one character is
        // typed and comes back when the field is emptied again.
        editText_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isValid()) {
                    MessageUtils.clearError(editText_code);
                }
            }
        });
        if (intent.getStringExtra(Constants.EXTRA_DATA) != null) {
            phone = intent.getStringExtra(Constants.EXTRA_DATA);
        }
        textView_phone.setText(String.format("Vui lòng nhập mã xác minh vừa gửi đến số điện thoại: %s", phone));
    }

    @Override
    public void onBackPressed() {

        // Restarts step 1 with the phone as an explicit intent rather than relying on the back
        // stack, then finishes this screen so the user does not return to it.
        Intent intent = new Intent(this, ForgetPasswordStep1Activity.class);
        intent.putExtra(Constants.EXTRA_DATA, phone);
        startActivity(intent);
        finish();
    }

    // Create Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_next, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, ForgetPasswordStep1Activity.class);
                intent.putExtra(Constants.EXTRA_DATA, phone);
                startActivity(intent);
                finish();
                break;
            case R.id.action_next:
                // isValid runs first, so an empty code never reaches the server and shows the
                // field error instead.
                if (isValid()) {
                    AccountProcess accountProcess = new AccountProcess(_context);
                    accountProcess.authorized(editText_code.getText().toString(), phone, new vn.welrivel.modules.OkHttpClient.CallbackHandler(_context) {
                        @Override
                        public boolean onSuccess(int statusCode, Headers headers, JSONObject response) {
                            boolean result = super.onSuccess(statusCode, headers, response);
                            if (result) {
                                try {

                                    // Same rejection rule as the resend path: error equal to 1
                                    // shows the server message on the code field and stays on this
                                    // screen.
                                    if (response.getInt("error") == Constants.ErrorCode.ERROR) {
                                        MessageUtils.showError(editText_code, response.getString("message"));
                                        return false;
                                    } else {
                                        // On acceptance, recovery continues in
                                        // ForgetPasswordActivity with the same phone, and this
                                        // screen is finished.
                                        Intent intent = new Intent(ForgetPasswordStep2Activity.this, ForgetPasswordActivity.class);
                                        intent.putExtra(Constants.EXTRA_DATA, phone);
                                        startActivity(intent);
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                            return false;
                        }
                    });
                }
                break;
            default:
                break;

        }
        // Every branch falls through to the superclass result, including the ones that have
        // already started another activity.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears any earlier error first so a stale message never stays once the code is non-empty;
     * CMSUtils.isNull decides what counts as empty, and the result is false only in that case.
     */
    private boolean isValid() {
        boolean result = true;

        MessageUtils.clearError(editText_code);

        if (CMSUtils.isNull(editText_code.getText().toString())) {
            MessageUtils.showError(editText_code, "Mã xác thực không được để trống!");
            result = false;
        }
        return result;
    }
}
