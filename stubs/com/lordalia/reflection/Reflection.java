// Stand-in for the maker's hidden-API unsealing library com.lordalia.reflection.Reflection.
// Under this build's host there is nothing to unseal, so unseal only reports success.
package com.lordalia.reflection;

import android.content.Context;

public class Reflection {
    public static int unseal(Context context) {
        return 0;
    }
}
