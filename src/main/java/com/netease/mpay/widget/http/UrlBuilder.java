/*
 * Appends URL-encoded query parameters to a base URL.
 */
package com.netease.mpay.widget.http;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 初始化Url与GET参数
 */
public class UrlBuilder {

    public String url;
    public ArrayList<RequestParam> params;
    public boolean encodeQuery;

    public UrlBuilder(final String url, ArrayList<RequestParam> params) {
    	this.url = url;
    	this.params = params;
        this.encodeQuery = true;
    }

    public UrlBuilder setEncodeQuery(boolean encodeQuery) {
    	this.encodeQuery = encodeQuery;
        return this;
    }

    public String toUrl() {
        StringBuilder toUrl = new StringBuilder(url);
		// A null or empty list returns the URL unchanged.
		if (params != null && params.size() > 0) {
			toUrl.append(url.contains("?")?"&":"?");
            String query = null;
            try {
                query = NetworkUtils.encodeParams(params, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
			toUrl.append(query);
		}

		return toUrl.toString();
    }

}
