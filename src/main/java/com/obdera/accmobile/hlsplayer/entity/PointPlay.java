package com.obdera.accmobile.hlsplayer.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of PointPlay as the server sends it and the screens read it.
 */
public class PointPlay implements Serializable {


}
