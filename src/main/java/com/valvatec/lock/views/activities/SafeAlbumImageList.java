/*
 * Shows a folder's pictures or videos in a grid and lets the user select some to hide or restore
 * through a MediaPresenter. The presenter, attached in onStart, scans the folder on each onResume
 * and answers through the MediaUIController callbacks: showFiles gives the folder to the
 * PictureAdapter, the loading callbacks drive a ProgressDialog, and onActionDone rescans. In
 * selection mode, taps toggle positions in selectedFiles and their cells in selectedViews; the
 * visible_icon item copies the files into selectedFileList, animates the cells, and at the
 * animation's end asks the presenter to hide or restore them. restoreNormalMode leaves selection
 * mode and clears both maps.
 */
package com.valvatec.lock.views.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvatec.data.Preference;
import com.valvatec.data.media.File;
import com.valvatec.data.media.Folder;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.presenter.MediaPresenter;
import com.valvatec.lock.presenter.MediaUIController;
import com.valvatec.lock.views.adapters.PictureAdapter;
import com.valvatec.lock.views.views.CListViewScroller;
import com.valvatec.security.applock.lite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * class is the document view the app lock picturetab
 */
public class SafeAlbumImageList extends BaseActivity implements
        MediaUIController {

    /**
     * Kept so that onResume can read the folder id extras again on every resume.
     */
    private Intent launchIntent;
    @Bind(R.id.select_all)
    ImageButton selcetall;
    private GridView gridView;
    private Toolbar toolbar;
    private Toolbar pictureToolbar;
    private Animation scaleAnimation;
    /**
     * Set by select-all and cleared whenever the hide or restore action runs;
     * clearSelectionAnimation reads it to choose the animation's fill-after setting.
     */
    private boolean allSelected = false;
    private ImageButton actionButton;

    // MenuItem etc
    MenuItem selectAllItem;
    MenuItem visibleItem;
    MenuItem editItem;

    boolean selectionMode = false; // navigation mode or selection mode?
    /**
     * Maps a grid position, stored as a String such as "3", to the File at that position;
     * toggleSelection, select-all and the hide or restore action read and change it.
     */
    HashMap selectedFiles = new HashMap();
    /**
     * Files handed to the presenter to hide or restore once the selection animation ends.
     */
    ArrayList selectedFileList = new ArrayList();
    /**
     * Maps a grid position, stored as an Integer, to the cell View tapped in selection mode; these
     * are the views that clearSelectionAnimation animates.
     */
    HashMap selectedViews = new HashMap();

    MediaPresenter presenter;
    Folder folder; // current Folder
    PictureAdapter adapter;
    private ArrayList adapterItems = new ArrayList();

    ArrayList fileList;
    private CListViewScroller gridScroller;
    public String folderId;
    boolean isVideo;
    private String folderName;
    private ProgressDialog progressDialog;
    boolean visibleMode;
    boolean useFileList = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.picture_view);
        ButterKnife.bind(this);

        launchIntent = getIntent();
        // When true, the screen works on the "folderidpro" folder, and the action restores instead
        // of hides.
        visibleMode = launchIntent.getBooleanExtra("Mode", false);
        folderName = launchIntent.getStringExtra("foldername");

        initToolbars();
        // Created before initGridView because the PictureAdapter is built with the presenter.
        presenter = new MediaPresenter(this);
        actionButton = (ImageButton) findViewById(R.id.action);
        initGridView();
        scaleAnimation = AnimationUtils.loadAnimation(this,
                R.anim.photo_gridview_scale);
        // Runs after initGridView, since the listeners are set on the grid that method finds.
        bindListeners();

    }

    @Override
    protected void handleIntent(Intent intent) {
        isVideo = intent.getBooleanExtra("isVideo", false);
    }

    @Override
    protected void restoreState(Bundle savedState) {
        isVideo = savedState.getBoolean("isVideo");
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putBoolean("isVideo", isVideo);
    }

    @Override
    protected void onResume() {
        useFileList = false;

        // Visible mode scans the folder named by "folderidpro" with the flag true and shows the
        // restore icon; otherwise "folderid" is scanned with false. Scanning on every resume
        // refreshes the grid after returning from the viewer.
        if (visibleMode) {
            folderId = launchIntent.getStringExtra("folderidpro");

            presenter.scanFolder(folderId, true, isVideo);
            actionButton.setImageResource(R.drawable.photo_visible_icon);

        } else {
            folderId = launchIntent.getStringExtra("folderid");
            presenter.scanFolder(folderId, false, isVideo);

        }

        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start, after onCreate has built the presenter, and is undone by detach in
        // onStop.
        presenter.attach(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.detach();
    }

    @Override
    public void showFolders(ArrayList results) {

    }

    @Override
    public void showMedia(ArrayList files) {

    }

    @Override
    public void showFiles(Folder f) {
        // A null or empty folder closes the screen; restoreNormalMode still runs, so selection
        // state is cleared either way.
        if (f == null || f.getCount() == 0) {
            finish();
            restoreNormalMode();
        } else {
            this.folder = f;
            if (adapter != null) {
                adapter.setFiles(folder.files, folderId, isVideo);
            }
            restoreNormalMode();
        }
    }

    /*************************************************************
     * progress
     *************************************************************/

    @Override
    public void showLoading() {
        // A new dialog is made on each call; hideLoading and onLoadFinished cancel the one made
        // last, so they need showLoading to have run first.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.app_progressdialog_processing));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        // The null listener only creates the button; its real handler is set after show(), since
        // getButton returns the button only once the dialog is shown.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.mode_add_cancel), (DialogInterface.OnClickListener) null);
        progressDialog.show();
        progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setOnClickListener(new View.OnClickListener() {
                    // A listener on the button itself replaces the dialog's own click handling, so
                    // the cancel press asks the presenter to reset and then leaves selection mode.
                    public void onClick(View v) {
                        presenter.reset();
                        restoreNormalMode();
                    }
                });
    }

    @Override
    public void updateProgress(int total, int progress, boolean refresh) {
        // A refresh pass shows the refreshing text as the dialog title; otherwise the title set in
        // showLoading stays.
        if (refresh) {
            updateProgress(total, progress,
                    getResources().getString(R.string.app_progressdialog_refreshing));
        } else {
            updateProgress(total, progress, null);
        }
    }

    @Override
    public void hideLoading() {
        progressDialog.cancel();

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFinished() {

        // Like hideLoading, this cancels the dialog made by the latest showLoading.
        progressDialog.cancel();
    }

    @Override
    public void onActionDone() {
        // Rescans with the same folderId and mode that onResume chose, so the grid reflects the
        // files just hidden or restored.
        presenter.scanFolder(folderId, visibleMode, isVideo);
    }

    private void initToolbars() {
        toolbar = (Toolbar) findViewById(R.id.picturetoolbar);
        pictureToolbar = (Toolbar) findViewById(R.id.picture_toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(folderName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(
                R.drawable.app_mode_return);

    }

    private void initGridView() {
        gridView = (GridView) findViewById(R.id.picture_gridview);
        gridScroller = new CListViewScroller(gridView);
        adapter = new PictureAdapter(this, presenter, gridScroller);
        // A transparent selector hides the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(adapter);
        adapterItems = adapter.getViews();
    }

    /**
     * create toolbar menu
     *
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.album_image_list_menu, menu);

        selectAllItem = menu.findItem(R.id.select_all);
        visibleItem = menu.findItem(R.id.visible_icon);
        // The select-all and visible items show only in selection mode; enterSelectionMode and
        // restoreNormalMode switch them.
        selectAllItem.setVisible(false);
        visibleItem.setVisible(false);

        editItem = menu.findItem(R.id.edit);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.edit:
                enterSelectionMode();
                break;
            case R.id.select_all:
                selectedViews.clear();
                // With every file selected, select-all unselects them all; otherwise it fills in
                // every position. Example: in a folder of 5 with 2 selected, keys "0" to "4" are
                // put, the two existing keys are overwritten, and 5 remain.
                if (selectedFiles.size() == folder.getCount()) {// unselect all
                    // unselect

                    selectedFiles.clear();
                    adapter.setSelections(selectedFiles, false);

                    selectAllItem.setIcon(R.drawable.photo_select_all);
                    selectedViews.clear();
                } else {
                    // select all
                    for (int i = 0; i < folder.getCount(); i++) {
                        selectedFiles.put(String.valueOf(i), folder.getFile(i));
                    }
                    // The adapter's view cache becomes the set of cells that
                    // clearSelectionAnimation will animate.
                    selectedViews = adapter.getViewCache();
                    allSelected =true;
                    selectAllItem.setIcon(R.drawable.photo_reversion_select);
                    adapter.setSelections(selectedFiles, false);

                }
                // Updates the action button and the select-all icon for the new count.
                setTitle(selectedFiles.size());

                break;
            case android.R.id.home:
                // Up leaves selection mode when the screen is in it, and closes the screen
                // otherwise.
                if (selectionMode) {
                    restoreNormalMode();
                } else {
                    finish();
                }
                break;
            case R.id.visible_icon:
                Iterator iterator = selectedFiles.keySet().iterator();
                // HashMap iteration order is unspecified, so selectedFileList follows no position
                // order. It is made anew from the selection, so files unselected after select-all
                // or handed on before are not sent again.
                selectedFileList.clear();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    File f = (File) selectedFiles.get(key);
                    selectedFileList.add(f);
                }
                allSelected =false;
                // With nothing selected, no animation starts, and nothing is hidden or restored.
                if (selectedFiles.size() != 0)
                    clearSelectionAnimation();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public void bindListeners() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
               
                // In selection mode the cell is toggled in selectedViews, as the file is.
                if (selectionMode) toggleViewSelection(position,view);
                // Outside selection mode, both branches open the viewer for the tapped file and
                // differ only in the last startViewer flag, which equals visibleMode; inside
                // selection mode the tap toggles the file.
                if (visibleMode) {
                    if (!selectionMode) {
                        // useFileList picks fileList over the folder's files as the list the grid
                        // position indexes.
                        File file = useFileList ? (File) fileList
                                .get(position) : folder.getFile(position);
                        PhotoViewerActivity.startViewer(
                                SafeAlbumImageList.this, folderId, file.id, isVideo,
                                true);

                    } else {
                        toggleSelection(position);
                    }
                } else {
                    if (!selectionMode) {
                        File file = useFileList ? (File) fileList
                                .get(position) : folder.getFile(position);
                        PhotoViewerActivity.startViewer(
                                SafeAlbumImageList.this, folderId, file.id, isVideo,
                                false);

                    } else {
                        toggleSelection(position);
                    }
                }

            }
        });
        // The touch listener returns false, so it consumes no events and the grid's own click
        // handling still runs.
        gridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                event.getAction();
                return false;
            }
        });

    }

    /**
     * Switches the toolbar to its selection look, shows the select-all and visible items, and
     * hides edit. It needs onCreateOptionsMenu to have created the items, and setTitle needs the
     * folder set by showFiles.
     */
    public void enterSelectionMode() {

        getSupportActionBar().setHomeAsUpIndicator(
                R.drawable.app_mode_return_blue);
        toolbar.setBackgroundResource(R.drawable.toolbar_bac);
        selectAllItem.setVisible(true);
        visibleItem.setVisible(true);
        editItem.setVisible(false);
        selectionMode = true;

        setTitle(selectedFiles.size());

        // Any files already in selectedFiles are shown as selected at once; after
        // restoreNormalMode the map is empty.
        adapter.setSelections(selectedFiles, false);

    }

    /**
     * Ends selection mode and resets the toolbar, menu, title and selections; showFiles, Up, back
     * and the progress cancel button all call it.
     */
    final void restoreNormalMode() {
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.app_mode_return);

        // get color
        int actionColorType = Preference.getPrefs().getInt(
                "app_color_type_", 1);
        // Color types 1 to 3 pick the toolbar background; any other stored value leaves the
        // background that enterSelectionMode set, if it ran.
        if (actionColorType == 1) {
            toolbar.setBackgroundResource(R.color.theme_primary);
        } else if (actionColorType == 2) {
            toolbar.setBackgroundResource(R.color.theme_primary_two);
        } else if (actionColorType == 3) {
            toolbar.setBackgroundResource(R.color.theme_primary_three);
        }
        // The menu may not exist yet when the first load arrives.
        if (editItem != null) {
            selectAllItem.setVisible(false);
            visibleItem.setVisible(false);
            editItem.setVisible(true);
        }
        adapter.setFilter(true, folderId);
        getSupportActionBar().setTitle(folderName);
        selectionMode = false;
        selectedFiles.clear();
        selectedViews.clear();
        adapter.setSelections(selectedFiles, true);

    }

    @Override
    public void onBackPressed() {
        if (selectionMode) {
            // back press leaves selection mode
            selectedFiles.clear();
            adapter.setSelections(selectedFiles, true);

            restoreNormalMode();
        } else {
            super.onBackPressed();
        }
    }

    public void toggleSelection(int pos) {

        // The key is the position as a String, so tapping position 3 adds "3" with
        // folder.getFile(3), and a second tap removes it; the count passed to setTitle goes up and
        // back down by one.
        if (selectedFiles.containsKey(String.valueOf(pos))) {
            selectedFiles.remove(String.valueOf(pos));
            adapter.setSelections(selectedFiles, false);
        } else {
            selectedFiles.put(String.valueOf(pos), folder.getFile(pos));
            adapter.setSelections(selectedFiles, false);
        }
        setTitle(selectedFiles.size());

    }

    /**
     * Overrides Activity.setTitle(int) without calling super, so the int here is a selected-file
     * count rather than a string resource, and the bar title is left alone. A count of zero
     * disables the action button and shows its greyed hide or restore icon, by mode. The
     * select-all icon turns to its reversed form when the count equals the folder's file count.
     */
    @Override
    public void setTitle(int count) {

        if (visibleMode) {

            if (count == 0) {
                actionButton
                        .setImageResource(R.drawable.photo_visible_icon_unclick);
                actionButton.setEnabled(false);

            } else {
                actionButton.setImageResource(R.drawable.photo_visible_icon);
                actionButton.setEnabled(true);
            }
        } else {
            if (count == 0) {
                actionButton.setImageResource(R.drawable.photo_hide_icon_unclick);
                actionButton.setEnabled(false);

            } else {
                actionButton.setImageResource(R.drawable.photo_hide_icon);
                actionButton.setEnabled(true);
            }
        }
        // set different icon of selectall
        if (count == folder.files.size()) {
            selectAllItem.setIcon(R.drawable.photo_reversion_select);
        } else {
            selectAllItem.setIcon(R.drawable.photo_select_all);
        }

    }

    /**
     * Animates the selected views, then hides or restores selectedFileList when the animation ends.
     */
    public void clearSelectionAnimation() {

        // When allSelected is false, the animated cells return to their normal look once the
        // animation ends.
        if (!allSelected){
            scaleAnimation.setFillAfter(false);
        }

        // Every stored cell runs the one shared scaleAnimation; with no cells stored, no animation
        // starts from here.
        for (Iterator iterator = selectedViews.keySet()
                .iterator(); iterator.hasNext(); ) {
            int key = (Integer) iterator.next();

            View view = (View) selectedViews.get(key);
            view.startAnimation(scaleAnimation);

        }
        // The map is emptied right after the animations start, so the next selection begins with
        // no cells.
        selectedViews.clear();
        allSelected = false;
        // The listener is set after startAnimation, but the animation runs on later frames, so its
        // end still reaches this listener; each call replaces the previous listener.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visible mode restores the listed files; normal mode hides them.
                if (visibleMode) {

                    // selectedFiles is cleared before the presenter call, while selectedFileList
                    // still holds the files to restore.
                    selectedFiles.clear();
                    presenter.restoreFiles(folder, selectedFileList);
                    adapter.setSelections(selectedFiles, false);
                } else {

                    selectedFiles.clear();
                    presenter.hideFiles(folder, selectedFileList);
                    adapter.setSelections(selectedFiles, false);
                }

            }
        });

    }

    /**
     * Positions are autoboxed Integer keys, unlike the String keys of selectedFiles; a second tap
     * on the same position removes its cell.
     */
    public void toggleViewSelection(int position,View view) {

        if (selectedViews.containsKey(position)) {
            selectedViews.remove(position);

        } else {
            selectedViews.put(position, view);

        }
    }
    
    public void updateProgress(int total, int progress, String status) {
        // The maximum is set before the progress so the new value is measured against it; with
        // total 10 and progress 4, the bar shows 4 of 10. A null status keeps the current title.
        progressDialog.setMax(total);
        if (status != null) {
            progressDialog.setTitle(status);
        }
        progressDialog.setProgress(progress);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
