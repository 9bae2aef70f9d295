// Stand-in for the support library's AlertDialog under its obfuscated name: c.a is the same
// builder as AlertDialog.Builder.
package android.support.v7.app;

import android.content.Context;

public class c {
    public static class a extends AlertDialog.Builder {
        public a(Context context) {
            super(context);
        }
    }
}
