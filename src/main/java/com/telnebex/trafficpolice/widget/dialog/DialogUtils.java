/*
 * A stateless helper: each call returns a new CusProgressDialog typed as a plain Dialog.
 */
package com.telnebex.trafficpolice.widget.dialog;

import android.app.Dialog;
import android.content.Context;

public class DialogUtils {

    /**
     * 加载中对话框, 不能取消, 由调用方关闭
     */
    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new CusProgressDialog(context);
        dialog.setCancelable(false);
        return dialog;
    }
}
