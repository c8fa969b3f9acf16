/*
 * Shows a title, a close button and a WebView loading the URL passed in the intent. When started
 * with the "paypal_mode" extra it inspects each navigation for a PayPal return, turns it into an
 * activity result carrying paymentID, payerID and the "orderNo" extra, and finishes. Closing or
 * going back in that mode reports RESULT_CANCELED.
 */
package com.quabetra.wuyi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

public class WebActivity extends  Activity{
    private Button btnClose;
    private  WebView webView;
    /**
     * Intent extra keys; RichTownActivity.StartWebView puts the title and URL under these.
     */
    public static String EXTRA_TITLE = "title";
    public static String EXTRA_URL = "www";
    private TextView tvTitle;
    private boolean isPayPalMode = false;
    private String payPalOrderNo = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);

        btnClose = findViewById(R.id.btn_close);
        webView = findViewById(R.id.web_view);
        tvTitle = findViewById(R.id.tv_title);

        String title =  getIntent().getStringExtra(EXTRA_TITLE);
        String url =  getIntent().getStringExtra(EXTRA_URL);
        
        isPayPalMode = getIntent().getBooleanExtra("paypal_mode", false);
        // Stays null when the extra is absent, and is then put into the success result as null.
        payPalOrderNo = getIntent().getStringExtra("orderNo");
        
        tvTitle.setText(title);
        
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Outside PayPal mode, and for a null URL, every link falls through to loadUrl
                // below, so it opens in this WebView instead of another app.
                if (isPayPalMode && url != null) {
                    // 检测返回URL，处理Scheme回调
                    if (url.startsWith("richtown://paypal/success")) {
                        Uri uri = Uri.parse(url);
                        String paymentId = uri.getQueryParameter("paymentId");
                        String payerId = uri.getQueryParameter("PayerID");
                        Intent result = new Intent();
                        result.putExtra("paymentID", paymentId != null ? paymentId : "");
                        result.putExtra("payerID", payerId != null ? payerId : "");
                        result.putExtra("orderNo", payPalOrderNo);
                        setResult(RESULT_OK, result);
                        finish();
                        return true;
                    } else if (url.startsWith("richtown://paypal/cancel")) {
                        setResult(RESULT_CANCELED);
                        finish();
                        return true;
                    } else {
                        // 检测PayPal成功页面URL中的参数
                        Uri uri = Uri.parse(url);
                        // Only PayPal hosts count, and the page must carry a non-empty PayerID;
                        // otherwise the URL loads normally below. paymentID falls back to token,
                        // then to "".
                        if (isPayPalHost(uri.getHost()) && url.contains("paymentId=")) {
                            String paymentId = uri.getQueryParameter("paymentId");
                            String payerId = uri.getQueryParameter("PayerID");
                            String token = uri.getQueryParameter("token");
                            if (payerId != null && payerId.length() > 0) {
                                Intent result = new Intent();
                                result.putExtra("paymentID", paymentId != null ? paymentId : (token != null ? token : ""));
                                result.putExtra("payerID", payerId);
                                result.putExtra("orderNo", payPalOrderNo);
                                setResult(RESULT_OK, result);
                                finish();
                                return true;
                            }
                        }
                    }
                }
                view.loadUrl(url);
                return true;
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webView.loadUrl(url);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside PayPal mode no result is set, so the caller sees the default
                // RESULT_CANCELED.
                if (isPayPalMode) {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });
    }
    
    private static boolean isPayPalHost(String host) {
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        return h.equals("paypal.com") || h.endsWith(".paypal.com");
    }

    @Override
    public void onBackPressed() {
        if (isPayPalMode) {
            setResult(RESULT_CANCELED);
        }
        super.onBackPressed();
    }
}
