/*
 * Shows the device's photo or video folders in a grid and lets the user pick some to hand to
 * MediaPresenter for hiding. The presenter is attached in onStart, detached in onStop, and asked
 * to load in onResume, on menu creation and after an action. It answers through the
 * MediaUIController callbacks: showFolders or showMedia replace the list, and showLoading,
 * updateProgress and hideLoading drive a progress dialog. The edit menu item switches to edit
 * mode, where taps toggle selection and a bottom toolbar offers select-all and hide; setTitle
 * keeps those two buttons in step with the count. The selection is kept twice, as a position-keyed
 * map and as a list of the same folders, which toggleSelection, select-all and a new list rewrite
 * together.
 */
package com.valvatec.lock.views.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvatec.common.TrackerApi;
import com.valvatec.data.Preference;
import com.valvatec.data.media.Folder;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.presenter.MediaPresenter;
import com.valvatec.lock.presenter.MediaUIController;
import com.valvatec.lock.views.adapters.NormalMediaAdapter;
import com.valvatec.security.applock.lite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class NormalAlbumActivity extends BaseActivity implements MediaUIController {

    @Bind(R.id.photo_gridview)
    GridView photoGridView;
    @Bind(R.id.toolbar_editphoto)
    Toolbar toolbar;
    @Bind(R.id.toolbar_bootom)
    Toolbar toolbarHide;
    @Bind(R.id.select_all)
    android.widget.ImageButton buttonSelectall;
    @Bind(R.id.action)
    android.widget.ImageButton hideAction;
    // Selected folders keyed by their grid position
    HashMap selectedItems = new HashMap();
    /**
     * True while taps select folders instead of opening them; set by the edit menu item and
     * enterEditMode, cleared by exitEditMode.
     */
    boolean editMode;
    /**
     * Picks videos over photos for loading, titles, empty-state text and the extra passed on; read
     * from the isVideo extra or from saved state.
     */
    boolean videoMode;
    NormalMediaAdapter adapter;
    /**
     * Folders currently shown, in grid order; the positions stored in selectedItems index into
     * this list. showFolders and showMedia replace it.
     */
    ArrayList folders;
    /**
     * Holds the same folders as the values of selectedItems, as a list that can be passed to
     * presenter.hideFolders.
     */
    ArrayList selectedFolders = new ArrayList();
    MediaPresenter presenter;
    @Bind(R.id.no_foldername_information)
    TextView noFolders;
    private android.app.ProgressDialog progressDialog;
    @Bind(R.id.empty_lin)
    LinearLayout emptyLin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up every bound view in it
        // and fails if one is missing; every later line here uses those views.
        setContentView(R.layout.photo_nosafe_view);
        ButterKnife.bind(this);
        photoGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        folders = new ArrayList();
        // Created before initAdapter because the adapter is given the presenter.
        presenter = new MediaPresenter(this);
        initActionBar();
        initAdapter();
        bindListeners();
        // The stored colour choice defaults to 1; values 1 to 3 pick the toolbar colour, and any
        // other value leaves the layout's own background.
        int type = Preference.getPrefs().getInt("app_color_type_", 1);
        if(type==1){
            toolbar.setBackgroundResource(R.color.theme_primary);
        }else if(type==2){
            toolbar.setBackgroundResource(R.color.theme_primary_two);
        }else if(type==3){
            toolbar.setBackgroundResource(R.color.theme_primary_three);
        }
    }

    /**
     * Opens the screen with the mode in the isVideo extra, which handleIntent reads back; false
     * means photos.
     */
    public static void start(Context context, boolean videoMode) {
        Intent intent = new Intent(context, NormalAlbumActivity.class);
        intent.putExtra("isVideo", videoMode);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        videoMode = intent.getBooleanExtra("isVideo", false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key as the extra, so restoreState recovers the mode after the
        // activity is recreated.
        outState.putBoolean("isVideo", videoMode);
    }

    @Override
    protected void restoreState(Bundle savedState) {
        videoMode = savedState.getBoolean("isVideo");
    }

    private void initAdapter() {
        adapter = new NormalMediaAdapter(this, presenter);
        photoGridView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaching here and detaching in onStop limits the presenter's link to the started
        // period; onResume follows onStart, so its load request runs with the presenter attached.
        presenter.attach(this);
    }

    @Override
    public void onDestroy() {
        // A job still running when the screen goes must not leave its dialog's window behind.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground, so the grid reflects the current
        // files.
        presenter.loadFiles(false, videoMode);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // In edit mode no menu is inflated, so the edit action is absent while selecting.
        if (!editMode) {
            getMenuInflater().inflate(R.menu.jump_local_photo_video, menu);
        }
        // Reloads the list each time the menu is created.
        presenter.loadFiles(false, videoMode);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home leaves edit mode if it is active and otherwise closes the screen; every item,
        // handled or not, is reported as consumed by returning true.
        switch(item.getItemId()) {
        case android.R.id.home:
            if (editMode) {
                exitEditMode();
            } else {
                finish();
            }
            break;

        case R.id.action_edit:
            editMode = true;
            enterEditMode();
            break;

        default:
            break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back, like home, first leaves edit mode and only closes the screen when not editing.
        if (editMode) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void showFiles(Folder folder) {

    }

    @Override
    public void showFolders(ArrayList folders) {
        // An empty or null list shows the empty panel with a photo or video title and message; the
        // adapter is still given the list and notified, so old tiles disappear.
        if (folders == null || folders.size() == 0) {
            this.folders = folders;
            adapter.setItems(folders, videoMode);
            adapter.notifyDataSetChanged();
            emptyLin.setVisibility(View.VISIBLE);
            if (videoMode) {
                getSupportActionBar().setTitle(R.string.activity_videos);
                noFolders.setText(R.string.no_video_hide);
            } else {
                getSupportActionBar().setTitle(R.string.activity_photos);
                noFolders.setText(R.string.no_picture_hide);
            }
        } else {
            // Selection is keyed by grid position, so a new list makes the old selection
            // meaningless: it is dropped, and the hide button greyed.
            emptyLin.setVisibility(View.GONE);
            selectedItems.clear();
            selectedFolders.clear();
            if (adapter != null) {
                this.folders = folders;
                adapter.setItems(folders, videoMode);
                adapter.setSelections(selectedItems, false);
            }
            // Count 0 greys and disables the hide button and shows the select-all icon, since 0
            // differs from the non-empty list's size.
            setTitle(0);
        }
    }

    @Override
    public void showMedia(ArrayList folders) {
        // Treats a media list exactly as showFolders treats folders, including the empty panel and
        // the selection reset.
        if (folders == null || folders.size() == 0) {
            this.folders = folders;
            adapter.setItems(folders, videoMode);
            adapter.notifyDataSetChanged();
            emptyLin.setVisibility(View.VISIBLE);
            if (videoMode) {
                getSupportActionBar().setTitle(R.string.activity_videos);
                noFolders.setText(R.string.no_video_hide);
            } else {
                getSupportActionBar().setTitle(R.string.activity_photos);
                noFolders.setText(R.string.no_picture_hide);
            }
        } else {
            emptyLin.setVisibility(View.GONE);
            selectedItems.clear();
            selectedFolders.clear();
            if (adapter != null) {
                this.folders = folders;
                adapter.setItems(folders, videoMode);
                adapter.setSelections(selectedItems, false);
            }
            setTitle(0);
        }
    }
    @Override
    public void showLoading() {
        // A new dialog is made each time; hideLoading dismisses it and drops the reference.
        progressDialog = new android.app.ProgressDialog(this);
        progressDialog.setTitle(getString((R.string.app_progressdialog_processing)));
        // The horizontal bar is the style that setMax and setProgress need to show counts.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        // A null listener just adds the Cancel button. Its real handler is set after show because
        // getButton returns the button only once the dialog is shown, and replacing the view's
        // click listener means a tap no longer dismisses the dialog by itself.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.mode_add_cancel), (DialogInterface.OnClickListener)null);
        progressDialog.show();
        progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Resets the presenter's running job and leaves edit mode; the dialog stays until
                // hideLoading is called.
                presenter.reset();
                exitEditMode();
            }

        });
    }

    @Override
    public void updateProgress(int max, int progress, boolean refreshing) {
        // When refreshing, the title switches to the refreshing text; otherwise the earlier title
        // stays and only the bar moves.
        if (refreshing) {
            updateProgressTitle(max, progress, getResources().getString(R.string.app_progressdialog_refreshing));
        } else {
            updateProgressTitle(max, progress, null);
        }
    }

    @Override
    public void hideLoading() {
        // Must follow showLoading, since progressDialog is null otherwise. Nulling it lets
        // onDestroy skip a dialog that is already closed.
        progressDialog.dismiss();
        progressDialog = null;
    }

    @Override
    public void onActionDone() {
        // Once the presenter reports an action done, the list is reloaded so the grid reflects its
        // result.
        presenter.loadFiles(false, videoMode);
    }

    private void initActionBar() {
        setSupportActionBar(toolbar);
        // The title depends on videoMode at this point; exitEditMode sets the same titles again.
        if (videoMode) {
            getSupportActionBar().setTitle(getResources().getString(R.string.video_local_videos));
        } else {
            getSupportActionBar().setTitle(getResources().getString(R.string.photo_local_photo));
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void bindListeners() {
        photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                if (editMode) {
                    toggleSelection(position);
                } else {
                    // Outside edit mode a tap opens the folder's item list, passing the mode, the
                    // folder id and name, and false under the Mode key.
                    Folder folder = (Folder)folders.get(position);
                    Intent intent = new Intent(NormalAlbumActivity.this, NormalAlbumImageList.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isVideo", videoMode);
                    intent.putExtra("Mode", false);
                    intent.putExtra("folderid", folder.id);
                    intent.putExtra("foldername", folder.name);
                    startActivity(intent);
                }
            }

        });
        hideAction.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The presenter gets the list built by toggleSelection or select-all; the two
                // tracker events that follow differ only by mode.
                presenter.hideFolders(selectedFolders);
                adapter.setItems(folders, videoMode);
                exitEditMode();
                if(videoMode){
                    TrackerApi.getInstance().sendEvent("高级保护界面","添加视频到保险库  ","",1L);
                }else{
                    TrackerApi.getInstance().sendEvent("高级保护界面","添加图片到保险库  ","",1L);
                }
            }

        });

        buttonSelectall.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Select-all works as a toggle. With 3 folders it fills the keys "0", "1" and "2";
                // the next tap finds 3 == 3 and clears both collections.
                if (selectedItems.size() == folders.size()) {
                    selectedItems.clear();
                    adapter.setSelections(selectedItems, true);
                    buttonSelectall.setImageResource(R.drawable.photo_select_all);
                    selectedFolders.clear();
                } else {
                    selectedItems.clear();
                    for (int i = 0; i < folders.size(); i++) {
                        selectedItems.put(String.valueOf(i), folders.get(i));
                        buttonSelectall.setImageResource(R.drawable.photo_reversion_select);
                    }
                    adapter.setSelections(selectedItems, false);
                    selectedFolders.clear();
                    selectedFolders.addAll(folders);
                }
                setTitle(selectedItems.size());
            }

        });
    }

    public void toggleSelection(int position) {
        // Flips one position in the map, then rebuilds selectedFolders from the map's values. The
        // list follows HashMap key order, not grid order, so toggling 2 and then 0 may give either
        // order.
        if (selectedItems.containsKey(String.valueOf(position))) {
            selectedItems.remove(String.valueOf(position));
        } else {
            selectedItems.put(String.valueOf(position), folders.get(position));
        }
        selectedFolders.clear();
        Set keys = selectedItems.keySet();
        String key;
        // The for header adds the folder for each key after the body has read that key.
        for (Iterator itr = keys.iterator(); itr.hasNext(); selectedFolders.add((Folder)selectedItems.get(key))) {
            key = (String)itr.next();
        }
        adapter.setSelections(selectedItems, true);
        setTitle(selectedItems.size());
    }

    public void enterEditMode() {
        editMode = true;
        // Redraws the grid with selection state, starting from whatever is left in selectedItems,
        // and shows the bottom toolbar.
        adapter.setSelections(selectedItems, true);
        toolbarHide.setVisibility(View.VISIBLE);
        setTitle(selectedItems.size());
    }

    public void exitEditMode() {
        buttonSelectall.setImageResource(R.drawable.photo_select_all);
        editMode = false;
        // Only the position map is cleared here; selectedFolders keeps its entries until the next
        // toggle, select-all or new list rewrites it.
        selectedItems.clear();
        adapter.setSelections(selectedItems, false);
        toolbarHide.setVisibility(View.GONE);
        if (videoMode) {
            getSupportActionBar().setTitle(getResources().getString(R.string.video_local_videos));
        } else {
            getSupportActionBar().setTitle(getResources().getString(R.string.photo_local_photo));
        }
    }

    @Override
    public void setTitle(int count) {
        if (count == folders.size()) {
            buttonSelectall.setImageResource(R.drawable.photo_reversion_select);
        } else {
            buttonSelectall.setImageResource(R.drawable.photo_select_all);
        }
        if (count == 0) {
            hideAction.setImageResource(R.drawable.photo_hide_icon_unclick);
            hideAction.setEnabled(false);
        } else {
            hideAction.setImageResource(R.drawable.photo_hide_icon);
            hideAction.setEnabled(true);
        }
    }
    /**
     * Only valid while the dialog exists, between showLoading and hideLoading. A null title keeps
     * the current one; setMax runs before setProgress, so the value is measured against the new
     * total.
     */
    public void updateProgressTitle(int total, int progress, String title) {
        progressDialog.setMax(total);
        if (title != null) {
            progressDialog.setTitle(title);
        }
        progressDialog.setProgress(progress);
    }
}
