package ru.fenvodex.batrack.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import ru.fenvodex.batrack.BatrackApplication;
import ru.fenvodex.batrack.data.wallet.Manager;
import ru.fenvodex.batrack.data.wallet.WalletManager;

/**
 * Sends the stored balance to the server once, then stops. The request runs in the wallet's own
 * scope, so it does not depend on this service staying alive.
 */
public class BalanceService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // WalletModule binds WalletManager to Manager, which alone has syncBalance.
        WalletManager walletManager = ((BatrackApplication) getApplication()).getWalletManager();
        ((Manager) walletManager).syncBalance(walletManager.getBalance());
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
