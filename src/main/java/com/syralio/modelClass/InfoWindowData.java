package com.syralio.modelClass;

/**
 * Text shown in a map marker's info window.
 */
public class InfoWindowData {
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
