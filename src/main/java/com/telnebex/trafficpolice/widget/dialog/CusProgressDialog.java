/*
 * A Dialog in the shared CusDialogStyle that shows the loading layout; the constructor finds its
 * message view once, and setMessage writes into it.
 */
package com.telnebex.trafficpolice.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.telnebex.trafficpolice.R;

/**
 * A spinner with a message.
 */
public class CusProgressDialog extends Dialog {
    private TextView mTvMessage;

    public CusProgressDialog(Context context) {
        super(context, R.style.CusDialogStyle);
        setContentView(R.layout.dialog_loading);
        mTvMessage = (TextView) findViewById(R.id.tv_loading_msg);
    }

    public void setMessage(String message) {
        mTvMessage.setText(message);
    }
}
