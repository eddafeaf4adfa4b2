/*
 * Background thread that names and starts itself in the constructor, then prepares a Looper and
 * Handler and runs the runnables posted to it. Posting blocks on a one-shot latch until run has
 * created the handler, so posts made right after construction wait instead of reaching a null
 * handler.
 */
package app.base;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public class LooperThread extends Thread {
    public volatile Handler handler = null;
    public CountDownLatch readyLatch = new CountDownLatch(1);

    public LooperThread(String name) {
        setName(name);
        start();
    }

    public void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public void postDelayed(Runnable runnable, long delay) {
        try {
            // Blocks the caller until run has counted the latch down; an interrupt while waiting
            // is passed to logError and the runnable is dropped.
            readyLatch.await();
            if (delay <= 0)
                handler.post(runnable);
            else
                handler.postDelayed(runnable, delay);
        } catch (Exception e) {
            DebugLog.logError(e);
        }
    }



    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler();
        // Released only after the handler is assigned, so waiting posters always see it set.
        readyLatch.countDown();
        Looper.loop();
    }

}
