/*
 * Gives every SDKInterface callback an empty body, so a concrete SDK class can extend it and
 * override only the hooks it needs, such as init(Context).
 */
package com.braveno.blindbox.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * Empty implementation of SDKInterface, so each SDK class overrides only what it uses.
 */
public abstract class SDKClass implements SDKInterface {

    @Override
    public void init(Context context) {
    }

    @Override
    public void setGLSurfaceView(GLSurfaceView glSurfaceView) {
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Results of started activities are dropped here, so a subclass that starts an activity for a
     * result has to override this to see the answer.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onDestroy() {
    }
}
