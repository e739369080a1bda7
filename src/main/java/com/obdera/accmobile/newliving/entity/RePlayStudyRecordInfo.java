package com.obdera.accmobile.newliving.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of RePlayStudyRecordInfo as the server sends it and the screens read it.
 */
public class RePlayStudyRecordInfo implements Serializable {


}
