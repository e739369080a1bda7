package com.obdera.framework.net.param;

import com.obdera.framework.util.AssetConfig;

import java.util.Properties;

/**
 * Every subclass reads the same shared Properties instance, fetched when the subclass is
 * constructed.
 */
public abstract class BaseConfig {
    protected Properties properties = AssetConfig.getInstance().getProperties();
}
