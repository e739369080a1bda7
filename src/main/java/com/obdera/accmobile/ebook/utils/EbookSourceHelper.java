/*
 * Returns the static SourceIdResolver.sourceId unchanged, ignoring the context, as the key for
 * reading encrypted book content.
 */
package com.obdera.accmobile.ebook.utils;

import android.content.Context;

import com.obdera.framework.dialog.SourceIdResolver;

/**
 * Source of the key the encrypted book content is read with (SourceIdResolver.sourceId). This
 * build holds no such key: the value stays as it is, so encrypted books stay unreadable.
 */
public class EbookSourceHelper {
    public static String resolveSourceId(Context context) {
        return SourceIdResolver.sourceId;
    }
}
