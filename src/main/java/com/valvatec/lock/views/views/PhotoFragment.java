/*
 * Lists the photo folders and opens a folder's album when a row is tapped, taking its data from a
 * MediaPresenter that calls back through the MediaUIController methods. onStart attaches the
 * presenter to the context, onResume asks it to load files with isVideo false, and onPause and
 * onStop detach it. showFolders accepts one list per start cycle: it stores the list in the static
 * folders field, fills the adapter and wires row clicks. onStop clears the dataLoaded gate and
 * empties that list, so the next list from the presenter after a restart is accepted again.
 */
package com.valvatec.lock.views.views;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvatec.common.datatype.SBoolean;
import com.valvatec.data.Preference;
import com.valvatec.data.media.Folder;
import com.valvatec.lock.BaseFragment;
import com.valvatec.lock.presenter.MediaPresenter;
import com.valvatec.lock.presenter.MediaUIController;
import com.valvatec.lock.views.activities.NormalAlbumActivity;
import com.valvatec.lock.views.activities.SafeAlbumImageList;
import com.valvatec.lock.views.adapters.PhotoAdapter;
import com.valvatec.security.applock.lite.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoFragment extends BaseFragment implements MediaUIController {
	/**
	 * 这个页面的控件
	 */
	ListView photoGridView;
	/**
	 * Static, so every instance shares it; the row click handler indexes into it by position, so
	 * it must hold the same list the adapter shows.
	 */
	public static ArrayList folders;
	MenuItem editMenuItem;
	TextView addBubbleText;
	ImageButton selectAllButton;
	ImageButton actionButton;
	TextView noFolderNameText;
	ImageButton addVaultButton;
	/**
	 * Passed to the adapter as its selections in showFolders and emptied after each accepted list.
	 */
	HashMap selectedFolders = new HashMap();
	ArrayList pendingList = new ArrayList();
	/**
	 * Persisted flag that defaults to true; it decides whether the add hint bubble is shown and is
	 * set to false once the edit menu item is chosen.
	 */
	private static final SBoolean addBubbleFlag = new SBoolean("_cplvv_af_f_photo", true);
	private ProgressDialog progressDialog;
	/**
	 * Running total of Folder.getCount() over accepted lists; folders of 3 and 5 items add 8.
	 */
	public int itemCount;
	private View rootView;
	boolean isVideo;
	private boolean isSelectMode;
	private PhotoAdapter photoAdapter;
	private boolean isPaused=false;
	private LinearLayout emptyLayout;
	private ImageView emptyImage;
	/**
	 * Gate for showFolders: false after creation, onStop or onDestroy, true after any showFolders
	 * call.
	 */
	boolean dataLoaded = false;
	MediaPresenter mediaPresenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isVideo = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without this the host does not call onCreateOptionsMenu or onOptionsItemSelected here.
		setHasOptionsMenu(true);
		rootView = inflater.inflate(R.layout.photo_view, container, false);
		addBubbleText = (TextView) rootView.findViewById(R.id.add_bubble_photo);
		photoGridView = (ListView) rootView.findViewById(R.id.photo_gridview);

		selectAllButton = (ImageButton) rootView.findViewById(R.id.select_all);
		actionButton = (ImageButton) rootView.findViewById(R.id.action);
		noFolderNameText =(TextView) rootView.findViewById(R.id.no_foldername_information);
		addVaultButton = (ImageButton) rootView.findViewById(R.id.addvault);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_lin);
		emptyImage = (ImageView) rootView.findViewById(R.id.media_empty);
		// A transparent selector removes the default pressed highlight on rows.
		photoGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// Must exist before setupViews, because the adapter constructor takes the presenter.
		mediaPresenter = new MediaPresenter(this);

		setupViews();
		return rootView;
	}

	@Override
	public void onResume() {

		// Load is requested before super.onResume on every resume; results come back through
		// showFolders.
		mediaPresenter.loadFiles(true,isVideo);
		super.onResume();
		// Stored colour type 1, 2 or 3 picks one of three primary colours, with 1 as the default;
		// any other value leaves the status bar unchanged. setStatusBarColor needs API 21, so
		// older devices skip it.
		int config = Preference.getPrefs().getInt("app_color_type_", 1);
		if(config == 1){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getActivity().getWindow();
				window.setStatusBarColor(getResources().getColor(R.color.theme_primary));
			}
		}else if(config == 2){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getActivity().getWindow();
				window.setStatusBarColor(getResources().getColor(R.color.theme_primary_two));
			}
		}else if (config== 3){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getActivity().getWindow();
				window.setStatusBarColor(getResources().getColor(R.color.theme_primary_three));
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.jump_local_photo_video, menu);
		editMenuItem = menu.findItem(R.id.action_edit);
		super.onCreateOptionsMenu(menu, inflater);
	}

	private void setupViews() {
		if (addBubbleFlag.getValue()) {
			addBubbleText.setVisibility(View.VISIBLE);
		} else {
			addBubbleText.setVisibility(View.GONE);
		}
		addVaultButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NormalAlbumActivity.start(getContext(), isVideo);
			}
		});
		CListViewScroller scroller = new CListViewScroller(photoGridView);
		// The adapter is built here but attached to the list only when a non-empty folder list
		// arrives.
		photoAdapter = new PhotoAdapter(getContext(), mediaPresenter, scroller);
	}

	@Override
	public void showFiles(Folder folder) {

	}

	@Override
	public void showFolders(ArrayList folderList) {
		// Only the first call after creation or onStop is applied; later calls just set the gate
		// again.
		if(!dataLoaded){
			this.folders = folderList;
			// Null or empty input shows the empty layout and text, and the adapter still receives
			// the same list.
			if(folderList == null || folderList.size() == 0){
				showEmptyState();
				emptyLayout.setVisibility(View.VISIBLE);
				photoAdapter.setItems(this.folders, isVideo);
			}else {
				emptyLayout.setVisibility(View.GONE);
				if (photoAdapter != null){
					photoGridView.setAdapter(photoAdapter);
					photoAdapter.setItems(this.folders, isVideo);
					photoAdapter.setSelections(selectedFolders, false);
					// Example: folders with counts 3 and 5 raise itemCount by 8.
					for (int i = 0; i < folderList.size(); i++) {
						itemCount += ((Folder) folderList.get(i)).getCount();
					}
				}
				photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener () {

					@Override
					public void onItemClick(AdapterView parent, View view, int position, long id) {
						// Reads the static list at call time, so a list cleared by onStop and not
						// yet reloaded has no row to match.
						Folder folder = (Folder) folders.get(position);
						Intent intent = new Intent(getContext(), SafeAlbumImageList.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// SafeAlbumImageList receives the folder id, name, the isVideo flag and a
						// Mode of true.
						intent.putExtra("folderidpro", folder.id);
						intent.putExtra("Mode", true);
						intent.putExtra("foldername", folder.name);
						intent.putExtra("isVideo", isVideo);
						startActivity(intent);
					}
				});
			}
			// Runs after setSelections, so the map handed to the adapter is emptied once each list
			// is applied.
			selectedFolders.clear();
		}
		dataLoaded = true;
	}

	@Override
	public void showMedia(ArrayList folders) {}

	@Override
	public void onLoadFinished() {}

	public boolean isSelecting() {
		return isSelectMode;
	}

	@Override
	public void onLoadStart() {}

	@Override
	public void showLoading() {
		// A new dialog is built each call; setCancelable(false) stops the back key from closing
		// it.
		progressDialog = new ProgressDialog(getContext());
		progressDialog.setTitle(getString(R.string.app_progressdialog_processing));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		// The button is added with a null listener first, because getButton only returns it after
		// show.
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.mode_add_cancel), (DialogInterface.OnClickListener)null);
		progressDialog.show();
		// Setting the button's own click listener replaces the dialog's default handling, so
		// pressing cancel resets the presenter without dismissing the dialog; hideLoading closes
		// it.
		progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mediaPresenter.reset();
			}
		});
	}

	@Override
	public void updateProgress(int total, int current, boolean refreshing) {

	}

	@Override
	public void hideLoading() {
		// Expects a dialog from an earlier showLoading.
		progressDialog.dismiss();
		progressDialog = null;
	}

	@Override
	public void onActionDone() {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Edit turns the hint bubble off for good and opens NormalAlbumActivity for photos; every
		// item, handled or not, is reported as consumed.
		if (item.getItemId() == R.id.action_edit) {
				addBubbleFlag.setValue(false);
				addBubbleText.setVisibility(View.GONE);
				Intent intent = new Intent(getContext(), NormalAlbumActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("isVideo", false);
				startActivity(intent);
		} else if (item.getItemId() == android.R.id.home) {
			return true;
		}
		return true;
	}
	@Override
	public void onPause() {
		super.onPause();
		mediaPresenter.detach();

	}
	@Override
	public void onStart() {
		super.onStart();
		mediaPresenter.attach(getContext());
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clearing the gate lets the next showFolders after a restart apply its list.
		dataLoaded = false;
		// Null until the first list arrives.
		if (folders != null) {
			folders.clear();
		}
		mediaPresenter.detach();
	}

	@Override
	public void onDestroy() {
		// Resets the gate here as well as in onStop.
		dataLoaded = false;
		super.onDestroy();
	}
	/**
	 * Sets only the text and image; the caller makes emptyLayout visible.
	 */
	public void showEmptyState() {
		noFolderNameText.setText(R.string.app_photp_proction_null);
		emptyImage.setImageResource(R.drawable.media_photo_empty);
	}
}
