package com.ralnelin.reader.codes;

/**
 * Direction of a vote on a comment; its value is sent to the server as "hType".
 */
public enum VoteDirection {
    UP(1),
    DOWN(2);

    private final int value;

    VoteDirection(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
