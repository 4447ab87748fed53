/*
 * First-run screen that loads the installed apps through AppLockPresenter and switches on locking,
 * in the current mode, for every listed app that is not locked yet. The presenter is attached in
 * onStart, asked to load in onResume and detached in onDestroy; it answers through onAppsLoaded,
 * and its other callbacks show or hide the progress bar and redraw the list. The Next button
 * closes this screen and opens SetupPasswordActivity.
 */
package com.valvatec.lock.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.valvatec.common.datatype.SBoolean;
import com.valvatec.data.Configure;
import com.valvatec.data.lock.AppEntity;
import com.valvatec.lock.presenter.AppLockPresenter;
import com.valvatec.lock.presenter.AppLockUIController;
import com.valvatec.lock.views.adapters.firstOpenAdapter;
import com.valvatec.security.applock.lite.R;

import java.util.ArrayList;

public class FirstOpenActivity extends Activity implements AppLockUIController {

    ListView listView;
    firstOpenAdapter adapter;
    AppLockPresenter presenter;
    ArrayList appEntities;
    ArrayList extraEntities;
    ProgressBar progressBar;
    SBoolean firstOpenFlag = new SBoolean("first_open_", true);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ftl);
        ButterKnife.bind(this);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        presenter = new AppLockPresenter(this);

        adapter = new firstOpenAdapter(this, presenter);
        // The header is inflated without a parent and is added to the list below as a
        // non-selectable first row.
        View header = getLayoutInflater().inflate(R.layout.fltheader, null, false);
        Button button = (Button) findViewById(R.id.next);
        listView = (ListView) findViewById(R.id.abs_list);
        // Added before setAdapter, which older Android versions require for list headers.
        listView.addHeaderView(header, null, false);
        listView.setAdapter(adapter);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirstOpenActivity.this.finish();
                // The boolean extra and the value 2 under the first preference key are passed on
                // to the password setup screen.
                Intent intent = new Intent(v.getContext(), SetupPasswordActivity.class)
                        .putExtra("ft_s", true)
                        .putExtra(Configure.prefKeys[0], 2);
                startActivity(intent);

            }
        });

    }


    @Override
    protected void onStart() {
        // The presenter is attached before any load is requested, since loading starts in
        // onResume.
        presenter.attach(this);
        super.onStart();

    }

    @Override
    protected void onResume() {
        // Runs on every resume, so onAppsLoaded can run again after returning to this screen.
        presenter.loadModes();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }


    @Override
    public void onAppsLoaded(ArrayList entities) {
        // The presenter's result is expected to hold two lists: index 0 the extra entries and
        // index 1 the ordinary apps.
        extraEntities = (ArrayList) entities.get(0);
        appEntities = (ArrayList) entities.get(1);
        if (adapter != null) {
            for (int i = 0; i < appEntities.size(); i++) {
                Log.e("common", ((AppEntity) appEntities.get(i)).packageName + "------");
                // Every app that is not yet locked is switched on in the current mode. The phone,
                // settings and system UI packages are dropped from the list instead. Apps already
                // locked are never toggled, so this pass cannot unlock them.
                if (!((AppEntity) appEntities.get(i)).locked) {
                    // The phone, settings and system UI packages are dropped only from the
                    // ordinary list; extra entries are not checked against them.
                    if ((((AppEntity) appEntities.get(i)).packageName).equals("com.android.phone")
                            || (((AppEntity) appEntities.get(i)).packageName).equals("com.android.settings")
                            || (((AppEntity) appEntities.get(i)).packageName).equals("com.android.systemui")) {
                        appEntities.remove(appEntities.get(i));
                        // the next entry has moved into this index
                        i--;
                    } else {
                        presenter.toggleAppInCurrentMode((AppEntity) appEntities.get(i));
                    }
                }
            }
            // Extra entries get the same locking pass without the package exclusions, then go to
            // the end of the shown list.
            if (extraEntities.size() != 0) {
                for (int j = 0; j < extraEntities.size(); j++) {
                    Log.e("mycom", ((AppEntity) extraEntities.get(j)).packageName + "------");
                    if (!((AppEntity) extraEntities.get(j)).locked) {
                        presenter.toggleAppInCurrentMode((AppEntity) extraEntities.get(j));
                    }

                }
                appEntities.addAll(extraEntities);
            }
            // systemui is removed after the merge, so it is dropped whichever list it came from.
            for (int i = 0; i < appEntities.size(); i++) {
                if ((((AppEntity) appEntities.get(i)).packageName).equals("com.android.systemui")) {
                    appEntities.remove(appEntities.get(i));
                }
            }
            // The list given to the adapter is the ordinary apps with the extras appended, after
            // the system UI entries are removed.
            adapter.setApps(appEntities);
        }
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
