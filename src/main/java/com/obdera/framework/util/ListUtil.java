package com.obdera.framework.util;

import java.util.Collection;

/**
 * 集合工具
 */
public class ListUtil {

    /** 为 null 或没有元素 */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
