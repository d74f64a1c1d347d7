/*
 * Lets the user change their password on a two-tab screen, with tab 0 for the form and tab 1 for
 * the outcome. The ok button checks the old, new and repeated passwords, hides the keyboard and
 * passes the old and new values to CodeBiz. Replies reach myHandler, which reacts only to messages
 * carrying a retrieveCode string and drives the progress bar, the result page and a timeout
 * dialog. isSuccess, set by the handler, decides whether the result button returns to the form or
 * closes the screen.
 */
package com.lanronia.PonderApp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.bean.Messages;
import com.lanronia.PonderApp.biz.CallBack;
import com.lanronia.PonderApp.biz.CodeBiz;
import com.lanronia.PonderApp.common.Utils;
import com.lanronia.PonderApp.special.AnimatedTabHostListener;

import java.util.HashMap;

/**
 * 修改密码
 */
public class EditPwdActivity extends Activity {

    @Bind(R.id.pb)
    ProgressBar pb;
    @Bind(R.id.old_code)
    EditText oldCode;
    @Bind(R.id.new_code)
    EditText newCode;
    @Bind(R.id.repeat_code)
    EditText repeatCode;
    @Bind(R.id.result_title)
    TextView resultTitle; // 结果页标题
    @Bind(R.id.result_img)
    ImageView resultImg; // 结果图标
    @Bind(R.id.result_text)
    TextView resultText; // 结果文本内容

    TabHost tabHost;
    /**
     * Becomes true only on code 0 and is never cleared, so after a success the result button
     * closes the screen.
     */
    private boolean isSuccess = false;//是否操作成功

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_code);

        tabHost = (TabHost) findViewById(R.id.TabHost);
        initTabHost();//初始化TabHost

        // Binding follows setContentView, and resultTitle stays null until bind runs, so the title
        // is set after it.
        ButterKnife.bind(this);// 绑定注入框架
        this.resultTitle.setText(getString(R.string.edit_hint)); // 设置结果页标题
    }

    /**
     * 初始化TabHost
     */
    private void initTabHost() {
        tabHost.setup();//必须的，在addTab之前调用

        //添加标签，设置名称
        tabHost.addTab(tabHost.newTabSpec("tab_1")
                .setContent(R.id.tab1)//通过id来找到要显示的界面
                .setIndicator("TAB1", null));

        tabHost.addTab(tabHost.newTabSpec("tab_2")
                .setContent(R.id.tab2)
                .setIndicator("TAB2", null));

        //切换标签调用
        tabHost.setOnTabChangedListener(new AnimatedTabHostListener(tabHost));
    }

    @OnClick(R.id.back)
    void back() {
        this.finish();
    }

    @OnClick(R.id.ok)
    void ok(View view) {//确认

        if (!validate())
            return;

        //隐藏输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        //向服务器发出请求
        HashMap<String, String> params = new HashMap<String, String>();
        // These keys are the parameter names sent with the request. The repeated password is only
        // checked on the device and is not sent.
        params.put("params.password", oldCode.getText().toString());
        params.put("params.newpassword", newCode.getText().toString());
        // Results arrive later as messages to myHandler, not as a return value.
        CodeBiz.retrieveCode(myHandler, params, true);
    }


    @OnClick(R.id.result_button)
    void result() {
        if (!isSuccess)
            tabHost.setCurrentTab(0);
        else
            this.finish();
    }


    /**
     * 验证输入内容
     */
    private boolean validate() {
        // Only the old password is trimmed before its empty check. The new password only has to be
        // non-empty as typed, so a password made of spaces passes that test.
        if (oldCode.getText().toString().trim().equals("")) {
            Utils.showToast(getString(R.string.edit_code_old_code_hint));
            return false;
        }
        if (newCode.getText().toString().equals("")) {
            Utils.showToast(getString(R.string.login_hint_code));
            return false;
        } else if (newCode.getText().toString().length() < 6 || newCode.getText().toString().length() > 20) {
            Utils.showToast(getString(R.string.register_code_check_hint));
            return false;
        } else if (repeatCode.getText().toString().equals("")) {
            Utils.showToast(getString(R.string.register_repeat_code));
            return false;
        } else if (!newCode.getText().toString().equals(repeatCode.getText().toString())) {
            Utils.showToast(getString(R.string.differ_password));
            return false;
        }

        return true;
    }

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();

            //修改密码
            if (null != bundle.getString("retrieveCode")) {
                switch (msg.what) {
                    case 0://提交成功
                        resultImg.setImageDrawable(getResources().getDrawable(R.drawable.success));
                        resultText.setText(getString(R.string.edit_success));
                        isSuccess = true;
                        //显示第二个页面
                        tabHost.setCurrentTab(1);
                        break;
                    case 1://提交失败
                    case 5://出现异常
                        resultImg.setImageDrawable(getResources().getDrawable(R.drawable.fail));
                        // Code 5 shows the message carried in the bundle and code 1 shows a
                        // generic failure text. In either case isSuccess stays false, so the
                        // result button returns to the form.
                        resultText.setText(msg.what == 5 ? bundle.getString("retrieveCode") : getString(R.string.edit_fail));
                        //显示第二个页面
                        tabHost.setCurrentTab(1);
                        break;

                    case 2://请求中
                        // Codes 2 and 3 show and hide the progress bar around the request.
                        pb.setVisibility(View.VISIBLE);
                        break;
                    case 3://请求完成
                        pb.setVisibility(View.GONE);
                        break;
                    case 4: //显示对话框
                        Utils.showDialog(EditPwdActivity.this, getString(R.string.time_out), getString(R.string.hint), new CallBack() {
                            @Override
                            public void execute() {
                                // Returns result TIME_OUT to the caller before closing, once the
                                // timeout dialog is confirmed.
                                EditPwdActivity.this.setResult(Messages.TIME_OUT);
                                EditPwdActivity.this.finish();
                            }
                        });
                        break;
                }
            }
        }
    };
}
