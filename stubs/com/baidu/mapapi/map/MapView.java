// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a placeholder map drawn locally (ground, a
// few roads and a label; nothing is fetched), with fixed traffic colours on the roads while the
// traffic layer is on.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private static final float[][] ROADS = {
            {0f, 0.3f, 1f, 0.35f}, {0f, 0.7f, 1f, 0.65f}, {0.3f, 0f, 0.25f, 1f}, {0.7f, 0f, 0.75f, 1f}, {0f, 1f, 1f, 0f}};
    private static final int[] TRAFFIC = {
            Color.rgb(0x4C, 0xB8, 0x48), Color.rgb(0xF5, 0xB8, 0x00), Color.rgb(0xE0, 0x3C, 0x31),
            Color.rgb(0x4C, 0xB8, 0x48), Color.rgb(0xF5, 0xB8, 0x00)};

    private final BaiduMap mMap = new BaiduMap(this);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    // The placeholder has no renderer to resume, pause or release.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float road = 8 * getResources().getDisplayMetrics().density;
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        for (int i = 0; i < ROADS.length; i++) {
            float[] r = ROADS[i];
            mPaint.setStrokeWidth(road);
            mPaint.setColor(Color.WHITE);
            canvas.drawLine(r[0] * w, r[1] * h, r[2] * w, r[3] * h, mPaint);
            if (mMap.isTrafficEnabled()) {
                mPaint.setStrokeWidth(road / 2);
                mPaint.setColor(TRAFFIC[i]);
                canvas.drawLine(r[0] * w, r[1] * h, r[2] * w, r[3] * h, mPaint);
            }
        }
        mPaint.setColor(Color.DKGRAY);
        canvas.drawText("示意地图", road, h - road, mPaint);
    }
}
