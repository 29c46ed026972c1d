/*
 * Tests the launcher's sign-in, registration, forgot-password and logout flows against the test
 * server, and provides the waiting and typing helpers that AccountScreensTest imports. enterMobile
 * builds a fresh MobileNoActivity, types a mobile number and taps next. The screen then reveals a
 * password step for a known number or a register step for a new one. signIn builds on that same
 * path. awaitStarted, awaitVisible and awaitToast poll through waitFor until the asynchronous
 * server replies have changed the screen.
 */
package com.syralio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.syralio.activities.ForgotOTPActivity;
import com.syralio.activities.MobileNoActivity;
import com.syralio.activities.NewHomeActivity;
import com.syralio.dialogs.ForgotPasswordDialog;
import com.syralio.pref.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rider's account from the launcher: sign in, register, forgot password, log out.
 */
public class AccountTest extends RiderTestSupport {

    @Test
    public void knownRiderSignsInAndGoesHome() throws Exception {
        String mobile = newMobile();
        // The rider is registered by a direct post, so the number is already known when the
        // launcher asks about it.
        JsonObject rider = post("userRegister", "name", "Asha", "mobile_number", mobile, "password", "secret1");
        Intent home = awaitStarted(signIn(mobile, "secret1"));
        assertEquals(NewHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(Config.getIsRegister());
        // After login, Config must hold the id the server returned at registration, the mobile and
        // the name.
        assertEquals(rider.getAsJsonObject("data").get("id").getAsString(), Config.getUserid());
        assertEquals(mobile, Config.getContactNo());
        assertEquals("Asha", Config.getUserName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        String mobile = newMobile();
        post("userRegister", "name", "Asha", "mobile_number", mobile, "password", "secret1");
        MobileNoActivity launcher = signIn(mobile, "secret2");
        awaitShown(launcher, "Invalid mobile number or password");
        // A wrong password starts no activity, leaves Config unregistered and keeps the password
        // step on screen.
        assertNull(nextStarted(launcher));
        assertFalse(Config.getIsRegister());
        assertTrue(launcher.findViewById(R.id.lin_passwordStep).isShown());
    }

    @Test
    public void newRiderRegistersWithAStateAndCityFromTheServer() throws Exception {
        String mobile = newMobile();
        MobileNoActivity launcher = enterMobile(mobile);
        // An unknown number reveals the register step instead of the password step.
        awaitVisible(launcher.findViewById(R.id.lin_registerStep));
        final Spinner state = launcher.findViewById(R.id.spin_state), city = launcher.findViewById(R.id.spin_city);
        // The seed gives two states, and the first state's city list must have a second entry
        // before the test goes on. item returns null while that list is still too short.
        waitFor("states and the first state's cities", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return state.getCount() == 2 && "Udaipur".equals(item(city, 1));
            }
        });
        // Another state loads its own cities.
        state.setSelection(1);
        // Polling is needed because the city list reloads only after the state selection.
        waitFor("the cities of Delhi", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return city.getCount() == 1 && "New Delhi".equals(item(city, 0));
            }
        });
        type(launcher, R.id.et_name, "Ravi");
        type(launcher, R.id.et_registerPassword, "secret1");
        click(launcher, R.id.btn_register);
        assertEquals(NewHomeActivity.class.getName(), awaitStarted(launcher).getComponent().getClassName());
        // Registration stores the chosen state and city in Config, and the server record carries
        // the typed name.
        assertEquals("Delhi", Config.getState());
        assertEquals("New Delhi", Config.getCity());
        assertEquals(mobile, Config.getContactNo());
        assertEquals("Ravi", post("login", "mobile_number", mobile, "password", "secret1")
                .getAsJsonObject("data").get("name").getAsString());
    }

    @Test
    public void forgotPasswordSetsANewPasswordThatSignsIn() throws Exception {
        String mobile = newMobile();
        post("userRegister", "name", "Asha", "mobile_number", mobile, "password", "secret1");
        MobileNoActivity launcher = enterMobile(mobile);
        awaitVisible(launcher.findViewById(R.id.lin_passwordStep));
        click(launcher, R.id.tv_forgotPassword);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The forgot link must make a ForgotPasswordDialog the latest dialog. Its field with the
        // id et_email takes the mobile number here.
        assertTrue(sheet instanceof ForgotPasswordDialog);
        ((EditText) sheet.findViewById(R.id.et_email)).setText(mobile);
        sheet.findViewById(R.id.btn_ok).performClick();
        Intent intent = awaitStarted(launcher);
        // The OTP screen is started with the request data under the mobileData extra.
        assertNotNull(intent.getSerializableExtra("mobileData"));
        ForgotOTPActivity otp = open(ForgotOTPActivity.class, intent);
        // The code is read from the last SMS the test server recorded for this mobile, with every
        // non-digit removed, and must be four digits long.
        String code = server.lastSms(mobile).replaceAll("\\D", "");
        assertEquals(4, code.length());

        // A wrong code is refused with the server's message.
        type(otp, R.id.et_otp, code + "1");
        type(otp, R.id.et_newPassword, "newpass1");
        type(otp, R.id.et_confirmPassword, "newpass1");
        // Appending a digit makes the code wrong.
        click(otp, R.id.btn_submit);
        awaitToast("Invalid password or code");
        // The refusal leaves the OTP screen open, so the same screen can be resubmitted.
        assertFalse(otp.isFinishing());

        // Only the code is retyped; the password fields keep their earlier values.
        type(otp, R.id.et_otp, code);
        click(otp, R.id.btn_submit);
        awaitToast("Password updated successfully");
        // Success finishes the screen, and the new password then signs in.
        assertTrue(otp.isFinishing());
        assertEquals(NewHomeActivity.class.getName(), awaitStarted(signIn(mobile, "newpass1")).getComponent().getClassName());
    }

    @Test
    public void logoutFromTheDrawerReturnsToTheLauncher() throws Exception {
        signedInRider("secret1");
        NewHomeActivity home = home();
        drawerItem(home, R.id.tv_drawerLogout);
        Intent intent = awaitStarted(home);
        assertEquals(MobileNoActivity.class.getName(), intent.getComponent().getClassName());
        // The launcher is started with FLAG_ACTIVITY_CLEAR_TASK among its flags, and Config no
        // longer marks the rider as registered.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertFalse(Config.getIsRegister());
        MobileNoActivity launcher = open(MobileNoActivity.class, intent);
        assertTrue(launcher.findViewById(R.id.et_mobileNumber).isShown());
        // The reopened launcher shows the mobile field and starts nothing on its own.
        assertNull(nextStarted(launcher));
    }

    @Test
    public void emptyMobileNumberIsRefusedBeforeAnyCall() throws Exception {
        // Two spaces count as an empty number, so the launcher refuses them with a toast.
        MobileNoActivity launcher = enterMobile("  ");
        assertEquals(launcher.getString(R.string.pleaseEnterMobileNo), ShadowToast.getTextOfLatestToast());
        // No progress dialog: no request was sent.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(launcher.findViewById(R.id.lin_passwordStep).isShown());
        assertFalse(launcher.findViewById(R.id.lin_registerStep).isShown());
    }

    // ---- helpers ----

    private static MobileNoActivity enterMobile(String mobile) {
        // setup runs the activity through create, start and resume, so its views are ready to be
        // typed into and clicked.
        MobileNoActivity launcher = Robolectric.buildActivity(MobileNoActivity.class).setup().get();
        type(launcher, R.id.et_mobileNumber, mobile);
        click(launcher, R.id.btn_next);
        return launcher;
    }

    /** The launcher after the rider gave the mobile number, waited for the password step and tapped login. */
    static MobileNoActivity signIn(String mobile, String password) throws Exception {
        MobileNoActivity launcher = enterMobile(mobile);
        // The password field only appears with the password step, so the helper waits for that
        // step before typing.
        awaitVisible(launcher.findViewById(R.id.lin_passwordStep));
        type(launcher, R.id.et_password, password);
        click(launcher, R.id.btn_login);
        return launcher;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String item(Spinner spinner, int position) {
        // Returns the item as a string, or null while the spinner has no entry at this position,
        // so a poll against an unloaded list keeps waiting.
        return spinner.getCount() > position ? "" + spinner.getItemAtPosition(position) : null;
    }

    static void awaitVisible(final View view) throws Exception {
        waitFor("view shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.isShown();
            }
        });
    }

    static Intent awaitStarted(final Activity activity) throws Exception {
        // A one-element array carries the intent out of the anonymous Callable, which cannot
        // assign to a local variable. Each poll takes the next started intent from nextStarted,
        // which returns null while none is pending.
        final Intent[] started = new Intent[1];
        waitFor("an activity started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = nextStarted(activity);
                return started[0] != null;
            }
        });
        return started[0];
    }

    static void awaitToast(final String text) throws Exception {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared. If an earlier step already left this text as
                // the latest toast, the wait ends at once.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
