/*
 * Shows a QR code that ZXing draws from a string. builder() must come first: it inflates the
 * layout, sets mImgQrCode and creates mDialog, which setCancelable, setQrCode and show all use. A
 * tap anywhere on the inflated root dismisses the dialog.
 */
package com.telnebex.trafficpolice.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.utils.MeasureUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 证件二维码, 点击关闭
 */
public class QrCodeDialog {
    private Context mContext;
    private Dialog mDialog;
    private ImageView mImgQrCode;

    public QrCodeDialog(Context context) {
        mContext = context;
    }

    public QrCodeDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_qr_code, null);
        mImgQrCode = (ImageView) view.findViewById(R.id.img_qr_code);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog = new Dialog(mContext, R.style.CusDialogStyle);
        mDialog.setContentView(view);
        return this;
    }

    public QrCodeDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public QrCodeDialog setQrCode(String key) {
        // The code is rendered at 220 dp; at density 2.0 that is 440 px a side, so 193,600 pixels.
        int size = MeasureUtil.dip2px(mContext, 220);
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Sets one module of quiet zone, and UTF-8 so that non-ASCII text encodes.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(key, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Pixels are stored row-major: pixel (x, y) goes to index y * size + x, and
                    // set modules are black.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
            mImgQrCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
