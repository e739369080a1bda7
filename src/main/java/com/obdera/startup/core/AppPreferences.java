package com.obdera.startup.core;

public class AppPreferences extends com.obdera.framework.dialog.AppPreferences {
}
