/*
 * Hilt module that binds BillingService as a singleton backed by BillingRepositoryImpl, built from
 * the application context, an injected CoroutineScope and fixed product ID lists.
 */
package ru.fenvodex.batrack.data.billing

import android.content.Context
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import ru.fenvodex.batrack.data.billing.impl.BillingRepositoryImpl

@dagger.Module
@InstallIn(SingletonComponent::class)
object Module {

    @Singleton
    @Provides
    fun provideBillingService(
        @ApplicationContext context: Context,
        externalScope: CoroutineScope
    ): BillingService {
        // The two arrays are passed by position after named arguments, so they rely on the
        // constructor's parameter order: three coin IDs first, then the premium ID.
        val billingService =
            BillingRepositoryImpl(
                context = context,
                defaultScope = externalScope,
                arrayOf(
                    "ru.fenvodex.batrack.coin_50",
                    "ru.fenvodex.batrack.coin_100",
                    "ru.fenvodex.batrack.coin_150"
                ),
                arrayOf("ru.fenvodex.batrack.premium")
            )
        return billingService
    }

}
