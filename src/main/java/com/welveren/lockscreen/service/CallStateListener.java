/*
 * Copies every call-state change into the owning LockScreenService's callState field, which the
 * power and screen receivers check before showing the lock screen, and sends the unlock broadcast
 * as soon as a call starts ringing.
 */
package com.welveren.lockscreen.service;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
    final LockScreenService service;
    CallStateListener(LockScreenService service) {
        this.service = service;
    }

    /**
     * Callback invoked when device call state changes.
     *
     * @param state        call state
     * @param incomingNumber
     */
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // The state is stored before the switch so idle and off-hook are recorded too, not only
        // ringing.
        service.callState = state;
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                service.sendBroadcast(new Intent(LockScreenService.ACTION_UNLOCK));
                break;
            default:
                break;
        }
    }
}
