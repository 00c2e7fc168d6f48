/*
 * Declares setup with a Context and a GLSurfaceView, then one method per Activity callback of the
 * same name, covering state saving, lifecycle, activity results, back press, configuration changes
 * and new intents.
 */
package com.braveno.blindbox.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

public interface SDKInterface {

    void init(Context context);

    void setGLSurfaceView(GLSurfaceView glSurfaceView);


    void onRestoreInstanceState(Bundle bundle);

    void onSaveInstanceState(Bundle bundle);

    void onStart();

    void onRestart();

    void onStop();

    void onPause();

    void onResume();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();


    void onConfigurationChanged(Configuration configuration);

    void onNewIntent(Intent intent);

    void onDestroy();
}
