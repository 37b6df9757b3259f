/*
 * A non-cancelable dialog that shows each step of a purchase check and then its reward or error.
 * Callers push a CheckUIState through setState. The state is stored, and processState turns its
 * PurchaseState into header text, description text and whether the single button is visible. A
 * state pushed before the views exist is kept and drawn later by onViewCreated. EXIT dismisses the
 * dialog, and the button runs the onNext listener given to the constructor.
 */
package ru.fenvodex.batrack.activity.store.check

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Date
import ru.fenvodex.batrack.R

@AndroidEntryPoint
class CheckPurchaseFragment(
    var onNext : View.OnClickListener? = null
) : Hilt_CheckPurchaseFragment(R.layout.purshase_dialog) {

    companion object {
        const val TAG = "CheckPurchaseDialog"
    }

    private lateinit var headerTxt : TextView
    private lateinit var descriptionTxt : TextView
    private lateinit var nextBtn : Button

    /**
     * The last state pushed in, kept so it can be drawn once the views exist; null means nothing
     * has been drawn yet.
     */
    private var currentState : CheckUIState? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back presses and outside taps cannot close the dialog, so only the EXIT state dismisses
        // it.
        isCancelable = false

        headerTxt = view.findViewById(R.id.purchase_header)
        descriptionTxt = view.findViewById(R.id.purchase_message)
        nextBtn = view.findViewById(R.id.purchase_button)
        nextBtn.setOnClickListener(onNext)

        // Draws any state that setState stored before the views were found.
        processState()
    }

    fun setState(state: CheckUIState) {
        this.currentState = state
        processState()
    }

    private fun processState() {
        currentState?.let {
            // A stored state is not drawn while the fragment is not added; it is drawn on the next
            // call, such as the one from onViewCreated.
            if (!isAdded) return
        }

        when(currentState?.state) {
            null -> { }
            PurchaseState.IDLE -> {
                Log.d(TAG, "purchase flow: processState: IDLE")

                updateUI(
                    R.string.update_purchases,
                    R.string.get_purchases
                )
            }
            PurchaseState.UPDATING -> {
                Log.d(TAG, "purchase flow: processState: UPDATING")

                updateUI(
                    R.string.update_purchases,
                    R.string.update_purchases
                )
            }
            PurchaseState.VERIFYING -> {
                Log.d(TAG, "purchase flow: processState: VERIFYING")

                updateUI(
                    R.string.update_purchases,
                    R.string.purchase_verifying
                )
            }
            PurchaseState.CONSUMING -> {
                Log.d(TAG, "purchase flow: processState: CONSUMING")

                updateUI(
                    R.string.update_purchases,
                    R.string.purchase_consiming
                )
            }
            PurchaseState.ERROR -> {
                Log.d(TAG, "purchase flow: processState: ERROR")
                // Only the description is replaced, so the header from the previous state stays on
                // screen.
                showError(currentState!!.error)
            }
            PurchaseState.DONE -> {
                Log.d(TAG, "purchase flow: processState: DONE")
                // Coins win over a subscription: coins=50 with a date shows the coins text, while
                // coins=0 and no date falls through to the error text.
                if (currentState!!.coins > 0)
                    showCoinsReward(currentState!!.coins)
                else if (currentState!!.subscriptionTill != null)
                    showSubscriptionReward(currentState!!.subscriptionTill!!)
                else
                    showError("Unknown reward")
            }
            PurchaseState.EXIT -> {
                Log.d(TAG, "purchase flow: processState: EXIT")
                dismiss()
            }
        }
    }

    /**
     * Progress states hide the button, so the user cannot move on in the middle of the flow.
     */
    private fun updateUI(@StringRes header : Int, @StringRes description : Int) {
        headerTxt.text = getString(header)
        descriptionTxt.text = getString(description)
        toggleOk(false)
    }

    private fun showError(error : String) {
        descriptionTxt.text = error
        toggleOk(true)
    }

    private fun showCoinsReward(coins : Int) {
        headerTxt.text = getString(R.string.purchase_reward_header)
        descriptionTxt.text = getString(R.string.purchase_coins_purchased, coins)
        toggleOk(true)
    }

    private fun toggleOk(visible : Boolean) {
        nextBtn.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun showSubscriptionReward(till : Date) {
        headerTxt.text = getString(R.string.purchase_reward_header)
        // The date is formatted with the default locale's short date-and-time pattern.
        descriptionTxt.text = getString(R.string.purchase_subscription_purchased, SimpleDateFormat.getInstance().format(till))
        toggleOk(true)
    }

}
