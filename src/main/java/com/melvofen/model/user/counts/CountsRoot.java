package com.melvofen.model.user.counts;

/**
 * The body of a user's counts response, wrapping the Counts.
 */
public class CountsRoot {

    private Counts counts;

    public CountsRoot() {
    }

    public Counts getCounts() {
        return counts;
    }
}
