/*
 * Owns one process-wide Ice communicator and can rebuild it on request. The same object is
 * installed as the Ice logger, so Ice errors, warnings and traces go to CRLog, cut down to a few
 * lines each. Network traces are also watched. The text of the latest established-connection trace
 * is remembered, and a later close trace that contains that text sends MSG_TCP_CONNECT_CLOSED to
 * the handler given to setMsgHandler. Callers reach everything through getInstance, and
 * resetCommunicator swaps in a fresh communicator.
 */
package com.dortanex.core;

import android.os.Handler;
import android.text.TextUtils;

import com.common.log.CRLog;

import unnamed.IceCommunicator;
import unnamed.IceLogger;
import unnamed.IceUtil;
import unnamed.InitData;
import unnamed.ObjectProxy;

public class IceCommunication 
        implements
        unnamed.IceLogger {

    /**
     * trace looks for these texts anywhere inside Network trace messages to tell a connection
     * opening from one closing.
     */
    private static final String PREFIX_CONNECTION_ESTABLISHED ="established tcp connection";
    private static final String PREFIX_CONNECTION_CLOSED = "closed tcp connection";


    private static IceCommunication mInstance ;
    /**
     * Static, so one handler gets close notifications; while it is null, trace skips connection
     * tracking entirely and only logs.
     */
    private static Handler mMsgHandler;
    
    /**
     * Null after destroyCommunicator, or when initialize returned nothing; each accessor reads it
     * under the instance lock.
     */
    private IceCommunicator mCommunicator ;

    /** 用于保存最新一条的连接id */
    private String mConnectionPreFix = null;
    
    /**
     * Upper bound on how many newline-separated lines formatIceLog keeps from one Ice message.
     */
    public static final int MAX_LINE = 4 ;
    // tcp断开连接
    public static final int MSG_TCP_CONNECT_CLOSED = 0xcd ;
    
    private static final String TAG = "IceCommunication" ;
    
    /**
     * A failed initialization is only logged, so the instance still exists with a null
     * communicator, which isCommunicationValid reports as false.
     */
    private IceCommunication(){
        if(!initCommunicator()){
            CRLog.e(TAG,"initialize communicator failed!");
        }
    }
    
    /**
     * The first call creates the instance, and the constructor also creates and configures the
     * communicator.
     */
    public static IceCommunication getInstance(){
        if(mInstance == null) {
            mInstance = new IceCommunication();
        }
        return mInstance ;
    }
    /**
     * Clears the communicator and the remembered connection text under the lock, then shuts down
     * and destroys the old communicator on a new thread, so the caller does not wait for either
     * step. Each step has its own catch block, so destroy still runs when shutdown throws. A null
     * communicator returns before any thread is started.
     */
    private synchronized void destroyCommunicator() {
        final IceCommunicator tmpCommunicator = mCommunicator;
        mCommunicator = null;
        mConnectionPreFix = null;
        
        if (tmpCommunicator == null) {
            return;
        }
        
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                
                CRLog.d(TAG, "destroyCommunicator(" + tmpCommunicator + ") begin");
                
                try {
                    tmpCommunicator.shutdown();
                    CRLog.d(TAG, "destroyCommunicator shutdown");
                } catch (Exception e) {
                    CRLog.d(TAG, "destroyCommunicator shutdown ex:" + e.getMessage());
                }
                
                try {
                    CRLog.d(TAG, "destroyCommunicator destroy");
                    tmpCommunicator.destroy();
                } catch (Exception e) {
                    CRLog.d(TAG, "destroyCommunicator destroy ex:" + e.getMessage());
                }
                
                CRLog.d(TAG, "destroyCommunicator(" + tmpCommunicator + ") end");                
            }
        }).start();

    }
    
    /** 格式化ice日志，取前几行输出 */
    private String formatIceLog(String log) {
        
        StringBuffer buf = new StringBuffer("");
        
        // Keeps at most MAX_LINE lines, each followed by a space. A six-line message yields its
        // first four lines, a two-line message yields both, and a message with no newline comes
        // back with one trailing space.
        String[] data = log.split("\n");
        int max = MAX_LINE;
        if (max > data.length) {
            max = data.length;
        }
        
        for (int i = 0; i < max; i++) {
            buf.append(data[i]).append(" ");
        }
        return buf.toString();
    }

    /**
     * Builds the property set and installs this object as the logger before initialize runs.
     * Returns true only when initialize produced a non-null communicator.
     */
    private synchronized boolean initCommunicator(){
        CRLog.d(TAG, "initializeCommunicator");
        boolean ret = false ;
        
        InitData initData = new InitData();
        initData.properties = IceUtil.createProperties();
        
        // 把ice输出的日志替换成自己的日志打印类
        unnamed.IceUtil.setLogger(this);

        //  跟踪连接上发送、接收或关闭的内容
        initData.properties.setProperty("Ice.Trace.Network", "1");
        // 当连接错误时输出警告日志。连接错误可能包括连接和写入错误。
        initData.properties.setProperty("Ice.Warn.Connections", "1");
        
        // 端点选择类型："Random" 或"Ordered"。
        initData.properties.setProperty("Ice.Default.EndpointSelection", "Ordered");
        // ice协议版本
        initData.properties.setProperty("Ice.Default.EncodingVersion", "1.0");
        
        //序列化所有dispatch到每个连接上。
        initData.properties.setProperty("Ice.ThreadPool.Server.Serialize", "1");
        // The client and server pools each start with one thread and may grow to two.
        initData.properties.setProperty("Ice.ThreadPool.Client.Serialize", "1");
        initData.properties.setProperty("Ice.ThreadPool.Client.Size", "1");
        initData.properties.setProperty("Ice.ThreadPool.Client.SizeMax", "2");
        initData.properties.setProperty("Ice.ThreadPool.Server.Size", "1");
        initData.properties.setProperty("Ice.ThreadPool.Server.SizeMax", "2");
        
        // ice sdk的tcp连接超时时间：60s
        initData.properties.setProperty("Ice.Override.Timeout", "60000");
        // 连接超时：6s
        initData.properties.setProperty("Ice.Override.ConnectTimeout", "6000");
        // 关闭Ice sdk自身的重连机制
        initData.properties.setProperty("Ice.RetryIntervals", "-1");
      
        // resetCommunicator clears the previous communicator before this assignment, so the old
        // one is handed to the shutdown thread rather than lost.
        mCommunicator = unnamed.IceUtil.initialize(initData);
        CRLog.d(TAG, "initCommunicator(+" +mCommunicator+")");
        if (mCommunicator != null) {
            ret = true ;
        }
        
        return ret ;
    }
       
    
    /**
     * Passing null stops connection-close notifications; the lock taken here is the class, not the
     * instance.
     */
    public static synchronized void setMsgHandler(Handler h){
        mMsgHandler = h;
    }

    
    /**
     * Resolves the endpoint with the current communicator, so proxies made before
     * resetCommunicator belong to the communicator that was handed to the shutdown thread.
     */
    public synchronized unnamed.ObjectProxy createProxyFromString(String strEndPoint){
        return mCommunicator.stringToProxy(strEndPoint);
    }
    
    @Override
    public void error(String arg0) {
        CRLog.w(TAG, "error:" + formatIceLog(arg0));
    }


    /**
     * Returns this same logger and ignores the prefix, so every derived logger still reports
     * through trace, error and warning here.
     */
    @Override
    public IceLogger cloneWithPrefix(String arg0) {
        return this;
    }

    @Override
    public String getPrefix() {
        return null;
    }

    /**
     * Plain print output from Ice is discarded.
     */
    @Override
    public void print(String arg0) {
    }

    @Override
    public synchronized void trace(String arg0, String arg1) {
        CRLog.d(TAG, new StringBuffer()
                        .append("category:").append(arg0)
                        .append(" message:").append(formatIceLog(arg1))
                        .toString());
       
        if (mMsgHandler != null) {
            
            if ("Network".equals(arg0)) {

                    // The text left after removing the prefix becomes the key for the latest
                    // connection. For example, "established tcp connection\nlocal address = A"
                    // stores "\nlocal address = A".
                    if (arg1.contains(PREFIX_CONNECTION_ESTABLISHED)) {
                        // 有些连接id不变（不换行），因此remote后面前也作为一个判断连接id生效的字段
                        mConnectionPreFix = arg1.replace(PREFIX_CONNECTION_ESTABLISHED, "");
                    } else if (arg1.contains(PREFIX_CONNECTION_CLOSED)) {
                        
                        // Only a close whose text contains the stored key sends the message, so
                        // closes of other connections are ignored. After destroyCommunicator
                        // clears the key, no close is reported until a new connection is traced.
                        if (!TextUtils.isEmpty(mConnectionPreFix)) {
                            if (arg1.contains(mConnectionPreFix)) {
                                CRLog.d(TAG, "tcp disconnect, reset delay");
                                mMsgHandler.sendEmptyMessage(MSG_TCP_CONNECT_CLOSED);
                            }
                        }
                    }
                    
            }
        }
    }

    @Override
    public void warning(String arg0) {
        CRLog.w(TAG, "warning:" + formatIceLog(arg0));
    }

    /** 重置ICE sdk communicator */
    public void resetCommunicator(){        
        // Each step locks on its own, so between them getCommunicator returns null and
        // isCommunicationValid returns false.
        destroyCommunicator();     
        initCommunicator();        
    }
    public synchronized IceCommunicator getCommunicator(){
        return mCommunicator;
    }
    
    public synchronized boolean isCommunicationValid() {
        return (mCommunicator!=null);
    }
}
