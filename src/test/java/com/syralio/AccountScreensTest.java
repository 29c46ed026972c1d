/*
 * Drives the account screens of a signed-in rider under Robolectric. Each test signs in a fresh
 * rider, opens a screen from the intent its home drawer item starts, acts on the screen's views or
 * dialogs, and then checks both what the screen shows and what the server reports when posted to
 * directly. The screen helper checks the drawer intent against the expected activity class before
 * opening it. The referredBy helper registers a second rider, so the signed-in rider's wallet
 * gains a referral entry. Server replies arrive asynchronously, so each check waits through
 * waitFor, awaitText and the helpers imported from AccountTest before asserting.
 */
package com.syralio;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.syralio.activities.AboutActivity;
import com.syralio.activities.FAQActivity;
import com.syralio.activities.FreeRideActivity;
import com.syralio.activities.LiveLocationActivity;
import com.syralio.activities.MobileNoActivity;
import com.syralio.activities.MyContactActivity;
import com.syralio.activities.MyWalletActivity;
import com.syralio.activities.NewHomeActivity;
import com.syralio.activities.ProfileActivity;
import com.syralio.activities.SettingsActivity;
import com.syralio.activities.TermsAndCondition;
import com.syralio.activities.WalletHistory;
import com.syralio.activities.WhoWeAreActivity;
import com.syralio.dialogs.AddContactDialog;
import com.syralio.dialogs.AddMoneyDialog;
import com.syralio.dialogs.ChangeNameDialog;
import com.syralio.dialogs.ChangePasswordDialog;
import com.syralio.dialogs.PaymentMethodDialog;
import com.syralio.pref.AppSettings;
import com.syralio.pref.Config;
import com.syralio.rest.ApiUrls;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.syralio.AccountTest.awaitStarted;
import static com.syralio.AccountTest.awaitToast;
import static com.syralio.AccountTest.awaitVisible;
import static com.syralio.AccountTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screens a signed-in rider reaches from the home screen's drawer.
 */
public class AccountScreensTest extends RiderTestSupport {

    @Test
    public void walletShowsTheBalanceFromAReferral() throws Exception {
        signedInRider("secret1");
        // The referral must follow the sign-in, because the code read here is the one Config holds
        // for the rider just signed in. The wallet opens only afterwards, so its first load
        // already includes the credit.
        referredBy(Config.getReferalCode());
        MyWalletActivity wallet = screen(MyWalletActivity.class, R.id.tv_drawerWallet);
        // awaitText polls until the balance view reads exactly this string, so the two decimals
        // and the prefix are part of the check.
        awaitText(wallet, R.id.tv_walletBalance, "Rs. 50.00");
    }

    @Test
    public void addMoneyEndsUnpaidAndTheBalanceStays() throws Exception {
        signedInRider("secret1");
        MyWalletActivity wallet = screen(MyWalletActivity.class, R.id.tv_drawerWallet);
        // Waiting for the zero balance first ensures the wallet's initial load has finished.
        // Otherwise the unchanged-balance check at the end could pass against a view that never
        // loaded.
        awaitText(wallet, R.id.tv_walletBalance, "Rs. 0.00");
        click(wallet, R.id.btn_addMoney);
        Dialog sheet = showing(AddMoneyDialog.class);
        // Tapping the preset amount must copy 800 into the amount field, which on this sheet has
        // the id et_fullName.
        sheet.findViewById(R.id.tv_800).performClick();
        assertEquals("800", ((EditText) sheet.findViewById(R.id.et_fullName)).getText().toString());
        sheet.findViewById(R.id.btn_ok).performClick();
        // The payment flow never completes here. The screen must therefore show the not-completed
        // message and leave the displayed balance at zero.
        awaitShown(wallet, "Payment not completed");
        assertEquals("Rs. 0.00", text(wallet, R.id.tv_walletBalance));
        // The server is asked directly as well, so a client that only kept its display unchanged
        // would not pass on its own.
        assertEquals("0.00", post("getWalletBalance", "user_id", Config.getUserid())
                .getAsJsonObject("data").get("balance").getAsString());
    }

    @Test
    public void walletHistoryListsTheReferralAndTheUnpaidTopUp() throws Exception {
        signedInRider("secret1");
        // A top-up of 500 is started on the server before the referral. The history then holds one
        // unpaid top-up and one referral credit, and each is checked by its text rather than by
        // its position.
        post("paytmConfigure", "user_id", Config.getUserid(), "amount", "500");
        referredBy(Config.getReferalCode());
        MyWalletActivity wallet = screen(MyWalletActivity.class, R.id.tv_drawerWallet);
        click(wallet, R.id.tv_walletHistory);
        // awaitStarted waits for the wallet to start its next activity, and open builds
        // WalletHistory from that intent.
        WalletHistory history = open(WalletHistory.class, awaitStarted(wallet));
        awaitShown(history, Config.getReferalCode());
        awaitShown(history, history.getString(R.string.addedTowalltetFromRegeral));
        awaitShown(history, "500.00");
        awaitShown(history, "unpaid");
        awaitShown(history, history.getString(R.string.addedToRigoWallet));
    }

    @Test
    public void nameIsChangedFromTheProfile() throws Exception {
        String mobile = signedInRider("secret1");
        ProfileActivity profile = screen(ProfileActivity.class, R.id.lin_drawerProfile);
        // The rider starts with this name and the mobile that signedInRider returned, before any
        // edit.
        assertEquals("Test Rider", text(profile, R.id.tv_name));
        assertEquals(mobile, text(profile, R.id.tv_mobile));
        click(profile, R.id.tv_editName);
        Dialog sheet = showing(ChangeNameDialog.class);
        ((EditText) sheet.findViewById(R.id.et_fullName)).setText("Meera Jain");
        sheet.findViewById(R.id.btn_ok).performClick();
        // The new name must reach three places: the profile view, Config, and the server record
        // returned by a fresh login.
        awaitText(profile, R.id.tv_name, "Meera Jain");
        assertEquals("Meera Jain", Config.getUserName());
        assertEquals("Meera Jain", post("login", "mobile_number", mobile, "password", "secret1")
                .getAsJsonObject("data").get("name").getAsString());
    }

    @Test
    public void passwordIsChangedAndTheOldOneIsRefusedAtSignIn() throws Exception {
        String mobile = signedInRider("secret1");
        NewHomeActivity home = home();
        drawerItem(home, R.id.lin_drawerProfile);
        // The profile is opened by hand rather than through screen, so this same home activity is
        // still there for the logout later in the test.
        ProfileActivity profile = open(ProfileActivity.class, nextStarted(home));
        // A wrong current password is refused by the server.
        changePassword(profile, "secret0", "secret9", "secret9");
        // The first attempt must fail at the server with its toast before the real change is made
        // with the correct current password.
        awaitToast("Old password is incorrect");
        changePassword(profile, "secret1", "secret9", "secret9");
        awaitToast("Password updated successfully");
        // After the change, Config must still hold a password, and that stored value must not
        // contain the new password as plain text.
        String stored = Config.getUserPassword();
        assertFalse(stored.isEmpty() || stored.contains("secret9"));

        // The profile is finished so that the logout is tapped in the home activity's drawer.
        profile.finish();
        drawerItem(home, R.id.tv_drawerLogout);
        open(MobileNoActivity.class, awaitStarted(home));
        // After logout, the server must refuse the old password, and the new password must lead to
        // NewHomeActivity.
        awaitShown(signIn(mobile, "secret1"), "Invalid mobile number or password");
        assertEquals(NewHomeActivity.class.getName(), awaitStarted(signIn(mobile, "secret9")).getComponent().getClassName());
    }

    @Test
    public void validatorRefusesAShortSpacedOrUnconfirmedNewPassword() throws Exception {
        String mobile = signedInRider("secret1");
        ProfileActivity profile = screen(ProfileActivity.class, R.id.lin_drawerProfile);
        // Each row holds the new password, its confirmation and the expected toast. The rows are
        // too short (five characters), containing a space, and not matching the confirmation.
        String[][] cases = {
                {"abc12", "abc12", profile.getString(R.string.pleaseEnterpasswordMinimumCharacter)},
                {"abc 123", "abc 123", profile.getString(R.string.spaceNotAllowInPasswordnew)},
                {"secret9", "secret8", profile.getString(R.string.validator_passwordMismatch)}};
        for (String[] c : cases) {
            Dialog sheet = changePassword(profile, "secret1", c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // A validation failure keeps the sheet open. The sheet is dismissed by hand so the
            // next case opens a fresh one.
            assertTrue("the sheet stays for another try", sheet.isShowing());
            sheet.dismiss();
        }
        // Nothing reached the server.
        assertEquals(200, post("login", "mobile_number", mobile, "password", "secret1").get("status").getAsInt());
    }

    @Test
    public void trustedContactIsAddedAndDeleted() throws Exception {
        signedInRider("secret1");
        MyContactActivity contacts = screen(MyContactActivity.class, R.id.tv_drawerMyContacts);
        // The empty-state view must show before any contact exists.
        awaitVisible(contacts.findViewById(R.id.tv_noContacts));
        click(contacts, R.id.btn_addContact);
        Dialog sheet = showing(AddContactDialog.class);
        ((EditText) sheet.findViewById(R.id.et_fullName)).setText("Mom");
        ((EditText) sheet.findViewById(R.id.et_phoneNumber)).setText("9876543210");
        sheet.findViewById(R.id.btn_ok).performClick();
        // The list row joins the name and the number with two spaces.
        awaitShown(contacts, "Mom  9876543210");
        // Exactly one contact must exist on the server, so a second add of the same contact would
        // fail this check.
        assertEquals(1, post("getTrustedContacts", "user_id", Config.getUserid()).getAsJsonArray("data").size());

        final ListView list = contacts.findViewById(R.id.list_contacts);
        // Clicking the first row asks for confirmation in an AlertDialog. idle is called so the
        // dialog exists before showing looks it up.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        AlertDialog confirm = (AlertDialog) showing(AlertDialog.class);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The adapter count is polled because the deletion completes asynchronously. After that,
        // the empty view and the server must both agree that no contacts are left.
        waitFor("contact gone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 0;
            }
        });
        awaitVisible(contacts.findViewById(R.id.tv_noContacts));
        assertEquals(0, post("getTrustedContacts", "user_id", Config.getUserid()).getAsJsonArray("data").size());
    }

    @Test
    public void liveLocationListsARideSharedByAnotherRider() throws Exception {
        String mobile = signedInRider("secret1");
        String other = newMobile();
        // A second rider registers, adds this rider's mobile as a trusted contact, books a ride
        // and shares it, which makes the ride visible to this rider.
        String otherId = post("userRegister", "name", "Kiran", "mobile_number", other, "password", "secret1")
                .getAsJsonObject("data").get("id").getAsString();
        post("addTrustedContacts", "user_id", otherId, "name", "Friend", "mobile_number", mobile);
        JsonObject booking = post("bookRide", "user_id", otherId, "vehicle_type_id", "1",
                "pickup_latitude", "26.9196", "pickup_longitude", "75.7878", "pickup_address", "Jaipur Junction",
                "dropoff_latitude", "26.9239", "dropoff_longitude", "75.8267", "dropoff_address", "Hawa Mahal");
        // The booking must answer with status 146 before its booking_id is shared.
        assertEquals(146, booking.get("status").getAsInt());
        post("shareRide", "booking_id", booking.get("booking_id").getAsString(), "share_type", "sos");

        // The drawer counts the rides shared with this rider, beside the item that lists them.
        NewHomeActivity home = home();
        awaitText(home, R.id.tv_liveCount, "1");
        LiveLocationActivity shares = open(LiveLocationActivity.class, fromDrawer(home, R.id.tv_drawerLiveLocation));
        // Each share row joins the sharing rider's name and mobile with two spaces, and the
        // empty-state view must then be hidden.
        awaitShown(shares, "Kiran  " + other);
        assertFalse(shares.findViewById(R.id.tv_noShares).isShown());
    }

    @Test
    public void referSharesTheCodeThroughAChooser() throws Exception {
        signedInRider("secret1");
        FreeRideActivity refer = screen(FreeRideActivity.class, R.id.tv_drawerRefer);
        String code = Config.getReferalCode();
        // The code comes from Config after sign-in and must carry the REF prefix.
        assertTrue(code.startsWith("REF"));
        assertEquals(code, text(refer, R.id.tv_referralCode));
        click(refer, R.id.btn_refer);
        // The refer button starts a chooser that wraps an ACTION_SEND intent. The text sent must
        // equal the message shown on screen and must contain the code.
        Intent chooser = nextStarted(refer);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text(refer, R.id.tv_referMessage), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(code));
    }

    @Test
    public void eachPageLoadsItsAddressOnTheServer() throws Exception {
        signedInRider("secret1");
        // Each row holds a drawer item id, the activity that item opens, and the API path of the
        // page the activity's WebView loads.
        Object[][] pages = {
                {R.id.tv_drawerTermsCondition, TermsAndCondition.class, ApiUrls.URL_TERMES_CONDITIONS},
                {R.id.tv_drawerFAQ, FAQActivity.class, ApiUrls.URL_FAQ},
                {R.id.tv_drawerAbout, AboutActivity.class, ApiUrls.URL_ABOUT_US},
                {R.id.tv_whoWeAre, WhoWeAreActivity.class, ApiUrls.URL_CONTACT_US}};
        for (Object[] page : pages) {
            @SuppressWarnings("unchecked")
            Activity screen = screen((Class<Activity>) page[1], (Integer) page[0]);
            String url = shadowOf((WebView) screen.findViewById(R.id.web_page)).getLastLoadedUrl();
            // The loaded URL must be the AppSettings form of the path and start with the test
            // server's base URL. A real HTTP GET to it must then answer 200, so every page exists
            // on the server.
            assertEquals(AppSettings.url((String) page[2]), url);
            assertTrue(url.startsWith(server.baseUrl()));
            assertEquals(200, new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().code());
        }
    }

    @Test
    public void paymentMethodIsSavedFromTheHomePrompt() throws Exception {
        String mobile = signedInRider("secret1");
        NewHomeActivity home = home();
        // The payment-method prompt shows when home opens after this fresh sign-in. Its OK button
        // closes the prompt and starts SettingsActivity.
        Dialog prompt = showing(PaymentMethodDialog.class);
        prompt.findViewById(R.id.btn_ok).performClick();
        assertFalse(prompt.isShowing());
        SettingsActivity settings = open(SettingsActivity.class, nextStarted(home));
        click(settings, R.id.radio_wallet);
        click(settings, R.id.btn_save);
        // Saving shows the toast and finishes settings. The choice is stored both in Config and on
        // the server, and the never-show flag stays false because the prompt was answered with OK.
        awaitToast("Payment method set to wallet");
        assertTrue(settings.isFinishing());
        assertEquals("wallet", Config.getPaymentType());
        assertEquals("wallet", post("login", "mobile_number", mobile, "password", "secret1")
                .getAsJsonObject("data").get("payment_method").getAsString());
        assertFalse(Config.getIsNeverShow());
    }

    @Test
    public void neverKeepsThePaymentPromptAway() throws Exception {
        signedInRider("secret1");
        home();
        Dialog prompt = showing(PaymentMethodDialog.class);
        // Cancel closes the prompt and sets the never-show flag in Config.
        prompt.findViewById(R.id.btn_cancle).performClick();
        assertFalse(prompt.isShowing());
        assertTrue(Config.getIsNeverShow());
        home();
        // A second home must not show the prompt, so the count of PaymentMethodDialogs shown
        // during the test stays at one.
        assertEquals(1, count(PaymentMethodDialog.class));
    }

    // ---- helpers ----

    /** Opens the screen the home screen's drawer item starts. */
    private <T extends Activity> T screen(Class<T> type, int drawerItem) throws Exception {
        // Each call opens a new home activity. The class check makes a wrongly wired drawer item
        // fail here, with a clear message, rather than later on a cast.
        NewHomeActivity home = home();
        Intent intent = fromDrawer(home, drawerItem);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Another rider registers with this referral code, which credits the referrer's wallet. */
    private void referredBy(String code) throws Exception {
        // newMobile supplies a different number on each call, so every referral registers a
        // separate rider.
        post("userRegister", "name", "Friend", "mobile_number", newMobile(), "password", "secret1", "referral_code", code);
    }

    private static Dialog changePassword(Activity profile, String old, String password, String confirm) {
        // Fills the old password, new password and confirmation, taps OK and runs idle. It returns
        // the sheet so callers can check whether validation kept it open. It does not wait for a
        // server reply; callers use awaitToast for that.
        click(profile, R.id.tv_changePassword);
        Dialog sheet = showing(ChangePasswordDialog.class);
        ((EditText) sheet.findViewById(R.id.et_oldPassword)).setText(old);
        ((EditText) sheet.findViewById(R.id.et_newPassword)).setText(password);
        ((EditText) sheet.findViewById(R.id.et_confirmPassword)).setText(confirm);
        sheet.findViewById(R.id.btn_ok).performClick();
        idle();
        return sheet;
    }

    private static int count(Class<? extends Dialog> type) {
        int count = 0;
        // ShadowDialog lists every dialog shown so far in the test, including dismissed ones, so
        // this counts shows of the type rather than dialogs currently open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            count += type.isInstance(dialog) ? 1 : 0;
        }
        return count;
    }

    private static void awaitText(final Activity activity, final int id, final String text) throws Exception {
        // Polls until the view with this id reads exactly the expected text.
        waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(activity, id));
            }
        });
    }
}
