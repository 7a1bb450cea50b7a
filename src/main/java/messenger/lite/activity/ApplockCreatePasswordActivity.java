/*
 * Lets the user set a four-digit PIN by typing it twice on a keypad. Each key press updates
 * enteredDigits and enteredPassword, then posts a message to checkHandler. checkPassword uses the
 * digit count and firstPassword to decide whether the entry is the first PIN, a match, a mismatch
 * or unfinished, and handleResult acts on that. A match stores the PIN and turns the app lock on;
 * a mismatch clears firstPassword so the user starts over.
 */
package messenger.lite.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.welveren.util.PrefsHelper;
import messenger.lite.R;

public class ApplockCreatePasswordActivity extends BaseActivity implements View.OnClickListener {
    List<TextView> digitViews;
    /**
     * Digits typed so far, at most four; cleared once four have been checked.
     */
    List<String> enteredDigits = new ArrayList<String>();
    /**
     * Rebuilt after every press and not cleared by checkPassword, so handleResult can still read
     * the full PIN after the digits are reset.
     */
    String enteredPassword = "";
    /**
     * Null until the first PIN is entered, and null again after a mismatch.
     */
    private String firstPassword;
    private TextView promptView;
    private Handler checkHandler = new CreatePasswordHandler(this);

    enum CreateResult {
        // first PIN typed
        FIRST,
        // second PIN equals the first
        MATCH,
        // second PIN differs
        MISMATCH,
        // keep typing
        CONTINUE
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applock_create_password);
        promptView = (TextView) findViewById(R.id.create_password_prompt);
        // The reset flag only changes the opening prompt; the flow stays the same.
        promptView.setText(getIntent().getBooleanExtra("is_reset_password", false)
                ? R.string.applock_reset_tips : R.string.applock_create_tips);
        digitViews = new ArrayList<TextView>(4);
        digitViews.add((TextView) findViewById(R.id.password_one));
        digitViews.add((TextView) findViewById(R.id.password_two));
        digitViews.add((TextView) findViewById(R.id.password_three));
        digitViews.add((TextView) findViewById(R.id.password_four));
        int[] keys = {R.id.number_zero, R.id.number_one, R.id.number_two, R.id.number_three,
                R.id.number_four, R.id.number_five, R.id.number_six, R.id.number_seven,
                R.id.number_eight, R.id.number_nine, R.id.number_delete};
        for (int key : keys) {
            findViewById(key).setOnClickListener(this);
        }
        findViewById(R.id.skip).setOnClickListener(new CreatePasswordSkipListener(this));
    }

    @Override
    protected void onDestroy() {
        // Drops pending messages so that no check runs after the screen is gone.
        checkHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Delete on an empty entry does nothing, and a digit beyond the fourth is ignored.
        if (view.getId() == R.id.number_delete) {
            if (enteredDigits.size() != 0) {
                enteredDigits.remove(enteredDigits.size() - 1);
            }
        } else if (enteredDigits.size() < 4) {
            // The digit comes from the pressed key's own label.
            enteredDigits.add(((TextView) view).getText().toString());
        }
        enteredPassword = TextUtils.join("", enteredDigits);
        checkHandler.sendEmptyMessage(0);
    }

    /**
     * Once four digits are in: the first PIN, or the second compared with it
     */
    CreateResult checkPassword(String pin) {
        if (enteredDigits.size() < 4) {
            return CreateResult.CONTINUE;
        }
        // Example: with no firstPassword, entering 1,2,3,4 gives FIRST and firstPassword becomes
        // 1234; a later 1,2,3,5 gives MISMATCH.
        enteredDigits.clear();
        if (firstPassword == null) {
            return CreateResult.FIRST;
        }
        return TextUtils.equals(firstPassword, pin) ? CreateResult.MATCH : CreateResult.MISMATCH;
    }

    /**
     * Asks for the PIN again; equal PINs are stored and lock the app, differing ones start over
     */
    void handleResult(CreateResult result) {
        switch (result) {
            case FIRST:
                firstPassword = enteredPassword;
                promptView.setText(R.string.applock_confirm_tips);
                break;
            case MATCH:
                PrefsHelper.putPreference(getApplicationContext(), "password", enteredPassword);
                PrefsHelper.putPreference(getApplicationContext(), "is_lock_app", true);
                finish();
                return;
            case MISMATCH:
                firstPassword = null;
                promptView.setText(R.string.applock_mismatch_tips);
                break;
            case CONTINUE:
                return;
        }
        // Reached only after FIRST and MISMATCH; it empties the four boxes for the next entry.
        for (TextView digit : digitViews) {
            digit.setBackgroundResource(R.drawable.password_box);
            digit.setText("");
        }
    }
}
