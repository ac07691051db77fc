// Stand-in for the MSA OAID (miitmdid) SDK: called members only; records what it was given for the tests.
package com.bun.miitmdid.core;

import android.content.Context;
import com.bun.supplier.IIdentifierListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MdidSdkHelper {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** Returned by InitSdk; the default 1008612 means "unsupported device" (no phone here). */
    public static int resultCode = 1008612;
    /** When not null, InitSdk hands it to the listener before returning. */
    public static String oaid;

    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        calls.add("InitSdk " + logOn);
        final String id = oaid;
        if (id != null) {
            listener.OnSupport(true, () -> id);
        }
        return resultCode;
    }
}
