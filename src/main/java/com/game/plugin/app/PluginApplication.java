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

    protected void attachBaseContext(Application application) {
        PluginApplication.mApplication = application;
        MultiDex.install(application);
        SocketUtils.getIns().setApplication(application);
        FWDataUtils.getIns().attachApplication(application);
        PluginUtils.attachApplication(application);
        DisplayUtils.getIns().initApplication(application);

        BitmapUtils.getIns().attach(application);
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
        String language;
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        if ("US".equals(locale.getCountry())) {
            locale = mApplication.getResources().getConfiguration().locale;
        }
        language = locale.getLanguage();
        String defaultLocal = language + "-" + locale.getCountry();
        Log.d("coins", "defaultLocal==" + defaultLocal);
        if (!Locale.CHINA.getLanguage().equals(language) && !Locale.CHINESE.getLanguage().equals(language) && !Locale.TAIWAN.getLanguage().equals(language) && !Locale.TRADITIONAL_CHINESE.getLanguage().equals(language) && !Locale.SIMPLIFIED_CHINESE.getLanguage().equals(language)) {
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
        PluginApplication pluginApplication = new PluginApplication();
        pluginApplication.mCrackDataList = crackDataList;
        pluginApplication.iconWhite = iconWhite;
        pluginApplication.direction = Direction.LEFT_CENTER;
        pluginApplication.attachBaseContext(application);
        pluginApplication.onCreate();
    }

    public static void attachApplication(Application application) {
    }

    public static void attachApplication(Application application, Direction direction, boolean iconWhite, List<CrackItemData> crackDataList) {
        application.registerActivityLifecycleCallbacks(new PluginActivityLifecycleCallbacks());
        PluginApplication pluginApplication = new PluginApplication();
        pluginApplication.mCrackDataList = crackDataList;
        pluginApplication.direction = direction;
        pluginApplication.iconWhite = iconWhite;
        pluginApplication.attachBaseContext(application);
        pluginApplication.onCreate();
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
