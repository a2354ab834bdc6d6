// Stand-in for Firebase JobDispatcher's retry strategy: a linear back-off from its initial delay.
package com.firebase.jobdispatcher;

public final class RetryStrategy {
    public static final RetryStrategy DEFAULT_LINEAR = new RetryStrategy(30);

    final int initialBackoffSeconds;

    private RetryStrategy(int initialBackoffSeconds) {
        this.initialBackoffSeconds = initialBackoffSeconds;
    }
}
