// Stand-in for the BokeCC live SDK (com.bokecc.sdk.mobile.live): the room's publishing state.
package com.bokecc.sdk.mobile.live.pojo;

public class PublishInfo {
}
