/*
 * Value holder for up to three string arguments, with equality and hashing over all three so
 * instances work as hash keys. Constructors fill the leading arguments, and setters change any of
 * them after creation.
 */
package com.obdera.download.model;

import com.obdera.framework.util.StringUtil2;

import java.io.Serializable;

/**
 * 存储、操作源数据的bean实体类
 */
public class CwareArgs implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Empty defaults mean the one- and two-argument constructors leave the remaining arguments as
     * "", not null.
     */
    private String arg1 = "";
    private String arg2 = "";
    private String arg3 = "";

    public CwareArgs(String arg1) {
        this.arg1 = arg1;
    }

    public CwareArgs(String arg1, String arg2) {
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public CwareArgs(String arg1, String arg2, String arg3) {
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public String getArg2() {
        return arg2;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }

    public String getArg3() {
        return arg3;
    }

    public void setArg3(String arg3) {
        this.arg3 = arg3;
    }

    /**
     * Only this object's fields pass through StringUtil2.nullToEmpty; the other object's getters
     * are compared as returned. Any argument that is not a CwareArgs is unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof CwareArgs) {
            CwareArgs cwr = (CwareArgs) obj;
            if (StringUtil2.nullToEmpty(this.arg1).equals(cwr.getArg1()) && StringUtil2.nullToEmpty(this.arg2).equals(cwr.getArg2()) && StringUtil2.nullToEmpty(this.arg3).equals(cwr.getArg3())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hashes one string: the three nullToEmpty results joined with "@" separators.
     */
    @Override
    public int hashCode() {
        return (StringUtil2.nullToEmpty(this.arg1) + "@" + StringUtil2.nullToEmpty(this.arg2) + "@" + StringUtil2.nullToEmpty(this.arg3)).hashCode();
    }

    @Override
    public String toString() {
        return "DownloadIndex{" +
                "arg1='" + arg1 + '\'' +
                ", arg2='" + arg2 + '\'' +
                ", arg3='" + arg3 + '\'' +
                '}';
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
