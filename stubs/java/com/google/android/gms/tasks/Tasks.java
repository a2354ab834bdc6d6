// Stand-in for Play services' task factory: a task that is complete with the given result.
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <T> Task<T> forResult(final T result) {
        return new Task<T>() {
            @Override
            public boolean isComplete() {
                return true;
            }

            @Override
            public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
                listener.onComplete(this);
                return this;
            }
        };
    }
}
