package com.quabetra.wuyi;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;

/**
 * Shows a full-screen image over the Unity player while it starts and removes it on request,
 * keeping one instance and at most one image view. onCreate must run first, since it stores the
 * player that onShowSplash adds the image to and onHideSplash removes it from.
 */
public class UnitySplashSDK {
    private static UnitySplashSDK mInstance;
    private UnityPlayer mUnityPlayer;
    private ImageView mBgView;

    public static UnitySplashSDK getInstance() {
        if (mInstance == null) {
            synchronized (UnitySplashSDK.class) {
                if (mInstance == null) {
                    mInstance = new UnitySplashSDK();
                }
            }
        }
        return mInstance;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Throws ClassCastException for any activity other than RichTownActivity.
        RichTownActivity richTownActivity = (RichTownActivity) activity;
        mUnityPlayer = richTownActivity.getUnityPlayer();
        onShowSplash();
    }

    public void onShowSplash() {
        // Prevents adding a second image while one is already shown.
        if (mBgView != null) return;
        try {
            mBgView = new ImageView(UnityPlayer.currentActivity);
            mBgView.setImageResource(R.mipmap.login_bg);
            mBgView.setScaleType(ImageView.ScaleType.CENTER);
            Resources res = UnityPlayer.currentActivity.getResources();
            mUnityPlayer.addView(mBgView, res.getDisplayMetrics().widthPixels, res.getDisplayMetrics().heightPixels);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onHideSplash() {
        try {
            if (mBgView == null) return;
            // Removal runs on the UI thread whichever thread calls this; clearing mBgView there
            // lets onShowSplash add the image again later.
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mUnityPlayer.removeView(mBgView);
                    mBgView = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
