package com.dorvolin.sdk.security;

import com.dorvolin.sdk.utils.AesCrypto;

import java.security.Security;

/**
 * Sets up the crypto the SDK relies on: on Android 4.2 to 6.0 AesCrypto asks for SHA1PRNG from
 * the provider named "Crypto", the platform's own; where a device has none of that name, the
 * SDK's own provider stands in.
 */
public class SecurityHelper {

    private static volatile SecurityHelper instance;

    private SecurityHelper() {
    }

    public static SecurityHelper getInstance() {
        if (instance == null) {
            synchronized (SecurityHelper.class) {
                if (instance == null) {
                    instance = new SecurityHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Registers the SDK's "Crypto" provider, last in order, when the platform has none.
     */
    public void init() {
        if (Security.getProvider("Crypto") == null) {
            Security.addProvider(new AesCrypto.CryptoProvider());
        }
    }
}
