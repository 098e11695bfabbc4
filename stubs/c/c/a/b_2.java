// Stand-in for a third-party SDK that the app starts in its Application and that no registry serves;
// the code names it only by this shortened name and calls nothing else on it, so starting it does
// nothing here.
package c.c.a;

import android.content.Context;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 a() {
        return INSTANCE;
    }

    public void a(Context context) {
    }
}
