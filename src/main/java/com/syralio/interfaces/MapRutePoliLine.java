package com.syralio.interfaces;

/**
 * Receives a route: its encoded polyline, its distance in km and its time in minutes, as text.
 */
public interface MapRutePoliLine {
    void poliLinePath(String path, String totalDistance, String totalTime);
}
