package android.support.design.widget;

import org.greenrobot.eventbus.EventBus;

/** The app's event bus, as the newer-version classes reach it. */
public class BaseTransientBottomBar$8 {

    /** Posts an event. */
    public static void ˊ(Object event) {
        EventBus.getDefault().post(event);
    }

    /** Registers a subscriber; the sticky events it subscribes to are delivered at once. */
    public static void ˏ(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    /** Unregisters a subscriber. */
    public static void ˎ(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
