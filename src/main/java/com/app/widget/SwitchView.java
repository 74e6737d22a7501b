/*
 * Draws a tappable on/off switch as one filled rectangle and reports each tap to a listener. The
 * view keeps the state itself. setSwitchStatus changes it without calling the listener, while
 * performClick flips it and then passes the new value to the listener, if one is set.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * An on/off switch: a tap toggles it and tells the listener. It draws one bar, green when on and
 * grey when off.
 */
public class SwitchView extends View {
    private final Paint paint = new Paint();
    private boolean on;
    private OnSwitchChangeListener onSwitchChangeListener;

    public interface OnSwitchChangeListener {
        void onSwitchChanged(boolean on);
    }

    public SwitchView(Context context) {
        super(context);
        // Clickable so that a tap reaches performClick.
        setClickable(true);
    }

    public void setSwitchStatus(boolean on) {
        this.on = on;
        invalidate();
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener onSwitchChangeListener) {
        this.onSwitchChangeListener = onSwitchChangeListener;
    }

    @Override
    public boolean performClick() {
        setSwitchStatus(!on);
        if (onSwitchChangeListener != null) {
            onSwitchChangeListener.onSwitchChanged(on);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 44 by 24 dp, e.g. 88 by 48 px at density 2, unless the parent's measure spec
        // fixes or caps the size.
        setMeasuredDimension(resolveSize(Math.round(44 * density), widthMeasureSpec),
                resolveSize(Math.round(24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(on ? 0xff4cd964 : 0xffcccccc);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
