/*
 * Binds a list of AxListItemsBrainApps to rows inflated from ax_list_brainapps_layout. getView
 * builds a row and a ViewHolderBrainApps only when no recycled view is passed in, and it keeps the
 * holder in the view tag. It then sets the title and description and starts an asnycImageLoader
 * for the icon. The list is held by reference, so getCount and getItem follow its current
 * contents.
 */
package axon.apps.humanbrain3d;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class AxListAdapterBrainApps extends BaseAdapter {
    private List<AxListItemsBrainApps> AxListItemsBrainApps;
    private LayoutInflater mInflater;

    public AxListAdapterBrainApps(Activity activity, List<AxListItemsBrainApps> list) {
        mInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        AxListItemsBrainApps = list;
    }

    public int getCount() {return AxListItemsBrainApps.size();}

    public AxListItemsBrainApps getItem(int pos) {return AxListItemsBrainApps.get(pos);}

    /**
     * Ids are just positions, so an id names a row slot, not a stable item.
     */
    public long getItemId(int pos) {return pos;}

    public View getView(int pos, View view, ViewGroup parent) {
        AxListItemsBrainApps item = AxListItemsBrainApps.get(pos);
        ViewHolderBrainApps holder;

        if(view == null) {
            holder = new ViewHolderBrainApps();
            // Inflating with attachToRoot false leaves attaching to the list. The findViewById
            // lookups below run once per row instance, not on every bind.
            view = mInflater.inflate(R.layout.ax_list_brainapps_layout, parent, false);

            holder.itemString = (TextView) view.findViewById(R.id.app_title);
            holder.itemDescription = (TextView) view.findViewById(R.id.itemDescription);
            holder.itemIcon = (ImageView) view.findViewById(R.id.app_icon);
            holder.itemPosition = pos;

            // The tag is how a recycled view hands its holder back in the else branch.
            view.setTag(holder);
        } else {
            holder = (ViewHolderBrainApps) view.getTag();
        }

        // A new background image load starts on every bind, including binds of recycled rows. The
        // row's earlier load is cancelled, so it can't set its icon over the new one.
        if (holder.itemIcon != null) {
            if (holder.imageLoader != null) holder.imageLoader.cancel(true);
            asnycImageLoader asnycImageLoader = new asnycImageLoader(holder.itemIcon);
            holder.imageLoader = asnycImageLoader;
            asnycImageLoader.ImageResourceId = item.getItemIcon();
            // The item's icon resource id and the parent's context are put into the loader before
            // execute starts it.
            asnycImageLoader.context = parent.getContext();
            asnycImageLoader.execute("");
        }

        holder.itemString.setText(item.getItemString());
        holder.itemDescription.setText(item.getItemDescription());

        return view;
    }
}
