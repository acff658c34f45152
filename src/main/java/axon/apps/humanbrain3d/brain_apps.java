/*
 * Builds two rows, this app and its Pro edition, from string resources, store URLs and raw icon
 * resources, hands them to AxListAdapterBrainApps, and on a tap starts an ACTION_VIEW intent for
 * that row's URL.
 */
package axon.apps.humanbrain3d;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Brain apps list. A tap on a row opens that app's Play Store page.
 */
public class brain_apps extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_apps);

        // Final so the click listener can read it; its order is the row order, since the listener
        // indexes it by position.
        final List<AxListItemsBrainApps> brainAppsList = new ArrayList<>();
        brainAppsList.add(new AxListItemsBrainApps(getString(R.string.brain_app_title), getString(R.string.brain_app_description), "https://play.google.com/store/apps/details?id=axon.apps.humanbrain3d", R.raw.brain));
        brainAppsList.add(new AxListItemsBrainApps(getString(R.string.brain_app_pro_title), getString(R.string.brain_app_pro_description), "https://play.google.com/store/apps/details?id=axon.apps.humanbrain3dplus", R.raw.applogo_three));

        ListView list = (ListView) findViewById(R.id.brain_apps_list);
        list.setAdapter(new AxListAdapterBrainApps(this, brainAppsList));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes brainAppsList itself, so the adapter must show the items in
                // list order; a tap on the second row opens the humanbrain3dplus page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(brainAppsList.get(position).getItemStoreUrl())));
            }
        });
    }
}
