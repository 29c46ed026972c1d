package com.syralio.interfaces;

/**
 * Receives the device's position, or the news that location is switched off.
 */
public interface UpdateLocationInterface {
    void UpdateCUrrentLocation(double latitude, double longitude);

    void locationDisable();
}
