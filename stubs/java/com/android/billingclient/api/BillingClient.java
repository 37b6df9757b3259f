// Stand-in for Play Billing's BillingClient: connects, describes products from a catalogue, holds no purchases.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored here, while Play's builder needs it to reach the billing service.
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Always reports OK, even though Play can fail or time out while connecting.
        mainHandler.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    /**
     * Nobody pays here: the flow starts and then ends as if the buyer closed it.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        mainHandler.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, ""), null));
        return result(BillingResponseCode.OK, "");
    }

    /**
     * Behind the KTX queryProductDetails: the queried products that the catalogue lists with the
     * same type; others are left out, as Play leaves out unknown products.
     */
    ProductDetailsResult productDetails(QueryProductDetailsParams params) {
        Properties catalogue = new Properties();
        try (InputStream in = BillingClient.class.getResourceAsStream("catalogue.properties")) {
            catalogue.load(in);
        } catch (IOException e) {
            return new ProductDetailsResult(result(BillingResponseCode.ERROR, e.toString()), null);
        }
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            if (product.productType.equals(catalogue.getProperty(product.productId + ".type"))) {
                list.add(new ProductDetails(catalogue, product.productId));
            }
        }
        return new ProductDetailsResult(result(BillingResponseCode.OK, ""), list);
    }

    /**
     * Behind the KTX queryPurchasesAsync: this client holds no purchases of any type.
     */
    PurchasesResult purchases(QueryPurchasesParams params) {
        return new PurchasesResult(result(BillingResponseCode.OK, ""), new ArrayList<>());
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Checks nothing here, while Play's build rejects a missing listener or pending purchases
         * that were never enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
