/*
 * Binds Manager as the WalletManager implementation, scoped as a singleton.
 */
package ru.fenvodex.batrack.data.wallet

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
abstract class WalletModule {
    @Singleton
    @Binds
    abstract fun bindWalletManager(
        manager: Manager
    ): WalletManager
}
