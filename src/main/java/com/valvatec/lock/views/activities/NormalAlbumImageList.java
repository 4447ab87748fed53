/*
 * Shows one folder's pictures or videos in a grid and lets the user select files to hide them or,
 * in visible mode, restore them. onCreate reads the mode and folder name, builds the toolbar,
 * creates the presenter and only then the grid adapter, which takes the presenter; onResume asks
 * the presenter to scan the folder, and showFiles feeds the result to the adapter and leaves
 * select mode. The menu, the grid listeners and the animation end share the selection state in
 * selectedFiles, selectedViews and pendingFiles. The presenter is attached only between onStart
 * and onStop, and its loading callbacks drive a progress dialog.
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
 * Grid of one folder's pictures or videos. In visible mode the chosen files go to
 * presenter.restoreFiles after the selection animation. Otherwise they go to presenter.hideFiles.
 */
public class NormalAlbumImageList extends BaseActivity implements MediaUIController {

    private Toolbar toolbar;
    private ImageButton actionButton;
    private Toolbar selectToolbar;
    private Intent intent;
    private GridView gridView;
    /**
     * Menu items found in onCreateOptionsMenu; they stay null until the menu exists.
     */
    MenuItem selectAllItem;
    MenuItem visibleIconItem;
    PictureAdapter adapter;
    private Animation scaleAnimation;
    /**
     * Read in place of the folder's files while useFilteredList is true; onResume resets that flag
     * to false on each resume.
     */
    ArrayList filteredFiles;
    private String folderName;
    boolean useFilteredList = false;
    /**
     * Set by select-all so the next applySelectionAnimation keeps the scale animation's fill-after
     * setting; cleared when the animation is applied or the selection is handed on.
     */
    private boolean selectingAll = false;
    public String folderId;
    /**
     * Taken from the "Mode" extra; it picks the folder-id extra, the action icon and whether
     * chosen files are restored or hidden.
     */
    boolean inVisibleMode;
    /**
     * Last non-empty folder passed to showFiles; selection keys are positions in it.
     */
    Folder folder;
    /**
     * Read from the intent in handleIntent or from saved state, and written back in
     * onSaveInstanceState.
     */
    boolean isVideo;
    @Bind(R.id.select_all)
    ImageButton selcetall;
    private CListViewScroller listScroller;
    private ProgressDialog progressDialog;
    MenuItem editItem;

    /**
     * 是否选择的模式
     */
    boolean selectMode = false;
    /**
     * 选择的文件
     */
    HashMap selectedFiles = new HashMap();

    /**
     * 待处理的文件
     */
    ArrayList pendingFiles = new ArrayList();
    /**
     * 选择view的集合
     */
    HashMap selectedViews = new HashMap();
    MediaPresenter presenter;

    /**
     * The adapter's view list, taken once in initGridView.
     */
    private ArrayList adapterItems = new ArrayList();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.normal_picture_view);
        ButterKnife.bind(this);

        intent = getIntent();
        // A missing "Mode" extra gives false, the hide mode.
        inVisibleMode = intent.getBooleanExtra("Mode", false);
        folderName = intent.getStringExtra("foldername");

        initToolbars();

        // Created before initGridView, which hands it to PictureAdapter.
        presenter = new MediaPresenter(this);
        actionButton = (ImageButton) findViewById(R.id.action);


        initGridView();

        scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.photo_gridview_scale);
        // Needs gridView, so it runs after initGridView.
        setupGridListeners();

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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isVideo", isVideo);
    }

    @Override
    protected void onResume() {

        useFilteredList = false;
        // Rescans on every resume; visible mode reads "folderidpro" and passes true to scanFolder,
        // the other mode reads "folderid" and passes false.
        if (inVisibleMode) {
            folderId = intent.getStringExtra("folderidpro");
            presenter.scanFolder(folderId, true, isVideo);
            actionButton.setImageResource(R.drawable.photo_visible_icon);
        } else {
            folderId = intent.getStringExtra("folderid");
            presenter.scanFolder(folderId, false, isVideo);

        }

        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.detach();
    }

    @Override
    public void showFolders(ArrayList folders) {
    }

    @Override
    public void showMedia(ArrayList media) {
    }

    /**
     * A null or empty folder closes the screen; otherwise the folder replaces the current one, the
     * adapter gets its files if it exists, and select mode is left so position-keyed selections
     * from the old list are dropped.
     */
    @Override
    public void showFiles(Folder currentFolder) {
        if (currentFolder == null || currentFolder.getCount() == 0) {
            finish();
            exitSelectMode();
            return;
        }

        this.folder = currentFolder;

        if (adapter != null) {
            adapter.setFiles(currentFolder.files, folderId, isVideo);
        }
        exitSelectMode();
    }

    /**
     * Each call makes a new dialog and keeps it in progressDialog, which updateProgress,
     * hideLoading and onLoadFinished use, so they must not run before this.
     */
    @Override
    public void showLoading() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.app_progressdialog_processing));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.mode_add_cancel), (DialogInterface.OnClickListener) null);
        progressDialog.show();

        final NormalAlbumImageList that = this;
        // The listener goes on the button after show(), once the dialog's buttons exist; it
        // replaces the button's own handler, so cancel resets the presenter and leaves select mode
        // without dismissing the dialog itself.
        progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reset();
                that.exitSelectMode();
            }
        });
    }

    /**
     * A refresh switches the dialog title to the refreshing text; otherwise null keeps the title
     * set in showLoading.
     */
    @Override
    public void updateProgress(int total, int progress, boolean isRefresh) {
        if (isRefresh) {
            setProgress(total, progress, getResources().getString(R.string.app_progressdialog_refreshing));
        } else {
            setProgress(total, progress, null);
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
        progressDialog.cancel();
    }

    /**
     * Rescans the current folder with the same mode and media type when the presenter reports an
     * action done.
     */
    @Override
    public void onActionDone() {
        presenter.scanFolder(folderId, inVisibleMode, isVideo);
    }


    /**
     * toolbar becomes the action bar, titled with the folder name and showing an up arrow;
     * selectToolbar is only looked up.
     */
    private void initToolbars() {

        toolbar = (Toolbar) findViewById(R.id.picturetoolbar);
        selectToolbar = (Toolbar) findViewById(R.id.picture_toolbar);


        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(folderName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    private void initGridView() {
        gridView = (GridView) findViewById(R.id.picture_gridview);
        listScroller = new CListViewScroller(gridView);
        adapter = new PictureAdapter(this, presenter, listScroller);

        // A transparent selector, so only the adapter's selection state marks cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        gridView.setAdapter(adapter);

        adapterItems = adapter.getViews();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.normal_album_image_list_menu, menu);

        selectAllItem = menu.findItem(R.id.select_all);
        visibleIconItem = menu.findItem(R.id.visible_icon);

        // Select-all and the visible/hide action stay hidden until enterSelectMode shows them.
        selectAllItem.setVisible(false);
        visibleIconItem.setVisible(false);

        editItem = menu.findItem(R.id.edit);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Up leaves select mode first; only outside it does it close the screen.
            case android.R.id.home:
                if (selectMode) {

                    exitSelectMode();
                } else {

                    finish();
                }

                break;
            case R.id.select_all:
                selectedViews.clear();
                // Select-all toggles: with every file already selected it clears all, else it puts
                // keys "0" to count-1. For a folder of 5 with 3 selected, keys "0" to "4" are put,
                // the three existing entries are overwritten and the count becomes 5.
                if (selectedFiles.size() == folder.getCount()) {

                    selectedFiles.clear();
                    adapter.setSelections(selectedFiles, false);
                    selectAllItem.setIcon(R.drawable.photo_select_all_green);
                    selectedViews.clear();
                } else {
                    for (int i = 0; i < folder.getCount(); i++) {

                        selectedFiles.put(String.valueOf(i), folder.getFile(i));
                    }
                    // All cached cells are marked for the animation.
                    selectedViews = adapter.getViewCache();
                    selectingAll = true;
                    selectAllItem.setIcon(R.drawable.photo_reversion_select_green);
                    adapter.setSelections(selectedFiles, false);

                }
                // Refreshes the action button and select-all icon for the new count.
                setTitle(selectedFiles.size());

                break;


            case R.id.visible_icon:
                // pendingFiles is made anew from the selection, so files unselected after
                // select-all or handed on before are not sent again.
                Iterator iter = selectedFiles.keySet().iterator();
                pendingFiles.clear();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    File file = (File) selectedFiles.get(key);
                    pendingFiles.add(file);
                }
                selectingAll = false;
                // With nothing selected, no animation runs and nothing is hidden or restored.
                if (selectedFiles.size() != 0) {
                    applySelectionAnimation();
                }

                break;
            case R.id.edit:
                enterSelectMode();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    /**
     * Must run after initGridView; it sets the grid's click, touch and long-click handling.
     */
    public void setupGridListeners() {

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Toggles the cell in selectedViews in select mode, as the file is toggled.
                if (selectMode) selectItemView(position, view);
                // Outside select mode a tap opens PhotoViewerActivity on the tapped file, and the
                // two branches differ only in the last argument, which equals inVisibleMode; in
                // select mode the tap toggles the file at that position.
                if (inVisibleMode) {
                    if (!selectMode) {
                        File file;
                        // Positions index filteredFiles while useFilteredList is set, otherwise
                        // the folder's files.
                        if (useFilteredList) {
                            file = (File) filteredFiles.get(position);

                        } else {
                            file = folder.getFile(position);
                        }
                        PhotoViewerActivity.startViewer(NormalAlbumImageList.this, folderId, file.path, isVideo, true);
                    } else {
                        toggleSelection(position);
                    }
                } else {
                    if (!selectMode) {
                        File file;
                        if (useFilteredList) {
                            file = (File) filteredFiles.get(position);
                        } else {
                            file = folder.getFile(position);
                        }
                        PhotoViewerActivity.startViewer(NormalAlbumImageList.this, folderId, file.path, isVideo, false);
                    } else {
                        toggleSelection(position);
                    }
                }
            }


        });

        // Returns false, so the grid's own touch, click and scroll handling still runs.
        gridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                event.getAction();

                return false;
            }

        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {


            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long press records the cell, enters select mode and toggles the file; returning
                // true consumes the press, so no item click follows.
                selectItemView(position, view);
                enterSelectMode();
                toggleSelection(position);
                return true;
            }
        });
    }


    /**
     * Needs the menu items from onCreateOptionsMenu. It switches the up icon and toolbar
     * background to the select look, shows select-all and the action item, hides edit, and redraws
     * the adapter with the current selection.
     */
    public void enterSelectMode() {

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.app_mode_return_green);
        toolbar.setBackgroundResource(R.drawable.toolbar_bac);

        selectAllItem.setVisible(true);
        visibleIconItem.setVisible(true);
        editItem.setVisible(false);
        selectMode = true;
        setTitle(selectedFiles.size());
        adapter.setSelections(selectedFiles, false);
    }

    final void exitSelectMode() {
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.app_mode_return);
        // The saved color type 1, 2 or 3 picks the toolbar color; other values leave the
        // background as it is.
        int typeNow = Preference.getPrefs().getInt("app_color_type_", 1);
        if (typeNow == 1) {
            toolbar.setBackgroundResource(R.color.theme_primary);
        } else if (typeNow == 2) {
            toolbar.setBackgroundResource(R.color.theme_primary_two);
        } else if (typeNow == 3) {
            toolbar.setBackgroundResource(R.color.theme_primary_three);
        }

        // The menu may not exist yet when the first load arrives.
        if (editItem != null) {
            selectAllItem.setVisible(false);
            visibleIconItem.setVisible(false);
            editItem.setVisible(true);
        }
        // Resets the adapter filter and the folder-name title, ends select mode and empties both
        // selection maps before the adapter redraws.
        adapter.setFilter(true, folderId);
        getSupportActionBar().setTitle(folderName);
        selectMode = false;
        selectedFiles.clear();
        selectedViews.clear();
        adapter.setSelections(selectedFiles, true);
    }

    @Override
    public void onBackPressed() {
        // In select mode Back only leaves select mode; otherwise the default Back behavior runs.
        if (selectMode) {
            selectedFiles.clear();
            adapter.setSelections(selectedFiles, true);
            exitSelectMode();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Keys are the position as a string: tapping position 3 puts "3" with folder.getFile(3), and
     * tapping it again removes it. After each toggle the adapter redraws and the count goes to
     * setTitle.
     */
    public void toggleSelection(int index) {
        if (selectedFiles.containsKey(String.valueOf(index))) {
            selectedFiles.remove(String.valueOf(index));
            adapter.setSelections(selectedFiles, false);
        } else {
            selectedFiles.put(String.valueOf(index), folder.getFile(index));
            adapter.setSelections(selectedFiles, false);

        }

        setTitle(selectedFiles.size());
    }

    /**
     * Overrides Activity.setTitle(int), here taking a selection count, not a string resource, and
     * setting no title text. Zero disables the action button with its greyed icon, and the
     * select-all icon turns to its reverse form when every file in folder is selected, for example
     * 5 of 5.
     */
    @Override
    public void setTitle(int selectedFileCount) {
        if (inVisibleMode) {
            if (selectedFileCount == 0) {
                actionButton.setImageResource(R.drawable.photo_visible_icon_unclick);
                actionButton.setEnabled(false);
            } else {
                actionButton.setImageResource(R.drawable.photo_visible_icon);
                actionButton.setEnabled(true);
            }
        } else {
            if (selectedFileCount == 0) {
                actionButton.setImageResource(R.drawable.photo_hide_icon_unclick);
                actionButton.setEnabled(false);
            } else {
                actionButton.setImageResource(R.drawable.photo_hide_icon);
                actionButton.setEnabled(true);
            }
        }

        if (selectedFileCount == folder.files.size()) {
            selectAllItem.setIcon(R.drawable.photo_reversion_select_green);
        } else {
            selectAllItem.setIcon(R.drawable.photo_select_all_green);
        }
    }

    /**
     * Scales each recorded cell. When the animation ends, the selection is cleared and
     * pendingFiles is passed to restoreFiles in visible mode or hideFiles otherwise.
     */
    public void applySelectionAnimation() {

        // One Animation object serves every cell; fill-after is turned off unless select-all led
        // here, and that setting stays on the object for later runs.
        if (!selectingAll) {
            scaleAnimation.setFillAfter(false);
        }
        for (Object pos : selectedViews.keySet()) {
            View item = (View) selectedViews.get(pos);
            item.startAnimation(scaleAnimation);
        }
        // Views are cleared right after their animations start; pendingFiles already holds the
        // files to hand on.
        selectedViews.clear();
        selectingAll = false;
        // Each call replaces the previous listener on the shared animation.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (inVisibleMode) {
                    selectedFiles.clear();
                    presenter.restoreFiles(folder, pendingFiles);
                    adapter.setSelections(selectedFiles, false);
                } else {
                    selectedFiles.clear();
                    presenter.hideFiles(folder, pendingFiles);
                    adapter.setSelections(selectedFiles, false);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Keyed by the boxed position, so a second call for the same cell removes it; select mode
     * collects the views to animate this way.
     */
    public void selectItemView(final int index, final View view) {
        if (selectedViews.containsKey(index)) {
            selectedViews.remove(index);
        } else {
            selectedViews.put(index, view);
        }
    }

    /**
     * The maximum is set before the progress so the value is not clamped to an old maximum: with
     * max 100 and a new total of 200, progress 150 would otherwise show as 100.
     */
    public void setProgress(int total, int progress, String title) {
        progressDialog.setMax(total);
        if (title != null) {
            progressDialog.setTitle(title);
        }
        progressDialog.setProgress(progress);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();


    }


}
