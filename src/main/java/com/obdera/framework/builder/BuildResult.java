/*
 * Describes one load step by its code and carries that step's outcome: success flag, message,
 * parsed data list, extra string parameters and the originating request. BaseBuilder reads the
 * code to choose the source: 0 is network, 1 is database, and any other value is the cache.
 */
package com.obdera.framework.builder;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>功能:</b>数据开始加载顺序 <br>
 * <b>使用:</b>确定数据开始加载的位置
 * <p>
 * 0:网络
 * </p>
 * <p>
 * 1:DB
 * </p>
 * <p>
 * 2:本地文件
 * </p>
 */
public class BuildResult<S>
{
    /**
     * Boxed and null until setSuccess is called, so unboxing it before then throws.
     */
    private Boolean success;

    private String message = "";

    private Map<String, String> params = new HashMap<String, String>();

    private int limit = 1;

    private Integer code;

    private RequestParams request;

    private List<S> data;

    public BuildResult(int code)
    {
        super();
        this.code = code;
        if (code == 0){
        	this.limit = 10000;
        }else{
        	this.limit = 1000;
        }
    }

    /**
     * 请求的数据,用于配置
     */
    public Map<String, String> getParams()
    {
        // Returns the live map, so changes made by callers affect this result.
        return this.params;
    }

    public void putParams(Map<String, String> params)
    {
        if (params != null)
        {
            // Merges into the existing map, so keys already present are overwritten and others
            // kept; null input is ignored.
            this.params.putAll(params);
        }
    }

    public List<S> getData()
    {
        return data;
    }
    
    public void setData(List<S> data)
    {
        this.data = data;
    }

    public Integer getCode()
    {
        return code;
    }

    public Boolean getSuccess()
    {
        return success;
    }

    public void setSuccess(Boolean success)
    {
        this.success = success;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    /**
     * @return the request
     */
    public RequestParams getRequest()
    {
        return request;
    }

    /**
     * @param request 要设置的 request
     */

    public void setRequest(RequestParams request)
    {
        this.request = request;
    }

}
