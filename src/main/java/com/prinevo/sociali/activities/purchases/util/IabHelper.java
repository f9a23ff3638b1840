/*
 * Wraps a bound billing service in a small state machine: startSetup must succeed before
 * inventory, purchase and consume calls, and dispose ends all use, with checkNotDisposed or
 * checkSetupDone throwing IllegalStateException when calls come out of order. Inventory queries
 * page through owned purchases and then fetch SKU details, in-app first and subscriptions only
 * when setup found them supported, filling one Inventory. A purchase keeps its request code, item
 * type and listener in fields that finishPurchase reads and clears, whether it is reached from
 * launchPurchaseFlow or from handleActivityResult. Failures become IabResult values carrying
 * either a store code or one of the negative helper codes.
 */
package com.prinevo.sociali.activities.purchases.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the store's in-app billing service (API version 3): setup, inventory, buying and
 * consuming. Listeners are called before the call that takes them returns.
 */
public class IabHelper {
    /**
     * Success code in the store's responses, also used for this helper's own successful results.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * Origin of the helper codes: getResponseDesc maps a code c to table index
     * IABHELPER_ERROR_BASE - c.
     */
    public static final int IABHELPER_ERROR_BASE = -1000;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;

    /**
     * Item types passed to the service and stored in each Purchase and SkuDetails made from its
     * answers.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    private static final int API_VERSION = 3;
    private static final String TAG = "IabHelper";

    private final Context context;
    private final String signatureBase64;
    private boolean debugLog = false;
    /**
     * setupDone becomes true only when in-app billing is supported; disposed never returns to
     * false, so a disposed helper cannot be set up again.
     */
    private boolean setupDone = false;
    private boolean disposed = false;
    private boolean subscriptionsSupported = false;
    private InAppBillingService service;

    /**
     * State of the purchase in progress; a non-null purchaseListener is what handleActivityResult
     * takes as a purchase waiting for its result.
     */
    private int requestCode;
    private String purchasingItemType;
    private OnIabPurchaseFinishedListener purchaseListener;

    /**
     * Keeps the application context, so no reference to a passed activity is held.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        context = ctx.getApplicationContext();
        signatureBase64 = base64PublicKey;
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    /**
     * Binds the service, then checks in-app support; on failure the store code goes to the
     * listener, setupDone stays false and the call may be repeated.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        if (setupDone) throw new IllegalStateException("IAB helper is already set up.");
        service = InAppBillingService.bind(context);
        String packageName = context.getPackageName();
        int response = service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
            return;
        }
        // A failed subscription check only turns subscriptions off; setup still succeeds.
        subscriptionsSupported = service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_SUBS) == BILLING_RESPONSE_RESULT_OK;
        // Set before the listener runs, so the listener can already query inventory.
        setupDone = true;
        logDebug("Setup successful, subscriptions supported: " + subscriptionsSupported);
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    /**
     * After this, startSetup, queryInventoryAsync, launchPurchaseFlow and consumeAsync throw, and
     * handleActivityResult returns false because the listener is gone.
     */
    public void dispose() {
        setupDone = false;
        disposed = true;
        service = null;
        purchaseListener = null;
    }

    /**
     * Runs its steps one after another within this call and stops at the first non-OK code, which
     * then reaches the listener with a null inventory; the partly filled inventory is dropped.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    QueryInventoryFinishedListener listener) {
        checkSetupDone("queryInventory");
        Inventory inv = new Inventory();
        int r = queryPurchases(inv, ITEM_TYPE_INAPP);
        // Details are fetched only when asked for and only for the SKUs passed in; a null or empty
        // list skips the service call.
        if (r == BILLING_RESPONSE_RESULT_OK && querySkuDetails) {
            r = querySkuDetails(ITEM_TYPE_INAPP, inv, moreItemSkus);
        }
        // Subscriptions are skipped entirely when setup found them unsupported, and the result can
        // still be OK.
        if (r == BILLING_RESPONSE_RESULT_OK && subscriptionsSupported) {
            r = queryPurchases(inv, ITEM_TYPE_SUBS);
            if (r == BILLING_RESPONSE_RESULT_OK && querySkuDetails) {
                r = querySkuDetails(ITEM_TYPE_SUBS, inv, moreSubsSkus);
            }
        }
        if (r != BILLING_RESPONSE_RESULT_OK) {
            listener.onQueryInventoryFinished(new IabResult(r, "Error refreshing inventory."), null);
        } else {
            listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
        }
    }

    /**
     * A non-OK buy-intent code reaches the listener with a null purchase and leaves the pending
     * purchase fields as they were.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        checkSetupDone("launchPurchaseFlow");
        Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, "");
        int response = buyIntentBundle.getInt("RESPONSE_CODE");
        if (response != BILLING_RESPONSE_RESULT_OK) {
            logDebug("Unable to buy item, Error response: " + getResponseDesc(response));
            listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
            return;
        }
        // Stored before finishPurchase, which reads the listener and item type from these fields.
        this.requestCode = requestCode;
        purchasingItemType = ITEM_TYPE_INAPP;
        purchaseListener = listener;
        // The service answers with the purchase itself, as the store does in its activity result.
        finishPurchase(buyIntentBundle.getString("INAPP_PURCHASE_DATA"), buyIntentBundle.getString("INAPP_DATA_SIGNATURE"));
    }

    /**
     * Returns false for a request this helper did not start.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A different request code, or no pending listener, leaves every field untouched.
        if (requestCode != this.requestCode || purchaseListener == null) return false;
        // Null data counts as a cancel even when resultCode is RESULT_OK.
        if (data == null || resultCode != Activity.RESULT_OK) {
            OnIabPurchaseFinishedListener listener = purchaseListener;
            purchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
            return true;
        }
        finishPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
        return true;
    }

    /**
     * Takes the listener out of its field before calling it, so the same result cannot be
     * delivered twice and the listener may start another purchase.
     */
    private void finishPurchase(String purchaseData, String dataSignature) {
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        // Only purchaseData is checked here; a null signature is passed on to Purchase.
        if (purchaseData == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature"), null);
            return;
        }
        try {
            // A parsing error becomes IABHELPER_BAD_RESPONSE, and the listener is still called
            // exactly once.
            Purchase purchase = new Purchase(purchasingItemType, purchaseData, dataSignature);
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } catch (JSONException e) {
            Log.e(TAG, "Failed to parse purchase data.", e);
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
        }
    }

    /**
     * An empty token is what Purchase holds when its JSON had no token field, and such a purchase
     * is refused before the service is called.
     */
    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        checkSetupDone("consume");
        String token = purchase.getToken();
        if (token == null || token.isEmpty()) {
            listener.onConsumeFinished(purchase, new IabResult(IABHELPER_BAD_RESPONSE, "PurchaseInfo is missing token for sku: " + purchase.getSku()));
            return;
        }
        int response = service.consumePurchase(API_VERSION, context.getPackageName(), token);
        if (response == BILLING_RESPONSE_RESULT_OK) {
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
        } else {
            listener.onConsumeFinished(purchase, new IabResult(response, "Error consuming sku " + purchase.getSku()));
        }
    }

    /**
     * Pages through owned items: each answer may carry a continuation token, and a null or empty
     * one ends the loop. Returns the first non-OK code, leaving purchases parsed so far in inv.
     */
    private int queryPurchases(Inventory inv, String itemType) {
        String continueToken = null;
        do {
            Bundle ownedItems = service.getPurchases(API_VERSION, context.getPackageName(), itemType, continueToken);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response != BILLING_RESPONSE_RESULT_OK) return response;
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The two lists are read in step, entry i of each belonging to the same purchase.
            if (purchaseDataList == null || signatureList == null) return IABHELPER_BAD_RESPONSE;
            for (int i = 0; i < purchaseDataList.size(); ++i) {
                try {
                    inv.addPurchase(new Purchase(itemType, purchaseDataList.get(i), signatureList.get(i)));
                } catch (JSONException e) {
                    return IABHELPER_BAD_RESPONSE;
                }
            }
            continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
        } while (continueToken != null && !continueToken.isEmpty());
        return BILLING_RESPONSE_RESULT_OK;
    }

    private int querySkuDetails(String itemType, Inventory inv, List<String> moreSkus) {
        if (moreSkus == null || moreSkus.isEmpty()) return BILLING_RESPONSE_RESULT_OK;
        Bundle querySkus = new Bundle();
        // Copied because putStringArrayList takes an ArrayList.
        querySkus.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(moreSkus));
        Bundle skuDetails = service.getSkuDetails(API_VERSION, context.getPackageName(), itemType, querySkus);
        int response = skuDetails.getInt("RESPONSE_CODE");
        if (response != BILLING_RESPONSE_RESULT_OK) return response;
        ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
        if (responseList == null) return IABHELPER_BAD_RESPONSE;
        for (String thisResponse : responseList) {
            try {
                inv.addSkuDetails(new SkuDetails(itemType, thisResponse));
            } catch (JSONException e) {
                return IABHELPER_BAD_RESPONSE;
            }
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Store codes 0..8 and this helper's own codes from -1000 down.
     */
    public static String getResponseDesc(int code) {
        // Store messages sit at the index equal to their code, for example 7 gives "7:Item Already
        // Owned".
        String[] iabMsgs = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
                + "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
        String[] iabhelperMsgs = ("0:OK/-1001:Remote exception during initialization/-1002:Bad response received/"
                + "-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/"
                + "-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error/"
                + "-1009:Subscriptions not available/-1010:Invalid consumption attempt").split("/");
        // Example: -1005 gives index -1000 - (-1005) = 5, "-1005:User cancelled"; -1011 gives
        // index 11, past the last entry, so "-1011:Unknown IAB Helper Error".
        if (code <= IABHELPER_ERROR_BASE) {
            int index = IABHELPER_ERROR_BASE - code;
            if (index >= 0 && index < iabhelperMsgs.length) return iabhelperMsgs[index];
            return code + ":Unknown IAB Helper Error";
        } else if (code < 0 || code >= iabMsgs.length) {
            return code + ":Unknown";
        }
        return iabMsgs[code];
    }

    private void checkNotDisposed() {
        if (disposed) throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
    }

    /**
     * Checks disposal first, so a disposed helper reports that rather than missing setup.
     */
    private void checkSetupDone(String operation) {
        checkNotDisposed();
        if (!setupDone) throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
    }

    /**
     * Messages are logged only after enableDebugLogging(true).
     */
    private void logDebug(String msg) {
        if (debugLog) Log.d(TAG, msg);
    }
}
