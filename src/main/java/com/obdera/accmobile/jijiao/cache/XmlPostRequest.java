/*
 * Volley request that POSTs a prepared XML string and turns the XML reply into a string map. The
 * caller passes the body through setParams before queueing. getBody sends the first element,
 * parseNetworkResponse runs on Volley's worker thread to parse the reply with ResponseParser, and
 * deliverResponse hands the map to the success listener.
 */
package com.obdera.accmobile.jijiao.cache;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.accmobile.jijiao.request.ResponseParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * XML Post请求
 */
public class XmlPostRequest extends Request<Map<String, String>>{
    private Response.Listener<Map<String, String>> listener;
    private Object[] params;

    public XmlPostRequest(String url, Response.Listener<Map<String, String>> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
    }


    public static Map<String, String> parseXmlResponse(Object source) {
        return ResponseParser.parseXmlMessage(source);
    }

    public InputStream wrapResponseData(NetworkResponse response) throws UnsupportedEncodingException {
        InputStream result = null;
        if (response != null) {
            // A null response gives a null stream, which is then passed to the parser as its
            // source.
            result = new ByteArrayInputStream(response.data);
        }
        return result;
    }

    protected void notifyListener(Map<String, String> response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public void setParams(Object[] params) {
        this.params = params;
    }

    @Override
    protected void deliverResponse(Map<String, String> response) {
        notifyListener(response);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // setParams must be called first with a String in slot 0; the string is encoded with the
        // platform default charset.
        String body = (String) params[0];
        return body.getBytes();
    }

    @Override
    public String getBodyContentType() {
        return "text/xml; charset=UTF-8";
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The content type is also sent as an explicit header, alongside the value from
        // getBodyContentType.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Charset", "UTF-8");
        headers.put("Content-Type", "text/xml; charset=UTF-8");
        return headers;
    }

    @Override
    protected Response<Map<String, String>> parseNetworkResponse(NetworkResponse response) {
        Map<String, String> parsed;
        try {
            parsed = parseXmlResponse(wrapResponseData(response));
        }catch (Exception ex){
            ex.printStackTrace();
            return Response.error(new ParseError());
        }
        // Cache headers are taken from the response so Volley applies its usual cache handling.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
