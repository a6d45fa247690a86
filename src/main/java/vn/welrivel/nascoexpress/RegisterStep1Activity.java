/*
 * Runs the first sign-up step: it checks that the phone number has 10 or 11 characters, asks the
 * server to send a code to that number, and on success opens RegisterStep2Activity with the
 * number. The same isValid check runs on every edit, for live feedback, and when Next is pressed.
 * An EXTRA_DATA phone number, if present, pre-fills the field.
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

public class RegisterStep1Activity extends AppCompatActivity
{
    private EditText editText_userName,editText_phone;
    private Context _context;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step1);
        _context = this;

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.textView_title);
        tvTitle.setText(this.getTitle());
        getSupportActionBar().setTitle(null);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();

        DrawableContext drawableContext = new DrawableContext(_context);

        editText_userName = (EditText) findViewById(R.id.editText_userName);
        drawableContext.setColor(editText_userName);
        editText_phone = (EditText) findViewById(R.id.editText_phone);
        drawableContext.setColor(editText_phone);
        // Only afterTextChanged does any work; it runs validation on every edit, so the field's
        // error appears or disappears as the user types.
        editText_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // isValid already clears the error before checking and shows it again on failure,
                // so this clear has an effect only when the input is valid.
                if(isValid()) MessageUtils.clearError(editText_phone);
            }
        });

        // Pre-fills the number when this step is opened with EXTRA_DATA. Setting the text also
        // fires the watcher above, so the pre-filled value is validated at once.
        if(intent.getStringExtra(Constants.EXTRA_DATA) != null)
        {
            editText_phone.setText(intent.getStringExtra(Constants.EXTRA_DATA));
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back simply closes this first step; nothing is sent.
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

        switch (id)
        {
            case android.R.id.home:
                finish();
                break;

            case R.id.action_next:
                if (isValid())
                {
                    AccountProcess accountProcess = new AccountProcess(_context);
                    // The code is requested only for a number that passes isValid; an invalid
                    // number leaves the error on the field and no request is made.
                    accountProcess.sendCode(editText_phone.getText().toString(), new CallbackHandler(_context)
                    {

                        @Override
                        public boolean onSuccess(int status, Headers headers, JSONObject content) {
                            if(!super.onSuccess(status,headers,content)) return false;

                            // Moves on only after the server accepts the request, handing the
                            // typed number to the next step and closing this one.
                            Intent intent = new Intent(RegisterStep1Activity.this, RegisterStep2Activity.class);
                            intent.putExtra(Constants.EXTRA_DATA, editText_phone.getText().toString());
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
     * Starts from false and sets true only when the number is non-empty and its length is in
     * range; every failure leaves an error message on the phone field.
     */
    private boolean isValid()
    {
        boolean isValid = false;
        MessageUtils.clearError(editText_phone);

        if (CMSUtils.isNull(editText_phone.getText().toString()))
        {
            MessageUtils.showError(editText_phone, "Số điện thoại không được để trống!");
        }
        else
        {
            // Length is counted in characters, not digits: 9 characters fail, 10 or 11 pass, and
            // 12 fail.
            if (editText_phone.getText().toString().length() < 10 ||
                    editText_phone.getText().toString().length() > 11)
            {
                MessageUtils.showError(editText_phone, "Số điện thoại phải từ 10 đến 11 số !");
            }
            else
            {
                isValid = true;
            }

        }
        return isValid;
    }
}
