/*
 * Scans a list of video parts for the part that holds a given video ID and returns that part's
 * index, or 0 when nothing matches.
 */
package com.obdera.accmobile.hlsplayer.player;

import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;

import java.util.List;

/**
 * 根据视频ID查找所在章节的位置，找不到时返回0
 */

public class ChapterPositionUtil {

    public static int findPartIndexByVideoId(List<VideoPart> parts,String videoid){
        if(parts != null && parts.size()>0){
            for(int i =0 ;i<parts.size();i++){
                VideoPart videoPart = parts.get(i);
                List<Video> videoList = videoPart.getVideoList();
                if(videoList != null && videoList.size()>0){
                    for(int j = 0; j<videoList.size();j++){
                      Video video = videoList.get(j);
                      if(video !=null){
                          String videoID = video.getVideoID();
                          // equals is called on the argument, so a null videoid throws once a
                          // non-null video is reached; the first matching part wins, even if later
                          // parts hold the same ID.
                          if(videoid.equals(videoID)){
                              return i;
                          }
                      }
                    }

                }

            }
        }
        // 0 is also the index of the first part, so a miss, an empty list or a null list looks the
        // same to the caller as a match in part 0.
        return 0;
    }
}
