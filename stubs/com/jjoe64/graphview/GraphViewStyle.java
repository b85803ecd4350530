/*
 * Small working replacement for GraphView 3.1's GraphViewStyle (see GraphView). Labels and grid
 * are never drawn, so their settings are taken and kept nowhere.
 */
package com.jjoe64.graphview;

public class GraphViewStyle {

    public enum GridStyle {
        NONE
    }

    public void setNumVerticalLabels(int numVerticalLabels) {
    }

    public void setGridStyle(GridStyle gridStyle) {
    }
}
