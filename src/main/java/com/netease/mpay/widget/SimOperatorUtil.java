/*
 * Checks whether the device has a ready SIM whose operator code (country plus network code) starts
 * with 460, answering false if the context, telephony service or operator string is missing. The
 * nested class joins one country code with each network code; the static block builds three such
 * sets but keeps none.
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.telephony.TelephonyManager;

import util.text.StringBuilderUtils;

public class SimOperatorUtil {

    static {
        new OperatorPrefixes(1, "460", new String[]{"00", "02", "07"}, null);
        new OperatorPrefixes(2, "460", new String[]{"01", "06", "09"}, null);
        new OperatorPrefixes(3, "460", new String[]{"03", "05", "11"}, null);
    }

    public static class OperatorPrefixes {
        public String[] prefixes;

        public OperatorPrefixes(int i, String str, String[] strArr, Object obj) {
            // Example: "460" with {"00","02"} gives {"46000","46002"}; the int and Object
            // arguments are unused.
            this.prefixes = new String[strArr.length];
            for (int i2 = 0; i2 < strArr.length; i2++) {
                StringBuilder builder = StringBuilderUtils.newBuilder(str);
                builder.append(strArr[i2]);
                this.prefixes[i2] = builder.toString();
            }
        }
    }

    public static boolean isChinaMobileSim(Context context) {
        String str;
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            // State 5 is SIM_STATE_READY; any other state leaves the operator unread.
            if (telephonyManager == null || telephonyManager.getSimState() != 5) {
                str = null;
            } else {
                str = telephonyManager.getSimOperator();
            }
        } else {
            str = null;
        }
        if (str == null || !str.startsWith("460")) {
            return false;
        }
        return true;
    }
}
