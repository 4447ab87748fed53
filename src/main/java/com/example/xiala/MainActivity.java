/*
 * Plays a short memory-clean animation and then shows a result dialog, which may include a native
 * ad. onCreate hides four image views. onStart reads the screen height and starts the smoke frame
 * animation. When its frames finish, the fire and progress views fly upward, and a separate fixed
 * timer starts the line animation. Its start runs cleanMemory, which records available memory
 * before and after killing background processes into freedCount. Its end shows the dialog that
 * reports that figure. Pausing dismisses the dialog and finishes the activity, and destroying it
 * releases any ad rendered by showNativeAd.
 */
package com.example.xiala;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatec.ad.AdmobNativeAd;
import com.valvatec.ad.INativeAd;
import com.valvatec.ad.IOnAdClickListener;
import com.valvatec.ad.NativeAdMaster;
import com.valvatec.common.TrackerApi;

import java.util.List;

public class MainActivity extends Activity {

	private AnimationDrawable smokeDrawable;
	Dialog cleanDialog;
	ImageView progressView;
	ImageView smokeView;
	ImageView lineView;
	ImageView fireView;
	/**
	 * Screen height in pixels, set in onStart and used as the upward travel distance, so views
	 * starting on screen end beyond its top edge.
	 */
	int screenHeight;

	TextView descriptionText;

	/**
	 * Difference in whole MB between the two memory samples; it can be zero or negative, which
	 * showCleanDialog handles with a generic text.
	 */
	int freedCount;
	int memoryBefore, memoryAfter;
	/**
	 * Set only by showNativeAd, so onDestroy releases only ads rendered into the stub, not ad
	 * views added directly to the container.
	 */
	INativeAd nativeAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xiala_activity_main);
		
		// Places the window in the system error layer so it draws above other apps; Android
		// requires the overlay permission for this window type.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
		
		
		overridePendingTransition(R.anim.xiala_fade_in, R.anim.xiala_fade_out);
		
		// All four views start hidden; startSmokeAnimation and the later animators reveal them in
		// turn.
		progressView = (ImageView) findViewById(R.id.xiala_progress);
		progressView.setVisibility(View.GONE);
		smokeView = (ImageView) findViewById(R.id.xiala_smoke);
		smokeView.setVisibility(View.GONE);
		lineView = (ImageView) findViewById(R.id.xiala_line);
		lineView.setVisibility(View.GONE);
		fireView = (ImageView) findViewById(R.id.xiala_fire);
		fireView.setVisibility(View.GONE);

		
	}

	public void cleanMemory() {
		ActivityManager activityManger = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManger
				.getRunningAppProcesses();
		memoryBefore = getAvailableMemory(MainActivity.this);
		// getRunningAppProcesses may return null; then nothing is killed and both samples are
		// still taken.
		if (appProcesses != null) {
			int count = 0;
			for (int i = 0; i < appProcesses.size(); i++) {
				ActivityManager.RunningAppProcessInfo appProcess = appProcesses
						.get(i);
				// only processes that are not visible to the user are killed
				if (appProcess.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
					String[] pkgList = appProcess.pkgList;
					for (int j = 0; j < pkgList.length; j++) {
						activityManger.killBackgroundProcesses(pkgList[j]);
						count += 1;
					}
				}
			}
		}
		// Example: 812 MB available before and 950 MB after gives freedCount 138, while a drop
		// such as 900 to 880 gives -20.
		memoryAfter = getAvailableMemory(MainActivity.this);
		// freed memory in MB
		freedCount = memoryAfter - memoryBefore;

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onStart() {
		super.onStart();
		WindowManager windowManage = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManage.getDefaultDisplay();
		// getHeight is deprecated, hence the suppression on this method; the value feeds both
		// fly-up animations.
		screenHeight = display.getHeight();

		startSmokeAnimation();
	}

	// available memory in MB
	private int getAvailableMemory(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// Integer division truncates, e.g. 1610612736 bytes returns 1536 and any fraction of a MB
		// is dropped.
		return (int) (mi.availMem / 1048576L);
	}

	public void startSmokeAnimation() {
		int duration = 0;
		smokeView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.VISIBLE);
		// The cast requires the smoke view's drawable to be a frame animation, or this throws
		// ClassCastException.
		smokeDrawable = (AnimationDrawable) smokeView.getDrawable();
		smokeDrawable.start();

		// Sums the per-frame durations to get the length of one pass, e.g. 20 frames of 50 ms give
		// 1000 ms.
		for (int i = 0; i < smokeDrawable.getNumberOfFrames(); i++) {
			duration += smokeDrawable.getDuration(i);
		}
		// Created on the UI thread from onStart, so both delayed runnables run on the main thread
		// and may touch views.
		Handler handler = new Handler();
		// once the smoke frames are done, let fire and progress fly up
		handler.postDelayed(new Runnable() {
			public void run() {
				smokeView.setVisibility(View.GONE);

				animateFloatUp(fireView, screenHeight);
				animateFloatUpAndHide(progressView, screenHeight);
			}
		}, duration);

		// Fixed at 2050 ms regardless of the smoke length. With 1000 ms of smoke, the progress
		// flight ends near 2600 ms and the fire near 2650 ms, so the line overlaps them.
		handler.postDelayed(new Runnable() {
			public void run() {
				do_bg_line_animation(lineView);
			}
		}, 2050L);
	}

	/**
	 * Moves the view up by height while halving its size, over 1400 ms after a 250 ms delay, and
	 * leaves it at its end position.
	 */
	public void animateFloatUp(View view, int height) {
		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
		AnimatorSet flyUp = new AnimatorSet();
		flyUp.setStartDelay(250);
		flyUp.setInterpolator(new AccelerateDecelerateInterpolator());

		flyUp
				.playTogether(
						ObjectAnimator.ofFloat(view, "translationY", 0, -height),
						ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.5f),
						ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.5f));
		flyUp.setDuration(1400);
		flyUp.start();
	}

	/**
	 * Same motion as animateFloatUp with a 100 ms delay over 1500 ms; on completion it sends a
	 * tracking event and hides the view.
	 */
	final void animateFloatUpAndHide(final View view, int height) {

		AnimatorSet rocketAndHidenAnim = new AnimatorSet();
		rocketAndHidenAnim.setStartDelay(100);
		rocketAndHidenAnim
				.setInterpolator(new AccelerateDecelerateInterpolator());
		rocketAndHidenAnim.playTogether(
				ObjectAnimator.ofFloat(view, "translationY", 0, -height),
				ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.5f),
				ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.5f));
		rocketAndHidenAnim.setDuration(1500);
		rocketAndHidenAnim.start();
		rocketAndHidenAnim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				TrackerApi.getInstance().trackEvent("通知栏",
						"通知栏清理点击", "", 1L);
				view.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}
		});
	}

	/**
	 * Loads the translate_x tween. Its start callback runs cleanMemory, so freedCount is already
	 * set when the end callback opens the dialog that reads it.
	 */
	public void do_bg_line_animation(final View view) {

		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
		Animation lineTrans = AnimationUtils.loadAnimation(this,
				R.anim.translate_x);
		lineView.setAnimation(lineTrans);
		lineView.startAnimation(lineTrans);
		// View animations begin on the next draw, after this method returns, so the listener
		// attached here still receives onAnimationStart.
		lineTrans.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				cleanMemory();
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {

				new Thread(new Runnable() {
					public void run() {
						// do nothing
					}
				}).start();
				view.setVisibility(View.GONE);
				showCleanDialog();
			}
		});

	}

	public void showCleanDialog() {
		@SuppressLint("InflateParams") View mainView = getLayoutInflater().inflate(
				R.layout.dialog_frame1, null);
		descriptionText = (TextView) mainView.findViewById(R.id.text_description);
		// A positive count such as 138 shows "138 " followed by the clean_number string; zero or
		// negative shows the generic dialog text.
		if (freedCount <= 0) {
			descriptionText.setText(R.string.dialg_text);
		} else {
			descriptionText.setText(freedCount + " "
					+ getResources().getString(R.string.clean_number));
		}

		TextView textMain = (TextView) mainView.findViewById(R.id.text_main);

		LinearLayout adContainer = (LinearLayout) mainView.findViewById(R.id.xiala_ad_container);

		// When the ad master is enabled, an ad of the Admob type is shown as a view built by the
		// master. Any other ad fills the container's ViewStub through showNativeAd. If no ad is
		// available, the container turns INVISIBLE, keeping its space. If the master is disabled,
		// the container is left as laid out.
		final NativeAdMaster adMaster = NativeAdMaster.getInstance("充电页");
		if (adMaster.isEnabled()) {
			adMaster.loadAds();
			final INativeAd nativeAd = adMaster.getAd(15);
			if (nativeAd != null) {
				if (nativeAd instanceof AdmobNativeAd) {
					View adView = adMaster.createAdView(MainActivity.this, 0, nativeAd, new IOnAdClickListener() {
						@Override
						public void onClick() {
						}
					});
					adContainer.addView(adView);
				} else {
					showNativeAd(adContainer, nativeAd);
				}
			} else {
				adContainer.setVisibility(View.INVISIBLE);
			}
		}

		cleanDialog = new Dialog(MainActivity.this, R.style.add_dialog);
		cleanDialog.setContentView(mainView);
		cleanDialog.getWindow().setWindowAnimations(R.style.dialog_anim);
		cleanDialog.show();

		// The close button cancels the dialog and finishes the activity, ending the whole flow.
		ImageView delete = (ImageView) mainView.findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cleanDialog.cancel();
				finish();
			}
		});

		cleanDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});


	}


    /**
     * A ViewStub is replaced once inflated, so this works once per container; each showCleanDialog
     * call inflates a fresh layout and stub. Registering the container makes the whole container
     * the ad's click area.
     */
    public void showNativeAd(View containerView, INativeAd nativeAd) {
        this.nativeAd = nativeAd;

        ViewStub adViewStub = (ViewStub) containerView.findViewById(R.id.xiala_ad_view);
        ViewGroup nativeAdView = (ViewGroup) adViewStub.inflate();
        TextView title = (TextView) nativeAdView.findViewById(R.id.xiala_ad_title);
        title.setText(nativeAd.getTitle());
        TextView subtitle = (TextView) nativeAdView.findViewById(R.id.xiala_ad_subtitle);
        subtitle.setText(nativeAd.getSubtitle());
        ImageView image = (ImageView) nativeAdView.findViewById(R.id.xiala_ad_image);
        nativeAd.loadImage(image);
        nativeAd.registerView(containerView, new IOnAdClickListener() {
            @Override
            public void onClick() {
            }
        });
    }

	@Override
	public void onDestroy() {
		if (null != nativeAd) {
			nativeAd.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen always ends the flow; dismissing the dialog before finish keeps its
		// window from outliving the activity.
		if(cleanDialog != null){
			cleanDialog.dismiss();
		}
		finish();
	}

}
