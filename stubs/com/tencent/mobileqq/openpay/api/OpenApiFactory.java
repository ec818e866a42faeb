package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

/**
 * Stand-in for QQ Wallet's OpenApiFactory (Tencent's QQ Wallet SDK, not served by Maven Central).
 * The API it gives reports whether the QQ app is installed, but supports no API, so a payment never
 * starts and never succeeds (billing answers unpaid).
 */
public class OpenApiFactory {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static IOpenApi getInstance(Context context, String appId) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new IOpenApi() {
            @Override
            public boolean isMobileQQInstalled() {
                try {
                    appContext.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isMobileQQSupportApi(String api) {
                // No QQ Wallet channel behind this stand-in.
                return false;
            }

            @Override
            public boolean execApi(PayApi api) {
                // Nothing is sent: the payment stays unpaid.
                return false;
            }
        };
    }
}
