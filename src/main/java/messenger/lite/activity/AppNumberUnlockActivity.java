/*
 * Numeric PIN unlock screen. Each keypad tap adds a digit to a list of at most four, mirrors the
 * count in four dot images, and queues a delayed check message on checkHandler. checkPassword
 * compares a full entry with the stored password, and handleUnlockResult either finishes the
 * screen or clears the entry. The forgot-password key asks for an email address when none is
 * stored, or else requests that a six-digit code be sent to the stored address while a loading
 * dialog shows. onDestroy cancels dialogs, pending requests and queued messages before releasing
 * the lists.
 */
package messenger.lite.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import com.welveren.util.PrefsHelper;
import messenger.lite.R;
import messenger.lite.util.ConnectionFactory;
import messenger.lite.util.common.NetworkUtils;

public class AppNumberUnlockActivity extends BaseActivity implements View.OnClickListener {
	android.support.v7.app.AlertDialog forgotDialog;
	private android.support.v7.app.AlertDialog emailDialog;
    /**
     * When false, Back closes this screen and the main activity as well; when true, Back with no
     * dialog showing does nothing.
     */
    boolean allowExit = false;
    /**
     * Holds all digits typed so far joined into one string, and appendDigit rebuilds it on every
     * keypress.
     */
    String enteredPin = "";
    Dialog loadingDialog;

	private List<ImageView> digitViews;
    /**
     * The what value of the check message that appendDigit posts to checkHandler.
     */
    private int checkMessageId = 0;
    private Handler checkHandler = new UnlockHandler(this);
    String accountEmail;
	/**
	 * The last code made by requestPasswordEmail, kept as decimal text.
	 */
	String generatedCode;
    private List<String> pinDigits;
	private com.loopj.android.http.AsyncHttpClient httpClient;

    enum UnlockResult {
        // 正确
        SUCCESS,
        // 错误
        ERROR,
        // 继续输入
        CONTINUE
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applock_unlock);
        // initDigitViews must run first because it creates pinDigits and the dot list that keypad
        // clicks use.
        initDigitViews();
        bindClickListeners();
	}

	private void bindClickListeners() {
		findViewById(R.id.number_zero).setOnClickListener(this);
        findViewById(R.id.number_one).setOnClickListener(this);
        findViewById(R.id.number_two).setOnClickListener(this);
        findViewById(R.id.number_three).setOnClickListener(this);
        findViewById(R.id.number_four).setOnClickListener(this);
        findViewById(R.id.number_five).setOnClickListener(this);
        findViewById(R.id.number_six).setOnClickListener(this);
        findViewById(R.id.number_seven).setOnClickListener(this);
        findViewById(R.id.number_eight).setOnClickListener(this);
        findViewById(R.id.number_nine).setOnClickListener(this);
        findViewById(R.id.number_delete).setOnClickListener(this);
        findViewById(R.id.forget_password).setOnClickListener(this);
        // accountEmail is read before the dialogs are built because createForgotDialog writes it
        // into its prompt text, and that text is never refreshed.
        accountEmail = (String) PrefsHelper.getPreference(
            getApplicationContext(), "email_account_name", "");
		loadingDialog = createLoadingDialog(this);
        forgotDialog = createForgotDialog();
        emailDialog = createEmailDialog();
	}

	/**
	 * Exactly four dot views in display order, which matches the four-digit limit in appendDigit
	 * and checkPassword.
	 */
	private void initDigitViews() {
		pinDigits = new ArrayList<String>();
		digitViews = new ArrayList<ImageView>(4);
        digitViews.add((ImageView) findViewById(R.id.number_zero_hiden));
        digitViews.add((ImageView) findViewById(R.id.number_one_hiden));
        digitViews.add((ImageView) findViewById(R.id.number_two_hiden));
        digitViews.add((ImageView) findViewById(R.id.number_three_hiden));

        for (ImageView digit : digitViews) {
            digit.setImageResource(R.drawable.unlock_input);
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
		if (httpClient != null) {
			// Passing true allows in-flight requests to be interrupted.
			httpClient.cancelAllRequests(true);
			httpClient = null;
		}
		if (forgotDialog != null) {
            forgotDialog.cancel();
            forgotDialog = null;
		}
		if (emailDialog != null) {
			emailDialog.cancel();
			emailDialog = null;
		}
        // Queued check messages are removed before pinDigits and digitViews are set to null below,
        // so no check can run against the released lists.
        if (checkHandler != null) {
            checkHandler.removeCallbacksAndMessages(null);
        }
        if (pinDigits != null) {
            pinDigits.clear();
            pinDigits = null;
		}
        if (digitViews != null) {
            digitViews.clear();
            digitViews = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
        // Open dialogs close first, the email dialog before the forgot dialog, so Back only leaves
        // the screen when neither is showing.
        if (emailDialog.isShowing()) {
            emailDialog.dismiss();
            return;
        }
        if (forgotDialog.isShowing()) {
            forgotDialog.dismiss();
            return;
        }
        // The main activity instance, if one exists, is finished before the default Back behaviour
        // finishes this screen.
        if (!allowExit) {
        	MainActivity mainActivity = MainActivity.getInstance();
        	if (mainActivity != null) {
        		mainActivity.finish();
            }
            super.onBackPressed();
        }
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.number_delete:
			deleteLastDigit();
			break;
        // 数字
		case R.id.number_zero:
		case R.id.number_one:
		case R.id.number_two:
		case R.id.number_three:
		case R.id.number_four:
		case R.id.number_five:
		case R.id.number_six:
		case R.id.number_seven:
		case R.id.number_eight:
		case R.id.number_nine:
            appendDigit((TextView) view);
			break;
        // 忘记密码
		case R.id.forget_password:
            // With no stored address the user is asked for one first; otherwise a code is
            // requested only when the network is available, and a tip is toasted if it is not.
            if (TextUtils.isEmpty(accountEmail)) {
                emailDialog.show();
                break;
            } else {
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                    requestPasswordEmail();
                } else {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.insert_free_email_tips),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
		default:
			break;
		}
	}

	private void appendDigit(TextView textView) {
		// Taps after the fourth digit add nothing, but the dots are still redrawn and another
		// check is still queued.
		if (pinDigits.size() < 4) {
			pinDigits.add(textView.getText().toString());
		}
		int filledCount = 0;
		// Dots fill from left to right, one for each digit held; for example, with two digits the
		// first two show the pressed image and the last two the empty one.
		for (ImageView digitImageView : digitViews) {
            if (filledCount < pinDigits.size()) {
                digitImageView.setImageResource(R.drawable.unlock_input_press);
                filledCount++;
            } else {
                digitImageView.setImageResource(R.drawable.unlock_input);
            }
		}

        StringBuffer buffer = new StringBuffer();
        for (String number : pinDigits) {
            buffer.append(number);
		}
		enteredPin = buffer.toString();

        // A check is queued 500 ms after every keypress, and checkPassword only acts once four
        // digits are held.
        checkHandler.sendEmptyMessageDelayed(checkMessageId, 500);
	}

	private void deleteLastDigit() {
		// The dot at the last filled index is reset before that digit is removed; an empty entry
		// is left unchanged.
		if (pinDigits.size() != 0) {
			digitViews.get(pinDigits.size() - 1).setImageResource(R.drawable.unlock_input);
			pinDigits.remove(pinDigits.size() - 1);
		}
	}

	final android.support.v7.app.AlertDialog createForgotDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_forget_password_dialog, null);
        final TextView promptView = (TextView) view.findViewById(R.id.forget_password_prompt);
        final EditText input = (EditText) view.findViewById(R.id.input_pass_code);
        final TextView nextButton = (TextView) view.findViewById(R.id.ok_btn);
        String front = getResources().getString(R.string.password_code_sent_tips_front);
        String back = getResources().getString(R.string.password_code_sent_tips_back);
        // The prompt is built once, with the address in parentheses between the two tip strings.
        promptView.setText(front + "(" + accountEmail + ")" + back);
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).setView(view).create();
        dialog.setCanceledOnTouchOutside(false);
        // An outside touch does not close the dialog; Next passes the code field and the dialog to
        // PasswordVerifyListener, and key events go to BackKeyListener.
        nextButton.setOnClickListener(new PasswordVerifyListener(this, input, dialog));
        dialog.setOnKeyListener(new BackKeyListener(this));
        return dialog;

    }

    /**
     * 设置邮箱弹出框
     */
    private android.support.v7.app.AlertDialog createEmailDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_set_email, null);
        final EditText inputText = (EditText) view.findViewById(R.id.input_text);
        final TextView okButton = (TextView) view.findViewById(R.id.ok_btn);
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).setView(view).create();
		dialog.setCanceledOnTouchOutside(false);
		// An outside touch does not close the dialog; OK passes the input field and the dialog to
		// AppNumberUnlockSubmitListener.
		okButton.setOnClickListener(new AppNumberUnlockSubmitListener(this, inputText, dialog));
		return dialog;
    }

	final void requestPasswordEmail() {
        // The client is created once and reused for later requests, and onDestroy cancels whatever
        // it still has pending.
        if (httpClient == null) {
            httpClient = new com.loopj.android.http.AsyncHttpClient(ConnectionFactory.create(false, 80, 443));
		}
		httpClient.setTimeout(7000);
		// six-digit verification code
		int randomCode = (int) ((new SecureRandom().nextDouble() * 9.0 + 1.0) * 100000.0);
		generatedCode = String.valueOf(randomCode);
		String url = "https://mail.service.example:7080/sms/forget_password.php?email="
				+ Uri.encode(accountEmail) + "&pass=" + randomCode;
		httpClient.get(url, new AppNumberUnlockResponseHandler(this));
	}

    /**
     * 加载界面
     */
    public static Dialog createLoadingDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.layout_loading_dialog, null);
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.dialog_view);

        // The dialog is not cancelable, so Back cannot dismiss it, and only the inflated
        // dialog_view layout is used as its content, filling the dialog.
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog_no_frame_delay);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }

	/**
     * 处理 PIN 结果
     */
    void handleUnlockResult(UnlockResult result) {
        switch (result) {
            // 正确，直接关闭
            case SUCCESS:
                this.finish();
                break;
            // 错误， 清空 PIN
            case ERROR:
                // checkPassword has already emptied the list for a full entry; clearing it again
                // and resetting every dot prepares a fresh attempt.
                pinDigits.clear();
                for (ImageView digit :  digitViews) {
                    digit.setImageResource(R.drawable.unlock_input);
                }
                Toast.makeText(this, getResources().getString(R.string.fb_password_error_tips),
                        Toast.LENGTH_SHORT).show();
                break;
            // 继续，不做任何处理
            case CONTINUE:
                break;
        }
    }

	/**
     * 验证 PIN 是否正确
     */
    UnlockResult checkPassword(String pin) {
        UnlockResult result;
        // Only a four-digit entry is compared, and shorter entries give CONTINUE. The entry is
        // cleared before the comparison, so the next tap starts a new attempt whatever the result.
        if (pinDigits.size() == 4) {
            pinDigits.clear();
            String password = (String) PrefsHelper.getPreference(getApplicationContext(),
                    "password", "");
            if (TextUtils.equals(password, pin)) {
                result = UnlockResult.SUCCESS;
            } else {
                result = UnlockResult.ERROR;
            }
        } else {
            result = UnlockResult.CONTINUE;
        }
        return result;
    }


	/**
     * 跳转到创建密码
     */
    final void openCreatePassword() {
        // Opens password creation without the is_reset_password extra that
        // AppLockSettingActivity.startResetPassword adds.
        Intent intent = new Intent();
        intent.setClass(this, ApplockCreatePasswordActivity.class);
        startActivity(intent);
    }

}
