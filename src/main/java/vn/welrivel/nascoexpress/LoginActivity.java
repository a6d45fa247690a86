/*
 * Login screen: it reads the user name and password, checks them locally, and hands them to
 * UserProcess.signIn, which is also given the activity itself. The login button and the keyboard's
 * done action on the password field both go through login(), so the validation rules live in one
 * place. Links start the password recovery and registration flows without finishing this screen,
 * and a permission check runs once all the views are wired.
 */
package vn.welrivel.nascoexpress;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import vn.welrivel.modules.Infrastructure.MessageUtils;
import vn.welrivel.modules.Infrastructure.PermissionUtils;
import vn.welrivel.nascoexpress.Processes.UserProcess;

public class LoginActivity extends AppCompatActivity {
    private final String TAG = "Login";

    private AppCompatButton loginButton;
    private TextView textView_forget_passWord;
    private EditText editText_userName;
    private EditText editText_passWord;
    private TextView btnRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Custom title
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.textView_title);
        tvTitle.setText(getTitle());
        // Hidden toolbar
        toolbar.setVisibility(View.GONE);

        // Remove default title
        getSupportActionBar().setTitle(null);
        // Show the back icon
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        // Show the up carat
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        textView_forget_passWord = (TextView) findViewById(R.id.textView_forget_passWord);
        textView_forget_passWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgetPasswordStep1Activity.class);
                // This screen is not finished here, so it stays on the back stack under the
                // recovery flow.
                startActivity(intent);
            }
        });
        loginButton = (AppCompatButton) findViewById(R.id.btn_login);
        editText_userName = (EditText) findViewById(R.id.editText_userName);
        editText_passWord = (EditText) findViewById(R.id.editText_passWord);
        editText_passWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action is consumed; returning false for any other action leaves it
                // to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                    return true;
                }
                return false;
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        btnRegister = (TextView) findViewById(R.id.textView_register);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start the register activity
                Intent intent = new Intent(LoginActivity.this, RegisterStep1Activity.class);
                startActivity(intent);
            }
        });

        // Runs on every onCreate, after all the listeners are set.
        PermissionUtils.checkPermission(this);
    }

    public void login() {
        Log.d(TAG, "Login");

        // A failed validation stops before any network call; validate has already set the field
        // errors.
        if (!validate()) {
            onLoginFailed();
            return;
        }

        String userName = editText_userName.getText().toString();
        String passWord = editText_passWord.getText().toString();
        UserProcess userProcess = new UserProcess(this);
        userProcess.signIn(this, userName, passWord);
    }

    /**
     * Both fields are always checked rather than stopping at the first failure, so each one shows
     * or clears its own error in a single pass.
     */
    public boolean validate() {
        boolean valid = true;
        String userName = editText_userName.getText().toString();
        String password = editText_passWord.getText().toString();

        if (userName.isEmpty()) {
            MessageUtils.showError(editText_userName, "Vui lòng nhập tài khoản!");
            valid = false;

        } else {
            MessageUtils.clearError(editText_userName);
        }

        // The password needs at least 6 characters: "abc12" (5) fails and "abc123" (6) passes; an
        // empty string fails both tests.
        if (password.isEmpty() || password.length() < 6) {
            MessageUtils.showError(editText_passWord, "Mật khẩu phải có ít nhất 6 ký tự!");
            valid = false;
        } else {
            MessageUtils.clearError(editText_passWord);
        }
        return valid;
    }

    /**
     * Clears the password so the user has to retype it, and enables the login button again.
     */
    public void onLoginFailed() {
        editText_passWord.setText(null);
        loginButton.setEnabled(true);
    }
}
