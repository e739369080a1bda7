/*
 * Carries the id, name, service and parameter map for one gateway call. BaseApi reads only the
 * service and the parameters, through the two getters.
 */
package com.obdera.accmobile.app.request.rx;

import java.util.WeakHashMap;

public class ApiRequest<T> {

    private ApiRequest() {
    }

    public ApiRequest(Integer id, String name, String service, WeakHashMap params) {
        this.service = service;
        this.name = name;
        this.params = params;
        this.id = id;
    }
    public String getService() {
        return service;
    }

    private String service;

    private String name;

    private WeakHashMap params;

    private Integer id;

    public WeakHashMap getParams() {
        return params;
    }

}
