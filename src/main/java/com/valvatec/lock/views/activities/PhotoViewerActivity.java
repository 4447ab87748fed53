/*
 * Shows one folder's files in a swipeable pager, images as tiled zoomable drawables and videos in
 * a VideoViewer, and lets the user move the current file into or out of the vault. startViewer
 * packs path, folder key and flags into extras that handleIntent and restoreState read back;
 * onCreate builds the pager and asks MediaAPI for the folder, whose reply in onReceiveFolder sets
 * the folder, item count and start page. Encrypted pages show a readable copy from MediaCore,
 * remembered per position for destroyItem. Toolbars fade in on tap and hide five seconds later
 * through a task posted on the shared handler.
 */
package com.valvatec.lock.views.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.diegocarloslima.byakugallery.lib.GalleryViewPager;
import com.diegocarloslima.byakugallery.lib.TileBitmapDrawable;
import com.diegocarloslima.byakugallery.lib.TouchImageView;
import com.valvatec.data.Preference;
import com.valvatec.data.events.media.RequestFolderEvent;
import com.valvatec.data.media.File;
import com.valvatec.data.media.Folder;
import com.valvatec.data.media.MediaCore;
import com.valvatec.domain.media.FileChecker;
import com.valvatec.domain.media.MediaAPI;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.di.ApplicationModule;
import com.valvatec.lock.views.views.VideoViewer;
import com.valvatec.security.applock.lite.R;

import org.simple.eventbus.Subscriber;

import java.util.Iterator;

public class PhotoViewerActivity extends BaseActivity implements
		VideoViewer.OnTouchListener {
	@Bind(R.id.toolbar)
	Toolbar toolbar;
	@Bind(R.id.bottom_toolbar)
	Toolbar bottomToolbar;
	@Bind(R.id.select_all)
	View selectAll;
	@Bind(R.id.view_pager)
	GalleryViewPager viewPager;
	/**
	 * Holds the shown file's id: refreshItems and onPageSelected set it from File.id, and
	 * onReceiveFolder uses it to find both the file and the start page.
	 */
	String currentPath;
	private String folderId;
	/**
	 * Set for the whole activity; it picks which images go through readableCopy and gates
	 * destroyItem's cleanup, while videos and onAction check each File's own flag.
	 */
	boolean encrypted = false;
	/**
	 * Maps pager position to the stored path of a page shown through MediaCore.readableCopy(path,
	 * true), so destroyItem can call readableCopy(path, false) for the same position.
	 */
	SparseArray encryptedPaths = new SparseArray();
	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;
	/**
	 * Page count the adapter reports; it stays 0 until onReceiveFolder, so the pager has no pages
	 * before the folder arrives.
	 */
	int itemCount;
	private boolean isVideo = false;
	Folder currentFolder;
	/**
	 * Pager position of the shown page; onPageSelected reads its old value to find the page being
	 * left, because pages are tagged with their position.
	 */
	int currentIndex;
	File currentFile;
	/**
	 * Kept as one instance so removeCallbacks in cancelScheduledHide can find and drop the pending
	 * post.
	 */
	private final Runnable hideUiTask = new Runnable() {
		public void run() {
			PhotoViewerActivity.this.hideUi();
		}
	};
	/**
	 * 0 means hidden and 2 shown; the start value 1 is handled like hidden by toggleUi, so a first
	 * tap shows the controls.
	 */
	private byte uiState = 1;
	private PagerAdapter pagerAdapter;

	/**
	 * These keys must match startViewer and handleIntent so a recreated activity reopens the
	 * same file and folder.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("_vva_me_", this.currentPath);
		outState.putString("_vva_fe_", this.folderId);
		outState.putBoolean("_vva_s_", this.encrypted);
		outState.putBoolean("_vva_iv_", this.isVideo);
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		super.restoreState(savedInstanceState);
		this.currentPath = savedInstanceState.getString("_vva_me_");
		this.folderId = savedInstanceState.getString("_vva_fe_");
		this.encrypted = savedInstanceState.getBoolean("_vva_s_");
		this.isVideo = savedInstanceState.getBoolean("_vva_iv_");
	}

	/**
	 * folderKey becomes folderId, and isVideo and encrypted later go unchanged to requestFolder in
	 * onCreate.
	 */
	public static void startViewer(Context context, String folderKey,
			String filePath, boolean isVideo, boolean encrypted) {
		Intent intent = new Intent(context, PhotoViewerActivity.class);
		intent.putExtra("_vva_me_", filePath);
		intent.putExtra("_vva_fe_", folderKey);
		intent.putExtra("_vva_s_", encrypted);
		intent.putExtra("_vva_iv_", isVideo);
		context.startActivity(intent);
	}

	@Override
	protected void handleIntent(Intent intent) {
		this.currentPath = intent.getStringExtra("_vva_me_");
		this.folderId = intent.getStringExtra("_vva_fe_");
		this.encrypted = intent.getBooleanExtra("_vva_s_", false);
		this.isVideo = intent.getBooleanExtra("_vva_iv_", false);
	}

	/**
	 * Shown controls are hidden at once and their pending hide is dropped; in states 0 and 1 they
	 * are shown and a hide is scheduled five seconds out.
	 */
	public void toggleUi() {
		switch (this.uiState) {
		case 0:
		case 1:
			this.showUiAndScheduleHide();
			break;
		case 2:
			this.cancelScheduledHide();
			this.hideUi();
		}

	}

	/**
	 * Moves the shown file on a worker thread with the album screens' file job: a vault file back
	 * to its place in the gallery, a gallery file into the vault. Then refreshTask, on the shared
	 * handler's thread, hides the loading bar and re-reads the folder.
	 */
	@OnClick({ 2131689729 })
	public void onAction() {
		// With no file loaded yet there is nothing to move, so a tap before the folder arrives
		// does nothing.
		if (this.currentFile != null) {
			loadingBar.setVisibility(View.VISIBLE);
			// The job started below takes no arguments, so the folder and file it works on are set
			// here first.
			MediaAPI.getInstance().setPendingFiles(this.currentFolder, new File[] { this.currentFile });
			// The direction follows this file's own flag, not the activity-wide encrypted flag.
			if (this.currentFile.encrypted) {
				new Thread() {
					public void run() {
						MediaAPI.getInstance().decrypt();
						// Posting hands the view updates in refreshTask to the shared handler's
						// thread instead of running them on this worker.
						ApplicationModule.getInstance().getHandler().post(refreshTask);
					}
				}.start();
			} else {
				new Thread() {
					public void run() {
						MediaAPI.getInstance().encrypt();
						ApplicationModule.getInstance().getHandler().post(refreshTask);
					}
				}.start();
			}
		}

	}

	public Runnable refreshTask = new Runnable() {
		public void run() {
			loadingBar.setVisibility(View.GONE);
			// A file the job moved is no longer where the folder lists it.
			for (Iterator<File> it = currentFolder.files.iterator(); it.hasNext();) {
				if (!new java.io.File(it.next().path).exists()) {
					it.remove();
				}
			}
			PhotoViewerActivity.this.refreshItems();
		}
	};
	@Bind(R.id.action)
	ImageButton actionButton;
	@Bind(R.id.loading)
	ProgressBar loadingBar;

	/**
	 * An empty folder closes the viewer. Otherwise currentIndex is kept: if 1 of 3 files at index
	 * 1 was moved, 2 remain and currentFile becomes the one that was at index 2; if the index is
	 * now past the end, currentFile and currentPath keep their old values.
	 */
	public void refreshItems() {
		this.itemCount = this.currentFolder.getCount();
		if (this.itemCount == 0) {
			this.finish();
		} else {
			if (this.currentIndex < this.currentFolder.getCount()) {
				this.currentFile = this.currentFolder
						.getFile(this.currentIndex);
				this.currentPath = this.currentFile.id;
			}

			// Because getItemPosition returns POSITION_NONE, this rebuilds every page from the
			// trimmed folder.
			this.pagerAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * The tagged reply to requestFolder from onCreate; any exception while setting up is printed
	 * and closes the viewer rather than leaving an empty pager.
	 */
	@Subscriber(tag = "_rfe_done_")
	public void onReceiveFolder(RequestFolderEvent event) {
		try {
			this.currentFolder = event.folder;
			this.currentFile = this.currentFolder.getFile(this.currentPath);
			this.showUiAndScheduleHide();
			// itemCount must be set before notifyDataSetChanged so getCount reports the folder
			// size, and setCurrentItem comes after so the target page exists.
			this.itemCount = this.currentFolder.getCount();
			toolbar.setTitle(this.currentFile.name);
			this.pagerAdapter.notifyDataSetChanged();
			this.viewPager.setCurrentItem(this.currentFolder
					.indexOf(this.currentPath));
		} catch (Exception ex) {
			ex.printStackTrace();
			this.finish();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.viewer_photo_layout);
		// Fills the bound fields and hooks up the action click; every later view access here
		// depends on this call.
		ButterKnife.bind(this);
		this.setSupportActionBar(toolbar);
		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		selectAll.setVisibility(View.GONE);
		this.fadeInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fadein);
		this.fadeOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fadeout);
		// Pages are tagged with their Integer position in instantiateItem; this lookup depends on
		// that. The old page's video is paused, or its image released, before the new page
		// becomes current; a kept page's image is loaded again when it is current once more.
		ViewPager.SimpleOnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				View oldParentView = viewPager
						.findViewWithTag(Integer.valueOf(currentIndex));
				if (oldParentView != null) {
					View oldView = oldParentView.findViewById(0x7f0b0003);
					if (oldView instanceof VideoViewer) {
						((VideoViewer) oldView).resetPlayer();
					} else if (oldView instanceof TouchImageView) {
						((TouchImageView) oldView).setImageDrawable(null);
					}
				}

				// State is updated before the new page is touched, so the readable path below
				// belongs to the newly selected file.
				currentIndex = position;
				currentFile = currentFolder.getFile(position);
				currentPath = currentFile.id;
				View parentView = viewPager
						.findViewWithTag(Integer.valueOf(position));
				if (parentView != null) {
					View view = parentView.findViewById(0x7f0b0003);
					if (view instanceof VideoViewer) {
						((VideoViewer) view).play();
					} else if (view instanceof TouchImageView
							&& ((TouchImageView) view).getDrawable() == null) {
						// The pager kept this page when it was left, but not its image.
						TileBitmapDrawable.attachTileBitmapDrawable((TouchImageView) view,
								encrypted ? MediaCore.readableCopy(currentFile.path, true) : currentFile.path, null, null);
					}
				}

			}
		};
		// Each page is a ViewGroup tagged with its Integer position and also serves as the
		// adapter's key object, which isViewFromObject compares by identity.
		this.pagerAdapter = new PagerAdapter() {
			public int getCount() {
				return itemCount;
			}

			public boolean isViewFromObject(View view, Object o) {
				return view == o;
			}

			// POSITION_NONE: every notifyDataSetChanged rebuilds all pages, so refreshed folder
			// contents always show.
			public int getItemPosition(Object object) {
				return PagerAdapter.POSITION_NONE;
			}

			// File type 1 builds a video page and any other type an image page. Any failure is
			// printed and null returned, which destroyItem later skips.
			public Object instantiateItem(ViewGroup container, int position) {
				ViewGroup view = null;

				try {
					File file = currentFolder.getFile(position);
					LayoutInflater inflater = LayoutInflater.from(container
							.getContext());
					if (file.type == 1) {
						VideoViewer videoViewer = (VideoViewer) inflater
								.inflate(R.layout.viewer_video_it, container,
										false);
						view = videoViewer;
						videoViewer.setTag(Integer.valueOf(position));
						// Videos check the file's own encrypted flag, whereas image pages below
						// check the activity-wide flag.
						if (file.encrypted) {
							encryptedPaths.put(position, file.path);
							String path = MediaCore.readableCopy(file.path, true);
							// Every page registers its source with FileChecker, paired with the
							// readable copy when one was made.
							FileChecker.getInstance().trackDecrypted(file.path, path);
							videoViewer.setUrl(path);
						} else {
							videoViewer.setUrl(file.path);
							FileChecker.getInstance().trackPlain(file.path);
						}
						videoViewer.setTouchListener(PhotoViewerActivity.this);
						container.addView(view, 0);
					} else {
						view = (ViewGroup) inflater.inflate(
								R.layout.gallery_view_pager_it, container,
								false);
						// Tagging the outer ViewGroup lets onPageSelected find this page by
						// position.
						view.setTag(Integer.valueOf(position));
						String path = file.path;
						if (encrypted) {
							encryptedPaths.put(position, path);
							path = MediaCore.readableCopy(path, true);
							FileChecker.getInstance().trackDecrypted(file.path, path);
						} else {
							FileChecker.getInstance().trackPlain(path);
						}
						final View progressLayout = view
								.findViewById(R.id.gallery_view_pager_sample_item_progress);
						ImageView imageView = (ImageView) view
								.findViewById(R.id.gallery_view_pager_sample_item_image);

						// Tapping an image toggles the toolbars; video pages get this activity as
						// their touch listener instead.
						imageView.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								PhotoViewerActivity.this.toggleUi();
							}
						});
						TileBitmapDrawable.attachTileBitmapDrawable(
								imageView,
								path,
								null,
								new TileBitmapDrawable.OnInitializeListener() {
									// The progress overlay is made fully opaque while tiles
									// initialise, then faded to transparent over 500 ms; it stays
									// VISIBLE at alpha 0 afterwards.
									public void onStartInitialization() {
										ViewCompat.setAlpha(progressLayout,
												1.0F);
										progressLayout
												.setVisibility(View.VISIBLE);
									}

									public void onEndInitialization() {
										ViewPropertyAnimatorCompat finisher = ViewCompat
												.animate(progressLayout).alpha(
														0.0F);
										finisher.setDuration(500L);
										finisher.start();
									}
								});
						container.addView(view, 0);
					}
				} catch (Exception exception) {
					exception.printStackTrace();
					view = null;
				}

				return view;
			}

			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Only the activity-wide flag is checked, so a position recorded for an encrypted
				// video is passed to readableCopy(path, false) only when that flag is set.
				if (encrypted) {
					// The map holds the stored path, not the copy; entries are never removed, only
					// overwritten when the same position is built again.
					String path = (String) encryptedPaths.get(position);
					if (path != null && path.length() > 0) {
						MediaCore.readableCopy(path, false);
					}
				}

				ViewGroup page = (ViewGroup) object;
				container.removeView(page);
				// Non-video pages come from gallery_view_pager_it, whose first child is cast to
				// TouchImageView here. A page that failed to build is null.
				if (page != null && !(page instanceof VideoViewer)) {
					((TouchImageView) page.getChildAt(0)).setImageDrawable(null);
				}
			}
		};
		this.viewPager.addOnPageChangeListener(onPageChangeListener);
		this.viewPager.setAdapter(this.pagerAdapter);
		// The folder arrives asynchronously in onReceiveFolder, so pages appear only after that
		// reply.
		MediaAPI.getInstance().requestFolder(this.folderId, this.isVideo, this.encrypted);

		// Encrypted folders get a different action icon and only the bottom toolbar themed, while
		// plain folders theme both toolbars. The color type defaults to 1 when unset, and values
		// other than 1, 2 and 3 leave the layout's backgrounds.
		if(this.encrypted){
			actionButton.setImageResource(R.drawable.one_photo_visible_icon);
			int type = Preference.getPrefs().getInt("app_color_type_",1);
			if(type == 1){
				this.bottomToolbar.setBackgroundResource(R.color.theme_primary);
			}else if(type == 2){
				this.bottomToolbar.setBackgroundResource(R.color.theme_primary_two);
			}else if(type == 3){
				this.bottomToolbar.setBackgroundResource(R.color.theme_primary_three);
			}
		}else{
			int type = Preference.getPrefs().getInt("app_color_type_",1);
			if(type == 1){
				this.bottomToolbar.setBackgroundResource(R.color.theme_primary);
				this.toolbar.setBackgroundResource(R.color.theme_primary);
			}else if(type == 2){
				this.bottomToolbar.setBackgroundResource(R.color.theme_primary_two);
				this.toolbar.setBackgroundResource(R.color.theme_primary_two);
			}else if(type == 3){
				this.bottomToolbar.setBackgroundResource(R.color.theme_primary_three);
				this.toolbar.setBackgroundResource(R.color.theme_primary_three);
			}
		}
	}

	private void showUiAndScheduleHide() {
		this.onControlsShown();
		this.scheduleHide();
	}

	/**
	 * Only the toolbar's visibility is checked, so repeat calls do not replay the fade; uiState
	 * becomes 0 either way.
	 */
	final void hideUi() {
		if (this.toolbar.getVisibility() == View.VISIBLE) {
			this.toolbar.setVisibility(View.INVISIBLE);
			this.bottomToolbar.setVisibility(View.INVISIBLE);
			this.toolbar.startAnimation(this.fadeOutAnimation);
			this.bottomToolbar.startAnimation(this.fadeOutAnimation);
		}

		this.uiState = 0;
	}

	/**
	 * Any pending hide is cancelled first, so each call restarts the five-second countdown instead
	 * of stacking hides.
	 */
	private void scheduleHide() {
		this.cancelScheduledHide().postDelayed(this.hideUiTask, 5000L);
	}

	/**
	 * Returns the shared handler so scheduleHide can chain postDelayed on it.
	 */
	private Handler cancelScheduledHide() {
		Handler handler = ApplicationModule.getInstance().getHandler();
		handler.removeCallbacks(this.hideUiTask);
		return handler;
	}

	protected void onStop() {
		// Calls readableCopy(path, false) on the current encrypted file when the viewer leaves the
		// screen.
		if (this.currentFile != null && this.currentFile.encrypted) {
			MediaCore.readableCopy(this.currentFile.path, false);
		}
		// Drops the pending hide so it does not fire while the screen is stopped.
		this.cancelScheduledHide();
		super.onStop();
	}

	@Override
	public void onControlsShown() {
		if (this.toolbar.getVisibility() != View.VISIBLE) {
			this.toolbar.setVisibility(View.VISIBLE);
			this.bottomToolbar.setVisibility(View.VISIBLE);
			this.toolbar.startAnimation(this.fadeInAnimation);
			this.bottomToolbar.startAnimation(this.fadeInAnimation);
		}

		this.uiState = 2;
	}

	@Override
	public void onControlsHidden() {
		this.hideUi();
	}

	/**
	 * The Up arrow finishes the activity instead of navigating to a parent screen.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHandled;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			isHandled = true;
			break;
		default:
			isHandled = super.onOptionsItemSelected(item);
		}

		return isHandled;
	}
}
