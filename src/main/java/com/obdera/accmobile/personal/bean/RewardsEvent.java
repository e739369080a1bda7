/*
 * Immutable event whose three ints are fixed at construction. It has no setters, so receivers
 * cannot change a posted event.
 */
package com.obdera.accmobile.personal.bean;

/**
 * Posted (tag "rewards_dialog") when a finished task's reward is to be shown: dialog type,
 * experience and gold.
 */
public class RewardsEvent {

    private final int type;
    private final int experValue;
    private final int goldValue;

    /**
     * The arguments go in the order type, experience, gold. All three are ints, so swapping two of
     * them still compiles.
     */
    public RewardsEvent(int type, int experValue, int goldValue) {
        this.type = type;
        this.experValue = experValue;
        this.goldValue = goldValue;
    }

    public int getType() {
        return type;
    }

    public int getExperValue() {
        return experValue;
    }

    public int getGoldValue() {
        return goldValue;
    }
}
