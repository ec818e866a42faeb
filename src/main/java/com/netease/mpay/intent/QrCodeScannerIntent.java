/*
 * Carries a scanned QR payload, extra data, a scanner callback and scanner options to the scanning
 * flow, and turns the payload into a typed action. fillBundle adds the strings after AuthIntent's
 * extras and registers the callback and options with ApiManager's registries, storing only their
 * ids. The Intent constructor maps those ids back to the objects, with -1 meaning none. getAction
 * parses qrCodeData through QrParser into a UuidAction, DataIdAction or JsonAction, or null when
 * nothing matches.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.mpay.ApiManager;
import com.netease.mpay.AppConfig;
import com.netease.mpay.AuthenticationCallback;
import com.netease.mpay.Logger;
import com.netease.mpay.QrCodeScannerCallback;
import com.netease.mpay.ServerUrls;
import com.netease.mpay.codescanner.QrScannerOptions;
import com.netease.mpay.widget.ByteEncoder;

import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

import common.util.text.path.KeyIndexer;

public class QrCodeScannerIntent extends AuthIntent {

    public static class QrAction {
        /**
         * JsonAction and DataIdAction both use type 2 and UuidAction uses 3, so among the three
         * subclasses below isTypeOne is always false and isTypeTwo is true only for the first two.
         */
        public final int type;

        public QrAction(int type) {
            this.type = type;
        }

        public boolean isTypeOne() {
            return type == 1;
        }

        public boolean isTypeTwo() {
            return type == 2;
        }

        public static class QrParser {
            public String qrData;

            public QrParser(String qrCodeData) {
                qrData = qrCodeData;
            }

            /**
             * Returns null when the payload fits neither form, when parsing throws, or when a scan
             * URL has neither data_id nor uuid.
             */
            public QrAction parse() {
                KeyIndexer.append(KeyIndexer.builder("parse qr data : "), qrData);
                // URL payloads carry uuid/uid/data_id query parameters; other payloads are read as JSON
                if (ServerUrls.isQrScanUrl(qrData)) {
                    try {
                        // trim lets surrounding whitespace in the scanned text through to URL
                        // parsing.
                        URL url = new URL(qrData.trim());
                        Map<String, String> kvs = ByteEncoder.parseQuery(url);
                        String uuid = kvs.get("uuid");
                        String uid = kvs.get("uid");
                        String dataId = kvs.get("data_id");
                        // data_id takes precedence over uuid: a URL carrying both uuid=a and
                        // data_id=7 gives a DataIdAction with dataId "7", and uid is null if the
                        // query lacks it.
                        if (!TextUtils.isEmpty(dataId)) {
                            return new DataIdAction(uid, dataId);
                        } else if (!TextUtils.isEmpty(uuid)) {
                            return new UuidAction(uuid);
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                } else if (!AppConfig.jsonQrEnabled && ServerUrls.isMpayQrAction(qrData)) {
                    try {
                        JSONObject jo = new JSONObject(qrData);
                        // getString throws when id or action is missing; the exception is logged
                        // and parse returns null.
                        String id = jo.getString("id");
                        String action = jo.getString("action");
                        return new JsonAction(id, action);
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
                return null;
            }
        }

    }

    public static class UuidAction extends QrAction {
        public String uuid;

        public UuidAction(String uuid) {
            super(3);
            this.uuid = uuid;
        }
    }

    public static class JsonAction extends QrAction {
        public String action;
        public String id;

        public JsonAction(String id, String action) {
            super(2);
            this.id = id;
            this.action = action;
        }
    }

    public static class DataIdAction extends QrAction {
        public String uid;
        public String dataId;

        public DataIdAction(String uid, String dataId) {
            super(2);
            this.uid = uid;
            this.dataId = dataId;
        }
    }

    public String qrCodeData;
    public String extraData;
    public QrCodeScannerCallback callback;
    public QrScannerOptions extCallback;


    public QrCodeScannerIntent(Params params, String qrCodeData, String extraData, AuthenticationCallback authCallback, QrCodeScannerCallback callback, QrScannerOptions options) {
        super(params, authCallback, null, false);
        this.extraData = extraData;
        this.qrCodeData = qrCodeData;
        this.callback = callback;
        this.extCallback = options;
    }

    @Override
    public void fillBundle(Bundle bundle) {
        // AuthIntent's extras are written first, and the keys below go into the same bundle.
        super.fillBundle(bundle);
        putString(bundle, IntentExtra.QR_CODE_SCANNER_DATA, qrCodeData);
        putString(bundle, IntentExtra.QR_CODE_SCANNER_EXTRA_DATA, extraData);
        // Callback and options are registered only when present; otherwise their keys are absent,
        // read back as -1, and become null.
        if (callback != null) {
            putLong(bundle, IntentExtra.QR_CODE_SCANNER_CALLBACK, ApiManager.getInstance().qrCodeCallbacks.register(callback));
        }
        if (extCallback != null) {
            putLong(bundle, IntentExtra.QR_CODE_SCANNER_EXT_CALLBACK, ApiManager.getInstance().qrScannerOptions.register(extCallback));
        }

    }

    public QrCodeScannerIntent(Intent intent) {
        super(intent);
        qrCodeData = getString(intent, IntentExtra.QR_CODE_SCANNER_DATA);
        extraData = getString(intent, IntentExtra.QR_CODE_SCANNER_EXTRA_DATA);
        long callbackId = getLong(intent, IntentExtra.QR_CODE_SCANNER_CALLBACK);
        callback = callbackId != -1 ? ApiManager.getInstance().qrCodeCallbacks.get(callbackId) : null;
        long addInfoId = getLong(intent, IntentExtra.QR_CODE_SCANNER_EXT_CALLBACK);
        extCallback = addInfoId != -1 ? ApiManager.getInstance().qrScannerOptions.get(addInfoId) : null;
    }

    /**
     * Nothing is cached: each call parses the current qrCodeData again and returns a new object.
     */
    public QrAction getAction() {
        return new QrAction.QrParser(qrCodeData).parse();
    }
}
