/*
 * Receives either the parsed time nodes or the PaperException explaining why they could not be
 * obtained.
 */
package com.obdera.dlpaperlibrary.paper.contract;

import com.obdera.dlpaperlibrary.paper.PaperException;
import com.obdera.dlpaperlibrary.paper.entity.TimeNode;

import java.util.List;

/**
 * 讲义时间点回调
 */
public interface TimeListCallback {

    void onTimeList(List<TimeNode> timeList);

    void onError(PaperException paperException);
}
