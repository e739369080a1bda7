package com.obdera.accmobile.coursenew.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of CourseMainEntity as the server sends it and the screens read it.
 */
public class CourseMainEntity implements Serializable {


}
