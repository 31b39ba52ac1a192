/*
 * Robolectric tests that drive the account screens (login, forgot password, OTP sign-up, profile,
 * change password and the settings tab) and then check what followed: the intent started next, the
 * toast shown, the stored prefs, or the server's state read back through the same ApiInterface the
 * app uses. Expected server texts are fetched by repeating the app's own call rather than written
 * in, so the assertions follow whatever the server says. The server's outbox records each SMS and
 * mail, which is how tests get OTP codes. The helpers at the end poll for asynchronous results and
 * run the main looper.
 */
package com.evvarix.grocmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvarix.grocmart.models.GetProfileBean;
import com.evvarix.grocmart.models.LoginBean;
import com.evvarix.grocmart.retrofitpack.ApiInterface;
import com.evvarix.grocmart.retrofitpack.RetroClient;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.roughike.bottombar.BottomBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Every test builds its own account or state, but seq and server data persist across tests in one
 * run, so tests must not depend on order.
 */
public class AccountTest extends AppTestBase {
    static int seq;

    // ---- login ----

    @Test
    public void loginWithEmailThenPasswordStoresUserAndShowsItOnHome() throws Exception {
        LoginBean user = loggedInUser();
        // Only the account is wanted here; clearing prefs afterwards makes LoginActivity start as
        // signed out.
        prefs().edit().clear().commit();
        LoginActivity first = launch(LoginActivity.class, null);
        EditText email = first.findViewById(R.id.edt_email);
        // With the email box empty, the click only sets the "Required" error and starts no screen.
        first.findViewById(R.id.btn_next).performClick();
        assertEquals("Required", String.valueOf(email.getError()));
        assertNull(nextStarted(first));

        email.setText(user.getUserEmail());
        first.findViewById(R.id.btn_next).performClick();
        // The second step receives the typed email and a "LoginFirst" origin marker through its
        // extras.
        Intent toSec = nextStarted(first);
        assertEquals(LoginSec.class.getName(), toSec.getComponent().getClassName());
        assertEquals(user.getUserEmail(), toSec.getStringExtra("userEmail"));
        assertEquals("LoginFirst", toSec.getStringExtra("From"));

        LoginSec sec = launch(LoginSec.class, toSec);
        ((EditText) sec.findViewById(R.id.edt_password)).setText("secret123");
        sec.findViewById(R.id.img_sing_in).performClick();
        // started() polls because HomeActivity is only started once the login reply arrives.
        Intent home = started(sec);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(user.getUserId(), prefs().getString("userId", null));

        // Home is only launched after a branch is picked, as in every Home test here.
        pickBranch();
        HomeActivity h = launch(HomeActivity.class, home);
        assertEquals(user.getUserFullname(), text(h, R.id.nav_name_tv));
        assertEquals(user.getUserEmail(), text(h, R.id.nav_email_tv));
        // Both the drawer header and the settings tab must show the stored user.
        settingsTab(h);
        assertEquals(user.getUserFullname(), text(h, R.id.name_tv));
        assertEquals(user.getUserEmail(), text(h, R.id.email_tv));
    }

    @Test
    public void loginSecPasswordFilterCapStrengthAndWrongPassword() throws Exception {
        LoginBean user = loggedInUser();
        prefs().edit().clear().commit();
        LoginSec sec = launch(LoginSec.class, new Intent().putExtra("userEmail", user.getUserEmail()));
        EditText pwd = sec.findViewById(R.id.edt_password);
        sec.findViewById(R.id.img_sing_in).performClick();
        assertEquals("Required", String.valueOf(pwd.getError()));
        // The input filter drops '#' and spaces outright, so the text stays empty rather than
        // showing an error.
        pwd.setText("#");
        assertEquals("", pwd.getText().toString());
        pwd.append(" ");
        assertEquals("", pwd.getText().toString());
        pwd.setText("abc");
        assertEquals("Weak", text(sec, R.id.txt_error));
        // Input is capped at 12 characters: the 16-letter string is cut to its first 12, which
        // rates Medium.
        pwd.setText("abcdefghijklmnop");
        assertEquals("abcdefghijkl", pwd.getText().toString());
        assertEquals("Medium", text(sec, R.id.txt_error));
        // 11 characters mixing case, digits and a symbol rate Strong; one more character, making
        // 12, lifts it to Very strong.
        pwd.setText("Abcdefgh12@");
        assertEquals("Strong", text(sec, R.id.txt_error));
        pwd.setText("Abcdefgh12@x");
        assertEquals("Very strong", text(sec, R.id.txt_error));

        pwd.setText("wrongpass1");
        sec.findViewById(R.id.img_sing_in).performClick();
        String toast = nextToast();
        // The expected toast is the server's own message, fetched by repeating the same failed
        // login.
        assertEquals(api().login(user.getUserEmail(), "wrongpass1").blockingFirst().getMessage(), toast);
        assertNull(nextStarted(sec));
        // A failed login must neither navigate nor store a userId.
        assertNull(prefs().getString("userId", null));
    }

    // ---- forgot password ----

    @Test
    public void forgotPasswordDialogSendsMailOrShowsServerError() throws Exception {
        LoginBean user = loggedInUser();
        LoginSec sec = launch(LoginSec.class, new Intent().putExtra("userEmail", user.getUserEmail()));
        Dialog dialog = forgotDialog(sec);
        EditText mail = dialog.findViewById(R.id.edt_forget_email);
        // An empty address sets the field error and keeps the dialog open.
        dialog.findViewById(R.id.btn_send).performClick();
        assertEquals("Required", String.valueOf(mail.getError()));
        assertTrue(dialog.isShowing());

        mail.setText(user.getUserEmail());
        dialog.findViewById(R.id.btn_send).performClick();
        // A valid address closes the dialog and shows the fixed confirmation text.
        assertFalse(dialog.isShowing());
        assertEquals("Reset password link has been sent your mail..", nextToast());
        // The last outbox entry must be the reset mail to this user.
        String sent = server.outbox().get(server.outbox().size() - 1);
        assertTrue(sent, sent.startsWith("Mail to " + user.getUserEmail() + ":"));

        // Reopened because the successful send dismissed the first dialog.
        dialog = forgotDialog(sec);
        ((EditText) dialog.findViewById(R.id.edt_forget_email)).setText("nobody@example.com");
        dialog.findViewById(R.id.btn_send).performClick();
        // For an unknown address the toast shows this reply's error text, not its message.
        assertEquals(api().forgetPassword("nobody@example.com").blockingFirst().getError(), nextToast());
    }

    // ---- sign up with OTP ----

    @Test
    public void registerSendsOtpAndTypedCodeRegistersAndOpensLoginSec() throws Exception {
        // a holds name, mobile, email and password in that order.
        String[] a = account();
        RegisterActivity reg = launch(RegisterActivity.class, null);
        // fillRegister takes name, password, mobile, email, hence the a[0], a[3], a[1], a[2]
        // order.
        fillRegister(reg, a[0], a[3], a[1], a[2]);
        reg.findViewById(R.id.sign_up_iv).performClick();
        Intent verify = started(reg);
        assertEquals(VerificationActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(a[0], verify.getStringExtra("userName"));
        assertEquals(a[1], verify.getStringExtra("userMobile"));
        assertEquals(a[2], verify.getStringExtra("userEmail"));
        assertEquals(a[3], verify.getStringExtra("password"));

        VerificationActivity v = launch(VerificationActivity.class, verify);
        // The code is read from the last SMS the server sent to this mobile.
        typeOtp(v, otpFor(a[1]));
        v.findViewById(R.id.verify_btn).performClick();
        Intent next = started(v);
        assertEquals(LoginSec.class.getName(), next.getComponent().getClassName());
        assertEquals(a[2], next.getStringExtra("userEmail"));
        // A successful login proves the account was really registered, not just that the screen
        // moved on.
        assertTrue(api().login(a[2], a[3]).blockingFirst().isResponse());
    }

    @Test
    public void smsRetrievedBroadcastFillsCodeAndRegisters() throws Exception {
        String[] a = account();
        // The OTP is requested through the API directly, skipping RegisterActivity, with the same
        // extras it would pass.
        VerificationActivity v = launch(VerificationActivity.class, otpSent(a));
        String code = otpFor(a[1]);
        // The message names the app, which is what lets the screen accept it; no verify click is
        // made.
        sms("GrocMart verification code " + code);
        // The four-digit code is spread one digit per box.
        assertEquals(code, text(v, R.id.otp_one_et) + text(v, R.id.otp_two_et) + text(v, R.id.otp_three_et)
                + text(v, R.id.otp_four_et));
        Intent next = started(v);
        assertEquals(LoginSec.class.getName(), next.getComponent().getClassName());
        assertTrue(api().login(a[2], a[3]).blockingFirst().isResponse());
    }

    @Test
    public void smsArrivingAfterVerificationScreenIsGoneRegistersNothing() throws Exception {
        String[] a = account();
        // The screen goes through its whole lifecycle and is destroyed before the SMS is sent.
        Robolectric.buildActivity(VerificationActivity.class, otpSent(a)).setup().pause().stop().destroy();
        sms("GrocMart verification code " + otpFor(a[1]));
        // Lets any stray request finish before checking that no account was created.
        waitForRequests();
        assertFalse(api().login(a[2], a[3]).blockingFirst().isResponse());
    }

    @Test
    public void wrongOtpShowsServerMessageAndResendRestartsTimer() throws Exception {
        String[] a = account();
        VerificationActivity v = launch(VerificationActivity.class, otpSent(a));
        // Picks a code that surely differs from the real one: 2222 only when the real code is
        // 1111.
        String wrong = otpFor(a[1]).equals("1111") ? "2222" : "1111";
        typeOtp(v, wrong);
        v.findViewById(R.id.verify_btn).performClick();
        String toast = nextToast();
        // The expected toast is the server's message for the same wrong code.
        assertEquals(api().register(a[0], a[1], a[2], a[3], wrong).blockingFirst().getMessage(), toast);
        assertNull(nextStarted(v));

        TextView resend = v.findViewById(R.id.resend_otp_tv);
        // Resend stays disabled while the countdown runs; idling 121 s passes the two-minute timer
        // and re-enables it.
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(121, TimeUnit.SECONDS);
        assertTrue(resend.isEnabled());
        assertEquals("", text(v, R.id.timer_tv));
        int before = server.outbox().size();
        resend.performClick();
        // Waits until a new SMS is queued and the button is disabled again by the restarted
        // countdown.
        waitFor(() -> server.outbox().size() > before && !resend.isEnabled());
        // get(before) is the first entry added after the click.
        assertTrue(server.outbox().get(before).startsWith("SMS to " + a[1] + ":"));
        // The restarted countdown reads 01:59, one second under the 120 s the idle above had to
        // pass.
        assertEquals(" ( 01:59 ) ", text(v, R.id.timer_tv));
    }

    @Test
    public void registerFieldChecksEachShowTheirToast() throws Exception {
        RegisterActivity reg = launch(RegisterActivity.class, null);
        // Each row is name, password, mobile, email and expected toast, and breaks one rule: "ab"
        // after trimming is under 3 letters, "secret1" has 7 characters against a minimum of 8,
        // the mobile has 9 digits, and the email lacks a dot or is empty.
        String[][] cases = {
                {"  ab  ", "secret123", "9876543210", "x@example.com", "Name Filed required minimum 3 letters"},
                {"Abc", "secret1", "9876543210", "x@example.com", "Password Filed required minimum 8 letters"},
                {"Abc", "secret12", "987654321", "x@example.com", "Enter 10 digit mobile number"},
                {"Abc", "secret12", "9876543210", "x@example", "Email Id Not Valid"},
                {"Abc", "secret12", "9876543210", "", "Email Id Not Valid"}};
        for (String[] c : cases) {
            fillRegister(reg, c[0], c[1], c[2], c[3]);
            // Cleared per row so the check cannot read the previous row's toast.
            ShadowToast.reset();
            reg.findViewById(R.id.sign_up_iv).performClick();
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted(reg));
        }
    }

    @Test
    public void otpNeedsFourFilledFieldsAndSmsWithoutAppNameIsIgnored() throws Exception {
        String[] a = account();
        VerificationActivity v = launch(VerificationActivity.class, otpSent(a));
        String code = otpFor(a[1]);
        // Only three boxes are filled, which the verify click rejects before any request.
        typeOtp(v, code.substring(0, 3));
        ShadowToast.reset();
        v.findViewById(R.id.verify_btn).performClick();
        assertEquals("Enter Four digit", ShadowToast.getTextOfLatestToast());
        // Without the app name in the text the SMS is ignored: box four stays empty and box one
        // keeps the typed digit.
        sms("Your bank code " + code);
        assertEquals("", text(v, R.id.otp_four_et));
        assertEquals(code.substring(0, 1), text(v, R.id.otp_one_et));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNull(nextStarted(v));
        // After a further second nothing was started and no account exists.
        assertFalse(api().login(a[2], a[3]).blockingFirst().isResponse());
    }

    // ---- profile ----

    @Test
    public void profileShowsServerDataAndSavesEdits() throws Exception {
        LoginBean user = loggedInUser();
        ProfileActivity p = launch(ProfileActivity.class, null);
        EditText name = p.findViewById(R.id.edt_name), mobile = p.findViewById(R.id.edt_mobile),
                email = p.findViewById(R.id.edt_email);
        // The profile loads asynchronously; once the phone has arrived, name and email must
        // already match.
        waitFor(() -> user.getUserPhone().equals(mobile.getText().toString()));
        assertEquals(user.getUserFullname(), name.getText().toString());
        assertEquals(user.getUserEmail(), email.getText().toString());

        name.performClick();
        name.setText("Meena Raj");
        mobile.setText("9123400000");
        // The email is made unique with seq so saving does not clash with another account.
        email.setText("meena" + (++seq) + "@example.com");
        p.findViewById(R.id.btn_save_changes).performClick();
        // Saving restarts ProfileActivity; the saved values are then checked on the server, not on
        // screen.
        assertEquals(ProfileActivity.class.getName(), started(p).getComponent().getClassName());
        GetProfileBean saved = profile(user);
        assertEquals("Meena Raj", saved.getUserFullname());
        assertEquals("9123400000", saved.getUserPhone());
        assertEquals(email.getText().toString(), saved.getUserEmail());
    }

    @Test
    public void profileOfSocialLoginWithoutNameOrEmailShowsTheAccountsOwn() throws Exception {
        // The fbLoginId pref marks a social login; even so, the account's own name and email show,
        // and the "add" prompts stay hidden.
        prefs().edit().putString("fbLoginId", "fb-1").commit();
        LoginBean user = loggedInUser();
        ProfileActivity p = launch(ProfileActivity.class, null);
        // No single view to poll here, so the test waits for the outstanding requests instead.
        waitForRequests();
        assertEquals(user.getUserFullname(), text(p, R.id.edt_name));
        assertEquals(user.getUserEmail(), text(p, R.id.edt_email));
        assertEquals(View.VISIBLE, p.findViewById(R.id.edt_name).getVisibility());
        assertEquals(View.VISIBLE, p.findViewById(R.id.edt_email).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.txt_add_name).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.txt_add_email).getVisibility());
    }

    @Test
    public void profilePictureAloneIsUploaded() throws Exception {
        LoginBean user = loggedInUser();
        ProfileActivity p = launch(ProfileActivity.class, null);
        File png = pickPicture(p);
        p.findViewById(R.id.btn_save_changes).performClick();
        assertEquals(ProfileActivity.class.getName(), started(p).getComponent().getClassName());
        // The server stores the uploaded file's name, and uploading only a picture leaves the name
        // unchanged.
        assertEquals(png.getName(), profile(user).getUserImage());
        assertEquals(user.getUserFullname(), profile(user).getUserFullname());
    }

    @Test
    public void profileFieldsAndPictureAreSavedTogether() throws Exception {
        LoginBean user = loggedInUser();
        ProfileActivity p = launch(ProfileActivity.class, null);
        waitFor(() -> user.getUserPhone().equals(text(p, R.id.edt_mobile)));
        EditText mobile = p.findViewById(R.id.edt_mobile);
        mobile.performClick();
        mobile.setText("9555500000");
        File png = pickPicture(p);
        p.findViewById(R.id.btn_save_changes).performClick();
        // Used only to wait until the save has finished before reading the server.
        started(p);
        GetProfileBean saved = profile(user);
        assertEquals(png.getName(), saved.getUserImage());
        assertEquals("9555500000", saved.getUserPhone());
        assertEquals(user.getUserFullname(), saved.getUserFullname());
    }

    @Test
    public void profileBirthdayGenderLinksAndLogout() throws Exception {
        loggedInUser();
        ProfileActivity p = launch(ProfileActivity.class, null);
        Calendar now = Calendar.getInstance();
        ShadowToast.reset();
        // A birth date four years back is rejected with a toast, and the label stays "Select".
        pickDate(p, now.get(Calendar.YEAR) - 4, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        assertEquals("Please enter valid date of birth", ShadowToast.getTextOfLatestToast());
        assertEquals("Select", text(p, R.id.txt_select_date));
        pickDate(p, 1990, 0, 5);
        // The picker month is zero-based: year 1990, month 0, day 5 is shown as day/month+1/year,
        // i.e. 5/1/1990.
        assertEquals("5/1/1990", text(p, R.id.txt_select_date));

        TextView male = p.findViewById(R.id.txt_male), female = p.findViewById(R.id.txt_female);
        int dark = p.getResources().getColor(R.color.dark_gray), gray = p.getResources().getColor(R.color.gray);
        // The chosen gender turns dark_gray and the other gray; clicking the other swaps them.
        male.performClick();
        assertEquals(dark, male.getCurrentTextColor());
        assertEquals(gray, female.getCurrentTextColor());
        female.performClick();
        assertEquals(gray, male.getCurrentTextColor());
        assertEquals(dark, female.getCurrentTextColor());

        assertEquals(MyAddresses.class.getName(), clickAndNext(p, R.id.ln_my_address).getComponent().getClassName());
        assertEquals(ChangePassword.class.getName(), clickAndNext(p, R.id.con_reset_password).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), clickAndNext(p, R.id.ln_my_logout).getComponent().getClassName());
        // Logout must leave no stored prefs at all.
        assertTrue(prefs().getAll().isEmpty());
    }

    // ---- change password ----

    @Test
    public void changePasswordUpdatesServerAndReturnsToProfile() throws Exception {
        LoginBean user = loggedInUser();
        ChangePassword c = launch(ChangePassword.class, null);
        ((EditText) c.findViewById(R.id.edt_current_password)).setText("secret123");
        ((EditText) c.findViewById(R.id.edt_new_password)).setText("fresh4567");
        c.findViewById(R.id.btn_change_password).performClick();
        assertEquals(ProfileActivity.class.getName(), started(c).getComponent().getClassName());
        // The new password must log in and the old one must stop working.
        assertTrue(api().login(user.getUserEmail(), "fresh4567").blockingFirst().isResponse());
        assertFalse(api().login(user.getUserEmail(), "secret123").blockingFirst().isResponse());
    }

    @Test
    public void changePasswordNeedsFieldsAndShowsServerMessageForWrongCurrent() throws Exception {
        LoginBean user = loggedInUser();
        ChangePassword c = launch(ChangePassword.class, null);
        EditText current = c.findViewById(R.id.edt_current_password);
        c.findViewById(R.id.btn_change_password).performClick();
        assertEquals("Required", String.valueOf(current.getError()));
        current.setText("nottheone1");
        ((EditText) c.findViewById(R.id.edt_new_password)).setText("fresh4567");
        c.findViewById(R.id.btn_change_password).performClick();
        String toast = nextToast();
        // The toast is the server's message for the same wrong current password.
        assertEquals(api().changePassword(user.getUserId(), "nottheone1", "fresh4567").blockingFirst().getMessage(), toast);
        assertNull(nextStarted(c));
        // The failed change leaves the original password valid.
        assertTrue(api().login(user.getUserEmail(), "secret123").blockingFirst().isResponse());
    }

    // ---- settings tab ----

    @Test
    public void settingsTabShowsLoginPromptOrProfileAndItsLinks() throws Exception {
        pickBranch();
        // Launched with no user stored, so settings show the login prompt instead of the profile.
        HomeActivity out = launch(HomeActivity.class, null);
        settingsTab(out);
        assertEquals(View.GONE, out.findViewById(R.id.ln_profile).getVisibility());
        assertEquals(View.VISIBLE, out.findViewById(R.id.rl_login_now).getVisibility());
        assertEquals(LoginActivity.class.getName(), clickAndNext(out, R.id.btn_login_now).getComponent().getClassName());

        LoginBean user = loggedInUser();
        HomeActivity h = launch(HomeActivity.class, null);
        settingsTab(h);
        assertEquals(View.VISIBLE, h.findViewById(R.id.ln_profile).getVisibility());
        assertEquals(View.GONE, h.findViewById(R.id.rl_login_now).getVisibility());
        assertEquals(user.getUserFullname(), text(h, R.id.name_tv));
        assertEquals(ProfileActivity.class.getName(), clickAndNext(h, R.id.txt_edit_profile).getComponent().getClassName());
        assertEquals(MyOrders.class.getName(), clickAndNext(h, R.id.ln_gen_my_orders).getComponent().getClassName());
        // Share goes through a chooser that wraps an ACTION_SEND carrying a Play Store link.
        Intent chooser = clickAndNext(h, R.id.ln_gen_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
        Intent rate = clickAndNext(h, R.id.ln_gen_rate_app);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + h.getPackageName(), rate.getDataString());
        Intent privacy = clickAndNext(h, R.id.ln_gen_privacy_policy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString().endsWith("/privacy-policy"));
    }

    // ---- helpers ----

    private static ApiInterface api() {
        // Builds the same ApiInterface the app uses, so direct calls reach the same base URL.
        return RetroClient.getApiService();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity a) throws Exception {
        // One-element array so the lambda can hand back the intent it found; waitFor keeps calling
        // it until one has started.
        Intent[] out = new Intent[1];
        waitFor(() -> (out[0] = nextStarted(a)) != null);
        return out[0];
    }

    private static Intent clickAndNext(Activity a, int id) {
        // Drains intents already queued so the one returned belongs to this click; the loop relies
        // on each nextStarted call taking one intent off.
        while (nextStarted(a) != null) {
            continue;
        }
        a.findViewById(id).performClick();
        // Runs work the click posted to the main looper before looking for the started intent.
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted(a);
    }

    private static String nextToast() throws Exception {
        // Reset first so a toast from an earlier step cannot satisfy the wait.
        ShadowToast.reset();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void settingsTab(HomeActivity h) {
        ((BottomBar) h.findViewById(R.id.bottombar)).selectTabAtPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog forgotDialog(LoginSec sec) {
        sec.findViewById(R.id.txt_forget_password).performClick();
        // The forgot-password link opens a dialog, picked up here as the latest one shown.
        return ShadowDialog.getLatestDialog();
    }

    /** name, mobile, email, password of a fresh account. */
    private static String[] account() {
        seq++;
        // Mobile 7300000000 + seq stays 10 digits, matching the register check, and the email is
        // unique per call.
        return new String[]{"Asha Kumar", String.valueOf(7300000000L + seq), "acct" + seq + "@example.com", "secret123"};
    }

    private static Intent otpSent(String[] a) {
        // Blocks until the server has sent the OTP SMS, so otpFor can find it.
        api().sendOtp(a[0], a[1], a[2], a[3]).blockingFirst();
        return new Intent().putExtra("userName", a[0]).putExtra("userMobile", a[1]).putExtra("userEmail", a[2])
                .putExtra("password", a[3]);
    }

    private static String otpFor(String mobile) {
        String code = null;
        // Keeps overwriting code, so the last SMS to the number wins; returns null if none was
        // sent.
        for (String sms : server.outbox()) {
            if (sms.startsWith("SMS to " + mobile + ":")) {
                // The code is the last four characters, e.g. an entry that starts "SMS to
                // 7300000001:" and ends in 4821 yields 4821.
                code = sms.substring(sms.length() - 4);
            }
        }
        return code;
    }

    private static void fillRegister(RegisterActivity reg, String name, String pwd, String mobile, String email) {
        ((EditText) reg.findViewById(R.id.name_et)).setText(name);
        ((EditText) reg.findViewById(R.id.pwd_et)).setText(pwd);
        ((EditText) reg.findViewById(R.id.mobile_et)).setText(mobile);
        ((EditText) reg.findViewById(R.id.email_et)).setText(email);
    }

    private static void typeOtp(VerificationActivity v, String code) {
        int[] ids = {R.id.otp_one_et, R.id.otp_two_et, R.id.otp_three_et, R.id.otp_four_et};
        // One character per box in order; a shorter code leaves later boxes untouched, and more
        // than four characters would overrun ids.
        for (int i = 0; i < code.length(); i++) {
            ((EditText) v.findViewById(ids[i])).setText(code.substring(i, i + 1));
        }
    }

    private static void sms(String message) {
        // Sent on the application context with SUCCESS status, as the SMS Retriever broadcast
        // would arrive.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message));
        // Runs the receiver and anything it posts before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GetProfileBean profile(LoginBean user) {
        // Reads the first profile row straight from the server.
        return api().getProfile(user.getUserId()).blockingFirst().getData().get(0);
    }

    private static File pickPicture(ProfileActivity p) throws Exception {
        // Granted before the click so the picker opens without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        p.findViewById(R.id.select_pic).performClick();
        Intent pick = nextStarted(p);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 4x4 PNG, so code that decodes the picture gets a valid image.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivered as a file Uri, for which RealPathUtil.getRealPath returns the path unchanged.
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        return png;
    }

    private static void pickDate(ProfileActivity p, int year, int month, int day) {
        p.findViewById(R.id.txt_select_date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is zero-based, as in Calendar.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date listener's posted work before the caller checks the label or toast.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
