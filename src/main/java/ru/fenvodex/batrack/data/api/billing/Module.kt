/*
 * Dagger binding, so injecting BillingClient supplies the billing Client.
 */
package ru.fenvodex.batrack.data.api.billing

import dagger.Binds

@dagger.Module
abstract class Module {

    @Binds
    abstract fun bindBillingClient(client: Client): BillingClient

}
