/*
 * Shows a permission prompt whose message and code come from the fragment arguments, and reports
 * which button was pressed, together with that code, to the host activity through
 * onPermissionResponse.
 */
package ru.fenvodex.batrack.fragments.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import ru.fenvodex.batrack.R;

public class PermissionAskDialog extends DialogFragment {
    public static final String TAG = "PermissionAskDialog";
    public static final String argPermissionCode = "code";
    public static final String argText = "text";
    private String text;
    public int permissionCode;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        if (getArguments() != null) {
            text = getArguments().getString(argText);
            // A missing code argument reads as 0 from the Bundle.
            permissionCode = getArguments().getInt(argPermissionCode);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.permission_request_title)
                .setMessage(text)
                .setPositiveButton(R.string.grant_permissions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Hosts that do not implement onPermissionResponse get no callback, and
                        // closing the dialog with back sends none either.
                        if (getActivity() instanceof onPermissionResponse) {
                            ((onPermissionResponse) getActivity()).onPermissionDialog(true, permissionCode);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (getActivity() instanceof onPermissionResponse) {
                            ((onPermissionResponse) getActivity()).onPermissionDialog(false, permissionCode);
                        }
                    }
                });
        return builder.create();
    }

    /**
     * The permissionCode lets one host tell apart several prompts that share this dialog.
     */
    public interface onPermissionResponse {
        void onPermissionDialog(boolean succes, int permissionCode);
    }
}
