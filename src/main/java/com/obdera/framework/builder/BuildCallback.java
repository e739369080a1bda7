/*
 * Receives the result of each load step run by a builder.
 */
package com.obdera.framework.builder;

/**
 * <b>功能:</b>获取数据结果<br>
 * <b>使用:</b>指定返回结果集泛型类<br>
 */
public interface BuildCallback<S>
{
    void buildDataCallBack(BuildResult<S> result);
}
