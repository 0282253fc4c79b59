/*
 * Android entry point that starts the libGDX game with OpenGL ES 2 and forwards the activity's
 * start, stop and result callbacks to Gpgs. It keeps itself and its application context in static
 * fields so other code can reach them; State uses activity to look up the leaderboard id.
 */
package ru.drabevia.doodle2048;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import ru.drabevia.common.ads.Ads;
import ru.drabevia.common.ads.LocalAdsActionResolver;
import ru.drabevia.common.googleplayservices.Gpgs;

public class MainActivity extends AndroidApplication {
    public static Activity activity;
    public static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = getApplicationContext();

        // Ads and games services are set up before initialize starts the game.
        Ads.setAdsActionResolver(new LocalAdsActionResolver());
        Gpgs.init();

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // The font shader needs OpenGL ES 2.
        config.useGL20 = true;
        initialize(new Game2048(), config);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Gpgs.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Gpgs.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Gpgs.onActivityResult(requestCode, resultCode, data);
    }
}
