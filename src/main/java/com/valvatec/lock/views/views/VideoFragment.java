/*
 * Shows the user's protected video folders in a list and lets them open a folder, multi-select
 * folders and restore them, or go to an album screen to add more. Creating the view builds a
 * MediaPresenter around this fragment, and onStart attaches it. Each onResume, and each
 * onActionDone, asks it to load files. The presenter reports back through the MediaUIController
 * methods: showMedia fills the adapter, and showLoading, updateProgress and hideLoading drive a
 * progress dialog. Selection state lives in selectedMap and selectedList and is pushed to the
 * adapter after each change. The host activity must implement TitleCallback, because selection
 * changes cast getActivity() to it.
 */
package com.valvatec.lock.views.views;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvatec.common.datatype.SBoolean;
import com.valvatec.data.media.Folder;
import com.valvatec.lock.BaseFragment;
import com.valvatec.lock.presenter.MediaPresenter;
import com.valvatec.lock.presenter.MediaUIController;
import com.valvatec.lock.presenter.TitleCallback;
import com.valvatec.lock.views.activities.NormalAlbumActivity;
import com.valvatec.lock.views.activities.SafeAlbumImageList;
import com.valvatec.lock.views.adapters.PhotoAdapter;
import com.valvatec.security.applock.lite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class VideoFragment extends BaseFragment implements MediaUIController{
    /**
     * Static, so every instance shares it. showMedia replaces it with the presenter's list, and
     * onStop empties it. Click handlers index it by row position.
     */
    public static ArrayList folders;
    ImageButton selectAllButton;
    ListView gridView;
    TextView emptyInfoText;
    boolean selectionMode;
    TextView addBubbleText;
    boolean videoMode;
    /**
     * Decides in setupViews whether the add bubble shows. Picking the edit menu item sets it to
     * false.
     */
    private static final SBoolean bubbleEnabled = new SBoolean("_cplvv_af_f_video", true);
    PhotoAdapter adapter;
    MediaPresenter presenter;
    ImageButton actionButton;
    Toolbar bottomToolbar;
    ImageButton addVaultButton;
    MenuItem editItem;
    private ProgressDialog progressDialog;
    private boolean active;
    /**
     * Static and starts true. The first showMedia call that gets a non-empty list sets it to
     * false.
     */
    public static boolean firstLoad = true;
    private View rootView;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the only assignment of videoMode, so setupViews and loadFiles always run in
        // video mode here.
        videoMode = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.video_view, container, false);
        addBubbleText = (TextView) rootView.findViewById(R.id.add_bubble_video);
        gridView = (ListView) rootView.findViewById(R.id.photo_gridview);
        bottomToolbar = (Toolbar) rootView.findViewById(R.id.toolbar_bootom);
        selectAllButton = (ImageButton) rootView.findViewById(R.id.select_all);
        actionButton = (ImageButton) rootView.findViewById(R.id.action);
        emptyInfoText = (TextView) rootView.findViewById(R.id.no_foldername_information);
        addVaultButton=(ImageButton)rootView.findViewById(R.id.addvault);
        emptyLayout= (LinearLayout) rootView.findViewById(R.id.empty_lin);
        emptyImage=(ImageView)rootView.findViewById(R.id.media_empty);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // A fresh empty list replaces the static one, so rows clicked before showMedia runs have
        // nothing to read.
        folders = new ArrayList();
        // The presenter is created before setupViews because the adapter built there takes it as
        // an argument.
        presenter = new MediaPresenter(this);
        setupViews();
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.jump_local_photo_video, menu);
        editItem = menu.findItem(R.id.action_edit);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The presenter is attached on every start and detached in both onPause and onStop, so it
        // is attached only while the fragment is visible.
        presenter.attach(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        active = false;

    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
        presenter.detach();
        // Clears the shared static list, so another instance sees no folders until its next load.
        folders.clear();
    }


    private void setupViews() {
        // The bubble's visibility follows the stored flag each time the view is built.
        if (bubbleEnabled.getValue()) {
            addBubbleText.setVisibility(View.VISIBLE);
        } else {
            addBubbleText.setVisibility(View.GONE);
        }
        bindListeners();
        if (videoMode) {
            addVaultButton.setImageResource(R.drawable.media_add_video);
        }else{
            addVaultButton.setImageResource(R.drawable.media_add_photo);
        }

        // The adapter is created here but only set on the list in showMedia, so an empty first
        // load leaves the list without an adapter.
        CListViewScroller scroller = new CListViewScroller(gridView);
        adapter = new PhotoAdapter(getContext(), presenter, scroller);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the album screens shows their changes.
        presenter.loadFiles(true, videoMode);
    }

    /**
     * Selection is keyed by row position as a String, with the Folder at that position as the
     * value. selectedList mirrors the values and is what restoreFolders receives.
     */
    HashMap selectedMap = new HashMap();
    ArrayList selectedList = new ArrayList();


    @Override
    public void showFolders(ArrayList folders) {
        //do nothing
    }
    @Override
    public void showMedia(ArrayList folders) {
        // Handles a null or empty result: the empty layout shows and the earlier folders list and
        // selection are kept.
        if (folders == null || folders.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            showEmptyView();
            adapter.setItems(folders, videoMode);
        } else {
            // A non-empty load replaces the folders and clears the selection, because selection
            // keys are row positions that may now point at different folders.
            this.folders = folders;
            selectedMap.clear();
            selectedList.clear();
            if (selectionMode) {
                // Resets the action button and the title count to zero while still in selection
                // mode.
                updateSelectionCount(0);
            }
            if (adapter != null) {
                gridView.setAdapter(adapter);
                adapter.setItems(folders,videoMode);
                adapter.setSelections(selectedMap, false);
            }
            emptyLayout.setVisibility(View.GONE);
            if (editItem != null) {
                editItem.setVisible(true);
            }
            adapter.setItems(folders, videoMode);
            firstLoad = false;
            // totalCount is the sum of every folder's item count; folders holding 3 and 5 videos
            // give 8.
            totalCount = 0;
            for (int i = 0; i < folders.size(); i++) {
                totalCount = totalCount + ((Folder) folders.get(i)).getCount();
            }
        }
    }
    public int totalCount = 0;


    @Override
    public void showFiles(final Folder folder) {
        //do nothing
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.detach();
    }

    @Override
    public void showLoading() {
        // Builds a new dialog on each call. hideLoading dismisses it and sets the field to null,
        // so updateProgress works only between the two calls.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle(getString(R.string.app_progressdialog_processing));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back presses and outside taps cannot close the dialog; only the cancel button below
        // acts.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.mode_add_cancel), (DialogInterface.OnClickListener)null);
        progressDialog.show();
        // The button exists only after show(). Setting its click listener directly replaces the
        // dialog's own handling, so the click resets the presenter and leaves selection mode.
        progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                presenter.reset();
                exitSelectionMode();
            }
        });
    }

    @Override
    public void updateProgress(int total,int progress, boolean refreshing) {
        // A refresh puts the refreshing text in the title. Otherwise the processing title from
        // showLoading stays.
        if (refreshing){
            updateProgress(total, progress, getResources().getString(R.string.app_progressdialog_refreshing));
        }else{
            updateProgress(total, progress, null);
        }

    }

    public void updateProgress(int total, int current, String message) {

        // The max is set before the progress so the new value is measured against the current
        // total, for example 3 of 10.
        this.progressDialog.setMax(total);
        if (message != null) {
            this.progressDialog.setTitle(message);
        }
        this.progressDialog.setProgress(current);
    }

    @Override
    public void hideLoading() {
        progressDialog.dismiss();
        this.progressDialog = null;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void onActionDone() {
        // Reloads after the presenter finishes an action, such as a restore, so the list shows the
        // result.
        presenter.loadFiles(true, videoMode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            addBubbleText.setVisibility(View.GONE);
            // Turns the bubble off for later setupViews calls as well as hiding it now.
            bubbleEnabled.setValue(false);
            Intent intent = new Intent(getContext(), NormalAlbumActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("isVideo", true);
            startActivity(intent);
        }else if(item.getItemId()==android.R.id.home){
            if (selectionMode){
                exitSelectionMode();
            }else{
                getActivity().finish();
            }

        }
        // Returns true for every item, including ids this method does not handle.
        return true;
    }



    public void bindListeners() {

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In selection mode a tap toggles the row. Otherwise it opens that folder's
                // contents, passing the folder's id, name and the video flag.
                if (selectionMode) {
                    toggleSelection(position);
                    return;
                } else {
                    Folder folder = (Folder) folders.get(position);
                    Intent intent = new Intent(getContext(), SafeAlbumImageList.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("folderidpro", folder.id);
                    intent.putExtra("Mode", true);
                    intent.putExtra("foldername", folder.name);
                    intent.putExtra("isVideo", videoMode);
                    startActivity(intent);
                }
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press always starts selection with the pressed row selected.
                // enterSelectionMode first resets the count to zero, then the toggle sets it to
                // one.
                selectionMode = true;
                enterSelectionMode();
                toggleSelection(position);
                return true;
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the selected Folder objects to the presenter, then leaves selection mode.
                // The reload comes later through onActionDone.
                presenter.restoreFolders(selectedList);
                adapter.setItems(folders, videoMode);
                exitSelectionMode();
            }
        });

        //select or clear all the folders
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle: if every row is selected, all are cleared. Otherwise every
                // row is selected; for example, with 3 folders and 1 selected, keys "0", "1" and
                // "2" are put in and the count becomes 3.
                if (selectedMap.size() == folders.size()) {
                    selectedMap.clear();
                    adapter.setSelections(selectedMap, true);
                    selectAllButton.setImageResource(R.drawable.photo_select_all);
                    selectedList.clear();
                } else {
                    for (int i = 0; i < folders.size(); i++) {
                        selectedMap.put(String.valueOf(i), folders.get(i));
                        selectAllButton.setImageResource(R.drawable.photo_reversion_select);
                    }
                    adapter.setSelections(selectedMap, false);
                    selectedList.clear();
                    selectedList.addAll(folders);
                }
                updateSelectionCount(selectedMap.size());
            }
        });

        addVaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NormalAlbumActivity.start(getContext(),videoMode);

            }
        });
    }

    public void toggleSelection(int position) {
        // Keys are positions as strings, so tapping row 2 adds key "2" and tapping it again
        // removes it.
        if (selectedMap.containsKey(String.valueOf(position))) {
            selectedMap.remove(String.valueOf(position));
        } else {
            selectedMap.put(String.valueOf(position), folders.get(position));
        }
        // selectedList is rebuilt from the map after each toggle, so its order follows the
        // HashMap's iteration order, not the order of taps.
        selectedList.clear();
        Set keys = selectedMap.keySet();
        Iterator iter = keys.iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            Folder folder = (Folder) selectedMap.get(key);
            selectedList.add(folder);
        }
        adapter.setSelections(selectedMap, true);
        updateSelectionCount(selectedMap.size());
    }

    public void enterSelectionMode() {
        updateSelectionCount(0);
        selectionMode = true;
        // The true flag is passed on to the adapter, unlike the false passed on exit and after a
        // load.
        adapter.setSelections(selectedMap, true);
        selectAllButton.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
        addVaultButton.setVisibility(View.GONE);
    }


    public void exitSelectionMode() {
        // Restores the plain title that setTitleRes replaced with the selection count.
        if (videoMode){
            ((TitleCallback) getActivity()).setTitleText(getResources().getString(R.string.main_lock_video));
        }else{
            ((TitleCallback) getActivity()).setTitleText(getResources().getString(R.string.main_lock_photo));
        }
        selectAllButton.setImageResource(R.drawable.photo_select_all);
        selectionMode = false;
        // Only the map is cleared here. selectedList is rebuilt on the next toggle, select-all or
        // load.
        selectedMap.clear();
        selectAllButton.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        addVaultButton.setVisibility(View.VISIBLE);
        editItem.setVisible(true);
        adapter.setSelections(selectedMap, false);
        editItem.setVisible(true);
    }


    public void updateSelectionCount(int size) {
        // With nothing selected the restore button greys out and is disabled, so restoreFolders
        // cannot get an empty selection from it.
        if (size == 0) {
            actionButton.setImageResource(R.drawable.photo_visible_icon_unclick);
            actionButton.setEnabled(false);
        } else {
            actionButton.setImageResource(R.drawable.photo_visible_icon);
            actionButton.setEnabled(true);
        }

        ((TitleCallback) getActivity()).setTitleRes(size);
        // When every folder is selected, the select-all button shows the icon that select-all
        // itself sets when it selects everything.
        if (size == folders.size()) {
            selectAllButton.setImageResource(R.drawable.photo_reversion_select);

        } else {
            selectAllButton.setImageResource(R.drawable.photo_select_all);
        }
    }
    public void showEmptyView() {
        emptyInfoText.setText(R.string.app_video_proction_null);
        emptyImage.setImageResource(R.drawable.media_video_empty);
    }
    @Override
    public boolean onBackPressed() {
        // Returns true only when back was used to leave selection mode; otherwise the host handles
        // back.
        boolean handle = false;
        if (selectionMode) {
            exitSelectionMode();
            handle = true;
        }
        return handle;
    }
}
