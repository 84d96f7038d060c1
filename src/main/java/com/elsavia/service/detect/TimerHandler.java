package com.elsavia.service.detect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Calls Callback.onTimerTick every interval while running. The owner starts it by setting running
 * and sending the first message; stop() ends it.
 */
public class TimerHandler extends Handler {

    public interface Callback {
        void onTimerTick();
    }

    public boolean running = false;
    public long interval = 30 * 1000;

    private final Callback callback;

    public TimerHandler(Looper looper, Callback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        callback.onTimerTick();
        if (running) {
            sendEmptyMessageDelayed(msg.what, interval);
        }
    }

    public void stop() {
        running = false;
        removeCallbacksAndMessages(null);
    }
}
