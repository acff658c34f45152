/*
 * Holds one listed app: title, description, store URL and icon resource id, set in the constructor
 * and read only through getters.
 */
package axon.apps.humanbrain3d;

public class AxListItemsBrainApps {
    private String itemString, itemDescription, itemStoreUrl;
    /**
     * A boxed Integer; the adapter copies it into the loader's ImageResourceId.
     */
    private Integer itemIcon;
    public AxListItemsBrainApps(String itemString, String itemDescription, String itemStoreUrl, Integer itemIcon) {
        this.itemString = itemString;
        this.itemDescription = itemDescription;
        this.itemStoreUrl = itemStoreUrl;
        this.itemIcon = itemIcon;
    }
    public String getItemString() {
        return itemString;
    }
    public String getItemDescription() {
        return itemDescription;
    }
    public String getItemStoreUrl() {
        return itemStoreUrl;
    }
    public Integer getItemIcon() {
        return itemIcon;
    }
}
