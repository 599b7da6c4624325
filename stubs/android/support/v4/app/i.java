// Stand-in for the support library's activity class under the short name a shrinker gave it. No
// registry serves it, so it holds only the members this app calls and hands on to the framework.
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class i extends Activity {

    // The fragment manager that dialogs are shown on
    public FragmentManager f() {
        return getFragmentManager();
    }
}
