/*
 * Small working replacement for GraphView 3.1's BarGraphView (see GraphView): one bar a point,
 * side by side across the view's width.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BarGraphView extends GraphView {

    public BarGraphView(Context context, String title) {
        super(context, title);
    }

    @Override
    void drawSeries(Canvas canvas, GraphViewData[] values, Paint paint) {
        float barWidth = (float) getWidth() / values.length;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < values.length; i++) {
            canvas.drawRect(i * barWidth, y(values[i]), (i + 1) * barWidth - 1, getHeight(), paint);
        }
    }
}
