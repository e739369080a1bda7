/*
 * Collects the base URL, path, parameters, JSON body and the encrypt and decrypt field lists for a
 * DecryptingRequest. Before constructing the request, build passes each listed encrypt field's
 * value through toEncryptedValue and writes the result back into the parameter map. It then hands
 * the inherited fields and the decrypt list to the request constructor.
 */
package com.obdera.dlnet;

import com.obdera.net.http.rx.RxRequestBuilder;

import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DecryptingRequestBuilder extends RxRequestBuilder {

    /**
     * 需要加密上传的字段名称数组
     */
    private String[] encryptFields;

    /**
     * 需要解密的字段名称数组 只针对json格式
     */
    private String[] decryptFields;

    public DecryptingRequest build() {
        applyEncryption();
        // The params map is changed in place, so calling build a second time processes the same
        // values again.
        return new DecryptingRequest(baseUrl, file, path, body, params, decryptFields);
    }

    private void applyEncryption() {
        if (encryptFields != null && encryptFields.length != 0 && params != null) {
            for (String encryptField : encryptFields) {
                if (params.containsKey(encryptField)) {
                    // String.valueOf turns a null value into "null" and a number into its text, so
                    // 12 becomes "12"; every listed field present in the map ends up stored as a
                    // String.
                    String value = String.valueOf(params.get(encryptField));
                    params.put(encryptField, toEncryptedValue(value));
                }
            }
        }
    }

    public DecryptingRequestBuilder setPath(String uri) {
        this.path = uri;
        return this;
    }

    public DecryptingRequestBuilder setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public DecryptingRequestBuilder putParam(String key, Object value) {
        this.params.put(key, value);
        return this;
    }

    public DecryptingRequestBuilder setEncryptFields(String... encryptFields) {
        this.encryptFields = encryptFields;
        return this;
    }

    /**
     * Decoding applies only to top-level string fields of a JSON object response, as handled in
     * DecryptingRequest.
     */
    public DecryptingRequestBuilder setDecryptFields(String... decryptFields) {
        this.decryptFields = decryptFields;
        return this;
    }

    public DecryptingRequestBuilder putAllParams(WeakHashMap<String, Object> params) {
        this.params.putAll(params);
        return this;
    }

    public DecryptingRequestBuilder setJsonBody(String json) {
        // Sets a JSON body with a UTF-8 charset. Whether the body or the params map is sent
        // depends on the RxRequest base class.
        this.body = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"),
                json);
        return this;
    }

    private String toEncryptedValue(String value) {
        return value;
    }
}
