/*
 * Both buttons check hasCode first, then start a request that reports back through the one
 * Handler. msg.what picks the step: 0 success, 1 load failure, 2 and 3 show and hide the progress
 * bar, 4 timeout, 5 a text carried in the bundle. The bundle key picks which request the message
 * belongs to. A bind that succeeds closes the screen with RESULT_OK, and a confirmed timeout
 * closes it with Messages.TIME_OUT.
 */
package com.lanronia.PonderApp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.bean.Messages;
import com.lanronia.PonderApp.biz.CallBack;
import com.lanronia.PonderApp.biz.SearchBiz;
import com.lanronia.PonderApp.biz.StationBiz;
import com.lanronia.PonderApp.common.StringUtil;
import com.lanronia.PonderApp.common.Utils;

/**
 * Binds the user to a station by its code: the code is typed (it stands in for the scan), the
 * station's name is looked up, and the bind request is sent.
 */
public class BindActivity extends Activity {

    private EditText code;
    private TextView name;
    private ProgressBar pb;
    /**
     * One instance serves the whole screen, because the handler reads the looked-up name back from
     * the same object that ran the lookup.
     */
    private final SearchBiz searchBiz = new SearchBiz();

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            // A bundle with a "getStationName" entry belongs to the name lookup; every other
            // message, an empty one included, is taken as the bind, which matters only for what 0
            // and 5.
            String tag = b.getString("getStationName") != null ? "getStationName" : "bindStation";
            switch (msg.what) {
                case 0:
                    if (tag.equals("getStationName")) {
                        name.setText(searchBiz.getStationName());
                    } else {
                        Utils.showToast(getString(R.string.bind_success));
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
                case 5:
                    // Clears any name from an earlier lookup so it is not shown next to a code
                    // that failed.
                    name.setText("");
                    Utils.showToast(b.getString(tag));
                    break;
                case 1:
                    Utils.showToast(getString(R.string.load_failed));
                    break;
                case 2:
                    pb.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    pb.setVisibility(View.GONE);
                    break;
                case 4: // the session timed out; the dialog returns TIME_OUT to the home page
                    Utils.showDialog(BindActivity.this, getString(R.string.time_out), getString(R.string.hint), new CallBack() {
                        @Override
                        public void execute() {
                            setResult(Messages.TIME_OUT);
                            finish();
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        code = (EditText) findViewById(R.id.code);
        name = (TextView) findViewById(R.id.name);
        pb = (ProgressBar) findViewById(R.id.pb);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The untrimmed text is sent; hasCode only keeps an empty or all-space code from
                // going out.
                if (hasCode()) searchBiz.getStationName(handler, code.getText().toString());
            }
        });
        findViewById(R.id.bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasCode()) StationBiz.bindStation(handler, code.getText().toString());
            }
        });
    }

    /**
     * True when the code has a non-space character; for "  " the trimmed text is empty, so the
     * hint toast shows and false comes back.
     */
    private boolean hasCode() {
        if (StringUtil.isEmpty(code.getText().toString().trim())) {
            Utils.showToast(getString(R.string.bind_code_hint));
            return false;
        }
        return true;
    }
}
