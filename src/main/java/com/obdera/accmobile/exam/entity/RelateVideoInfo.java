package com.obdera.accmobile.exam.entity;

/** The play address of a question's related video (Gson); no field is read yet. */
public class RelateVideoInfo {
}
