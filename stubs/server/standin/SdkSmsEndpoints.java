package standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Reply;

/**
 * The account SDK's mobile-only login ("mobile2", channel 14: MobileLoginActivity, SmsLoginController):
 * what a number may do (registered or not, its rules, the code methods), a code sent by SMS (1) or
 * by a voice call (2), and the login with that code, which registers a number the server does not
 * know. The codes and accounts are SdkLoginEndpoints' own (one account a number); a device is named
 * by its udid here, as the SDK sends it. With {@link #smsVerifyRequired}, SdkLoginEndpoints' token
 * login of a mobile account answers 1340 (confirm by SMS).
 */
public final class SdkSmsEndpoints implements StandInServer.Endpoints {
    static final String SDK = SdkLoginEndpoints.SDK;
    static final String BASE = SdkLoginEndpoints.BASE + "/api/users/login/mobile2";
    /**
     * Whether a mobile account's token login must be confirmed with a code sent to its number (the
     * SDK's SMS check, SmsVerifyActivity, then signs the session in with the code): off unless
     * -Dstandin.smsverify=required or a test turns it on.
     */
    public static volatile boolean smsVerifyRequired = "required".equals(System.getProperty("standin.smsverify", "").trim());

    @Override
    public void register(StandInServer server) {
        server.on("GET", SDK, BASE + "/info", call -> {
            if (!isDevice(call.param("device_id"))) return SdkLoginEndpoints.error(404, 2, "unknown device");
            String mobile = call.param("mobile_num");
            if (!SdkLoginEndpoints.isMobile(mobile)) return SdkLoginEndpoints.error(400, 1101, "Please enter a valid mobile number");
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("registered", SdkLoginEndpoints.byMobile(mobile) != null);
            body.put("reg_agreement", "https://" + SDK + SdkLoginEndpoints.BASE + "/web/mobile2/rule");
            body.put("allow_methods", List.of(1, 2));
            return Reply.json(body);
        });
        server.on("GET", SDK, SdkLoginEndpoints.BASE + "/web/mobile2/rule", call -> SdkLoginEndpoints.page(200,
                "Service rules", "A number that logs in for the first time registers an account of its own."));
        server.on("GET", SDK, BASE + "/send_verify_sms", call -> {
            if (!isDevice(call.param("device_id"))) return SdkLoginEndpoints.error(404, 2, "unknown device");
            String mobile = call.param("mobile_num");
            if (!SdkLoginEndpoints.isMobile(mobile)) return SdkLoginEndpoints.error(400, 1101, "Please enter a valid mobile number");
            String method = call.param("method");
            if (!"1".equals(method) && !"2".equals(method)) return SdkLoginEndpoints.error(400, 1105, "This way of sending the code is not offered");
            // the stand-in's gateway, as SdkLoginEndpoints' SMS: the number's last six digits reversed
            String code = new StringBuilder(mobile.substring(mobile.length() - 6)).reverse().toString();
            SdkLoginEndpoints.SMS_CODES.put(mobile, code);
            System.out.println("stand-in: " + ("2".equals(method) ? "voice call" : "SMS") + " to " + mobile + ": your login code is " + code);
            return Reply.json(Map.of());
        });
        server.on("POST", SDK, BASE + "/login_by_sms", call -> {
            if (!isDevice(call.param("device_id"))) return SdkLoginEndpoints.error(404, 2, "unknown device");
            String mobile = call.param("mobile_num");
            String code = call.param("sms_code");
            if (mobile == null || code == null || !code.equals(SdkLoginEndpoints.SMS_CODES.get(mobile))) {
                return SdkLoginEndpoints.error(400, 1203, "The verification code is wrong or has expired");
            }
            SdkLoginEndpoints.SMS_CODES.remove(mobile);
            SdkLoginEndpoints.Account account;
            synchronized (SdkLoginEndpoints.class) {
                account = SdkLoginEndpoints.byMobile(mobile);
                if (account == null) {
                    account = SdkLoginEndpoints.newAccount(7);
                    account.mobile = mobile;
                    account.nickname = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
                }
            }
            return SdkLoginEndpoints.userReply(account, SdkLoginEndpoints.session(account));
        });
    }

    /** Whether a device the server registered has that udid (or id). */
    static boolean isDevice(String device) {
        for (SdkLoginEndpoints.Device d : SdkLoginEndpoints.DEVICES.values()) {
            if (d.udid.equals(device) || d.id.equals(device)) return true;
        }
        return false;
    }
}
