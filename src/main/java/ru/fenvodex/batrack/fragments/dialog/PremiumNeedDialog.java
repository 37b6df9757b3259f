/*
 * Tells the user that premium is needed and offers one button that opens StoreActivity; it uses
 * the framework android.app.DialogFragment, not the AndroidX one.
 */
package ru.fenvodex.batrack.fragments.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import ru.fenvodex.batrack.R;
import ru.fenvodex.batrack.activity.store.StoreActivity;

public class PremiumNeedDialog extends DialogFragment {
    public static final String TAG = "PremiumNeedDialog";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.premium_need_dialog_title);
        builder.setMessage(R.string.premium_need_dialog_text);
        builder.setIcon(R.drawable.crown);
        // There is only a positive button, so leaving with back starts nothing.
        builder.setPositiveButton(R.string.get_premium, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startStoreActivity();
            }
        });
        return builder.create();
    }

    /**
     * Starts the store from the host activity, so the dialog must still be attached for
     * getActivity to supply a Context.
     */
    public void startStoreActivity() {
        Intent intent = new Intent(getActivity(), StoreActivity.class);
        startActivity(intent);
    }
}
