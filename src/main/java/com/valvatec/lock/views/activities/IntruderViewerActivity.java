/*
 * Shows one intruder photo full screen on a black background. start() puts the entity's image path
 * in the "path" extra, handleIntent stores it, and onCreate decodes that file into an ImageView
 * built in code. imagePath must already be set when onCreate decodes it.
 */
package com.valvatec.lock.views.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valvatec.data.IntruderEntity;
import com.valvatec.lock.BaseActivity;

/**
 * Shows one intruder photo full screen.
 */
public class IntruderViewerActivity extends BaseActivity {
    String imagePath;

    public static void start(Context context, IntruderEntity entity) {
        context.startActivity(new Intent(context, IntruderViewerActivity.class).putExtra("path", entity.imagePath));
    }

    @Override
    protected void handleIntent(Intent intent) {
        imagePath = intent.getStringExtra("path");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        // decodeFile returns null for a missing or unreadable file, which leaves only the black
        // background.
        image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        setContentView(image);
    }
}
