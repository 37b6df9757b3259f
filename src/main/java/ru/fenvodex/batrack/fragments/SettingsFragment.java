/*
 * Builds the settings screen from R.xml.preferences and attaches actions to preferences by key.
 * Downloading favorites and clearing storage are handed to the SettingsActivity host. Clearing
 * history calls BatrackApplication and shows a toast. The user id entry shows the application's
 * user identity id, and the news switch subscribes to or unsubscribes from the news topic in
 * Firebase Cloud Messaging. Each preference is skipped when its key is not found.
 */
package ru.fenvodex.batrack.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.FirebaseMessaging;

import ru.fenvodex.batrack.BatrackApplication;
import ru.fenvodex.batrack.R;
import ru.fenvodex.batrack.SettingsActivity;

public class SettingsFragment extends PreferenceFragment {
    /**
     * Holds the attached context from onAttach until onDetach; null outside that time.
     */
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        Preference doDownloadFavsPreference = findPreference("do_download_favs");
        if(doDownloadFavsPreference != null){

            // The host must be a SettingsActivity, since the click is passed to its
            // checkDownloaded.
            doDownloadFavsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ( (SettingsActivity) getActivity()).checkDownloaded();
                    // Returning false tells the preference the click was not consumed, so its
                    // default click handling still runs.
                    return false;
                }
            });
        }

        Preference doClearFavoritePreference = findPreference("do_clear_favs");
        if(doClearFavoritePreference != null){
            doClearFavoritePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Storage is only cleared after the user confirms; the "no" button just closes
                    // the dialog.
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.confirm_clear_storage_title)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((SettingsActivity) getActivity()).clearStorage();
                                }
                            })
                            .setNegativeButton(R.string.no, null)
                            .show();
                    return false;
                }
            });
        }

        Preference doClearHistoryPreference = findPreference("do_delete_history");
        if(doClearHistoryPreference != null){

            doClearHistoryPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    BatrackApplication.getInstance().clearHistory();
                    // After detach the context is null, so the history is still cleared but no
                    // toast is shown.
                    if(context!= null){
                        Toast.makeText(context, R.string.history_cleared, Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            });
        }

        Preference userIdPreference = findPreference("user_id");
        if(userIdPreference != null){
            // The application must be a BatrackApplication; its user identity id is shown as text
            // through String.valueOf.
            userIdPreference.setSummary(String.valueOf(((BatrackApplication)getActivity().getApplication()).getUserIdentityId()));
        }

        SwitchPreference subscribeNewsPreference = (SwitchPreference)findPreference("subscribe_news");
        if(subscribeNewsPreference != null){
            subscribeNewsPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The switch delivers its new state as a Boolean, which is unboxed here.
                    boolean doSubscribe = (boolean) newValue;
                    if(doSubscribe){
                        FirebaseMessaging.getInstance().subscribeToTopic(BatrackApplication.SUBSCRIPTION_TOPIC_NEWS);
                    }
                    else{
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(BatrackApplication.SUBSCRIPTION_TOPIC_NEWS);
                    }
                    // Returning true lets the switch store the new value.
                    return true;
                }
            });
        }
    }
}
