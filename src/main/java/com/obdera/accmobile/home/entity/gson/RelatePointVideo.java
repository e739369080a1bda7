package com.obdera.accmobile.home.entity.gson;

/** The videos related to a knowledge point (Gson); no field is read yet. */
public class RelatePointVideo {
}
