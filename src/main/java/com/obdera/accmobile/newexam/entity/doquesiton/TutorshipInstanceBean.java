package com.obdera.accmobile.newexam.entity.doquesiton;

import java.io.Serializable;

public class TutorshipInstanceBean implements Serializable {
}
