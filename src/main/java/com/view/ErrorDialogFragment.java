/*
 * Shows an alert dialog whose title and message come from string resource ids set by callers,
 * falling back to platform default strings when no setter is called. Its one button has no
 * listener, so pressing it only dismisses the dialog.
 */
package com.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.rangoli.design.maker.R;

public class ErrorDialogFragment extends DialogFragment {

    private int titleResId = android.R.string.untitled;
    private int messageResId = android.R.string.unknownName;

    /**
     * The ids are read here, when the dialog is built, so setTitle and setMessage only take effect
     * if they are called before this runs.
     */
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(titleResId);
        builder.setMessage(messageResId);
        builder.setPositiveButton(getString(R.string.ic_save), null);

        return builder.create();
    }

    public void setTitle(int titleResId) {
        this.titleResId = titleResId;
    }

    public void setMessage(int messageResId) {
        this.messageResId = messageResId;
    }
}
