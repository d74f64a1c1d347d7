/*
 * Login copies both fields into the static User fields and calls LoginBiz.login, whose progress
 * and outcome come back to the Handler by msg.what: 0 opens MainActivity, 1 and 5 show a toast,
 * and 2 and 3 toggle the progress bar. The register screen is started for a result so that a new
 * account can be put into the form.
 */
package com.lanronia.PonderApp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.bean.Messages;
import com.lanronia.PonderApp.bean.User;
import com.lanronia.PonderApp.biz.LoginBiz;
import com.lanronia.PonderApp.common.StringUtil;
import com.lanronia.PonderApp.common.Utils;

/**
 * Id and password form; a successful login is saved by LoginBiz and opens MainActivity.
 */
public class LoginActivity extends Activity {

    private EditText user;
    private EditText code;
    private ProgressBar pb;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            // Only messages whose bundle has a "login" entry are handled; any other, a progress
            // one included, is dropped.
            if (b.getString("login") == null) return;
            switch (msg.what) {
                case 0:
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // Finishing keeps Back on the main screen from returning to login.
                    finish();
                    break;
                case 1:
                    Utils.showToast(getString(R.string.load_failed));
                    break;
                case 5:
                    Utils.showToast(b.getString("login"));
                    break;
                case 2:
                    pb.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    pb.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        user = (EditText) findViewById(R.id.user);
        code = (EditText) findViewById(R.id.code);
        pb = (ProgressBar) findViewById(R.id.pb);
        // Starts with the id of the last login; setText(null) shows an empty field.
        user.setText(User.loginId);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result so that onActivityResult sees REGISTER_SUCCESS.
                startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), 0);
            }
        });
        findViewById(R.id.forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
            }
        });
    }

    private void login() {
        // Fields are not trimmed, so text made only of spaces passes both checks.
        if (StringUtil.isEmpty(user.getText().toString())) {
            Utils.showToast(getString(R.string.login_hint_user));
            return;
        }
        if (StringUtil.isEmpty(code.getText().toString())) {
            Utils.showToast(getString(R.string.login_hint_code));
            return;
        }
        // LoginBiz.login is given only the handler, so the credentials reach it through these
        // static fields, and they must be set before the call.
        User.loginId = user.getText().toString();
        User.pwd = code.getText().toString();
        LoginBiz.login(handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REGISTER_SUCCESS: RegisterActivity registered the account and left it in User
        if (resultCode == Messages.REGISTER_SUCCESS) {
            // Puts the new account's id and password into the form, ready for a single tap on
            // login.
            user.setText(User.userId);
            code.setText(User.pwd);
        }
    }
}
