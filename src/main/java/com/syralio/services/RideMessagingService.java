/*
 * Firebase calls onMessageReceived for each push message and onNewToken whenever it issues a
 * registration token. A message's string map is bound to a NotificationDetailModel through a Gson
 * JSON tree. The ride screen is then picked from static fields that NewHomeActivity and
 * RideFinishActivity expose. When neither screen can take it, only the type travels on, as an
 * extra to a freshly started home screen.
 */
package com.syralio.services;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.syralio.activities.NewHomeActivity;
import com.syralio.activities.RideFinishActivity;
import com.syralio.interfaces.RideRequestInterface;
import com.syralio.model.NotificationDetailModel;
import com.syralio.pref.Config;

import java.util.Map;

/**
 * Receives the ride events pushed to the rider (the data's "notificationType" plus the
 * NotificationDetailModel fields) and hands each to the screen showing the ride: the home screen,
 * else the finish screen, else it opens the home screen, which reloads the ride's state.
 */
public class RideMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String type = data.get("notificationType");
        // A message without a notificationType key is dropped before any parsing.
        if (type == null) {
            return;
        }
        Gson gson = new Gson();
        // Gson binds map keys to model fields by name and ignores keys the model has no field for.
        NotificationDetailModel model = gson.fromJson(gson.toJsonTree(data), NotificationDetailModel.class);
        RideRequestInterface screen = null;
        // The home screen is tested first, so when both flags are set the home screen gets the
        // event.
        if (NewHomeActivity.isHome) {
            screen = NewHomeActivity.rideRequestInterface;
        } else if (RideFinishActivity.isFinish) {
            screen = RideFinishActivity.rideRequestInterface;
        }
        // This also covers a flag that is set while its interface is still null. NEW_TASK is
        // needed because a Service has no activity task to start into.
        if (screen == null) {
            Intent intent = new Intent(this, NewHomeActivity.class);
            intent.putExtra("notificationType", type);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (type.equalsIgnoreCase("acceptBooking")) {
            screen.acceptRideRequest(model);
        } else if (type.equalsIgnoreCase("driverArrived")) {
            screen.driverArrivedRequest(model);
        } else if (type.equalsIgnoreCase("startRide")) {
            screen.startRideRequest(model);
        } else if (type.equalsIgnoreCase("endRide")) {
            screen.endRideRequest(model);
        } else if (type.equalsIgnoreCase("finish ride")) {
            screen.finishRideRequest(model);
        } else if (type.equalsIgnoreCase("AutoCancelBooking")) {
            // A cancel passes on only the message text, not the whole model.
            screen.cancelRideRequest(model.getMessage());
        }
    }

    @Override
    public void onNewToken(String token) {
        Config.setDeviceToke(token);
    }
}
