package com.seltavel.chatty.bus;

import com.hwangjr.rxbus.Bus;
import com.hwangjr.rxbus.thread.ThreadEnforcer;

// App-wide tagged event bus (tags are the constants of EventType).
public final class RxBus {

    private static Bus bus;

    private RxBus() {
    }

    public static synchronized Bus get() {
        if (bus == null) {
            bus = new Bus(ThreadEnforcer.ANY);
        }
        return bus;
    }
}
