package com.syralio.interfaces;

/**
 * Told when the rider taps cancel in LookingDriverDialog.
 */
public interface CancleRideInterface {
    void cancleRideDialog();
}
