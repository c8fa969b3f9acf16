/*
 * Hosts the Unity player and exposes public methods that Unity scripts call to open the photo
 * album, show a web page, start a payment, install an APK or hide the splash image. Results come
 * back through the PhotoHandler and Payment.PayListener callbacks and are forwarded to Unity with
 * UnitySendMessage to the "_UGUI" object. onCreate sets up the photo manager with a 1:1 crop to
 * 200×200 pixels, starts the payment service and registers this activity as both handler and
 * listener. onDestroy hands the payment back before the superclass tears the activity down.
 */
package com.quabetra.wuyi;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.quabetra.wuyi.paypal.Payment;
import com.quabetra.wuyi.photo.CropOption;
import com.quabetra.wuyi.photo.PhotoHandler;
import com.quabetra.wuyi.photo.PhotoManager;

import java.io.File;
import java.math.BigDecimal;

import org.json.JSONObject;

public class RichTownActivity extends UnityPlayerActivity implements PhotoHandler, Payment.PayListener {

    PhotoManager mManager;
    Payment mPayment;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        UnitySplashSDK.getInstance().onCreate(this, bundle);
        mManager = PhotoManager.getInstance();
        CropOption cropOption = new CropOption()
                .setAspectX(1)
                .setAspectY(1)
                .setOutputX(200)
                .setOutputY(200);
        mManager.cropOption(cropOption)
                .handler(this);
        mPayment = Payment.getInstance();
        mPayment.startService(this);
        mPayment.payListener(this);
    }

    public void OpenAlbum() {
        mManager.start(this);
    }

    @Override
    public void onError(int errorCode) {
        // Unity receives the error code as a decimal string, e.g. 3 becomes "3".
        UnityPlayer.UnitySendMessage("_UGUI", "showErrorMessage", "" + errorCode);

    }

    @Override
    public void onHandle(String imageBase64) {
        UnityPlayer.UnitySendMessage("_UGUI", "GetImgPath", imageBase64);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both the photo manager and the payment object, each with the same
        // request code, result code and data.
        mManager.onActivityResult(requestCode, resultCode, data);
        mPayment.onActivityResult(requestCode, resultCode, data);
    }

    public void StartWebView(String title, String url) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra(WebActivity.EXTRA_TITLE, title);
        intent.putExtra(WebActivity.EXTRA_URL, url);
        startActivity(intent);
    }
    public void Pay(String orderNo,float price,String title,String payUrl) {
        mPayment.pay(this, orderNo, new BigDecimal(price), title, payUrl);
    }
    @Override
    public void onPayError(String error) {
        UnityPlayer.UnitySendMessage("_UGUI", "PayError", error);
    }

    @Override
    public void onPayResult(String paymentId, String payerId) {

    }
    @Override
    public void onPayResultWebView(String paymentId, String payerId, String orderNo) {
        // Unity's PaySuccess receives one JSON string such as
        // {"payId":"P1","orderNo":"O9","payerID":"X"}; if a put fails, whatever was added before
        // it is still sent.
        JSONObject result = new JSONObject();
        try {
            result.put("payId", paymentId);
            result.put("orderNo", orderNo);
            result.put("payerID", payerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage("_UGUI", "PaySuccess", result.toString());
    }

    public void Install(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        File apkFile = new File(apkPath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.quabetra.wuyi.fileprovider", apkFile);
        }else{
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /* 隐藏启动屏 */
    public void HideSplash() {
        UnitySplashSDK.getInstance().onHideSplash();
    }

    public UnityPlayer getUnityPlayer() {
        return mUnityPlayer;
    }

    @Override
    protected void onDestroy() {
        mPayment.onDestroy(this);
        super.onDestroy();
    }

}
