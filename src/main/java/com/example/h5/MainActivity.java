/*
 * Hosts a full-screen web game page in an X5WebView and bridges it to the HuosdkManager SDK for
 * login, payment and role reporting. onCreate clears cookies, sets up the web view with two
 * JavaScript bridges and loads the sdk_p block of an asset JSON config. It then initialises the
 * SDK once READ_PHONE_STATE is granted. Init success opens the SDK login, and login success loads
 * the game page with the returned member id and token. Messages on the static handler carry
 * pipe-delimited strings that the static doPay and uploadInfo split into SDK payment and role
 * objects.
 */
package com.example.h5;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.game.sdk.HuosdkManager;
import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.listener.OnInitSdkListener;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnLogoutListener;
import com.game.sdk.listener.OnPaymentListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    public X5WebView mWebView;

    private int height;
    private int width;

    private Context mContents;
    private String mConfigJson;
    private JSONObject mJsonObject;
    /**
     * The sdk_p object from the config; the AppId, UrlId, HS_APPID, game_id, agent_id and
     * agent_app_id keys are all read from it.
     */
    private JSONObject mSdk_p;

    /**
     * Asset file, opened from the app's assets, whose sdk_p object supplies every game key used
     * below.
     */
    String config_file_name = "config_p.json";

    String url = "http://m.h5portal.example/index/h5game_jump.html?game_id=";

    private String appid;

    /**
     * Not reassigned in this class, so synCookies writes the cookie with this empty default unless
     * another class sets it.
     */
    String mUser_token = "";

    /**
     * Request code shared by both permission requests; onRequestPermissionsResult reacts only to
     * this code.
     */
    public static final int REQUEST_READ_PHONE_STATE = 1;
    public static final int REQUEST_READ_SMS = 2;

    // what: 1 支付, 2 上报角色信息
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is turned into a string with toString, so it must hold the exact field
            // layout that doPay or uploadInfo splits; any other what value is ignored.
            switch (msg.what) {
                case 1:
                    doPay(msg.obj);
                    break;
                case 2:
                    uploadInfo(msg.obj);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        height = getWindowManager().getDefaultDisplay().getHeight();
        width = getWindowManager().getDefaultDisplay().getWidth();
        this.setContentView(R.layout.main_webview);

        // Clearing all cookies before the page loads means no earlier session's login cookie
        // reaches the game page.
        removeCookie(this);
        mWebView = findViewById(R.id.webview);
        //js接口
        mWebView.addJavascriptInterface(new JSInterface(this), "android");
        setWebView(mWebView);

        // readAssetsJson returns an empty string when the asset cannot be read.
        mConfigJson = readAssetsJson(this, config_file_name);

        try {
            mJsonObject = new JSONObject(mConfigJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // mSdk_p must be set before doInit runs, because the login callback builds the game URL
        // from its keys.
        mSdk_p = mJsonObject.optJSONObject("sdk_p");

        appid = mSdk_p.optString("AppId");

        // This may already request READ_PHONE_STATE; doInit checks again and, if it is still
        // missing, requests it itself and waits for the result callback.
        initPermissions(this);

        doInit();

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void initPermissions(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            Log.w("permlog", "READ_PHONE_STATE");
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS},
                    REQUEST_READ_PHONE_STATE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * readAssetsJson
     */
    public static String readAssetsJson(Context context, String mapFilename) {
        // A null context or an empty file name returns an empty string without touching the
        // assets.
        if (context == null) return "";
        if (TextUtils.isEmpty(mapFilename)) return "";

        String jsonString = "";
        try {
            InputStream is = context.getAssets().open(mapFilename);
            // The buffer is sized from available() and filled by a single read call, then decoded
            // as UTF-8; an IOException leaves the result empty.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            jsonString = new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return jsonString;
    }


    /*******************************************************
     * permissions_result
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Both request paths list READ_PHONE_STATE first, so grantResults[0] is always that
        // permission; on a grant, doInit resumes the SDK start it deferred, and a denial leaves
        // the SDK uninitialised.
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //权限已申请
                    doInit();


                } else {
                    // Permission Denied
                }
            }
        }
    }


    void setWebView(final X5WebView mWebView) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBlockNetworkImage(false); // 解决图片不显示


        // The marker is appended with no separator, so the page sees the original user agent with
        // tyy_web_game at its end.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + "tyy_web_game");

        // With LOAD_NO_CACHE the page and its resources are always fetched from the network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets the page load some plain HTTP resources, a setting that
            // exists only from API 21.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 自动播放音频
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets game audio start without a user tap.
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        mWebView.setWebChromeClient(new WebChromeClient());

        //开启WebView调试功能
        WebView.setWebContentsDebuggingEnabled(true);


        // Returning false lets the web view load every URL itself; the override only logs it.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String request) {
                Log.e("TYYTAG",request);
                return false;
            }
        });

        //添加JS暴露给WEB的接口,统一小写
        mWebView.addJavascriptInterface(new TYJS(this,mWebView), "tyy_web_game");

    }


    public void checkorder(String orderNo) {

    }

    
    /**
     * Drops session cookies, then writes one login-info cookie that carries mUser_token for the
     * portal domain. createInstance must run before CookieSyncManager.getInstance, and sync
     * flushes the change.
     */
    public void synCookies(Context context, String url) {


        CookieSyncManager.createInstance(context);

        final CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(".h5portal.example", "tianyuyou_logininfo=" + mUser_token);

        CookieSyncManager.getInstance().sync();

    }

    private void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        // removeAllCookie also clears persistent cookies, not just session ones.
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    //设置回退
    //覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for a repeat count of 0 means holding the back key opens a single dialog.
        // Returning true consumes the key, so the web view never navigates back in its history.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("确定要退出吗?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Confirming sends the user to the home screen, finishes the activity
                            // and ends the process.
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            MainActivity.this.finish();
                            System.exit(0);

                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


   // region 聚合区

    //聚合接口平台
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the SDK session out whenever the activity is destroyed.
        HuosdkManager.getInstance().logout();
    }

    private void doLogin() {
        doAddLis();

    }

    /**
     * The login listener is added before showLogin, so the success callback is already in place
     * when the login screen can report.
     */
    private void doAddLis() {


        //登录成功回调监听
        HuosdkManager.getInstance().addLoginListener(new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack logininfo) {
                // The float view is shown first, and then the game page is loaded with the member
                // id and token from the SDK. The logged copy of the URL masks the token with
                // asterisks, while the loaded URL carries the real value.
                HuosdkManager.getInstance().showFloatView();

                String urlId = mSdk_p.optString("UrlId");
                String hsAppId = mSdk_p.optString("HS_APPID");

                Log.w("TYYSDK","https://release.h5portal.example/h5game/"+urlId+".html?mem_id="+logininfo.mem_id+"&user_token=***&appid="+hsAppId);

                mWebView.loadUrl("https://release.h5portal.example/h5game/"+urlId+".html?mem_id="+logininfo.mem_id+"&user_token="+logininfo.user_token+"&appid="+hsAppId);
            }

            @Override
            public void loginError(LoginErrorMsg error) {

            }

        });
        //调起登录界面
        HuosdkManager.getInstance().showLogin(true);
    }


    private void doH5Pager(String userid) {
        String gameId = mSdk_p.optString("game_id");
        String agentId = mSdk_p.optString("agent_id");
        String agentAppId = mSdk_p.optString("agent_app_id");




    }


    private void doInit() {

        // hasPermission returns true below API 23 or when the app targets below 23. Otherwise a
        // missing permission triggers a request and an early return, and
        // onRequestPermissionsResult calls doInit again once it is granted.
        if (!PermissionUtil.hasPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE)) {
            PermissionUtil.requestPermission(MainActivity.this, REQUEST_READ_PHONE_STATE, Manifest.permission.READ_PHONE_STATE);
            return;
        }

        //初始化接口
        HuosdkManager.getInstance().initSdk(MainActivity.this, new OnInitSdkListener() {

            @Override
            public void initSuccess(String oaid, String vaid) {
                // 初始化成功后开发者自己的处理,调用登录

                doLogin();
            }

            @Override
            public void initError(String code, String msg) {

            }

        });


        //注销接口回调监听
        HuosdkManager.getInstance().addLogoutListener(new OnLogoutListener() {
            @Override
            public void logoutSuccess(int type, String fcmErrorMsg, String errorMsg) {

                // Type 2 shows a toast and ends the process 2000 ms later, so the message can be
                // read; any other type ends it at once, and logoutError also ends it.
                if (type == 2) {
                    Toast.makeText(MainActivity.this, "切换账号成功!游戏即将退出!请重新登录", Toast.LENGTH_LONG).show();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            //execute the task
                            System.exit(0);
                            finish();
                        }
                    }, 2000);

                } else {
                    System.exit(0);
                    finish();
                }
            }

            @Override
            public void logoutError(int type, String fcmErrorMsg, String errorMsg) {

                System.exit(0);
                finish();
            }
        });

    }

    /**
     * INVISIBLE hides the web view but keeps its layout space.
     */
    public void setViewGone() {

        mWebView.setVisibility(View.INVISIBLE);
    }
    // endregion



    private static void doPay(Object obj) {
        Log.e("TYLOG", "pay begin" + obj);

        // Expects at least 11 pipe-separated fields in this order:
        // rolename|serverid|servername|roleid|rolebalance|partyname|rolegrade|rolevip|tradeno|money|product.
        // For example, "Hero|s1|Server 1|r9|100.5|Guild|30|2|T123|6.0|Gems" pays 6.0 for "Gems"
        // with order id T123. split drops trailing empty strings, so an empty product leaves 10
        // elements and info[10] throws ArrayIndexOutOfBoundsException.
        String[] info = obj.toString().split("\\|");

        String rolename = info[0];
        String serverid = info[1];
        String servername = info[2];
        String roleid = info[3];
        String rolebalance = info[4];
        String partyname = info[5];
        String rolegrade = info[6];
        String rolevip = info[7];
        String tradeno = info[8];
        String money = info[9];
        String product = info[10];

        CustomPayParam payParameter = new CustomPayParam();
        payParameter.setCp_order_id(tradeno);//订单号
        // money must parse as a float, or NumberFormatException is thrown before the SDK is
        // called.
        payParameter.setProduct_price(Float.parseFloat(money));//价格
        payParameter.setProduct_count(1);
        // The role id is also used as the product id, and tradeno serves as both the order id and
        // the ext value.
        payParameter.setProduct_id(roleid);
        payParameter.setProduct_name(product);
        payParameter.setProduct_desc(product);

        payParameter.setExchange_rate(0);//兑换钻石的比例
        payParameter.setCurrency_name("钻石");//货币名称
        payParameter.setExt(tradeno);

        payParameter.setRoleinfo(buildRoleInfo(1, rolename, serverid, servername, roleid, rolebalance, partyname, rolegrade, rolevip));

        // Both payment callbacks are empty, so the result is not reported back to the page.
        HuosdkManager.getInstance().showPay(payParameter, new OnPaymentListener() {

            @Override
            public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {

            }

            @Override
            public void paymentError(PaymentErrorMsg paymentErrorMsg) {

            }

        });

    }

    private static RoleInfo buildRoleInfo(int type, String rolename, String serverid, String servername, String roleid,
                                          String rolebalance, String partyname, String rolegrade, String rolevip) {
        // rolegrade and rolevip are parsed as ints and rolebalance as a float, so non-numeric text
        // throws NumberFormatException. Both level times are set to the current Unix time in
        // seconds, as a string.
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRole_type(type);
        roleInfo.setServer_id(serverid);//区服id
        roleInfo.setServer_name(servername);
        roleInfo.setRole_id(roleid);//角色id
        roleInfo.setRole_name(rolename);
        roleInfo.setParty_name(partyname);
        roleInfo.setRole_level(Integer.parseInt(rolegrade));
        roleInfo.setRole_vip(Integer.parseInt(rolevip));
        roleInfo.setRole_balence(Float.parseFloat(rolebalance));
        roleInfo.setRolelevel_ctime(System.currentTimeMillis() / 1000 + "");
        roleInfo.setRolelevel_mtime(System.currentTimeMillis() / 1000 + "");
        return roleInfo;
    }

    public static void uploadInfo(Object obj) {
        Log.e("TYLOG", "upload begin" + obj);

        // Same layout as doPay's role fields but with an integer type first and no order fields,
        // for example "2|Hero|s1|Server 1|r9|100.5|Guild|30|2"; fewer than nine elements throws.
        String[] info = obj.toString().split("\\|");

        int type = Integer.parseInt(info[0]);
        String rolename = info[1];
        String serverid = info[2];
        String servername = info[3];
        String roleid = info[4];
        String rolebalance = info[5];
        String partyname = info[6];
        String rolegrade = info[7];
        String rolevip = info[8];

        HuosdkManager.getInstance().setRoleInfo(buildRoleInfo(type, rolename, serverid, servername, roleid, rolebalance, partyname, rolegrade, rolevip));
    }


}
