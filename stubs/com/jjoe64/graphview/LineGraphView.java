/*
 * Small working replacement for GraphView 3.1's LineGraphView (see GraphView): a line through
 * the points, with the area under it filled and the points dotted when asked.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class LineGraphView extends GraphView {
    private float dataPointsRadius;
    private boolean drawBackground;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Kept between draws: the graph redraws on every tick.
    private final Path line = new Path();
    private final Path fill = new Path();

    public LineGraphView(Context context, String title) {
        super(context, title);
    }

    public void setDataPointsRadius(float dataPointsRadius) {
        this.dataPointsRadius = dataPointsRadius;
    }

    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
    }

    /** The colour of the fill under the line, not of the view's background. */
    @Override
    public void setBackgroundColor(int color) {
        fillPaint.setColor(color);
    }

    @Override
    void drawSeries(Canvas canvas, GraphViewData[] values, Paint paint) {
        if (values.length == 0) return;
        line.reset();
        line.moveTo(x(values[0]), y(values[0]));
        for (GraphViewData d : values) {
            line.lineTo(x(d), y(d));
        }
        if (drawBackground) {
            fill.set(line);
            fill.lineTo(x(values[values.length - 1]), getHeight());
            fill.lineTo(x(values[0]), getHeight());
            fill.close();
            canvas.drawPath(fill, fillPaint);
        }
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(line, paint);
        if (dataPointsRadius > 0) {
            paint.setStyle(Paint.Style.FILL);
            for (GraphViewData d : values) {
                canvas.drawCircle(x(d), y(d), dataPointsRadius, paint);
            }
        }
    }
}
