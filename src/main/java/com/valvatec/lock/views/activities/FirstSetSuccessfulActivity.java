/*
 * Completion screen shown once setup has finished, listing only the apps that are now locked. It
 * follows the same presenter lifecycle as the first-run screen: attach in onStart, load in
 * onResume, detach in onDestroy. It only reads the loaded entities and changes no lock state. The
 * Complete button closes it and opens TabMainActivity in a new task.
 */
package com.valvatec.lock.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvatec.common.datatype.SBoolean;
import com.valvatec.data.lock.AppEntity;
import com.valvatec.lock.presenter.AppLockPresenter;
import com.valvatec.lock.presenter.AppLockUIController;
import com.valvatec.lock.views.adapters.firstOpenSuccessfulAdapter;
import com.valvatec.security.applock.lite.R;

import java.util.ArrayList;

public class FirstSetSuccessfulActivity extends Activity implements AppLockUIController {

    ListView listView;
    firstOpenSuccessfulAdapter adapter;
    AppLockPresenter presenter;
    ArrayList appEntities;
    ArrayList extraEntities;
    ProgressBar progressBar;
    /**
     * Refilled by each onAppsLoaded call.
     */
    ArrayList selectedApps = new ArrayList();
    SBoolean firstOpenFlag = new SBoolean("first_open_", true);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ftl);
        ButterKnife.bind(this);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        presenter = new AppLockPresenter(this);
        adapter = new firstOpenSuccessfulAdapter(this, presenter);
        // Reuses the first-run header and list layout, replacing the header texts and the button
        // label to fit this step.
        View header = getLayoutInflater().inflate(R.layout.fltheader, null, false);
        ((TextView) header.findViewById(R.id.title)).setText(R.string.protect_apps_success);
        ((TextView) header.findViewById(R.id.desc)).setText(R.string.select_apps_locked);

        Button button = (Button) findViewById(R.id.next);

        button.setText(R.string.complete);


        listView = (ListView) findViewById(R.id.abs_list);
        listView.addHeaderView(header, null, false);
        listView.setAdapter(adapter);
        // Finishing before starting the main tab screen keeps this screen off the back stack.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FirstSetSuccessfulActivity.this.finish();
                Intent intent = new Intent(v.getContext(), TabMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onStart() {
        presenter.attach(this);
        super.onStart();

    }

    @Override
    protected void onResume() {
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
        extraEntities = (ArrayList) entities.get(0);
        appEntities = (ArrayList) entities.get(1);
        if (adapter != null) {
            // Cleared first because loading runs on every resume; without this, each reload would
            // add the same apps again.
            selectedApps.clear();
            // Locked extra entries come first, followed by locked ordinary apps, e.g. extras [A
            // locked, B not] and apps [C locked] give [A, C].
            if (extraEntities.size() != 0) {
                for (int j = 0; j < extraEntities.size(); j++) {
                    if (((AppEntity) extraEntities.get(j)).locked) {
                        selectedApps.add(extraEntities.get(j));
                    }

                }

            }
            for (int i = 0; i < appEntities.size(); i++) {
                if (((AppEntity) appEntities.get(i)).locked) {
                    selectedApps.add(appEntities.get(i));
                }
            }
            // Only the locked subset is shown; with no locked apps the adapter gets an empty list.
            adapter.setApps(selectedApps);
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
