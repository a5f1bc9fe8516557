package com.evsario.virtualmakeoversprettymakeup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

public class InAppBrowser extends Activity {

  public static InAppBrowser instance=null;
  public WebView webView;
  public TextView titleView;
  public TextView messageView;
  public ProgressBar progressBar;
  
  //-------------------------------------------------------------------------//
  // sub-class WebViewClient                                                    //
  //-------------------------------------------------------------------------//
  public class BrowserClient extends WebViewClient {

    public final InAppBrowser activity;
    
    public BrowserClient(InAppBrowser activity) {
      this.activity=activity;
    }
    
    /**
     * Hides the progress bar that onPageStarted showed; the two calls pair up for each page load.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
      activity.runOnUiThread(new HideProgressTask(activity));
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      activity.showLoading();
    }
    
    /**
     * Puts the error description in the message view and hides the progress bar.
     */
    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description,
                                final String failingUrl) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          activity.messageView.setText(description);
          activity.messageView.setVisibility(View.VISIBLE);
          activity.progressBar.setVisibility(View.GONE);
        }
      });
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // Defers to the default WebViewClient handling, which cancels the load.
      super.onReceivedSslError(view, handler, error);
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // A play: link names an app package: "play:some.app?x=1" becomes "some.app", which is
      // launched if installed. When the package is not found, the null intent throws, the
      // exception is swallowed and nothing happens.
      if(url.startsWith("play:")) {
        try{
          Intent intent=activity.getPackageManager().getLaunchIntentForPackage(url.replace("play:", "")
                               .split("[?]")[0]);
          intent.addCategory(Intent.CATEGORY_LAUNCHER);
          activity.startActivity(intent);
        }
        catch(Exception e) {
        }
      }
      else if(url.startsWith("market://")) {
        // ignore
      }
      else
        view.loadUrl(url);
      return true;
    }
    
  }
  //-------------------------------------------------------------------------//
  // END OF sub-class WebViewClient                                             //
  //-------------------------------------------------------------------------//
  
  public class BackClickListener implements View.OnClickListener {
    /**
     * Both this listener and the close-button listener simply finish the activity.
     */
    public final InAppBrowser activity;
    public BackClickListener(InAppBrowser activity) {
      this.activity=activity;
    }
    @Override
    public void onClick(View v) {
      activity.finish();
    }
  }
  
  public class CloseClickListener implements View.OnClickListener {
    public final InAppBrowser activity;
    public CloseClickListener(InAppBrowser activity) {
      this.activity=activity;
    }
    @Override
    public void onClick(View v) {
      activity.finish();
    }
  }
  
  public class ShowProgressTask implements Runnable {
    public final InAppBrowser activity;
    public ShowProgressTask(InAppBrowser activity) {
      this.activity=activity;
    }
    @Override
    public void run() {
      activity.progressBar.setVisibility(View.VISIBLE);
    }
  }
  
  /**
   * Safe to call from any thread, since the visibility change is posted to the UI thread.
   */
  public void showLoading() {
    runOnUiThread(new ShowProgressTask(InAppBrowser.this));
  }
  
  public class HideProgressTask implements Runnable {
    public final InAppBrowser activity;
    public HideProgressTask(InAppBrowser activity) {
      this.activity=activity;
    }
    @Override
    public void run() {
      activity.progressBar.setVisibility(View.GONE); 
    }
  }
  
  /**
   * Called when the activity is first created.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.inapp_browser);
    instance=this;
    try {
      ((ViewGroup)findViewById(R.id.vBack)).setOnClickListener(new BackClickListener(this));
      ((Button)findViewById(R.id.btClose)).setOnClickListener(new CloseClickListener(this));
      titleView=findViewById(R.id.tvTitle);
      progressBar=findViewById(R.id.vPrgBar);
      messageView=findViewById(R.id.tvMessage);
      
      // The WebView is created in code and added to webLayout to fill it; any failure while wiring
      // the views is only logged, which can leave later fields null.
      webView=new WebView(instance);
      webView.getSettings().setAppCacheEnabled(false);
      webView.getSettings().setSupportZoom(true);
      webView.getSettings().setBuiltInZoomControls(true);
      webView.getSettings().setDefaultTextEncodingName("utf-8");
      webView.getSettings().setLightTouchEnabled(true);
      webView.getSettings().setLoadsImagesAutomatically(true);
      webView.setWebViewClient(new BrowserClient(this));
      ((LinearLayout)findViewById(R.id.webLayout)).addView(webView,
          new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT));
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    
    try {
      // get url of web page to load
      Intent launchIntent=getIntent();
      // WebUrl holds either a keyword that sets a fixed title or a URL that is loaded as given;
      // plain URLs leave the title unchanged.
      String url=(String)launchIntent.getExtras().get("WebUrl");
      if(url!=null) {
        if(url.equals("LegalNotices"))
          titleView.setText("Legal Notices");
        else if(url.equals("PrivacyPolicy")) {
          titleView.setText("Privacy Policy");
          webView.loadUrl("http://www.photoapp.example/privacy_policy.php");
        }
        else
          webView.loadUrl(url);
      }
    }
    catch(Exception e) {
      e.printStackTrace();
    }
   
  }
  
  @Override
  public void onDestroy() {
    // Requests a garbage collection as the activity is destroyed.
    System.gc();
    super.onDestroy();
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }
  
}
