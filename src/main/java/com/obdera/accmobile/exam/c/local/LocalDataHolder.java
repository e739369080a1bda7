/*
 * An empty generic holder with only a default constructor; it keeps no state.
 */
package com.obdera.accmobile.exam.c.local;

public class LocalDataHolder<S>
{

    // 构造方法
    public LocalDataHolder()
    {
        super();
    }

}
