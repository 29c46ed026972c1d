// Replacement for the cab service's server (runs on loopback): the /api endpoints for accounts,
// places, favourites, trusted contacts, coupons, support, wallet, ratings lists, events and meme
// comments. Ride endpoints are in Rides. Every reply is the JSON of the app's model for the call,
// its "status" carrying the result (200, 404, 401, 409, 402 ...).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static stubs.server.Store.empty;
import static stubs.server.Store.list;
import static stubs.server.Store.money;
import static stubs.server.Store.obj;
import static stubs.server.Store.status;

class Api {

    private final Store store;
    private final Rides rides;

    Api(Store store) {
        this.store = store;
        this.rides = new Rides(store);
    }

    Rides rides() {
        return rides;
    }

    /** Answers one endpoint (its ApiUrls relative name); null when there is no such endpoint. */
    JsonObject call(String name, Multipart f) {
        switch (name) {
            case "isMobileNumberExist": return mobileExists(f);
            case "login": return login(f);
            case "userRegister": return register(f);
            case "logout": return logout(f);
            case "forgotPassword": return forgotPassword(f);
            case "updatePassword": return setPassword(f, true);
            case "changePassword": return setPassword(f, false);
            case "updateProfile": return updateProfile(f);
            case "stateList": return states();
            case "cityList": return cities(f);
            case "getFavLocation": return favourites(f, null);
            case "addFavLocation": return addFavourite(f);
            case "deleteFavLocation": return deleteFavourite(f);
            case "getTrustedContacts": return contacts(f, 200, "Trusted contacts");
            case "addTrustedContacts": return addContact(f);
            case "deleteContact": return deleteContact(f);
            case "paymentMethod": return paymentMethod(f);
            case "getCouponCodes": return coupons(f);
            case "isCouponCodeExist": return checkCoupon(f);
            case "getSupportSubject": return supportSubjects();
            case "bookingSupport": return addTicket(f);
            case "getBookingSupport": return tickets(f);
            case "getWalletBalance": return balance(f);
            case "getWalletHistory": return walletHistory(f);
            case "paytmConfigure": return payment(f);
            case "getComplements": return complements();
            case "getUserRating": return userRating(f);
            case "meme/comment": return f.method.equals("GET") ? commentList(f) : addComment(f);
            case "event": return addEvent(f);
            case "event/getEventsByDate": return eventList();
            default: return rides.call(name, f);
        }
    }

    // ---- accounts ----

    private JsonObject mobileExists(Multipart f) {
        Store.Rider rider = store.riderByMobile(f.get("mobile_number"));
        if (rider == null) {
            return obj("status", 404, "message", "Mobile number is not registered",
                    "data", obj("user_id", 0, "mobile_number", f.get("mobile_number")));
        }
        return obj("status", 200, "message", "Mobile number is registered",
                "data", obj("user_id", rider.id, "mobile_number", rider.mobile));
    }

    private JsonObject login(Multipart f) {
        Store.Rider rider = store.riderByMobile(f.get("mobile_number"));
        if (rider == null || !rider.password.equals(f.get("password"))) {
            return status(401, "Invalid mobile number or password");
        }
        rider.deviceToken = f.get("device_token");
        return obj("status", 200, "message", "Logged in successfully", "data", profile(rider));
    }

    private JsonObject register(Multipart f) {
        if (empty(f.get("name")) || empty(f.get("mobile_number")) || empty(f.get("password"))) {
            return status(400, "Name, mobile number and password are required");
        }
        if (store.riderByMobile(f.get("mobile_number")) != null) {
            return status(409, "Mobile number already registered");
        }
        Store.Rider rider = new Store.Rider();
        rider.id = store.riders.size() + 1;
        rider.name = f.get("name");
        rider.email = f.get("email");
        rider.mobile = f.get("mobile_number");
        rider.password = f.get("password");
        rider.city = f.get("city");
        rider.state = f.get("state");
        rider.deviceToken = f.get("device_token");
        rider.referralCode = uniqueReferralCode();
        if (f.files.contains("profile_picture")) {
            rider.picture = store.image("rider_" + rider.id);
        }
        store.riders.add(rider);
        for (Store.Rider referrer : store.riders) {
            if (!empty(f.get("referral_code")) && referrer != rider
                    && referrer.referralCode.equalsIgnoreCase(f.get("referral_code"))) {
                store.addEntry(referrer.id, "refer", referrer.referralCode, "success", store.seed.referral.amount, 0);
            }
        }
        return obj("status", 200, "message", "Registered successfully", "data", profile(rider));
    }

    private String uniqueReferralCode() {
        while (true) {
            String code = store.code("REF", 5);
            boolean taken = false;
            for (Store.Rider rider : store.riders) {
                taken |= code.equals(rider.referralCode);
            }
            if (!taken) {
                return code;
            }
        }
    }

    /** The data of LoginRegister and UserRegisterModel. */
    private JsonObject profile(Store.Rider rider) {
        return obj("id", rider.id, "name", rider.name, "email", rider.email, "mobile_number", rider.mobile,
                "profile_picture", rider.picture, "city", rider.city, "state", rider.state,
                "rating", rider.rating(), "payment_method", rider.payment,
                "referral_code", rider.referralCode, "refer_message", store.referMessage(rider));
    }

    private JsonObject logout(Multipart f) {
        Store.Rider rider = store.rider(f.get("user_id"));
        if (rider == null) {
            return status(404, "User not found");
        }
        rider.deviceToken = "";
        return status(200, "Logged out successfully");
    }

    private JsonObject forgotPassword(Multipart f) {
        Store.Rider rider = store.riderByMobile(f.get("mobile_number"));
        if (rider == null) {
            return obj("status", 404, "message", "Mobile number is not registered",
                    "data", obj("user_id", 0, "mobile_number", f.get("mobile_number")));
        }
        rider.resetCode = store.digits(4);
        store.smsOutbox.put(rider.mobile, "Your password reset code is " + rider.resetCode);
        return obj("status", 200, "message", "A reset code has been sent to " + rider.mobile,
                "data", obj("user_id", rider.id, "mobile_number", rider.mobile));
    }

    /** "password" is the current password, or (updatePassword only) the code sent by SMS. */
    private JsonObject setPassword(Multipart f, boolean codeAllowed) {
        Store.Rider rider = store.rider(f.get("user_id"));
        if (rider == null) {
            return status(404, "User not found");
        }
        String given = f.get("password");
        boolean byCode = codeAllowed && rider.resetCode != null && rider.resetCode.equals(given);
        if (!byCode && !rider.password.equals(given)) {
            return status(401, codeAllowed ? "Invalid password or code" : "Old password is incorrect");
        }
        if (empty(f.get("new_password"))) {
            return status(400, "New password is required");
        }
        rider.password = f.get("new_password");
        rider.resetCode = null;
        return status(200, "Password updated successfully");
    }

    private JsonObject updateProfile(Multipart f) {
        Store.Rider rider = store.rider(f.get("user_id"));
        if (rider == null) {
            return status(404, "User not found");
        }
        if (!empty(f.get("name"))) {
            rider.name = f.get("name");
        }
        if (f.files.contains("profile_picture")) {
            rider.picture = store.image("rider_" + rider.id);
        }
        return obj("status", 200, "message", "Profile updated successfully",
                "data", obj("name", rider.name, "profile_picture", rider.picture));
    }

    // ---- places ----

    private JsonObject states() {
        JsonArray data = new JsonArray();
        for (Store.State state : store.seed.states) {
            data.add(obj("id", state.id, "name", state.name));
        }
        return list(200, "States", data);
    }

    private JsonObject cities(Multipart f) {
        for (Store.State state : store.seed.states) {
            if (("" + state.id).equals(f.get("state_id"))) {
                JsonArray data = new JsonArray();
                for (Store.Named city : state.cities) {
                    data.add(obj("id", city.id, "name", city.name));
                }
                return list(200, "Cities of " + state.name, data);
            }
        }
        return list(404, "State not found", new JsonArray());
    }

    private JsonObject favourites(Multipart f, String message) {
        Store.Rider rider = store.rider(f.get("user_id"));
        if (rider == null) {
            return list(404, "User not found", new JsonArray());
        }
        JsonArray data = new JsonArray();
        for (Store.Fav fav : rider.favs) {
            data.add(obj("id", fav.id, "label", fav.label, "address", fav.address,
                    "latitude", fav.latitude, "longitude", fav.longitude));
        }
        return list(200, message == null ? "Favourite locations" : message, data);
    }

    /** A "home" or "work" favourite replaces the rider's earlier one with that label. */
    private JsonObject addFavourite(Multipart f) {
        Store.Rider rider = store.rider(f.get("user_id"));
        if (rider == null) {
            return list(404, "User not found", new JsonArray());
        }
        if (Double.isNaN(Store.toDouble(f.get("latitude"))) || Double.isNaN(Store.toDouble(f.get("longitude")))) {
            return list(400, "Latitude and longitude are required", new JsonArray());
        }
        String label = f.get("label");
        if (label.equals("home") || label.equals("work")) {
            for (int i = rider.favs.size() - 1; i >= 0; i--) {
                if (rider.favs.get(i).label.equals(label)) {
                    rider.favs.remove(i);
                }
            }
        }
        Store.Fav fav = new Store.Fav();
        fav.id = store.newId();
        fav.label = label;
        fav.address = f.get("address");
        fav.latitude = f.get("latitude");
        fav.longitude = f.get("longitude");
        rider.favs.add(fav);
        return favourites(f, "Location saved as " + label);
    }

    private JsonObject deleteFavourite(Multipart f) {
        Store.Rider rider = store.rider(f.get("user_id"));
        if (rider == null) {
            return list(404, "User not found", new JsonArray());
        }
        for (Store.Fav fav : rider.favs) {
            if (("" + fav.id).equals(f.get("favourite_id"))) {
                rider.favs.remove(fav);
                return favourites(f, "Location removed");
            }
        }
        JsonObject reply = favourites(f, "Location not found");
        reply.addProperty("status", 404);
        return reply;
    }

    // ---- trusted contacts ----

    private JsonObject contacts(Multipart f, int status, String message) {
        Store.Rider rider = store.rider(f.get("user_id"));
        if (rider == null) {
            return list(404, "User not found", new JsonArray());
        }
        JsonArray data = new JsonArray();
        for (Store.Contact contact : rider.contacts) {
            data.add(obj("id", contact.id, "name", contact.name, "mobile_number", contact.mobile));
        }
        return list(status, message, data);
    }

    private JsonObject addContact(Multipart f) {
        Store.Rider rider = store.rider(f.get("user_id"));
        if (rider == null) {
            return list(404, "User not found", new JsonArray());
        }
        if (empty(f.get("mobile_number"))) {
            return contacts(f, 400, "Mobile number is required");
        }
        for (Store.Contact contact : rider.contacts) {
            if (contact.mobile.equals(f.get("mobile_number"))) {
                return contacts(f, 409, "Contact already added");
            }
        }
        Store.Contact contact = new Store.Contact();
        contact.id = store.newId();
        contact.name = f.get("name");
        contact.mobile = f.get("mobile_number");
        rider.contacts.add(contact);
        return contacts(f, 200, "Contact added");
    }

    private JsonObject deleteContact(Multipart f) {
        Store.Rider rider = store.rider(f.get("user_id"));
        if (rider == null) {
            return list(404, "User not found", new JsonArray());
        }
        for (Store.Contact contact : rider.contacts) {
            if (("" + contact.id).equals(f.get("trusted_id"))) {
                rider.contacts.remove(contact);
                return contacts(f, 200, "Contact removed");
            }
        }
        return contacts(f, 404, "Contact not found");
    }

    private JsonObject paymentMethod(Multipart f) {
        Store.Rider rider = store.rider(f.get("user_id"));
        if (rider == null) {
            return status(404, "User not found");
        }
        if (empty(f.get("payment_mode"))) {
            return status(400, "Payment method is required");
        }
        rider.payment = f.get("payment_mode");
        return status(200, "Payment method set to " + rider.payment);
    }

    // ---- coupons ----

    private JsonObject coupons(Multipart f) {
        JsonArray data = new JsonArray();
        for (Store.Coupon coupon : store.seed.coupons) {
            if (Store.couponHolds(coupon, f.get("state"), f.get("city"))) {
                data.add(obj("id", coupon.id, "coupon_code", coupon.coupon_code, "title", coupon.title,
                        "description", coupon.description, "terms", coupon.terms));
            }
        }
        return list(200, data.size() == 0 ? "No coupon codes for your city" : "Coupon codes", data);
    }

    private JsonObject checkCoupon(Multipart f) {
        for (Store.Coupon coupon : store.seed.coupons) {
            if (coupon.coupon_code.equalsIgnoreCase(f.get("coupon_code"))) {
                if (!Store.couponHolds(coupon, f.get("state"), f.get("city"))) {
                    return status(404, "This coupon code is not valid in your city");
                }
                double fare = Store.toDouble(f.get("fare_amount"));
                double off = Double.isNaN(fare) ? 0 : Store.discount(coupon, fare);
                return obj("status", 200, "message", "Coupon code applied", "coupon_code_id", coupon.id,
                        "coupon_code", coupon.coupon_code, "discount", money(off));
            }
        }
        return status(404, "Invalid coupon code");
    }

    // ---- support ----

    private JsonObject supportSubjects() {
        JsonArray data = new JsonArray();
        for (Store.Subject subject : store.seed.support_subjects) {
            data.add(obj("id", subject.id, "subject", subject.subject));
        }
        return list(200, "Support subjects", data);
    }

    private JsonObject addTicket(Multipart f) {
        Store.Rider rider = store.rider(f.get("user_id"));
        if (rider == null) {
            return status(404, "User not found");
        }
        Store.Subject subject = null;
        for (Store.Subject s : store.seed.support_subjects) {
            if (("" + s.id).equals(f.get("subject_id"))) {
                subject = s;
            }
        }
        if (subject == null) {
            return status(404, "Support subject not found");
        }
        Store.Booking booking = store.booking(f.get("booking_id"));
        Store.Ticket ticket = new Store.Ticket();
        ticket.id = store.newId();
        ticket.riderId = rider.id;
        ticket.bookingId = booking == null ? 0 : booking.id;
        ticket.subject = subject.subject;
        ticket.comment = f.get("comment");
        store.tickets.add(ticket);
        return status(200, "Your request has been submitted. Ticket " + ticketCode(ticket));
    }

    private static String ticketCode(Store.Ticket ticket) {
        return "SUP" + (1000 + ticket.id);
    }

    private JsonObject tickets(Multipart f) {
        JsonArray data = new JsonArray();
        for (Store.Ticket ticket : store.tickets) {
            if (("" + ticket.riderId).equals(f.get("user_id"))) {
                data.add(obj("id", ticket.id, "subject", ticket.subject, "support_code", ticketCode(ticket),
                        "booking_code", ticket.bookingId == 0 ? "" : "BK" + ticket.bookingId, "status", ticket.status));
            }
        }
        return list(200, data.size() == 0 ? "No support requests" : "Support requests", data);
    }

    // ---- wallet ----

    private JsonObject balance(Multipart f) {
        Store.Rider rider = store.rider(f.get("user_id"));
        if (rider == null) {
            return status(404, "User not found");
        }
        return obj("status", 200, "message", "Wallet balance", "data", obj("balance", money(store.balance(rider.id))));
    }

    private JsonObject walletHistory(Multipart f) {
        Store.Rider rider = store.rider(f.get("user_id"));
        if (rider == null) {
            return list(404, "User not found", new JsonArray());
        }
        List<Store.Entry> entries = new java.util.ArrayList<>();
        for (Store.Entry entry : store.ledger) {
            if (entry.riderId == rider.id) {
                entries.add(entry);
            }
        }
        Collections.reverse(entries); // newest first
        JsonArray data = new JsonArray();
        for (Store.Entry entry : entries) {
            JsonObject item = obj("type", entry.type);
            String at = Store.dateTime(entry.at);
            String amount = money(Math.abs(entry.amount));
            if (entry.type.equals("booking")) {
                Store.Booking booking = store.booking("" + entry.bookingId);
                item.add("get_booking", obj("booking_code", entry.code, "total", amount,
                        "booking_status", booking == null ? 7 : Integer.parseInt(booking.status), "created_at", at));
            } else if (entry.type.equals("transaction")) {
                item.add("get_transaction", obj("transaction_code", entry.code, "amount", amount,
                        "transaction_status", entry.status, "created_at", at));
            } else {
                item.add("get_referrer", obj("ref_code", entry.code, "amount", amount, "created_at", at));
            }
            data.add(item);
        }
        return list(200, data.size() == 0 ? "No wallet transactions" : "Wallet history", data);
    }

    /** Payment gateway stand-in: the payment is never completed; the attempt is kept as unpaid. */
    private JsonObject payment(Multipart f) {
        Store.Rider rider = store.rider(f.get("user_id"));
        if (rider == null) {
            return status(404, "User not found");
        }
        double amount = Store.toDouble(f.get("amount"));
        if (Double.isNaN(amount) || amount <= 0) {
            return status(400, "Enter a valid amount");
        }
        store.addEntry(rider.id, "transaction", store.code("TXN", 8), "unpaid", Store.round2(amount), 0);
        return status(402, "Payment not completed");
    }

    // ---- ratings, events, comments ----

    private JsonObject complements() {
        JsonArray data = new JsonArray();
        for (Store.Named complement : store.seed.complements) {
            data.add(obj("id", complement.id, "name", complement.name));
        }
        return list(200, "Complements", data);
    }

    /** The older screen's shape: boolean status and the rider's average rating. */
    private JsonObject userRating(Multipart f) {
        Store.Rider rider = store.rider(f.get("user_id"));
        if (rider == null) {
            return obj("status", false, "message", "User not found");
        }
        return obj("status", true, "message", "User rating", "data", obj("average_rating", rider.rating()));
    }

    private JsonObject addComment(Multipart f) {
        if (empty(f.get("postId")) || empty(f.get("comment"))) {
            return status(400, "postId and comment are required");
        }
        Store.Comment comment = new Store.Comment();
        comment.id = store.newId();
        comment.userId = f.get("userId");
        comment.postId = f.get("postId");
        comment.comment = f.get("comment");
        comment.file = f.files.contains("file") ? store.image("comment_" + comment.id) : "";
        store.comments.add(comment);
        return status(200, "Comment added");
    }

    private JsonObject commentList(Multipart f) {
        JsonArray data = new JsonArray();
        for (Store.Comment comment : store.comments) {
            if (comment.postId.equals(f.get("postId"))) {
                data.add(obj("id", comment.id, "userId", comment.userId, "postId", comment.postId,
                        "comment", comment.comment, "file", comment.file));
            }
        }
        return list(200, data.size() == 0 ? "No comments" : "Comments", data);
    }

    private JsonObject addEvent(Multipart f) {
        if (empty(f.get("name"))) {
            return status(400, "Event name is required");
        }
        Store.Event event = new Store.Event();
        event.id = store.newId();
        event.name = f.get("name");
        event.desc = f.get("desc");
        event.location = f.get("location");
        event.ispublic = f.get("ispublic");
        event.timestamp = f.get("timestamp");
        store.events.add(event);
        return status(200, "Event added with " + f.files.size() + " image(s)");
    }

    /** Every event, in the order of its timestamp. */
    private JsonObject eventList() {
        List<Store.Event> sorted = new java.util.ArrayList<>(store.events);
        Collections.sort(sorted, new Comparator<Store.Event>() {
            @Override
            public int compare(Store.Event a, Store.Event b) {
                return Double.compare(num(a.timestamp), num(b.timestamp));
            }
        });
        JsonArray data = new JsonArray();
        for (Store.Event event : sorted) {
            data.add(obj("id", event.id, "name", event.name, "desc", event.desc, "location", event.location,
                    "ispublic", event.ispublic, "timestamp", event.timestamp));
        }
        return list(200, data.size() == 0 ? "No events" : "Events", data);
    }

    private static double num(String text) {
        double value = Store.toDouble(text);
        return Double.isNaN(value) ? 0 : value;
    }
}
