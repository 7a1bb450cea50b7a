/*
 * Tests the PIN app lock. Turning the switch on in AppLockSettingActivity opens
 * ApplockCreatePasswordActivity, which saves a PIN only after it is typed the same way twice.
 * AppNumberUnlockActivity compares typed PINs with the stored one. Its forgot-password path sends
 * a code to a MailServer on port 7080, and entering that code reopens password creation. The
 * activities share state only through the default preferences keys is_lock_app, password and
 * email_account_name.
 */
package messenger.lite.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import example.service.mail.MailServer;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import messenger.lite.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    /**
     * Indexed by digit value, so KEYS[3] is the key for 3.
     */
    private static final int[] KEYS = {R.id.number_zero, R.id.number_one, R.id.number_two,
            R.id.number_three, R.id.number_four, R.id.number_five, R.id.number_six,
            R.id.number_seven, R.id.number_eight, R.id.number_nine};
    private SharedPreferences prefs;
    /**
     * Only the tests that need mail start a server; tearDown stops it so the port is free for the
     * next test.
     */
    private MailServer mail;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (mail != null) mail.stop();
    }

    /**
     * Turns the lock on with the PIN 1234 and the given recovery address.
     */
    private void lock(String email) {
        prefs.edit().putBoolean("is_lock_app", true).putString("password", "1234")
                .putString("email_account_name", email).apply();
    }

    private static void type(Activity activity, String pin) {
        // c - '0' maps each digit to its key, so the PIN may contain only the digits 0 to 9.
        for (char c : pin.toCharArray()) activity.findViewById(KEYS[c - '0']).performClick();
        // One second of looper time lets delayed handling, such as clearing after a full entry,
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times, 50 ms apart, about ten seconds in all. Each round idles the main
        // looper so results posted from a background request are applied.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String started(Activity activity) {
        // Reading consumes the intent, and null means no activity was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Fills the field and presses the dialog's OK button.
     */
    private static void enter(Dialog dialog, int input, String text) {
        ((EditText) dialog.findViewById(input)).setText(text);
        dialog.findViewById(R.id.ok_btn).performClick();
    }

    private String toast() {
        // Returns null when no toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void switchOnOpensCreatePasswordWhichStoresTwoEqualPins() {
        AppLockSettingActivity settings = Robolectric.setupActivity(AppLockSettingActivity.class);
        settings.findViewById(R.id.applock_switch).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ApplockCreatePasswordActivity.class.getName(), next.getComponent().getClassName());
        // The flag is set as soon as the switch turns on, before any PIN exists.
        assertTrue(prefs.getBoolean("is_lock_app", false));

        ApplockCreatePasswordActivity create =
                Robolectric.buildActivity(ApplockCreatePasswordActivity.class, next).setup().get();
        type(create, "12");
        // After two digits, the second box (index 1) shows a mask and the third is still empty.
        assertEquals("*", create.digitViews.get(1).getText().toString());
        assertEquals("", create.digitViews.get(2).getText().toString());
        type(create, "34");
        // The second entry 1243 differs from the first entry 1234, so nothing is saved, the
        // mismatch tip shows and the boxes clear.
        type(create, "1243");
        assertFalse(prefs.contains("password"));
        assertEquals(create.getString(R.string.applock_mismatch_tips),
                ((TextView) create.findViewById(R.id.create_password_prompt)).getText().toString());
        assertEquals("", create.digitViews.get(3).getText().toString());
        assertFalse(create.isFinishing());

        // After a mismatch, entry starts over with a new first PIN.
        type(create, "5678");
        type(create, "5678");
        assertEquals("5678", prefs.getString("password", ""));
        assertTrue(create.isFinishing());
    }

    @Test
    public void skipWithoutPasswordDropsTheLockFlag() {
        prefs.edit().putBoolean("is_lock_app", true).apply();
        ApplockCreatePasswordActivity create = Robolectric.setupActivity(ApplockCreatePasswordActivity.class);
        create.findViewById(R.id.skip).performClick();
        // Skip removes the key entirely, not just sets it to false.
        assertFalse(prefs.contains("is_lock_app"));
        assertTrue(create.isFinishing());
    }

    @Test
    public void switchOffClearsFlagPasswordAndEmail() {
        lock("me@example.com");
        AppLockSettingActivity settings = Robolectric.setupActivity(AppLockSettingActivity.class);
        // The stored recovery address is shown on the settings screen.
        assertEquals("me@example.com", settings.emailView.getText().toString());
        settings.findViewById(R.id.applock_switch).performClick();
        assertFalse(prefs.contains("is_lock_app"));
        assertFalse(prefs.contains("password"));
        assertFalse(prefs.contains("email_account_name"));
        // Turning the lock off starts no activity.
        assertNull(started(settings));
    }

    @Test
    public void recoveryEmailDialogSavesTypedAddressAndRefusesEmpty() {
        lock("");
        AppLockSettingActivity settings = Robolectric.setupActivity(AppLockSettingActivity.class);
        settings.findViewById(R.id.reset_lock_password_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty address is refused with a toast and the dialog stays open.
        enter(dialog, R.id.input_text, "");
        assertEquals(settings.getString(0x7f07006f), toast());
        assertTrue(dialog.isShowing());

        // A typed address is saved, shown on the settings screen and confirmed by a toast, and the
        // dialog closes.
        enter(dialog, R.id.input_text, "me@example.com");
        assertEquals("me@example.com", prefs.getString("email_account_name", ""));
        assertEquals("me@example.com", settings.emailView.getText().toString());
        assertEquals(settings.getString(0x7f070083), toast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unlockClosesOnRightPinAndClearsWithToastOnWrongOne() {
        lock("");
        AppNumberUnlockActivity unlock = Robolectric.setupActivity(AppNumberUnlockActivity.class);
        // A wrong PIN shows an error toast and keeps the screen open.
        type(unlock, "4321");
        assertEquals(unlock.getString(R.string.fb_password_error_tips), toast());
        assertFalse(unlock.isFinishing());
        type(unlock, "1234");
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void forgotPasswordMailsCodeWhichOpensCreatePassword() throws Exception {
        lock("me@example.com");
        // Each entry in sent holds a recipient and a code, in that order.
        mail = new MailServer(7080);
        AppNumberUnlockActivity unlock = Robolectric.setupActivity(AppNumberUnlockActivity.class);
        unlock.findViewById(R.id.forget_password).performClick();
        // The loading dialog shows at once, and the forgot dialog appears only when the request
        // returns.
        assertTrue(unlock.loadingDialog.isShowing());
        waitFor(() -> unlock.forgotDialog.isShowing());
        assertFalse(unlock.loadingDialog.isShowing());
        // The first mail goes to the stored address and carries the code the activity generated.
        assertArrayEquals(new String[] {"me@example.com", unlock.generatedCode}, mail.sent.get(0));

        // A wrong code gives a toast and starts nothing; the right one opens password creation and
        // closes the dialog.
        enter(unlock.forgotDialog, R.id.input_pass_code, "1");
        assertEquals(unlock.getString(0x7f070058), toast());
        assertNull(started(unlock));
        enter(unlock.forgotDialog, R.id.input_pass_code, unlock.generatedCode);
        assertEquals(ApplockCreatePasswordActivity.class.getName(), started(unlock));
        assertFalse(unlock.forgotDialog.isShowing());
    }

    @Test
    public void addressTypedInEmailDialogIsStoredAndUsed() throws Exception {
        lock("");
        mail = new MailServer(7080);
        AppNumberUnlockActivity unlock = Robolectric.setupActivity(AppNumberUnlockActivity.class);
        unlock.findViewById(R.id.forget_password).performClick();
        // With no stored address, the first dialog asks for one before any request is sent.
        Dialog emailDialog = ShadowDialog.getLatestDialog();
        enter(emailDialog, R.id.input_text, "");
        assertEquals(unlock.getString(0x7f07006f), toast());
        assertTrue(mail.sent.isEmpty());

        // The typed address is saved first and then used for the request.
        enter(emailDialog, R.id.input_text, "new@example.com");
        assertEquals("new@example.com", prefs.getString("email_account_name", ""));
        waitFor(() -> unlock.forgotDialog.isShowing());
        assertEquals("new@example.com", mail.sent.get(0)[0]);
        String prompt = ((TextView) unlock.forgotDialog.findViewById(R.id.forget_password_prompt)).getText().toString();
        // The forgot dialog's prompt names the address in parentheses.
        assertTrue(prompt.contains("(new@example.com)"));
    }

    @Test
    public void failedRequestShowsItsToast() throws Exception {
        lock("me@example.com");
        // No MailServer runs in this test, so the request fails.
        AppNumberUnlockActivity unlock = Robolectric.setupActivity(AppNumberUnlockActivity.class);
        unlock.findViewById(R.id.forget_password).performClick();
        String failed = unlock.getString(0x7f070057);
        waitFor(() -> failed.equals(toast()));
        assertFalse(unlock.loadingDialog.isShowing());
        // On failure both the loading dialog and the forgot dialog are hidden.
        assertFalse(unlock.forgotDialog.isShowing());
    }
}
