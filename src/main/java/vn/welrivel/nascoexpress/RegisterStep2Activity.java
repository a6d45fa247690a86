/*
 * Runs the second registration step, where the user types the verification code sent to a phone
 * number received in the EXTRA_DATA extra. The resend link asks AccountProcess.sendCode for a new
 * code. The Next menu item checks that the field is not empty, then sends the code and phone to
 * AccountProcess.authorized and opens RegisterActivity on success. Back and Up both reopen
 * RegisterStep1Activity with the phone, so that step can show the number again.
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

public class RegisterStep2Activity extends AppCompatActivity
{
    /**
     * Holds the activity itself so the anonymous listeners and callbacks below can pass a Context,
     * since `this` inside them refers to the inner class.
     */
    private Context _context;
    private EditText editText_code;
    private TextView textView_resend_code;
    private TextView textView_phone;
    /**
     * Phone number from the launching intent. It is sent with both server calls and forwarded to
     * the previous and next steps. It stays null if the extra is absent.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step2);
        _context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.textView_title);
        tvTitle.setText(getTitle());
        Intent intent = getIntent();
        phone = intent.getStringExtra(Constants.EXTRA_DATA);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        DrawableContext drawableContext = new DrawableContext(_context);
        editText_code = findViewById(R.id.editText_code);

        textView_phone = findViewById(R.id.textView_phone);
        textView_resend_code = findViewById(R.id.textView_resend_code);

        // Resending uses the phone from the intent and ignores what is typed in the code field.
        // Errors from the server are still shown on that field.
        textView_resend_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountProcess process = new AccountProcess(_context);
                process.sendCode(phone, new CallbackHandler(_context){
                    @Override
                    public boolean onSuccess(int statusCode, Headers headers, JSONObject response) {
                        // The base handler decides first; a false result stops all further
                        // handling here.
                        Boolean result = super.onSuccess(statusCode, headers, response);
                        if (!result) return false;
                        try {
                            // The server reports a refusal with error equal to 1 and a message,
                            // which is shown on the code field. A missing key throws
                            // JSONException, which is only printed, and true is still returned.
                            if (response.getInt("error") == Constants.ErrorCode.ERROR) {
                                MessageUtils.showError(editText_code, response.getString("message"));
                                return false;
                            }
                            ToastUtils.info(_context, String.format("Mã xác nhận đã được gửi đến số điện thoại %s", phone));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
            }
        });

        drawableContext.setColor(editText_code);

        editText_code.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // isValid clears and re-evaluates the error on every edit, so the empty-field
                // message reappears as soon as the field is emptied again.
                if (isValid())
                {
                    MessageUtils.clearError(editText_code);
                }
            }
        });

        // Reads the same extra a second time and assigns it only when non-null, so phone ends up
        // with the same value as the earlier read.
        if(intent.getStringExtra(Constants.EXTRA_DATA) != null)
        {
            phone = intent.getStringExtra(Constants.EXTRA_DATA);
        }

        textView_phone.setText(String.format("Vui lòng nhập mã xác minh vừa gửi đến số điện thoại: %s", phone));
    }

    @Override
    public void onBackPressed() {
        // Opens step 1 as a new activity instead of popping the back stack, and passes the phone
        // so it is not lost. finish() then removes this step.
        Intent intent = new Intent(this, RegisterStep1Activity.class);
        intent.putExtra(Constants.EXTRA_DATA, phone);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_next, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_next:
                if(isValid())
                {
                    AccountProcess process = new AccountProcess(_context);
                    // The typed code is sent with the phone from the intent. Nothing is sent when
                    // isValid fails, because it has already shown its message.
                    process.authorized(editText_code.getText().toString(), phone, new CallbackHandler(_context){
                        @Override
                        public boolean onSuccess(int statusCode, Headers headers, JSONObject response) {
                            Boolean result = super.onSuccess(statusCode, headers, response);
                            if (!result) return false;
                            try {
                                if (response.getInt("error") == Constants.ErrorCode.ERROR) {
                                    MessageUtils.showError(editText_code, response.getString("message"));
                                    return false;
                                }
                                // The next screen is reached only when the base handler accepts
                                // the response and error is not 1.
                                Intent intent = new Intent(RegisterStep2Activity.this, RegisterActivity.class);
                                intent.putExtra(Constants.EXTRA_DATA, phone);
                                startActivity(intent);
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                    });
                }
                break;
            case android.R.id.home:
                // Up does the same as onBackPressed: it reopens step 1 with the phone and closes
                // this screen.
                Intent intent = new Intent(this, RegisterStep1Activity.class);
                intent.putExtra(Constants.EXTRA_DATA, phone);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
        // Every branch, including Next and Up, still ends by returning the superclass result.
        return super.onOptionsItemSelected(item);
    }

    private boolean isValid()
    {
        boolean result = true;
        // Clearing first removes any leftover server message before the emptiness check. A field
        // that CMSUtils.isNull treats as empty gets the message and makes the method return false.
        MessageUtils.clearError(editText_code);

        if (CMSUtils.isNull(editText_code.getText().toString()))
        {
            MessageUtils.showError(editText_code, "Mã xác thực không được để trống!");
            result = false;
        }

        return result;
    }
}
