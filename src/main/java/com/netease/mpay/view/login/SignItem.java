/*
 * Models one entry in a list of sign methods, in two kinds. VerifyCodeItem always needs verifying
 * and may need an SMS code; SignMethodItem carries a method code, display text and a verified
 * flag. Callers read the abstract getters rather than the shared fields, since each kind answers
 * them differently.
 */
package com.netease.mpay.view.login;

import com.netease.mpay.server.response.SignMethods;

public abstract class SignItem {

    public int signType;
    public String account;
    public String label;
    public boolean needsVerify;

    /**
     * needsVerify comes first here; VerifyCodeItem passes true and SignMethodItem false.
     */
    public SignItem(boolean needsVerify, int signType, String account, String label) {
        this.signType = signType;
        this.needsVerify = needsVerify;
        this.account = account;
        this.label = label;
    }
    
    public abstract boolean isVerified();

    public abstract boolean needsSmsCode();

    public abstract int getSignType();

    public abstract String getLabel();

    public abstract int getMethodId();

    public static class VerifyCodeItem extends SignItem {

        public boolean smsCodeNeeded;

        public VerifyCodeItem(int signType, String account, String label, boolean smsCodeNeeded) {
            super(true,signType, account, label);
            this.smsCodeNeeded = smsCodeNeeded;
        }
        
        @Override
        public boolean isVerified() {
            return false;
        }

        @Override
        public boolean needsSmsCode() {
            return smsCodeNeeded;
        }

        @Override
        public int getSignType() {
            // Looks up getSimpleIconResId with signType, while SignMethodItem looks up
            // getIconResId with methodCode.
            return SignMethods.SignMethod.getSimpleIconResId(this.signType);
        }

        @Override
        public int getMethodId() {
            // There is no method code here, so this returns -1; getLabel likewise returns null.
            return -1;
        }

        @Override
        public String getLabel() {
            return null;
        }
    }

    public static class SignMethodItem extends SignItem {

        public int methodCode;
        public String text;
        public boolean verified;

        public SignMethodItem(int signType, int methodCode, String account, String label, String text, boolean verified) {
            super(false,signType, account, label);
            this.methodCode = methodCode;
            this.text = text;
            this.verified = verified;
        }
        
        @Override
        public boolean isVerified() {
            return verified;
        }

        @Override
        public boolean needsSmsCode() {
            return false;
        }

        @Override
        public int getSignType() {
            return SignMethods.SignMethod.getIconResId(this.methodCode);
        }

        @Override
        public int getMethodId() {
            return methodCode;
        }

        @Override
        public String getLabel() {
            // Returns text, not the label field passed to the base constructor.
            return text;
        }
    }
}
