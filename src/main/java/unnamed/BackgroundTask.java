/*
 * Runs doInBackground on a new thread and reports its progress to a Callback through a Handler, so
 * the callbacks run on the looper of the thread that created the task. run posts a start message,
 * then a result message whose code depends on whether the result was null. The handler passes each
 * message to the callback and, after a result, interrupts the worker thread and drops its
 * reference.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

public abstract class BackgroundTask implements Runnable {

  private Thread thread;
  private Callback callback;

  public abstract Object doInBackground();

  /**
   * Built with the object, so it binds to the creating thread's looper; creating a task on a
   * thread without a looper throws.
   */
  private ResultHandler resultHandler = new ResultHandler();

  public void start() {
    thread = new Thread(this);
    thread.start();
  }

  public void setCallback(Callback taskCallback) {
    this.callback = taskCallback;
  }

  // Message codes: 0 = started, 1 = finished with a result, 2 = finished without a result.
  @Override
  public void run() {
    sendResult(0, null);
    Object result = null;
    try {
      // A thrown exception is printed and leaves result null, so the callback sees onError rather
      // than a crash.
      result = doInBackground();
    } catch (Throwable e) {
      e.printStackTrace();
    }

    // A null result, returned or left by an exception, becomes code 2; anything else is code 1.
    int type = (result == null) ? 2 : 1;
    sendResult(type, result);
  }

  @SuppressLint("HandlerLeak")
  class ResultHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
      case 0:
        if (callback != null) {
          callback.onStart();
        }
        break;
      case 1:
        if (callback != null) {
          callback.onSuccess(msg.obj);
        }
        // run has already sent its last message, so this only interrupts the thread and clears the
        // reference.
        stopThread();
        break;
      case 2:
        if (callback != null) {
          callback.onError();
        }
        stopThread();
        break;
      default:
        break;
      }
    }
  }

  private void stopThread() {
    try {
      thread.interrupt();
      thread = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void sendResult(int type, Object obj) {
    Message msg = resultHandler.obtainMessage();
    msg.what = type;
    if (obj != null) {
      msg.obj = obj;
    }
    resultHandler.sendMessage(msg);
  }

  public interface Callback {
    void onStart();
    void onSuccess(Object param);
    void onError();
  }
}
