package com.syralio.interfaces;

import com.syralio.model.NotificationDetailModel;

/**
 * Receives the events of the rider's ride as they arrive by push.
 */
public interface RideRequestInterface {
    void acceptRideRequest(NotificationDetailModel notificationDetailModel);

    void driverArrivedRequest(NotificationDetailModel notificationDetailModel);

    void startRideRequest(NotificationDetailModel notificationDetailModel);

    void endRideRequest(NotificationDetailModel notificationDetailModel);

    void finishRideRequest(NotificationDetailModel notificationDetailModel);

    void cancelRideRequest(String message);
}
