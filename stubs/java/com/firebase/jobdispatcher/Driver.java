// Stand-in for Firebase JobDispatcher's scheduling back end.
package com.firebase.jobdispatcher;

public interface Driver {

    int schedule(Job job);
}
