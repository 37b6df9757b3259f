/*
 * Shows a store screen that renders a subscription offer and a product list from a view model's UI
 * state, and runs purchases through a purchase-check dialog. Two coroutines collect while the
 * screen is started. One switches a view flipper between loading, content, error and premium
 * pages. The other shows, updates or dismisses the dialog from the purchase state. The dialog's
 * callback forwards to the view model, and a dialog restored after rotation is adopted so the
 * callback is not lost.
 */
package ru.fenvodex.batrack.activity.store

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.launch
import ru.fenvodex.batrack.FAQActivity
import ru.fenvodex.batrack.R
import ru.fenvodex.batrack.activity.store.check.CheckPurchaseFragment
import ru.fenvodex.batrack.activity.store.check.PurchaseState
import ru.fenvodex.batrack.databinding.ActivityStoreBinding

@AndroidEntryPoint
class StoreActivity : Hilt_StoreActivity(), ProductAdapter.OnItemClickListener {

    lateinit var binding: ActivityStoreBinding
    private val viewModel : StoreViewModel by viewModels()

    /**
     * Replaced by the restored instance when one exists, so that show, dismiss and setState act on
     * the dialog the fragment manager actually holds.
     */
    private var purchaseDialog : CheckPurchaseFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStoreBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val adapter = ProductAdapter(this)
        binding.storeList.adapter = adapter
        binding.errorScreen.reloadBtn.setOnClickListener {
            viewModel.fetchProducts()
        }
        binding.subButton.setOnClickListener {
            viewModel.launchBillingFlow(this, "ru.fenvodex.batrack.premium")
        }

        purchaseDialog = CheckPurchaseFragment{
            viewModel.onPurchaseNext(it)
        }
        // After a rotation the fragment manager has brought back the dialog that was shown; it
        // takes the callback and stands in for the new one.
        (supportFragmentManager.findFragmentByTag(CheckPurchaseFragment.TAG) as CheckPurchaseFragment?)?.let {
            it.onNext = purchaseDialog?.onNext
            purchaseDialog = it
        }

        // Observe the UI State from the ViewModel
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { uiState ->

                    if(uiState.logicError.isNotEmpty()) {
                        // A logic error only toasts and does not stop rendering, so the checks
                        // after it still run and each emission that carries the error toasts
                        // again.
                        toast(uiState.logicError)
                    }

                    // The order of checks sets the priority: a billing error beats an active
                    // subscription, which beats loading. Each early return leaves the flipper on
                    // that page and skips the product list update.
                    if(uiState.billingError.isNotEmpty()) {
                        showError(uiState.billingError)
                        return@collect
                    }

                    if(uiState.subTil != null) {
                        showPremium(uiState.subTil)
                        return@collect
                    }

                    if(uiState.isLoading) {
                        // The flipper pages used here are 0 loading, 1 store content, 2 error and
                        // 3 premium.
                        binding.mainFlipper.displayedChild = 0
                        return@collect
                    }

                    binding.subTitle.text = uiState.subscription.title
                    binding.subPrice.text = getString(R.string.subscription_price, uiState.subscription.price)
                    binding.subTrialDesc.text = getString(R.string.subscription_trial_desc, uiState.subscription.price)

                    binding.mainFlipper.displayedChild = 1

                    adapter.submitList(uiState.productList)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // fetchPurchases does not return while the flow keeps emitting, so it runs in its
                // own launch and does not block the UI state collector. repeatOnLifecycle cancels
                // it on stop and restarts it on start.
                fetchPurchases()
            }
        }

        viewModel.run()
        binding.premiumCardView.findViewById<Button>(R.id.manage_sub_btn).setOnClickListener {
            gotoSub()
        }
    }

    private fun updateSubState(){
        // Switches to the premium page only when the view model holds a subscription date;
        // otherwise the current page stays.
        viewModel.subscription?.also {
            showPremium(it)
        }
    }

    suspend fun fetchPurchases() {
        viewModel.purchaseState.collect { purchaseUiData ->
            if(purchaseUiData.state == PurchaseState.IDLE){
                // On IDLE the dialog is dismissed and the premium page refreshed only if the
                // dialog was showing. Later IDLE emissions then only reach setState.
                if(purchaseDialog?.isAdded == true){
                    purchaseDialog?.dismiss()
                    updateSubState()
                }
            }else{
                // Showing is skipped when the dialog is already added, so the fragment is not
                // added twice; a null dialog yields null here and is never shown.
                if(purchaseDialog?.isAdded?.not() == true){
                    purchaseDialog?.show(supportFragmentManager, CheckPurchaseFragment.TAG)
                }
            }
            // Runs for every emission, including an IDLE one that arrives after the dialog was
            // dismissed.
            purchaseDialog?.setState(purchaseUiData)
        }
    }

    fun showError(errMessage: String) {
        binding.errorScreen.storeErrorMsg.text = errMessage
        binding.mainFlipper.displayedChild = 2
    }

    fun showPremium(tilDate: Date){
        binding.premiumCardView.findViewById<TextView>(R.id.premium_title_explain).text =
            getString(R.string.premium_screen_title,SimpleDateFormat.getInstance().format(tilDate))
        binding.mainFlipper.displayedChild = 3
    }

    fun toast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onItemClick(item: StoreItemUiState) {

        // Product taps pass the item's id to the same billing call that the subscribe button uses
        // with its fixed id.
        viewModel.launchBillingFlow(this, item.id)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.store_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                finish()
                true
            }
            R.id.action_coin_faq -> {
                startActivity(Intent(this, FAQActivity::class.java))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun gotoSub(){
        // Opens the Play subscriptions page with ACTION_VIEW, leaving the choice of handling app
        // to the system.
        startActivity(Intent(Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/account/subscriptions")))
    }


}
