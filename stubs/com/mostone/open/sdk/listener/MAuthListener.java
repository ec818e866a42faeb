package com.mostone.open.sdk.listener;

import com.mostone.open.sdk.model.BeanMAuth;

/** Stand-in for the MostOne open SDK (com.mostone.open.sdk, not served by Maven Central): only the members the app calls. */
public interface MAuthListener {
    void onResult(BeanMAuth.Resp res);
}
