// Compile-only stand-in for the support library's FragmentActivity, named by Glide 3's with(...) overloads.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
