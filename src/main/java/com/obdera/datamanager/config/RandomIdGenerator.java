/*
 * Each call returns a fresh random UUID as a 36-character string with hyphens.
 */
package com.obdera.datamanager.config;

import java.util.UUID;

/**
 * 上传记录的 guid：每次 generate 得到一个新的随机 id
 */
public class RandomIdGenerator {

    public String generate() {
        return UUID.randomUUID().toString();
    }
}
