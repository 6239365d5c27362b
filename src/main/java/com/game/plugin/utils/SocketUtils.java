package com.game.plugin.utils;

import android.app.Application;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Build;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * SocketUtils 通讯
 */

public class SocketUtils {
    public static String SOCKET_ADDRESS = "";
    private static SocketUtils mIns = new SocketUtils();
    boolean connect;

    LocalSocket localSocketSender;
    private Application mApplication;
    private ByteBuffer mBuffer;

    public static SocketUtils getIns() {
        return mIns;
    }

    public void setApplication(Application application) {
        mApplication = application;
        SOCKET_ADDRESS = mApplication.getPackageName() + ":" + android.os.Process.myPid();
        mBuffer = ByteBuffer.allocate(1024);
        mBuffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    public void startListener() {
        if (connect) {
            return;
        }
        try {
            if (localSocketSender != null) {
                localSocketSender.close();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                localSocketSender = new LocalSocket(LocalSocket.SOCKET_STREAM);
            }
            LoggerUtils.i("SOCKET_ADDRESS",SOCKET_ADDRESS);
            localSocketSender.connect(new LocalSocketAddress(SOCKET_ADDRESS, LocalSocketAddress.Namespace.ABSTRACT));
            connect = true;
        } catch (IOException e) {
            e.printStackTrace();
            connect = false;
        }
    }

    public void send(final String name,final int id){
        CachedThreadPool.getIns().executeSingle(new Runnable() {
            @Override
            public void run() {
                try {
                    startListener();
                    if(connect) {
                        LoggerUtils.i("TAG",connect,name);
                        OutputStream outputStream = localSocketSender.getOutputStream();
                        byte[] stringBytes = name.getBytes();
                        mBuffer.putInt(stringBytes.length);
                        mBuffer.put(stringBytes);
                        mBuffer.putInt(id);

                        byte[] bytes = new byte[mBuffer.position()];
                        ((Buffer) mBuffer).position(0);
                        mBuffer.get(bytes);

                        outputStream.write(bytes);
                        outputStream.flush();
                        ((Buffer) mBuffer).clear();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    connect = false;
                    ((Buffer) mBuffer).clear();
                }
            }
        });
    }
}
