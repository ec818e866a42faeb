/*
 * Sends a GET or POST through Apache's DefaultHttpClient and turns the reply into a Response2 with
 * status, headers, content type and body stream. openResponse builds a new client on each call,
 * using the request's connect and read timeouts. Requests routed to the mobile network are never
 * sent here and end in RetryException. The WebView and lifecycle hooks inherited from
 * ResourceLoader do nothing: no WebResourceResponse is built, and no URL is intercepted or treated
 * as safe.
 */
package com.netease.mpay.widget.http;

import android.webkit.WebResourceResponse;

import com.netease.mpay.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 基于Apache的Http实现
 */
public class ApacheHttpTransport extends ResourceLoader {

    public ApacheHttpTransport() {
    }

    /**
     * Returns null for every request, so this transport never builds a WebView response.
     */
    public WebResourceResponse buildWebResponse(Request request) {
        return null;
    }

    public Response2 openResponse(Request request) throws IOException {
        Request.RequestPayload requestPayload = request.buildPayload();
        HttpResponse response = null;
        // A MobileNetwork route skips the send entirely and leaves response null, so the check
        // below throws RetryException.
        if (Request.NetworkRoute.MobileNetwork != request.networkRoute) {
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, request.connectTimeout);
            HttpConnectionParams.setSoTimeout(httpParameters, request.readTimeout);
            AbstractHttpClient httpClient = new DefaultHttpClient(httpParameters);
            HttpUriRequest uriRequest;
            try {
                if (request.method == HttpTransportHolder.HttpMethod.POST) {
                    HttpPost postMethod = new HttpPost(requestPayload.url);
                    uriRequest = postMethod;
                    // A null or zero-length body sends the POST with no entity.
                    if (requestPayload.body != null && requestPayload.body.length != 0) {
                        ByteArrayEntity reqEntity = new ByteArrayEntity(requestPayload.body);
                        postMethod.setEntity(reqEntity);
                    }
                } else if (request.method == HttpTransportHolder.HttpMethod.GET) {
                    uriRequest = new HttpGet(requestPayload.url);
                } else {
                    throw new IOException(request.method + " is not a valid request method");
                }
            } catch (IllegalArgumentException e) {
                throw new IOException("Illegal character in url address: " + requestPayload.url);
            }
            if (request.headers != null && request.headers.size() > 0) {
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    uriRequest.setHeader(header.getKey(), header.getValue());
                }
            }
            response = httpClient.execute(uriRequest);
        }
        if (response == null) {
            throw new RetryException();
        }

        Response2 result = new Response2();
        StatusLine statusLine = response.getStatusLine();
        result.code = statusLine.getStatusCode();
        result.message = statusLine.getReasonPhrase();
        result.headers = new HashMap<String, String>();
        // A header that repeats in the reply keeps only its last value, because each put replaces
        // the earlier one.
        Header[] allHeaders = response.getAllHeaders();
        for (Header tmpHeader : allHeaders) {
            result.headers.put(tmpHeader.getName(), tmpHeader.getValue());
        }
        HttpEntity entity = response.getEntity();
        try {
        	// Splits Content-Type on ';', so 'text/html; charset=UTF-8' gives mimeType 'text/html'
        	// and encoding 'charset=UTF-8', with the second segment kept as-is. A missing entity
        	// or Content-Type throws here and is only logged, which leaves both fields unset.
        	String temp[] = entity.getContentType().getValue().split(";");
            if (temp.length > 0) {
                result.mimeType = temp[0].trim();
            }
            if (temp.length > 1) {
                result.encoding = temp[1].trim();
            }
        } catch(Exception e) {
        	Logger.log(e);
        }
        
        // With no entity the body is an empty stream, so content is never null.
        result.content = entity != null ? entity.getContent() : new ByteArrayInputStream(new byte[0]);

        return result;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public boolean isInterceptUrl(String url) {
        return false;
    }

    @Override
    public boolean isSafeUrl(String url) {
        return false;
    }

    @Override
    public void setBaseUrl(String baseUrl) {

    }
}
