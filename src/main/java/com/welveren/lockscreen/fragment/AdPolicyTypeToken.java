/*
 * A Gson type token that carries AdPolicyData as its generic type for parsing.
 */
package com.welveren.lockscreen.fragment;

import com.google.gson.reflect.TypeToken;

import messenger.lite.entity.AdPolicyData;

class AdPolicyTypeToken extends TypeToken<AdPolicyData> {
    AdPolicyTypeToken(LockScreenFragment fragment) {
    }
}
