package com.syralio.interfaces;

/**
 * Told when the rider closes RideEndDialog with OK.
 */
public interface EndRideInterface {
    void rideEnded();
}
