/*
 * Shows the butler description in an AlertDialog with one positive button. The button's listener
 * is null, so a tap only dismisses the dialog; ButlerHelperTest checks this.
 */
package com.app.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.app.R;

/**
 * Introduces the butler; its button closes it.
 */
public class ButlerDialog extends DialogFragment {
    public static ButlerDialog newInstance() {
        return new ButlerDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.str_butler_dialog_desc)
                .setPositiveButton(R.string.str_butler_dialog_ok, null)
                .create();
    }
}
