/*
 * Puts realName and idNumber into the JSON body that EncryptedParamsRequest encrypts with the
 * given key, under the "username" and "password" names. The body goes to the by-account path built
 * from the game and device ids.
 */
package com.netease.mpay.server.request;

import org.json.JSONException;
import org.json.JSONObject;

import common.util.text.path.KeyIndexer;

/**
 * The account and password login of this device (PhoneBindTask2): the two texts, and the age when
 * the second one is an ID-card number, sent encrypted with the device key; the answer is the user.
 */
public class PhoneBindRequest extends EncryptedParamsRequest {
    public String realName;
    public String idNumber;
    public int age;

    public PhoneBindRequest(String gameId, String deviceId, byte[] key, String realName, String idNumber, String udid, int age) {
        super(KeyIndexer.join("/games/", gameId, "/devices/", deviceId, "/users/by_account"), udid, key);
        this.realName = realName;
        this.idNumber = idNumber;
        this.age = age;
    }

    @Override
    public void addJsonParams(JSONObject params) throws JSONException {
        params.put("username", realName);
        params.put("password", idNumber);
        // A negative age means no age and leaves the key out; 0 and above are sent as numbers.
        if (age >= 0) {
            params.put("age", age);
        }
    }
}
