/*
 * Small working replacement for GraphView 3.1's GraphViewSeries (see GraphView): a series' points
 * and the colour and thickness it is drawn in.
 */
package com.jjoe64.graphview;

import com.jjoe64.graphview.GraphView.GraphViewData;

public class GraphViewSeries {

    public static class GraphViewSeriesStyle {
        final int color;
        final int thickness;

        public GraphViewSeriesStyle(int color, int thickness) {
            this.color = color;
            this.thickness = thickness;
        }
    }

    final GraphViewSeriesStyle style;
    GraphViewData[] values;

    public GraphViewSeries(String description, GraphViewSeriesStyle style, GraphViewData[] values) {
        this.style = style;
        this.values = values;
    }

    /**
     * Adds a point and keeps only the newest maxDataCount. The graph always shows all the points it
     * keeps, so it follows the end whether or not scrollToEnd is asked.
     */
    public void appendData(GraphViewData value, boolean scrollToEnd, int maxDataCount) {
        int size = Math.min(values.length + 1, maxDataCount);
        GraphViewData[] kept = new GraphViewData[size];
        System.arraycopy(values, values.length + 1 - size, kept, 0, size - 1);
        kept[size - 1] = value;
        values = kept;
    }
}
