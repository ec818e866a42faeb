/*
 * Loads a system id provider class by reflection, creates an instance and keeps its
 * getOAID(Context) method, leaving a field null when its step fails. Only the OAID method is kept;
 * the three other lookups discard their results.
 */
package sso.oaid.vendor;

import android.content.Context;

import java.lang.reflect.Method;

public class XiaomiIdProvider {
    public Context context;
    public Class providerClass;
    public Object providerInstance;
    public Method getOaidMethod;

    public XiaomiIdProvider(Context context) {
        this.context = context;
        try {
            providerClass = Class.forName("com.android.id.impl.IdProviderImpl");
            providerInstance = providerClass.newInstance();
        } catch (Exception ex) {

        }

        // If the class was not found, providerClass is null and each lookup throws a
        // NullPointerException that is caught, so every field except context stays null.
        try {
            providerClass.getMethod("getDefaultUDID", Context.class);
        } catch (Exception ex) {

        }

        try {
            getOaidMethod = providerClass.getMethod("getOAID", Context.class);
        } catch (Exception ex) {

        }

        try {
            providerClass.getMethod("getVAID", Context.class);
        } catch (Exception ex) {

        }

        try {
            providerClass.getMethod("getAAID", Context.class);
        } catch (Exception ex) {

        }
    }
}
