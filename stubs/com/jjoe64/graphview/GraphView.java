/*
 * Small working replacement for GraphView 3.1's GraphView, which is not served (only 4.x is, with
 * another API). It draws each series scaled to the view and to the range of its points; labels,
 * legend, grid and zoom are never drawn.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class GraphView extends LinearLayout {

    public static class GraphViewData {
        final double valueX;
        final double valueY;

        public GraphViewData(double valueX, double valueY) {
            this.valueX = valueX;
            this.valueY = valueY;
        }
    }

    private final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
    private final GraphViewStyle graphViewStyle = new GraphViewStyle();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double minX, diffX, minY, diffY;

    public GraphView(Context context, String title) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    public void addSeries(GraphViewSeries graphViewSeries) {
        series.add(graphViewSeries);
        redrawAll();
    }

    /**
     * Labels never show here, whatever is passed; GraphView 3.1 hides them only on false.
     */
    public void setShowHorizontalLabels(boolean showHorizontalLabels) {
    }

    public void setShowVerticalLabels(boolean showVerticalLabels) {
    }

    public void setShowLegend(boolean showLegend) {
    }

    /**
     * No zoom or scroll here; GraphView 3.1 allows them on true.
     */
    public void setScalable(boolean scalable) {
    }

    public GraphViewStyle getGraphViewStyle() {
        return graphViewStyle;
    }

    public void redrawAll() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        minX = Double.MAX_VALUE;
        minY = Double.MAX_VALUE;
        for (GraphViewSeries s : series) {
            for (GraphViewData d : s.values) {
                minX = Math.min(minX, d.valueX);
                maxX = Math.max(maxX, d.valueX);
                minY = Math.min(minY, d.valueY);
                maxY = Math.max(maxY, d.valueY);
            }
        }
        diffX = maxX > minX ? maxX - minX : 1;
        diffY = maxY > minY ? maxY - minY : 1;
        for (GraphViewSeries s : series) {
            paint.setColor(s.style.color);
            paint.setStrokeWidth(s.style.thickness);
            drawSeries(canvas, s.values, paint);
        }
    }

    /** Where a point's x falls across the view's width. */
    float x(GraphViewData d) {
        return (float) ((d.valueX - minX) / diffX * getWidth());
    }

    /** Where a point's y falls, the lowest value at the bottom of the view. */
    float y(GraphViewData d) {
        return (float) (getHeight() - (d.valueY - minY) / diffY * getHeight());
    }

    abstract void drawSeries(Canvas canvas, GraphViewData[] values, Paint paint);
}
