/*
 * Theme store screen that shows themes in a grid whose header is a two-page ViewPager with
 * indicator dots. onCreateView binds the layout, registers on the default EventBus, copies files
 * if FileHelper needs it, and requests themes. The grid and the pager get adapters only when a
 * LoadThemeEvent arrives. Background bitmaps arrive as LoadThemeBgEvent and are matched to the
 * views waiting in pendingBgViews. The bus registration is undone in onDestroyView.
 */
package com.valvatec.lock.views.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ivy.nativebar.utils.Utils;
import com.valvatec.common.TrackerApi;
import com.valvatec.domain.theme.GetThemeBgUseCase;
import com.valvatec.domain.theme.GetThemesUseCase;
import com.valvatec.domain.theme.LoadThemeBgEvent;
import com.valvatec.domain.theme.LoadThemeEvent;
import com.valvatec.lock.BaseFragment;
import com.valvatec.lock.misc.FileHelper;
import com.valvatec.lock.views.activities.ThemesActivity;
import com.valvatec.lock.views.adapters.ViewPagerAdapter;
import com.valvatec.lock.views.adapters.themeAdapter;
import com.valvatec.security.applock.lite.R;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class NewThemesFragment extends BaseFragment {

    @Bind(R.id.new_theme)
    GridViewWithHeaderAndFooter newThemeRecycle;
    /**
     * Lists from the latest LoadThemeEvent, kept by reference and passed straight to the adapters.
     */
    ArrayList previews;
    View rootView;
    ArrayList themes, pageDesigners, designerIcons, pageThemes;
    ArrayList designerNames;
    HashMap likes;
    ViewPager viewPager;
    ViewGroup dotContainer;
    FileHelper fileHelper;
    GetThemeBgUseCase bgUseCase;
    MenuItem editItem;
    /**
     * Maps a theme id to the image view waiting for that theme's background; an entry is removed
     * when its bitmap event arrives.
     */
    HashMap<String, AnimationImageView> pendingBgViews = new HashMap<>();

    /**
     * One dot per header page, allocated with length 2 in onCreate and filled in onCreateView.
     */
    ImageView[] dots;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records one tracker event with value 1 each time the fragment is created.
        TrackerApi.getInstance().sendEvent("主题","主题商店界面","",1L);
        dots = new ImageView[2];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.new_theme, container, false);
        // Registering before the themes request below means the fragment is already subscribed
        // when the reply is posted.
        EventBus.getDefault().register(this);
        // Binding fills newThemeRecycle, which is null until this call and is used below.
        ButterKnife.bind(this, rootView);
        fileHelper = new FileHelper(getContext());
        // A failed copy is only printed, and view creation carries on.
        if (fileHelper.needsCopy()) {
            try {
                fileHelper.copyFiles();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        newThemeRecycle.setVerticalScrollBarEnabled(true);
        bgUseCase = new GetThemeBgUseCase(getContext(), EventBus.getDefault());
        GetThemesUseCase themesUseCase = new GetThemesUseCase(getContext(), EventBus.getDefault());
        // Any result comes through the bus, so the grid stays empty until onReceiveThemes runs.
        themesUseCase.requestThemes(new Void[0]);
        LayoutInflater innerInflater = getActivity().getLayoutInflater();
        View view = innerInflater.inflate(R.layout.new_theme_viewpager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.new_viewpager);
        // The pager layout becomes the grid's header, so it scrolls along with the theme items.
        newThemeRecycle.addHeaderView(view);
        dotContainer = (ViewGroup) view.findViewById(R.id.dot);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {//设置滑动监听事件
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {//page移动到的位置position
                // Exactly one dot is focused: for position 1, dots[0] gets dot_unfocus and dots[1]
                // gets dot_focus.
                for (int j = 0; j < 2; j++) {
                    if (position == j) {
                        dots[j].setBackgroundResource(R.drawable.dot_focus);
                    } else {
                        dots[j].setBackgroundResource(R.drawable.dot_unfocus);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // Creates the two dots with the first one focused, to match the pager's initial page 0.
        for (int i = 0; i < 2; i++) {
            ImageView dot = new ImageView(getActivity());
            dot.setLayoutParams(new LinearLayout.LayoutParams(Utils.dpToPx(20f, getActivity()), Utils.dpToPx(27f, getActivity())));

            dots[i] = dot;
            if (i == 0) { //第一个页面需要设置为选中状态，这里采用两张不同的图片
                dots[i].setBackgroundResource(R.drawable.dot_focus);
            } else {
                dots[i].setBackgroundResource(R.drawable.dot_unfocus);
            }


            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dotParams.leftMargin = 5;
            dotParams.rightMargin = 5;
            // addView applies dotParams, so each dot wraps its content and gets 5 px side margins.
            dotContainer.addView(dot, dotParams);

        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscriber(tag = "_l_t_e_")
    public void onReceiveThemes(LoadThemeEvent event) {

        previews = event.previewPaths;
        themes = event.themeNames;
        pageDesigners = event.viewPagerDesigners;
        designerIcons = event.designerIcons;
        likes = event.likes;
        pageThemes = event.viewPagerThemes;
        designerNames = event.designerNames;
        // With an empty theme list no adapter is set, so the grid and the pager keep whatever they
        // showed before.
        if (themes.size() > 0) {
            themeAdapter adapter = new themeAdapter(getActivity(), previews, designerIcons,
                    pageDesigners, themes, designerNames);
            newThemeRecycle.setAdapter(adapter);

            ViewPagerAdapter viewAdapter = new ViewPagerAdapter(pageThemes,
                    getActivity(), pageDesigners);
            viewPager.setAdapter(viewAdapter);

        }
    }

    @Subscriber(tag = "_get_tbg_")
    public void onReceiveThemeBG(LoadThemeBgEvent event) {
        String themeId = event.fileName;
        Bitmap bitmap = event.bitmap;
        // Removing the entry means each waiting view is served once, and a repeat event for the
        // same id finds nothing.
        AnimationImageView imageView = pendingBgViews.remove(themeId);
        // The tag check skips a view that now carries another theme id, and a recycled bitmap is
        // never drawn.
        if (bitmap != null && !bitmap.isRecycled() && imageView != null && themeId.equals(imageView.getTag())) {
            imageView.setBitmap(bitmap, true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.app_install_theme, menu);
        editItem = menu.findItem(R.id.action_edit);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The edit action opens ThemesActivity in a new task.
        if (id == R.id.action_edit) {
            Intent backIntent = new Intent(getContext(), ThemesActivity.class);
            backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(backIntent);
        }
        // Every item, matched or not, is reported as handled.
        return true;
    }
}
