/*
 * Pairs a place identifier with its display text, and the object's string form is that text.
 */
package com.syralio.models;

/**
 * <p>
 * Domain Model getter and setter
 **/

public class Place {

    private String placeId;
    private String placeText;

    public String getPlaceId() {
        return placeId;
    }

    public String getPlaceText() {
        return placeText;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setPlaceText(String placeText) {
        this.placeText = placeText;
    }

    @Override
    public String toString() {
        // Anything that renders this object through toString shows placeText rather than the id,
        // or null before setPlaceText is called.
        return placeText;
    }
}
