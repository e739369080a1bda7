package com.obdera.accmobile.newliving.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of RePlayRecordDataInfo as the server sends it and the screens read it.
 */
public class RePlayRecordDataInfo implements Serializable {


}
