/*
 * Decodes a lock-screen background image at reduced size, caches it and posts the bitmap back.
 * requestThemeBackground posts an event carrying a file name. onLoadThemeBG decodes that file from
 * the lock directory on a bus worker thread in two passes, then posts the same event again, now
 * holding the bitmap, under the "_get_tbg_" tag.
 */
package com.valvatec.domain.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valvatec.data.Configure;
import com.valvatec.data.ImageManager;
import com.valvatec.domain.ThemeAPI;
import com.valvatec.domain.UseCase;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class GetThemeBgUseCase extends UseCase {

	public GetThemeBgUseCase(Context context, EventBus bus) {
		super(context, bus);
	}

	@Subscriber(mode = ThreadMode.ASYNC)
	public void onLoadThemeBG(final LoadThemeBgEvent event) {
		Bitmap bmp;
		BitmapFactory.Options option = new BitmapFactory.Options();
		// The first pass reads only the image dimensions and no pixels, so inSampleSize can be
		// chosen against a 240x411 target before the real decode.
		option.inJustDecodeBounds = true;
		String filePath = Configure.iosLockDir + event.fileName;
		BitmapFactory.decodeFile(filePath, option);
		option.inSampleSize = ThemeAPI.calculateInSampleSize(
				option.outWidth, option.outHeight, 240, 411);
		option.inJustDecodeBounds = false;
		bmp = BitmapFactory.decodeFile(filePath, option);
		// cache the image
		ImageManager.cacheBackground(event.fileName, bmp);
		
		event.bitmap = bmp;
		eventBus.post(event, "_get_tbg_"); 
	}

	public Void requestThemeBackground(String... themePkgs) {
		LoadThemeBgEvent event = new LoadThemeBgEvent();
		// Only the first argument is used; calling this with no arguments throws
		// ArrayIndexOutOfBoundsException.
		event.fileName = themePkgs[0];
		eventBus.post(event);
		return null;
	}
}
