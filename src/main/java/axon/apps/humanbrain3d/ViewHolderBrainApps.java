package axon.apps.humanbrain3d;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one row of the brain apps list, kept in the row's tag.
 */
public class ViewHolderBrainApps {
    public TextView itemString, itemDescription;
    public ImageView itemIcon;
    public int itemPosition;
    public asnycImageLoader imageLoader;
}
