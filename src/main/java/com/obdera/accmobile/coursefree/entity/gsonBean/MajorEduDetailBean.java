package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of MajorEduDetailBean as the server sends it and the screens read it.
 */
public class MajorEduDetailBean implements Serializable {


}
