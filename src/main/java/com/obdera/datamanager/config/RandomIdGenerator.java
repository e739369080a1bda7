package com.obdera.datamanager.config;

import java.util.UUID;

/**
 * Gives each upload record a new random id (guid).
 */
public class RandomIdGenerator {

    public String generate() {
        return UUID.randomUUID().toString();
    }
}
