// Compile-only stand-in for the support library's Fragment, named by Glide 3's with(...) overloads.
package android.support.v4.app;

public class Fragment {
}
