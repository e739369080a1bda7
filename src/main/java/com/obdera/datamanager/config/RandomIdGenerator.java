package com.obdera.datamanager.config;

import java.util.UUID;

/**
 * Makes the random guid that each uploaded record and each record row carries.
 */
public class RandomIdGenerator {

    public String generate() {
        return UUID.randomUUID().toString();
    }
}
