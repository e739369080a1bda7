package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class StartReplies implements Serializable {
}
