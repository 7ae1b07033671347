/*
 * Paints a square outline at the view's centre and a full-width band along its bottom, filled with
 * the colour last passed to setRGB. A click reports that same stored colour to the registered
 * listener. setRGB only stores the channels and posts a redraw, and onDraw reads them again on
 * every pass.
 */
package com.valrotia.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws the sampling mark at the centre of the preview and a swatch of the colour under it. A tap
 * picks that colour.
 */
public class OverlayView extends View {

    public interface OnColorPickedListener {
        void onColorPicked(int red, int green, int blue);
    }

    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint colorPaint = new Paint();
    private int red, green, blue;
    private OnColorPickedListener onColorPickedListener;

    public OverlayView(Context context) {
        super(context);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(4);
        markPaint.setColor(Color.WHITE);
        // The click reports the channels held at tap time, which are whatever setRGB stored last.
        setOnClickListener(view -> onColorPickedListener.onColorPicked(red, green, blue));
    }

    public void setRGB(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        // postInvalidate may be called from any thread, unlike invalidate, and it schedules the
        // redraw on the UI thread.
        postInvalidate();
    }

    public void setOnColorPickedListener(OnColorPickedListener listener) {
        onColorPickedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // size is an eighth of the shorter side. On a 1080x1920 view it is 135, which gives a
        // 135-pixel square mark and a colour band 202.5 pixels high.
        float x = getWidth() / 2f, y = getHeight() / 2f, size = Math.min(getWidth(), getHeight()) / 8f;
        colorPaint.setColor(Color.rgb(red, green, blue));
        canvas.drawRect(0, getHeight() - size * 1.5f, getWidth(), getHeight(), colorPaint);
        canvas.drawRect(x - size / 2, y - size / 2, x + size / 2, y + size / 2, markPaint);
    }
}
