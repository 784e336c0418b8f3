/*
 * Draws the two states of a step: a grey ring while it loads and a filled green disc once it is
 * complete. setState stores the state and asks for a redraw, and onDraw picks the paint style and
 * colour from that state.
 */
package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A circle showing whether a step is still loading (grey ring) or complete (green disc). */
public class CaspianProgressCircle extends View {

    public enum State {
        LOADING, COMPLETE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private State state = State.LOADING;

    public CaspianProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3 dp is converted to pixels; at density 2 the stroke is 6 px.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setState(State state) {
        this.state = state;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean complete = state == State.COMPLETE;
        paint.setStyle(complete ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setColor(complete ? Color.rgb(46, 160, 67) : Color.GRAY);
        // The stroke is centred on the circle's path, so half of it lies outside the radius. For a
        // 100 by 80 view with a 6 px stroke, the radius is (80 - 6) / 2 = 37, and 37 + 3 = 40
        // still fits.
        float radius = (Math.min(getWidth(), getHeight()) - paint.getStrokeWidth()) / 2;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
