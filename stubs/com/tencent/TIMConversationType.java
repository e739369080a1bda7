// Stand-in for Tencent IM SDK (imsdk): conversation type.
package com.tencent;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
