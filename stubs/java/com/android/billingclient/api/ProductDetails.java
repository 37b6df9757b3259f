// Stand-in for Play Billing's ProductDetails: one product as the catalogue describes it.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.Properties;

public final class ProductDetails {

    private final String productId;
    private final String productType;
    private final String name;
    private final String description;
    private final String formattedPrice;
    private final long priceAmountMicros;
    private final String offerToken;

    /**
     * Reads the keys "<id>.type", ".name", ".description", ".price", ".micros" and, for a
     * subscription, ".offerToken".
     */
    ProductDetails(Properties catalogue, String productId) {
        this.productId = productId;
        productType = catalogue.getProperty(productId + ".type");
        name = catalogue.getProperty(productId + ".name");
        description = catalogue.getProperty(productId + ".description");
        formattedPrice = catalogue.getProperty(productId + ".price");
        priceAmountMicros = Long.parseLong(catalogue.getProperty(productId + ".micros"));
        offerToken = catalogue.getProperty(productId + ".offerToken");
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Null for a subscription.
     */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return BillingClient.ProductType.INAPP.equals(productType) ? new OneTimePurchaseOfferDetails() : null;
    }

    /**
     * One offer with one pricing phase for a subscription, null for a one-time product.
     */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return BillingClient.ProductType.SUBS.equals(productType)
                ? Collections.singletonList(new SubscriptionOfferDetails()) : null;
    }

    /**
     * Has no currency code getter, unlike Play's version.
     */
    public final class OneTimePurchaseOfferDetails {

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }
    }

    public final class SubscriptionOfferDetails {

        /**
         * Lacks Play's base plan id, offer id and tags.
         */
        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases();
        }
    }

    public final class PricingPhases {

        public List<PricingPhase> getPricingPhaseList() {
            return Collections.singletonList(new PricingPhase());
        }
    }

    /**
     * Gives only the price, while Play's phase also has a billing period, cycle count and
     * recurrence mode.
     */
    public final class PricingPhase {

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }
    }
}
