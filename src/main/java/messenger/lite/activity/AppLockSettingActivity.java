/*
 * Settings screen for the app lock, with an on/off switch, a change-password item and a
 * reset-password row that asks for an email address. onResume reads the lock flag from
 * preferences, and updateLockState uses it to enable or grey out the two password items, show the
 * stored address or hide it when empty, and set the switch. Clicks and toggles go to listener
 * objects that each receive this activity. startResetPassword opens password creation in reset
 * mode, and showEmailDialog collects a new address.
 */
package messenger.lite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welveren.util.PrefsHelper;

import messenger.lite.R;

public class AppLockSettingActivity extends BaseActivity {

	private SwitchCompat lockSwitch;
	private LinearLayout resetPasswordLayout;
	private TextView changePasswordView, resetPasswordView;
	TextView emailView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applock_setting);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.appbar_applock_setting));
		toolbar.setNavigationIcon(R.drawable.ic_back);
		toolbar.setNavigationOnClickListener(new FinishClickListener(this));

		lockSwitch = (SwitchCompat) findViewById(R.id.applock_switch);
		// This listener is attached before onResume calls setChecked, so that call reaches it
		// whenever the stored flag differs from the switch's current state.
		lockSwitch.setOnCheckedChangeListener(new AppLockToggleListener(this));
		changePasswordView = (TextView) findViewById(R.id.change_lock_password);
		// setOnClickListener makes a view clickable, so these listeners must be set before
		// updateLockState runs, because it may turn clicking off again.
		changePasswordView.setOnClickListener(new AppLockPasswordListener(this));
		
		resetPasswordLayout = (LinearLayout) findViewById(R.id.reset_lock_password_layout);
		resetPasswordLayout.setOnClickListener(new AppLockEmailListener(this));
		
		resetPasswordView = (TextView) findViewById(R.id.reset_lock_password);
		emailView = (TextView) findViewById(R.id.email_account);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is read on every resume, and the lock counts as off when the preference is
		// unset.
		updateLockState((Boolean) PrefsHelper.getPreference(
            getApplicationContext(), "is_lock_app", false));
	}

	void updateLockState(boolean isOpen) {
		// The listeners stay attached in both states; only clickability and text colour change,
		// blue when the lock is on and grey when it is off.
		if (isOpen) {
			changePasswordView.setClickable(true);
			changePasswordView.setTextColor(getResources().getColor(R.color.blue_color));
			resetPasswordLayout.setClickable(true);
			resetPasswordView.setTextColor(getResources().getColor(R.color.blue_color));
		} else {
			changePasswordView.setClickable(false);
			changePasswordView.setTextColor(getResources().getColor(R.color.gray_c));
			resetPasswordLayout.setClickable(false);
			resetPasswordView.setTextColor(getResources().getColor(R.color.gray_c));
		}
		String account = (String) PrefsHelper.getPreference(
            getApplicationContext(), "email_account_name", "");
        emailView.setText(account);

        // An empty or unset address hides the line instead of leaving a blank row.
        if (TextUtils.isEmpty(account)) {
            emailView.setVisibility(View.GONE);
        } else {
            emailView.setVisibility(View.VISIBLE);
        }

		lockSwitch.setChecked(isOpen);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These listeners were built with this activity, so clearing them drops those references
		// once it is destroyed.
		if (resetPasswordLayout != null) {
			resetPasswordLayout.setOnClickListener(null);
		}
		if (changePasswordView != null) {
			changePasswordView.setOnClickListener(null);
		}
	}
	
	final void startResetPassword() {
		Intent intent = new Intent();
		intent.setClass(this, ApplockCreatePasswordActivity.class);
		// Opens password creation with is_reset_password set to true; openCreatePassword on the
		// unlock screen opens the same activity without this extra.
		intent.putExtra("is_reset_password", true);
		startActivity(intent);
	}

	final void showEmailDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_input_email, null);
        final EditText emailInput = (EditText) view.findViewById(R.id.input_text);
		final TextView okButton = (TextView) view.findViewById(R.id.ok_btn);
        final TextView cancelButton = (TextView) view.findViewById(R.id.cancel_btn);
        // The stored address is shown as the hint, so the field itself starts empty.
        emailInput.setHint((String) PrefsHelper.getPreference(
            getApplicationContext(), "email_account_name", ""));
		final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).setView(view).create();
        // An outside touch does not close the dialog; both button listeners receive the dialog so
        // that they can close it.
        dialog.setCanceledOnTouchOutside(false);
        cancelButton.setOnClickListener(new DialogDismissListener(this, dialog));
        okButton.setOnClickListener(new EmailSaveListener(this, emailInput, dialog));
        dialog.show();
	}
}
