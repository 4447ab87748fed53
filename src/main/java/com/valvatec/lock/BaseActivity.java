package com.valvatec.lock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.simple.eventbus.EventBus;

/**
 * Base of the app's screens: receives EventBus events while it lives, and hands the intent, the saved
 * state and activity results to the hooks below before the subclass's own onCreate code goes on.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        handleIntent(getIntent());
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected void handleIntent(Intent intent) {
    }

    protected void restoreState(Bundle savedInstanceState) {
    }

    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
