/*
 * Turns the abstract addParams hook into buildParams by handing it a fresh list, so subclasses
 * only fill the list and never create it.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

/**
 * A POST whose body is a form: each request adds its own fields in addParams. The second
 * constructor argument names the account the form is about (an external user id, a mobile number,
 * an auth code, or empty) and is kept for the caller; the form sends only what addParams adds.
 */
public abstract class FormRequest extends RequestFields {
    public String account;

    public FormRequest(String path, String account) {
        // The path goes to RequestFields with null as its second argument; account is held only in
        // this class's field.
        super(path, null);
        this.account = account;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        // A new list on each call, so repeated builds never collect duplicate fields.
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        addParams(params);
        return params;
    }

    public abstract void addParams(ArrayList<RequestParam> params);
}
