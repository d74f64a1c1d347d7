/*
 * UI helpers that reach the application context through MyApplication: a short toast that shows
 * null as empty text, and a two-button dialog.
 */
package com.lanronia.PonderApp.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.biz.CallBack;

public class Utils {

    public static void showToast(String text) {
        Toast.makeText(MyApplication.getInstance().getContext(), text == null ? "" : text, Toast.LENGTH_SHORT).show();
    }

    /**
     * A dialog whose OK button runs onOk; Cancel only closes it.
     */
    public static void showDialog(Context context, String message, String title, final CallBack onOk) {
        // The message comes before the title in the parameters: BindActivity and MainActivity pass
        // the timeout text as the message and the hint as the title, and onOk runs only on OK.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(context.getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onOk.execute();
                    }
                })
                .setNegativeButton(context.getString(R.string.button_cancel), null)
                .create().show();
    }
}
