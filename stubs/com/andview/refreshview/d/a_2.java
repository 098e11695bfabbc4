// Stand-in for the log switch of the XRefreshView pull-to-refresh library, which no registry serves;
// the app only turns its logging off at start and uses none of its views.
package com.andview.refreshview.d;

public class a_2 {
    static boolean enabled = true;

    public static void a(boolean enable) {
        enabled = enable;
    }
}
