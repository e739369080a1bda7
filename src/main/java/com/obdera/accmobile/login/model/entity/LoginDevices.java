/*
 * Read-only holder for the devices signed in to an account, reached through
 * getResult().getMlist(). Either step is null when the response lacks it.
 */
package com.obdera.accmobile.login.model.entity;

import java.util.List;

/**
 * 账号已登录的设备列表（result.mlist）。
 */
public class LoginDevices {

    private Devices result;

    public Devices getResult() {
        return result;
    }

    public static class Devices {
        private List<Device> mlist;

        public List<Device> getMlist() {
            return mlist;
        }
    }

    public static class Device {
        private String mid;
        private String mname;

        public String getMid() {
            return mid;
        }

        public String getMname() {
            return mname;
        }
    }
}
