package com.obdera.accmobile.newexam.entity.comment;

import java.io.Serializable;

public class PublishCommentData implements Serializable {
}
