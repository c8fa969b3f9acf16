/*
 * Opens a web payment screen for a result and turns the returned result into callbacks on a
 * listener. One shared instance holds the listener and the last order number and URL. Callers set
 * the listener with payListener, call pay, then forward the host activity's onActivityResult here.
 */
package com.quabetra.wuyi.paypal;

import android.app.Activity;
import android.content.Intent;

import com.quabetra.wuyi.WebActivity;

import java.math.BigDecimal;

public class Payment {

    /**
     * onActivityResult acts only on results carrying this request code and ignores all others.
     */
    static final int REQUEST_CODE_PAYMENT = 3000;
    private PayListener mListener;
    private String orderNo;
    private String payUrl;

    private static Payment mInstance;
    public static Payment getInstance(){
        if(mInstance == null){
            synchronized (Payment.class){
                mInstance = new Payment();
            }
        }
        return mInstance;
    }

    Payment() {

    }

    public Payment payListener(PayListener listener){
        this.mListener = listener;
        return this;
    }

    /**
     * The caller's onActivityResult must pass its arguments to this object's onActivityResult for
     * the listener to hear anything.
     */
    public void pay(Activity activity, String order, BigDecimal price, String title, String payUrl) {
        this.orderNo = order;
        this.payUrl = payUrl;
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("paypal_mode", true);
        intent.putExtra(WebActivity.EXTRA_TITLE, title);
        intent.putExtra(WebActivity.EXTRA_URL, payUrl);
        intent.putExtra("orderNo", orderNo);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    public void onDestroy(Activity activity) {
    }

    public void startService(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if ((resultCode == Activity.RESULT_OK) && (intent != null)) {
                String paymentId = intent.getStringExtra("paymentID");
                String payerId = intent.getStringExtra("payerID");
                // This local shadows the field, so the order number reported comes from the
                // returned intent, not from the one stored by pay.
                String orderNo = intent.getStringExtra("orderNo");
                // Success needs RESULT_OK, an intent, a non-empty payment ID and a non-null payer
                // ID. For example, RESULT_OK with an empty payment ID falls through and reports
                // "Failed", because the code is not RESULT_CANCELED.
                if ((paymentId != null) && (payerId != null) && paymentId.length() > 0) {
                    if(mListener != null){
                        this.mListener.onPayResultWebView(paymentId, payerId, orderNo);
                    }

                    // Returning here keeps a success from also being reported as an error, even
                    // when no listener is set.
                    return;
                }
            }
            // RESULT_CANCELED maps to "Cancel"; any other code, or an incomplete success, maps to
            // "Failed".
            if (resultCode == Activity.RESULT_CANCELED) {
                if(mListener != null){
                    this.mListener.onPayError("Cancel");
                }
            } else {
                if(mListener != null){
                    this.mListener.onPayError("Failed");
                }
            }
        }
    }

    public interface PayListener{
        void onPayResult(String paymentId, String payerId);
        void onPayResultWebView(String paymentId, String payerId, String orderNo);
        void onPayError(String error);
    }
}
