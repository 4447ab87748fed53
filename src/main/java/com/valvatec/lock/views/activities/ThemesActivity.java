/*
 * Shows installed themes in a two-column grid and lets the user switch between them. onCreate
 * builds the toolbar and grid, then asks GetThemesUseCase for the list. The answer arrives through
 * the EventBus subscriber onReceiveThemes, which fills the parallel name, preview and likes lists
 * and refreshes the adapter. Row backgrounds go through loadThemeBg, which parks the target view
 * in pendingBgViews until onReceiveThemeBG delivers the bitmap. currentTheme and selectedPosition
 * are shared with ThemeAdapter and ThemeClickListener, which read and write them directly.
 */
package com.valvatec.lock.views.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvatec.data.ImageManager;
import com.valvatec.data.Preference;
import com.valvatec.domain.ThemeAPI;
import com.valvatec.domain.theme.GetThemeBgUseCase;
import com.valvatec.domain.theme.GetThemesUseCase;
import com.valvatec.domain.theme.LoadThemeBgEvent;
import com.valvatec.domain.theme.LoadThemeEvent;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.misc.ThemeChangedEvent;
import com.valvatec.lock.views.views.AnimationImageView;
import com.valvatec.lock.views.views.RecyclerScroller;
import com.valvatec.lock.views.views.SpacesItemDecoration;
import com.valvatec.security.applock.lite.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ThemesActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.installed_theme)
    RecyclerView themeList;

    /**
     * Theme names in grid order; themeImages and themeExtras are filled from the same event. Null
     * until onReceiveThemes, so the grid stays empty until then.
     */
    ArrayList themeNames;
    ArrayList themeImages;
    HashMap themeExtras;

    /**
     * Row of the current theme as last seen by binding or a click. ThemeClickListener refreshes
     * this row when another theme is chosen.
     */
    int selectedPosition = 0;
    String currentTheme;

    GetThemeBgUseCase themeBgUseCase;
    // views waiting for their theme background, keyed by theme name
    HashMap pendingBgViews = new HashMap();

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_main2);
        ButterKnife.bind(this);
        // Stored color types 1 to 3 pick the toolbar color, with 1 as the default. Any other value
        // keeps the layout's own background.
        int colorType = Preference.getPrefs().getInt("app_color_type_", 1);
        if (colorType == 1) {
            toolbar.setBackgroundResource(R.color.theme_primary);
        } else if (colorType == 2) {
            toolbar.setBackgroundResource(R.color.theme_primary_two);
        } else if (colorType == 3) {
            toolbar.setBackgroundResource(R.color.theme_primary_three);
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(R.string.install);
        }
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        currentTheme = ThemeAPI.getCurrentTheme();
        // Shared with the adapter, which asks it whether the grid is scrolling before allowing
        // background fetches.
        RecyclerScroller scroller = new RecyclerScroller(themeList, true);
        GridLayoutManager grid = new GridLayoutManager(getApplication(), 2);
        themeList.addItemDecoration(new SpacesItemDecoration(5, 5, 5, 5));
        themeList.setHasFixedSize(true);
        themeList.setLayoutManager(grid);
        ThemeAdapter adapter = new ThemeAdapter(this, scroller);
        themeList.setAdapter(adapter);
        // Built before the themes request, so it is in place before any row can bind and call
        // loadThemeBg.
        themeBgUseCase = new GetThemeBgUseCase(this.getApplicationContext(), EventBus.getDefault());
        GetThemesUseCase themesUseCase = new GetThemesUseCase(this.getApplicationContext(), EventBus.getDefault());
        themesUseCase.requestThemes(new Void[0]);
    }

    @Subscriber(tag = "_l_t_e_")
    public void onReceiveThemes(LoadThemeEvent event) {
        themeNames = event.packageNames;
        themeImages = event.previewPaths;
        themeExtras = event.likes;
        themeList.getAdapter().notifyDataSetChanged();
    }

    /**
     * Shows the cached bitmap when it exists and is not recycled. Otherwise the view is cleared
     * first, so a reused row does not keep another theme's image. A load is requested only when
     * force is set. The tag, set on every call, lets a late result be matched to the theme this
     * view shows now.
     */
    public void loadThemeBg(AnimationImageView bgView, String themeName, boolean force) {
        bgView.setTag(themeName);
        Bitmap bgImage = ImageManager.getBitmap(themeName);
        if (bgImage != null && !bgImage.isRecycled()) {
            bgView.setBitmap(bgImage, false);
        } else {
            bgView.setImageDrawable(null);
            if (force) {
                // A later request for the same theme replaces the stored view, so only the latest
                // view for a name receives the result.
                pendingBgViews.put(themeName, bgView);
                themeBgUseCase.requestThemeBackground(themeName);
            }
        }
    }

    @Subscriber(tag = "_get_tbg_")
    public void onReceiveThemeBG(LoadThemeBgEvent bgEvent) {
        String themeName = bgEvent.fileName;
        Bitmap bitmap = bgEvent.bitmap;
        // Removing the entry consumes it, so a second delivery for the same name finds no view and
        // is dropped.
        AnimationImageView bgView = (AnimationImageView) pendingBgViews.remove(themeName);
        // only apply if the view has not been rebound to another theme meanwhile
        if (bitmap != null && !bitmap.isRecycled() && bgView != null && themeName.equals(bgView.getTag())) {
            bgView.setBitmap(bitmap, true);
        }
    }

    @Override
    protected void onDestroy() {
        themeBgUseCase.release();
        super.onDestroy();
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            // Request code 1001 goes to ThemeAPI.handleThemeResult. When it returns true, the
            // current theme is reread and announced, and all rows are rebound so the apply marker
            // follows it. Other codes go to the base class.
            if (ThemeAPI.handleThemeResult(this, data)) {
                currentTheme = ThemeAPI.getCurrentTheme();
                EventBus.getDefault().post(new ThemeChangedEvent());
                themeList.getAdapter().notifyDataSetChanged();
            }
        } else {
            super.handleActivityResult(requestCode, resultCode, data);
        }
    }

}
