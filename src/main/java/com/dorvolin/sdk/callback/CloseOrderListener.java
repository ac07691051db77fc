package com.dorvolin.sdk.callback;

import com.dorvolin.sdk.core.event.CloseOrderEvent;

/**
 * Told when the pay page closes. PayActivity calls the one in listener, if any.
 */
public abstract class CloseOrderListener {

    public static CloseOrderListener listener;

    public abstract void onCloseOrder(CloseOrderEvent event);
}
