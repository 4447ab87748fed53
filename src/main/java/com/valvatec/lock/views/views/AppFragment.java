/*
 * Shows the lockable apps as groups, each group a list of AppEntity, and lets the user filter them
 * by name. The presenter is created in onCreateView, attached in onStart and detached in
 * onDestroy. It reports back through the AppLockUIController callbacks. Each onResume builds a new
 * adapter and layout, then asks the presenter to load; onAppsLoaded keeps the full groups and
 * hands them to the adapter. Search, onStop and the grid span lookup all go through listAdapter,
 * so they assume onResume has already built it.
 */
package com.valvatec.lock.views.views;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.valvatec.common.datatype.SBoolean;
import com.valvatec.data.Preference;
import com.valvatec.data.lock.AppEntity;
import com.valvatec.lock.presenter.AppLockPresenter;
import com.valvatec.lock.presenter.AppLockUIController;
import com.valvatec.lock.views.adapters.AppLockListAdapter;
import com.valvatec.security.applock.lite.R;

import java.util.ArrayList;

public class AppFragment extends Fragment implements SearchView.OnQueryTextListener, AppLockUIController {
    /**
     * Persistent flag that stays true until the first onCreateView has stored the first-launch
     * time. After that, later creations keep the time already stored.
     */
    private static final SBoolean firstLaunch = new SBoolean("_cplvv_af_f_", true);

    AppLockListAdapter listAdapter;
    ArrayList filteredApps;
    private ArrayList allApps;
    private RecyclerView recyclerView;
    ProgressBar loadingProgress;
    AppLockPresenter presenter;
    private boolean filtering = false;
    GridLayoutManager gridLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        presenter = new AppLockPresenter(this);



        if (firstLaunch.getValue()) {
            // Milliseconds divided by 1000 give whole seconds, which are cast to int so they fit
            // putInt.
            Preference.getPrefs().edit().putInt("fir_i_tis", (int) (System.currentTimeMillis() / 1000L)).apply();
            firstLaunch.setValue(false);
        }

        View view = inflater.inflate(R.layout.applock_list, container, false);
        // main_pa_ou defaults to true and the block sets it to false, so the usage-access check
        // runs only until that preference has been stored.
        if (Preference.getPrefs().getBoolean("main_pa_ou", true)) {
            int times = Preference.getPrefs().getInt("recomond_ads_one", 0);

            Preference.getPrefs().edit().putInt("recomond_ads_one", times).apply();


            AppLockPresenter.checkUsageAccess(getActivity());


            Preference.getPrefs().edit().putBoolean("main_pa_ou", false).apply();


            int silenceTime = Preference.getPrefs().getInt("silenceTime", 0);

            int firstLaunchTime = Preference.getPrefs().getInt("fir_i_tis", 0);
            int now = (int) (System.currentTimeMillis() / 1000L);
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.applock_listview);
        loadingProgress = (ProgressBar) view.findViewById(R.id.applock_loading_progress);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return true;
    }


    /**
     * Called on every onResume, so it replaces the layout manager and adapter each time. The new
     * adapter gets no groups here; it receives them when onAppsLoaded runs.
     */
    private void setupList() {
        recyclerView.setHasFixedSize(false);
        // A true listTypeSetting gives a vertical list; false gives the four-column grid.
        if (AppLockListAdapter.listTypeSetting.getValue()) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            setupGridLayout();
        }
        RecyclerScroller scroller = new RecyclerScroller(recyclerView, true);
        listAdapter = new AppLockListAdapter(getContext(), scroller, presenter);
        recyclerView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Puts the full groups back so a search filter is not left in place after the fragment
        // stops; nothing to put back while the apps have not arrived.
        if (allApps != null) {
            listAdapter.setAppGroups(allApps);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaches with the current context on every start, while detaching happens only once, in
        // onDestroy.
        presenter.attach(getContext());
    }

    @Override
    public void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before loadModes, so the presenter works against the new adapter.
        setupList();
        presenter.loadModes();

        // app_color_type_ defaults to 1. Values 1 to 3 pick one of three theme colors and any
        // other value leaves the status bar unchanged. setStatusBarColor exists only from API 21,
        // hence the version checks.
        int colorType = Preference.getPrefs().getInt("app_color_type_", 1);

            if(colorType == 1){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary));
                }
            }else if(colorType == 2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary_two));
                }
            }else if(colorType == 3) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary_three));
                }
            }

    }


    @Override
    public void showLoading() {
        loadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public void onAppsLoaded(ArrayList list) {
        // The full list is kept even when no adapter exists yet, so onStop and the search can
        // restore it later.
        allApps = list;

        if (listAdapter != null) {
            listAdapter.setAppGroups(allApps);
        }

    }

    @Override
    public void refreshList() {
        if (listAdapter != null) {
            // Redraws the current groups without replacing them.
            listAdapter.notifyDataSetChanged();
        }
    }

    void setupGridLayout() {
        // Four columns. AppGridSpanSizeLookup reads listAdapter's view types so that headers and
        // the top card span the full row, while app items take one column.
        gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new AppGridSpanSizeLookup(this));
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // search methods
    // ///////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit action to SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (filtering) {
            listAdapter.setAppGroups(allApps);
            filtering = false;
        } else {
            filtering = false;
            // Filters from the full allApps every time, not from the previous result, so deleting
            // characters widens the match again.
            filteredApps = filterApps(allApps, newText);
            listAdapter.setAppGroups(filteredApps);
        }
        return true;
    }

    /**
     * Matches names case-insensitively by substring and keeps the group layout: one output list
     * per input group, empty or not. For example, [[Mail, Maps], [Chat]] with "MA" gives [[Mail,
     * Maps], []].
     */
    private ArrayList filterApps(ArrayList allApps, String searchKey) {
        String searchText = searchKey.toLowerCase();
        ArrayList filterApps = new ArrayList();
        for (int j = 0; j < allApps.size(); j++) {
            ArrayList apps = (ArrayList) allApps.get(j);
            ArrayList searchResult = new ArrayList();
            for (int i = 0, count = apps.size(); i < count; i++) {
                AppEntity app = (AppEntity) apps.get(i);
                if (app.appName.toLowerCase().contains(searchText))
                    searchResult.add(app);
            }
            filterApps.add(searchResult);
        }
        return filterApps;
    }

}
