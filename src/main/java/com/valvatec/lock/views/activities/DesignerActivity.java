/*
 * Shows one designer's page. onCreate reads the designer name and a fallback background URL from
 * the intent, binds the grid and asks GetDesignerThemesUseCase for themes, whose result arrives
 * over the default EventBus. onReceiveThemes, subscribed under its tag, builds a designerAdapter
 * from preview paths and theme names and loads the background and icon images. The return view
 * finishes the activity through DesignerReturnClickListener.
 */
package com.valvatec.lock.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvatec.domain.theme.GetDesignerThemesUseCase;
import com.valvatec.domain.theme.LoaderDesignThemeEvent;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.views.adapters.designerAdapter;
import com.valvatec.lock.views.views.MyGridView;
import com.valvatec.security.applock.lite.R;

import java.util.ArrayList;

import me.xiaopan.sketch.SketchImageView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class DesignerActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.design_recycle)
    MyGridView themeGrid;



    String categoryBackground;
    String designerName;
    GetDesignerThemesUseCase themesUseCase;
    /**
     * Raw lists taken from the theme event and handed as they are to designerAdapter.
     */
    private ArrayList themeItems;
    private ArrayList bannerItems;
    private String iconUrl;
    private String backgroundUrl;
    SketchImageView backgroundImage;
    SketchImageView iconImage;

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.design);
        // Registering comes before the request below, so the result event already has a subscriber
        // when it is posted.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        Intent intent=getIntent();
        designerName=intent.getStringExtra("derignername");
        categoryBackground=intent.getStringExtra("categorybac");
        backgroundImage=(SketchImageView) findViewById(R.id.designbac);
        iconImage=(SketchImageView)findViewById(R.id.design_icon);
        TextView desName=(TextView)findViewById(R.id.design_name);
        desName.setText(designerName);
        findViewById(R.id.design_return).setOnClickListener(new DesignerReturnClickListener(this));
        themesUseCase = new GetDesignerThemesUseCase(this,EventBus.getDefault());
        // The request is made last, so themeGrid, backgroundImage and iconImage are set before
        // onReceiveThemes can use them.
        themesUseCase.requestDesignerThemes(new Void[0]);

    }


    @Override
    public void onClick(View view) {

    }

    @Subscriber(tag = "_l_t_e_")
    public void onReceiveThemes(LoaderDesignThemeEvent themeEvent) {
        themeItems = themeEvent.previewPaths;
        bannerItems = themeEvent.themeNames;
        iconUrl = themeEvent.largeIcon;
        backgroundUrl=themeEvent.backgroundImage;
        Log.e("erro","error");
        designerAdapter adapter = new designerAdapter(this, themeItems, bannerItems);
        themeGrid.setAdapter(adapter);
        // A null background from the event falls back to the "categorybac" extra read in onCreate,
        // which is itself null if the intent lacked it.
        if (backgroundUrl!=null){
            backgroundImage.displayImage(backgroundUrl);
        }else {
            backgroundImage.displayImage(categoryBackground);
        }
        iconImage.displayImage(iconUrl);

    }
}
