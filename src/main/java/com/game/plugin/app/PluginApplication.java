package com.game.plugin.app;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.game.plugin.Direction;
import com.game.plugin.bean.CrackItemData;
import com.game.plugin.interfaces.PluginActivityLifecycleCallbacks;
import com.game.plugin.utils.BitmapUtils;
import com.game.plugin.utils.DisplayUtils;
import com.game.plugin.utils.PluginUtils;
import com.game.plugin.utils.SocketUtils;
import com.game.plugin.utils.dex.MultiDex;
import com.game.plugin.widget.FWDataUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public class PluginApplication {
    private static final String TAG = PluginApplication.class.getSimpleName();
    private static boolean isOpenDialog;

    protected void attachBaseContext(Application mApplication) {
        PluginApplication.mApplication = mApplication;
        MultiDex.install(mApplication);
        SocketUtils.getIns().setApplication(mApplication);
        FWDataUtils.getIns().attachApplication(mApplication);
        PluginUtils.attachApplication(mApplication);
        DisplayUtils.getIns().initApplication(mApplication);

        BitmapUtils.getIns().attach(mApplication);
    }

    static {
        System.loadLibrary("mod");
    }

    public static PluginApplication mApp;
    private static Application mApplication;
    private SharedPreferences mSharedPreferences;

    private byte[] bytes = new byte[4096];
    private List<CrackItemData> mCrackDataList;
    private Direction direction;
    private boolean iconWhite;

    public boolean check(Context context) {
        if (isOpenDialog) {
            try {
                mApplication.getPackageManager().getPackageInfo("com.lion.market", 0);
                return true;
            } catch (Exception ex) {
                new AlertDialog.Builder(context).setMessage("请先下载安装虫虫助手，才可使用修改器功能~")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).show();
                return false;
            }
        }
        return true;
    }

    public static boolean isChinese() {
        String str;
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        if ("US".equals(locale.getCountry())) {
            locale = mApplication.getResources().getConfiguration().locale;
        }
        str = locale.getLanguage();
        String defaultLocal = str + "-" + locale.getCountry();
        Log.d("coins", "defaultLocal==" + defaultLocal);
        if (!Locale.CHINA.getLanguage().equals(str) && !Locale.CHINESE.getLanguage().equals(str) && !Locale.TAIWAN.getLanguage().equals(str) && !Locale.TRADITIONAL_CHINESE.getLanguage().equals(str) && !Locale.SIMPLIFIED_CHINESE.getLanguage().equals(str)) {
            return false;
        }
        return true;
    }


    public void onCreate() {
        mApp = this;
    }

    public String getPackageName() {
        return mApplication.getPackageName();
    }

    public static void attachApplication(Application application, List<CrackItemData> crackDataList, boolean iconWhite,boolean isOpenDialog) {
        application.registerActivityLifecycleCallbacks(new PluginActivityLifecycleCallbacks());
        PluginApplication.isOpenDialog = isOpenDialog;
        PluginApplication mPluginApplication = new PluginApplication();
        mPluginApplication.mCrackDataList = crackDataList;
        mPluginApplication.iconWhite = iconWhite;
        mPluginApplication.direction = Direction.LEFT_CENTER;
        mPluginApplication.attachBaseContext(application);
        mPluginApplication.onCreate();
    }

    public static void attachApplication(Application application) {
    }

    public static void attachApplication(Application application, Direction direction, boolean iconWhite, List<CrackItemData> crackDataList) {
        application.registerActivityLifecycleCallbacks(new PluginActivityLifecycleCallbacks());
        PluginApplication mPluginApplication = new PluginApplication();
        mPluginApplication.mCrackDataList = crackDataList;
        mPluginApplication.direction = direction;
        mPluginApplication.iconWhite = iconWhite;
        mPluginApplication.attachBaseContext(application);
        mPluginApplication.onCreate();
    }

    private void copySignature() {

        try {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mApplication);
            String text = mSharedPreferences.getString("game.keystore", "");
            if (TextUtils.isEmpty(text)) {
                InputStream inputStream = mApplication.getAssets().open("game.keystore");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int len = 0;
                while ((len = inputStream.read(bytes)) != -1) {
                    baos.write(bytes, 0, len);
                }
                bytes = baos.toByteArray();
                text = Base64.encodeToString(bytes, Base64.DEFAULT);
                mSharedPreferences.edit().putString("game.keystore", text).apply();
            } else {
                bytes = Base64.decode(text, Base64.DEFAULT);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public byte[] getSignatures() {
        return bytes;
    }

    public List<CrackItemData> getCrackDataList() {
        return mCrackDataList;
    }

    public Direction getDirection() {
        return direction;
    }

    public boolean isIconWhite() {
        return iconWhite;
    }
}
