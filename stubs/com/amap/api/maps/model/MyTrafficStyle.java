// Stand-in for Amap's MyTrafficStyle (the real SDK can't run here): colours of the traffic layer.
package com.amap.api.maps.model;

public class MyTrafficStyle {
    private int smoothColor;
    private int slowColor;
    private int congestedColor;
    private int seriousCongestedColor;

    public void setSmoothColor(int color) {
        smoothColor = color;
    }

    public void setSlowColor(int color) {
        slowColor = color;
    }

    public void setCongestedColor(int color) {
        congestedColor = color;
    }

    public void setSeriousCongestedColor(int color) {
        seriousCongestedColor = color;
    }

    public int getSmoothColor() {
        return smoothColor;
    }

    public int getSlowColor() {
        return slowColor;
    }

    public int getCongestedColor() {
        return congestedColor;
    }

    public int getSeriousCongestedColor() {
        return seriousCongestedColor;
    }
}
