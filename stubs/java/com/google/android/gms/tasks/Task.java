// Stand-in for Play services' asynchronous task. The Firebase stand-ins do their work at once, so
// every task here is already complete when it is handed out (see Tasks.forResult).
package com.google.android.gms.tasks;

public abstract class Task<T> {

    public abstract boolean isComplete();

    public abstract Task<T> addOnCompleteListener(OnCompleteListener<T> listener);
}
