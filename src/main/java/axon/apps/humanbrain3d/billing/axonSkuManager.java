/*
 * Holds the three product ids that the billing code refers to by index. Slots 0 and 2 grant
 * lasting premium; slot 1 is the three-minute reward, swapped for a test id when testMode is on. A
 * parallel array holds fallback JSON product details, and only slot 1 has them. The constructor
 * fills both arrays, and the getters index into them directly.
 */
package axon.apps.humanbrain3d.billing;

import java.util.List;

public class axonSkuManager {

    public String[] SKU_ITEMS, SKU_ITEMS_JSON_DETAILS;
    /**
     * Fixed at false here, so the production ids and details are the ones used.
     */
    private Boolean testMode = false;

    public axonSkuManager() {
        prepareSkuItems();
        prepareSkuJsonDetails();
    }

    public void prepareSkuItems() {
        SKU_ITEMS = new String[3];
        SKU_ITEMS[0] = "upgrade_to_premium";
        SKU_ITEMS[1] = "limited_premium_3";
        SKU_ITEMS[2] = "special_offer";
        if (testMode) {
            SKU_ITEMS[0] = "upgrade_to_premium";
            SKU_ITEMS[1] = "android.test.reward";
            SKU_ITEMS[2] = "special_offer";
        }
    }

    public void prepareSkuJsonDetails() {
        SKU_ITEMS_JSON_DETAILS = new String[3];
        // Empty entries: findRewardedProduct only builds SkuDetails from slot 1.
        SKU_ITEMS_JSON_DETAILS[0] = "";
        SKU_ITEMS_JSON_DETAILS[1] = "{\"skuDetailsToken\":\"AEuhp4IrfkaitKXFnZzWvXwTiMNTxp5CLYyU3oPQH_W9r2aIGt_LhnkWogDS7ttSObw=\",\"productId\":\"upgrade_to_premium\",\"type\":\"inapp\",\"price\":\"TRY\u00a01.99\",\"price_amount_micros\":1990000,\"price_currency_code\":\"TRY\",\"title\":\"Upgrade To Premium (3D Human Brain)\",\"description\":\"Upgrade To Premium, for better experience.\"}";
        SKU_ITEMS_JSON_DETAILS[2] = "";
        if (testMode) {
            SKU_ITEMS_JSON_DETAILS[1] = "{\"productId\":\"android.test.reward\",\"type\":\"inapp\",\"price\":\"Free\",\"price_amount_micros\":0,\"price_currency_code\":\"TRY\",\"rewardToken\":\"CiZjYS1hcHAtcHViLTM5NDAyNTYwOTk5NDI1NDQvNTIyNDM1NDkxNw==\",\"title\":\"Sample Title\",\"description\":\"Sample description for product: android.test.reward.\"}";
        }
    }

    /**
     * Appends all three ids, in slot order, to the caller's list and returns that same list.
     */
    public List<String> fillSkuItems(List skuItems) {
        for (String item : SKU_ITEMS) {
            skuItems.add(item);
        }
        return skuItems;
    }

    /**
     * Valid indexes are 0 to 2. Any other index throws ArrayIndexOutOfBoundsException, and a null
     * Integer throws NullPointerException when unboxed.
     */
    public String getSku(Integer productId) {
        return SKU_ITEMS[productId];
    }

    public String getSkuJsonDetails(Integer jsonId) {
        return SKU_ITEMS_JSON_DETAILS[jsonId];
    }
}
