// Stand-in for the support library's dialog fragment under the short name a shrinker gave it. No
// registry serves it, so it holds only the members this app calls and hands on to the framework.
package android.support.v4.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

public class g extends DialogFragment {

    // Builds the dialog; subclasses override this
    public Dialog c(Bundle bundle) {
        return super.onCreateDialog(bundle);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        return c(bundle);
    }

    public Activity k() {
        return getActivity();
    }

    public String a(int resId) {
        return getString(resId);
    }

    public void a(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
