/*
 * Marker interface that adds no members to BaseModel and only names a model contract.
 */
package com.obdera.accmobile.jijiao.newplayer.model.contract;

import com.obdera.accmobile.newplayer.base.BaseModel;

public abstract interface EduPlayerCallback extends BaseModel{
}
