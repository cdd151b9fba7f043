/*
 * Shows a list of tappable text rows in a Dialog anchored to the bottom of the screen. The
 * constructor only stores the Context. builder() inflates the layout, wires the cancel row and
 * creates mDialog, so it must run before setCancelable, setCanceledOnTouchOutside or show, which
 * all use mDialog or the inflated views. addSheetItem only queues a SheetItem. show() turns the
 * queue into TextView rows, caps the height of the scroll area when there are many rows, and opens
 * the dialog. Tapping a row calls its listener with the row's position in add order, then
 * dismisses the dialog.
 */
package com.telnebex.trafficpolice.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.utils.MeasureUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项列表: builder() first, then addSheetItem, then show(); a tap on an item calls its
 * listener and closes the sheet.
 */
public class ActionSheetDialog {
    private Context mContext;
    private Dialog mDialog;
    private ScrollView mSvItems;
    private LinearLayout mLayoutItems;
    /**
     * Items are kept in add order; show() reads this list, and each item's position becomes the
     * which passed to its listener.
     */
    private List<SheetItem> mSheetItems = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        mContext = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_action_sheet, null);
        mSvItems = (ScrollView) view.findViewById(R.id.sv_sheet_items);
        mLayoutItems = (LinearLayout) view.findViewById(R.id.ll_sheet_items);
        view.findViewById(R.id.tv_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog = new Dialog(mContext, R.style.CusDialogStyle);
        mDialog.setContentView(view);
        // Full width, content height and bottom gravity make the window a sheet along the lower
        // edge of the screen.
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
        mSheetItems.add(new SheetItem(name, color, listener));
        return this;
    }

    public void show() {
        // Rows are rebuilt from mSheetItems on every show, so clearing first keeps a second show
        // from doubling them.
        mLayoutItems.removeAllViews();
        for (int i = 0; i < mSheetItems.size(); i++) {
            // Final copies let the click listener keep this row's index and item after the loop
            // moves on.
            final int which = i;
            final SheetItem item = mSheetItems.get(i);
            TextView textView = new TextView(mContext);
            textView.setText(item.name);
            textView.setTextSize(18);
            textView.setTextColor(Color.parseColor(item.color.getName()));
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, MeasureUtil.dip2px(mContext, 45));
            // Margins here are in pixels: the first row sits flush, and each later row sits 1 px
            // below the one before it.
            params.topMargin = i == 0 ? 0 : 1;
            textView.setLayoutParams(params);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss and must be non-null, since it is called
                    // without a check.
                    item.itemClickListener.onClick(which);
                    mDialog.dismiss();
                }
            });
            mLayoutItems.addView(textView);
        }
        // 选项过多时列表只占半屏, 可滚动
        if (mSheetItems.size() > 7) {
            // This applies only past seven rows: on a 1920 px tall display the list gets 960 px
            // and scrolls within that height.
            mSvItems.getLayoutParams().height = mContext.getResources().getDisplayMetrics().heightPixels / 2;
        }
        mDialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        SheetItemColor color;
        OnSheetItemClickListener itemClickListener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        Black("#000000");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
