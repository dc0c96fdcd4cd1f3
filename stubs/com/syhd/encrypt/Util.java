// Stand-in for the request-signing library's helper com.syhd.encrypt.Util (nonce source).
package com.syhd.encrypt;

import java.security.SecureRandom;

public class Util {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A fresh positive random number, used as the request nonce. */
    public static int GetRandom() {
        return RANDOM.nextInt(Integer.MAX_VALUE);
    }
}
