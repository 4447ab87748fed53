/*
 * Shows media in a two-column grid whose adapter reads this fragment's package fields directly.
 * The presenter is created in onCreate, then attached and asked to load on each onStart, and
 * detached on each onStop. It reports back through the MediaUIController callbacks: showFolders
 * replaces the list and refreshes the grid. onResume sets the status bar color from a stored
 * preference.
 */
package com.valvatec.lock.views.views;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvatec.data.Preference;
import com.valvatec.data.media.Folder;
import com.valvatec.lock.presenter.MediaPresenter;
import com.valvatec.lock.presenter.MediaUIController;
import com.valvatec.security.applock.lite.R;

import java.util.ArrayList;

public class MediaFragment extends Fragment implements MediaUIController {

  /**
   * showingFolders picks the adapter's binding branch. toggle flips on every stop, so consecutive
   * starts pass alternating values to loadFiles.
   */
  boolean showingFolders = true, toggle = false;
  /**
   * This is the adapter's row count. It must be updated together with items.
   */
  int itemCount = 0;

  MediaAdapter adapter;
  RecyclerView recyclerView;
  RecyclerScroller scroller;

  ArrayList items;
  Folder currentFolder;
  MediaPresenter presenter;


  public MediaFragment() {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter = new MediaPresenter(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    recyclerView = (RecyclerView) inflater.inflate(R.layout.component_recyclerview, container, false);
    adapter = new MediaAdapter(this);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

    // The adapter asks this scroller whether the grid is scrolling when it loads thumbnails.
    scroller = new RecyclerScroller(recyclerView, true);

    return recyclerView;
  }

  @Override
  public void onStart() {
    super.onStart();
    presenter.attach(getContext());
    presenter.loadFiles(toggle, false);
  }

  @Override
  public void onStop() {
    presenter.detach();
    // The value is flipped after detaching, so the next onStart passes the opposite value to
    // loadFiles.
    toggle = !toggle; 
    super.onStop();
  }

  @Override
  public void showFolders(ArrayList items) {
    this.items = items;
    itemCount = items.size();
    showingFolders = true;
    // The adapter stays null until onCreateView runs, so results that arrive earlier only update
    // the fields.
    if (adapter != null) adapter.notifyDataSetChanged();
  }

  @Override
  public void showFiles(Folder folder) {
  }

  @Override
  public void showLoading() {

  }

  @Override
  public void updateProgress(int total, int current, boolean refreshing) {

  }

  @Override
  public void hideLoading() {

  }

  @Override
  public void onLoadStart() {

  }

  @Override
  public void onLoadFinished() {

  }

  @Override
  public void showMedia(ArrayList files) {

  }

  @Override
  public void onActionDone() {
    if (adapter != null) adapter.notifyDataSetChanged();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The stored value defaults to 1. Values other than 1, 2 or 3 leave the status bar as it is.
    int colorType =  Preference.getPrefs().getInt("app_color_type_", 1);
    if (colorType == 1) {
      // setStatusBarColor exists only from API 21, so older devices keep their default color.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary));
    } else if (colorType == 2) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary_two));
    } else if (colorType == 3) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary_three));
    }
  }
}
