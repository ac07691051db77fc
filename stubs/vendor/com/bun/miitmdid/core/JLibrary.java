// Stand-in for the MSA OAID (miitmdid) SDK: called members only; records what it was given for the tests.
package com.bun.miitmdid.core;

import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JLibrary {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public static void InitEntry(Context context) {
        calls.add("InitEntry");
    }
}
