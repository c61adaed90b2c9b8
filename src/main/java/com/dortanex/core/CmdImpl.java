/*
 * Manages a single command connection to one of a list of server addresses and routes commands
 * both ways between it and the Login and Call modules. Connection state (mCmdPrx, mCurConnServer,
 * mBusyServers, mCmdPrxTime) is changed on the handler thread created in the constructor, so the
 * public entry points post work there, while replies and incoming commands are posted to the main
 * looper before they reach the modules. sendCmd connects on demand through connectServerSync,
 * which goes round the ';'-separated addresses from a random start, skips servers silenced by
 * ignoreCurServer, and then falls back to resolving host names. Each connection gets a new
 * mCmdPrxTime stamp, and callbacks that carry an older stamp are dropped. createInstance must run
 * before getInstanse returns non-null.
 */
package com.dortanex.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.common.log.CRLog;
import com.common.tool.AndroidTools;
import com.common.tool.ThreadHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SessionConnection;
import unnamed.CommandClient;
import unnamed.Current;
import unnamed.Dispatcher;
import unnamed.ChannelOpenException;
import unnamed.Key;
import unnamed.NameResolver;
import unnamed.ObjectId;
import unnamed.RequestException;
import unnamed.ProxyCommunicator;
import unnamed.ResolveException;
import unnamed.SessionHandler;
import unnamed.StringCallback;

@SuppressLint("HandlerLeak")
public class CmdImpl {
	private static final String TAG = "CmdImpl";
	
	/**
	 * Replies that take at least this many milliseconds (20 s) after the send are logged at debug
	 * level in SendCmdCallback.response.
	 */
	private static final int SENDCMD_RSP_LONGTIME = 20000;
	
	// singleton instance
	private static CmdImpl mInstanse = null;
	
	private Context mContext = null;
	
	/**
	 * Set and cleared on the main thread by the mConnectServerBegin/End posts around
	 * connectServerSync; while it is true, disconnectServer does nothing.
	 */
	private boolean mCmdPrxIniting = false;
	/**
	 * Written only on the worker thread; when true and mCurConnServer is in the address list, the
	 * next connect tries that address first.
	 */
	private boolean mLockCurServer = false;		// true if current is talking
	
	/**
	 * Host names here are resolved only when no address connects; the list is emptied when a lock
	 * server is configured, so the lock address is the only choice.
	 */
	private String mServerHosts = Config.DEFAULT_HOST;
	/**
	 * ';'-separated entries, each 'host' or 'host:port'; connectAddr uses port 3000 when none is
	 * given.
	 */
	private String mServerAddrs = Config.DEFAULT_ADDR;
	
	/**
	 * Servers silenced by ignoreCurServer; expired entries are pruned at the start of each connect
	 * attempt, and contains() works because BusyServer.equals compares addresses.
	 */
	private ArrayList<BusyServer> mBusyServers = new ArrayList<BusyServer>();
	/**
	 * Handler of the single worker thread that owns the connection state; every method named
	 * ...Sync must run on it.
	 */
	private static Handler mIceThreadHandler = null;
	private Handler mMainHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * Connection the adapter was last attached to; sendCmd compares it with the proxy's current
	 * cached connection to see whether the adapter must be attached again.
	 */
	private SessionConnection mCmdCachedConnection = null;
	private NameResolver mCmdPrx = null;
	private String mCurConnServer = null;		//current connect server address
	/**
	 * Taken from SystemClock.elapsedRealtime on each successful connect and reset to 0 on
	 * disconnect; a SendCmdCallback whose stamp differs ignores its result.
	 */
	private long mCmdPrxTime = 0;	//service connect timestamp, changed every time construct mCmdPrx  
	/**
	 * True when a lock server address overrides the list; setServerAddrs then still saves new
	 * addresses but leaves mServerAddrs unchanged.
	 */
	private boolean mBFixedServer = false;
	
	private CmdImpl(Context context) {
		mContext = context;
		
		// Addresses saved by setServerAddrs take precedence over Config.DEFAULT_ADDR unless the
		// saved value is empty.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		String serverAddrs = sp.getString("serverAddrs", Config.DEFAULT_ADDR);
		if (!TextUtils.isEmpty(serverAddrs)) {
			mServerAddrs = serverAddrs;
		}
		
		{
			// check lock server addr
			String lockServer =Config.GetLockServerAddr(context);
			// A non-empty lock address replaces the saved addresses and turns off the host-name
			// fallback.
			if (!TextUtils.isEmpty(lockServer)) {
				CRLog.i(TAG, "fixed server:" + lockServer);
				mServerAddrs = lockServer;
				mServerHosts = "";
				mBFixedServer = true;
			}
		}
		
		CRLog.d(TAG, "serverAddrs:" + mServerAddrs + " serverHosts:" + mServerHosts);
		// The worker thread is created first, and the communicator singleton is first obtained
		// there, so its setup runs off the caller's thread.
		mIceThreadHandler = ThreadHandler.createHandler("CmdImpl");
		
		// init ice on the ice thread
		mIceThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				IceCommunication.getInstance();
			}
		});
	}
	
	// server that is skipped for a while
	public class BusyServer {
		/**
		 * 3*60*1000 ms is three minutes, used when no positive silence time is given.
		 */
		public static final int DEFAULT_SILENT_TIME = 3*60*1000;	//default busy server's silent time 
		
		public String server = null;	//address
		public int silentTime = DEFAULT_SILENT_TIME;	//busy duration
		public long silentBeginTime = 0;
		
		public BusyServer(String serv, int lstTime) {
			server = serv;
			// A zero or negative lstTime keeps the default, so ignoreCurServer(0) silences the
			// server for 180000 ms.
			if (lstTime > 0) {
				silentTime = lstTime;
			}
			
			silentBeginTime = System.currentTimeMillis();
		}
		public BusyServer(String serv) {
			server = serv;
			silentBeginTime = System.currentTimeMillis();
		}	
		
		@Override
		public boolean equals(Object obj) {
			// Equality is by address alone, so a fresh temporary entry matches a stored one; an
			// entry with an empty address equals nothing.
			if(TextUtils.isEmpty(server)){
				return false;
			}
			
			String strAddr = null;
			if(obj instanceof BusyServer){
				strAddr = ((BusyServer)obj).server;
			}
			
			return server.equals(strAddr); //!null or null
		}
		@Override
		public String toString() {
			return server;
		}
	}
	
	// keep connecting to the current server while locked (during a call)
	public void lockCurServer(final boolean lockCurServer) {
		// Posted so the flag changes in order with connect attempts on the worker thread.
		mIceThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				mLockCurServer = lockCurServer;
			}
		});
	}
	
	// set the current call server in busy status
	public void ignoreCurServer(final int silentTime) {
		// The address is silenced and cleared before the disconnect task, when one is queued, runs
		// on the same thread; later connects skip it until its silence time has passed.
		mIceThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				CRLog.i(TAG, "server busy, ignore Server addr:" + mCurConnServer + " silentTime:" + silentTime);
				if (!TextUtils.isEmpty(mCurConnServer)) {
					mBusyServers.add(new BusyServer(mCurConnServer, silentTime));
					mCurConnServer = null;
				}
			}
		});
		
		disconnectServer();
	}
	
	// disconnect server, unless a connection is being set up
	public void disconnectServer() {
		// Checked on the caller's thread; a disconnect requested while a connect is under way is
		// dropped, not deferred.
		if (mCmdPrxIniting) {	//initializing
			return;
		}
		
		mIceThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				disconnectServerSync();
			}
		});
	}
	
	// change and save the server addresses
	public void setServerAddrs(final String serverAddrs) {
		mIceThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				// Only a changed value is stored; with a lock server the preference is still
				// written and is read again by the constructor.
				if (!mServerAddrs.equals(serverAddrs)) {
					if (!mBFixedServer) {
						mServerAddrs = serverAddrs;
					}
					
					SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
					edit.putString("serverAddrs", serverAddrs);
					edit.commit();
				}
			}
		});
	}
	
	//send json data to server, the result will be returned by call back.
	public void sendCmd(final MODULE_DEF module, final CMD_DEF cmd, final String sendData) {
		
		// Must run on the worker thread (beginSendCmd posts it there); every failure path,
		// including any exception, ends in a NETWORK_ERR report to the module on the main thread,
		// so the module gets an error instead of silence.
		try {
			if(mCmdPrx == null){
				connectServerSync();
			}
			
			if (mCmdPrx != null) {
				SessionConnection conn = mCmdPrx.getCachedConnection();
				// A null or different cached connection means the transport was set up again under
				// the proxy, so the Client dispatcher adapter is attached again before sending.
				if (conn == null || !conn.equals(mCmdCachedConnection)) {
					CRLog.w(TAG, "sendCmd CachedConnection not match!");
					if (!setCmdAdapterSync(mCmdPrx)) {
						// end this cmd
						mMainHandler.post(new Runnable() {
							@Override
							public void run() {
								sendCmdEx(module, cmd, SVSDK_ERR_DEF.NETWORK_ERR, SVSDK_ERR_DEF.NETWORK_ERR.toString());
							}
						});
						return;
					}
				}
				
				// The callback captures mCmdPrxTime now, so replies that arrive after a reconnect
				// or disconnect are discarded.
				mCmdPrx.lookup(sendData, new SendCmdCallback(module, cmd, mCmdPrxTime));
				return;
			}
		} catch (Exception e) {
		}
		
		// end this cmd
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				sendCmdEx(module, cmd, SVSDK_ERR_DEF.NETWORK_ERR, SVSDK_ERR_DEF.NETWORK_ERR.toString());
			}
		});
	}
	
	//send json data to server on the ice thread, the result will be returned by call back.
	public void beginSendCmd(final MODULE_DEF module, final CMD_DEF cmd, final String sendData) {
		mIceThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				sendCmd(module, cmd, sendData);
			}
		});
	}
	
	/**
	 * Receives the asynchronous outcome of one lookup; each outcome is passed to the main thread
	 * and routed by module.
	 */
	public class SendCmdCallback extends Key {
		public MODULE_DEF mModule = null;
		public CMD_DEF mCmd = null;
		public long mPrxTime = 0;	//connect server time
		public long mSendCmdTime = 0;
		
		private SendCmdCallback(MODULE_DEF module, CMD_DEF cmd, long prxTime) {
			super();
			mModule = module;
			mCmd = cmd;
			mPrxTime = prxTime;
			mSendCmdTime = System.currentTimeMillis();
		}
		
		@Override
		public void response(final String rslt) {
			// may be a message of the last connection
			if (mCmdPrxTime != mPrxTime) {
				CRLog.i(TAG, "SendCmdCallback ignore last connection message");
				return;
			}
			
			// Milliseconds since the callback was built, cast to int; used only for the slow-reply
			// log.
			int rspTime = (int)(System.currentTimeMillis() - mSendCmdTime);
			if (rspTime >= SENDCMD_RSP_LONGTIME) {
				CRLog.d(TAG, "sendCmd module:"+mModule+" cmd:"+mCmd+" rspTime:"+rspTime);
			}
			
			final CMD_DEF cmd = mCmd;
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					analyzeSendCmdRsp(mModule, cmd, rslt);
				}
			});
		}
		
		// receive ice exception
		@Override
		public void exception(final RequestException ex)
		{
			// may be a message of the last connection
			if (mCmdPrxTime != mPrxTime) {
				CRLog.i(TAG, "SendCmdCallback ignore last connection message");
				return;
			}
			
			final CMD_DEF cmd = mCmd;
			// Transport failures are reported as NETWORK_ERR and also mark the login module
			// offline and start reLogin through sendCmdEx(module, cmd, Exception).
			CRLog.w(TAG, "sendCmd exception:"+ex.getReason()+" mCmdPrxTime:"+mCmdPrxTime+" mPrxTime:"+mPrxTime);
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					sendCmdEx(mModule, cmd, ex);
				}
			});
		}

		@Override
		public void exception(final ChannelOpenException ex)
		{
			// may be a message of the last connection
			if (mCmdPrxTime != mPrxTime) {
				CRLog.i(TAG, "SendCmdCallback ignore last connection message");
				return;
			}
			
			final CMD_DEF cmd = mCmd;
			CRLog.w(TAG, "sendCmd exception:"+ex.getReason()+" mCmdPrxTime:"+mCmdPrxTime+" mPrxTime:"+mPrxTime);
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					sendCmdEx(mModule, cmd, ex);
				}
			});
		}
		
	}
	
	public interface CmdCallback {
		void receiveCmd(StringCallback cb, CMD_DEF cmd, String data);

		void sendCmdEx(CMD_DEF cmd, SVSDK_ERR_DEF errCode, String errData);

		void sendCmdRsp(CMD_DEF cmd, String rsp);
	}
	
	// handle a command received from server
	private void receiveCmd(final StringCallback __cb, final String para) {
		
		// A body that is not JSON, lacks cmd or module, or names an unknown enum constant yields
		// null, and the server still gets a {"ret":-1} reply so its call completes.
		final CmdType cmdInfo = decodeCmd(para);
		if ((cmdInfo == null) || (cmdInfo.cmd == null)) {
			try {
				// failed when convert m_para to json
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("ret", -1);
				String strError = jsonObj.toString();
				responseCmd(__cb, strError);
			} catch (Exception e) {	// add these two line to ensure response every time in receiveCmd
			}
			
			CRLog.w(TAG, "receiveCmd error data:" + para);
			return;
		}
		
		// Only the login and call modules are routed; for any other module this method sends no
		// reply.
		switch (cmdInfo.module) {
		case login:
			Login.getInstance().receiveCmd(__cb, cmdInfo.cmd,para);
			break;
		case call:
			Call.getInstance().receiveCmd(__cb, cmdInfo.cmd,para);
			break;
		default:
			CRLog.w(TAG,"unknow module:"+cmdInfo.module);
		}
	}
	
	// set callback result
	public void responseCmd(final StringCallback __cb, final String response) {
		// Replies are delivered on the worker thread whatever the caller's thread; an exception
		// from the callback is logged and dropped.
		mIceThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					__cb.onResult(response);		
				} catch (Exception e) {
					CRLog.w(TAG, "responseCmd:" + e.getMessage());
				}
			}
		});
	}
	
	// set callback error 
	public void responseCmdEx(final StringCallback __cb, final Exception ice_ex) {
		mIceThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					__cb.onException(ice_ex);		
				} catch (Exception e) {
					CRLog.w(TAG, "responseCmdEx:" + e.getMessage());
				}
			}
		});
	}
	
	// pass an exception to the callback
	public void sendCmdException(final StringCallback __cb, final Exception ice_ex) {
		mIceThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					__cb.onException(ice_ex);		
				} catch (Exception e) {
					CRLog.i(TAG, "sendCmdException:" + e.getMessage());
				}
			}
		});
	}

	//add cmd receive method for adapter
	public class CmdDisp extends Dispatcher {
		private static final long serialVersionUID = -329736280731192673L;
		
		private CmdDisp() {}
		
		/**
		 * Entry point for commands from the server; it hops to the main thread so decoding and
		 * module handling run there, keeping __cb for a later responseCmd.
		 */
		@Override
		public void sendCmd_async(final StringCallback __cb, final String para, Current p) throws ResolveException {
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					receiveCmd(__cb, para);
				}
			});
		}
	}
	
	/**
	 * A dispatcher is added only when none is registered under that identity, so repeated adapter
	 * rebuilds on the same session do not register it twice.
	 */
	private void addIdentity(ProxyCommunicator request, SessionHandler current, String name) {
		ObjectId oid = request.getIdentity(name);
		if (current.find(oid) == null) {
			Dispatcher object = new CmdDisp();
			current.add(object, oid);
		}
	}
	
	// rebuild adapter. Don't block, just async operate on ice thread.
	private void setCmdAdapterAsync() {
		mIceThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					setCmdAdapterSync(mCmdPrx);
				} catch (Exception e) {
					CRLog.i(TAG, "setCmdAdapterAsync:" + e.getMessage());
				}
			}
		});
	}
	
	// rebuild adapter. maybe blocked, must called on ice thread.
	private boolean setCmdAdapterSync(NameResolver prx) throws Exception {
		// Returns false on a missing proxy, request, connection or on any exception instead of
		// throwing; on success the session is active, attached to the connection, and
		// mCmdCachedConnection records the connection it belongs to.
		if (prx == null) {
			return false;
		}
		
		try {
			ProxyCommunicator createRequest = prx.getRequest();
			if(createRequest == null){
				return false;
			}
			
			SessionConnection conn = prx.getConnection();
			if (conn == null) {
				return false;
			}
			
			SessionHandler current = conn.getSession();
			if (current == null) {
				// A connection without a session gets a new one; an existing session is reused and
				// keeps its dispatchers.
				current = createRequest.newSession("");
			}
			
			addIdentity(createRequest, current, "Client");
			current.activate();	//active the new adapter immediately
			
			// replace old
			conn.setSession(current);
			mCmdCachedConnection = prx.getCachedConnection();
			return true;
			
		} catch (Exception ex) {
			return false;
		}
	}

	// new ice connection, must called on ice thread.
	private void connectServerSync() {
		// Begin and end flags are set through the main looper, so mCmdPrxIniting turns true only
		// when the main thread runs the post, not at the moment this method starts.
		mMainHandler.post(mConnectServerBegin);
		String hostList = mServerHosts;
		String addrList = mServerAddrs;
		
		NameResolver prx = null;
		String addr = null;
		// Cleared up front; only a successful setCmdAdapterSync inside connectAddr sets it again.
		mCmdCachedConnection = null;
		
		try {
			if (!AndroidTools.isNetworkAvailable(mContext)) {
				CRLog.i(TAG, "connectServer network unavailable");
			} else {
				long now = System.currentTimeMillis();
				ArrayList<BusyServer> removeBusyServers = new ArrayList<BusyServer>();
				for (BusyServer busyServer : mBusyServers) {
					// An entry expires once silentBeginTime + silentTime has passed: begun at t
					// with 180000 ms, it is pruned from t+180000 on.
					if (now >= (busyServer.silentTime + busyServer.silentBeginTime)) {
						removeBusyServers.add(busyServer);
					}
				}
				mBusyServers.removeAll(removeBusyServers);
				
				// try all ip address
				if (!TextUtils.isEmpty(addrList)) {
					String[] addrs = addrList.split(";");
					// The random start spreads clients across addresses; with 6 entries it is one
					// of 0..5.
					int startIndex = (int)(Math.random() * addrs.length); // init start index
					// if current is calling(locked), try current first
					if (!TextUtils.isEmpty(mCurConnServer) && mLockCurServer) {
						CRLog.d(TAG, "connectServer current is calling, cur server:" + mCurConnServer);
						int i = 0;
						for (i = 0; i < addrs.length; i++) {
							if (mCurConnServer.equals(addrs[i])) {
								startIndex = i;
								break;
							}
						}
					}
					
					CRLog.i(TAG, "connectServer serverAddrs:" + mServerAddrs + " lockCurServer:" + mLockCurServer +
							" curConnServer:" + mCurConnServer + " startIndex:" + startIndex);
					// Visits each index once in circular order, for example start 4 of 6 tries 4,
					// 5, 0, 1, 2, 3, stopping at the first address that connects; empty entries
					// and busy ones are skipped.
					int i = startIndex;
					do {	// start with the chosen start index
						addr = addrs[i];
						if(!TextUtils.isEmpty(addr)){
							BusyServer tempBusyServer = new BusyServer(addr);
							if (mBusyServers.contains(tempBusyServer)) {
								CRLog.d(TAG, "connectServer skip busy server:"+addr);
								addr = null;	// skip busy ip
							} else {
								prx = connectAddr(addr);
								if (prx != null) {
									break;	//连接成功后跳出
								}
							}
						}
						
						// reset addr
						addr = null;
						// switch index value to 0 if i arrive maximum index and continue
						i++;
						if (i >= addrs.length) {
							i = 0;
						}
					} while (i != startIndex);	// stop after one round
				}
				
				// try all hosts if no address connected before
				if ((prx == null) && !TextUtils.isEmpty(hostList)) {
					String[] hosts = hostList.split(";");
					for (String host : hosts) {
						addr = AndroidTools.GetInetAddress(host);
						CRLog.i(TAG, "connectServer host:" + host + " to addr:" + addr);
						if (!TextUtils.isEmpty(addr)) {
							prx = connectAddr(addr);
							if (prx != null) {
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
		
		// mCmdPrx is overwritten even on failure, leaving it null; mCurConnServer and the stamp
		// change only on success.
		boolean result = (prx != null);
		mCmdPrx = prx;
		if (result) {
			mCurConnServer = addr;
			mCmdPrxTime = SystemClock.elapsedRealtime();
		}
		CRLog.d(TAG, "connectServer " + (result ? "success" : "fail") + " mCmdPrxTime:"+mCmdPrxTime);
		mMainHandler.post(mConnectServerEnd);
	}
	
	private Runnable mConnectServerBegin = new Runnable() {
		@Override
		public void run() {
			mCmdPrxIniting = true;
		}
	};
	
	private Runnable mConnectServerEnd = new Runnable() {
		@Override
		public void run() {
			mCmdPrxIniting = false;
		}
	};
	
	// proxy ice server, must called on ice thread. 
	private NameResolver connectAddr(String addr) {
		NameResolver prx = null;
		String url = null;
		try {
			// 'host:port' splits into both parts, and a bare host keeps port 3000: 'a:3001' gives
			// 'jserver:tcp -h a -p 3001'.
			String port = "3000";
			String host = addr;
			String[] arHosts = addr.split(":");
			if (arHosts != null && arHosts.length >= 2) {
				host = arHosts[0];
				port = arHosts[1];
			}
			
			StringBuffer buff = new StringBuffer("jserver:tcp -h ").append(host).append(" -p ").append(port);
			url = buff.toString();
			
			CRLog.i(TAG, "connectAddr:" + addr);
			NameResolver basePrx = IceCommunication.getInstance().getCommunicator().stringToProxy(url).setCache(true);
			prx =CommandClient.wrap(basePrx);
			if (prx != null) {
				// A proxy counts as connected only if the callback adapter can be attached;
				// otherwise null is returned and the caller tries the next address.
				if (!setCmdAdapterSync(prx)) {
					prx = null;
				}
			}
		} catch (Exception e) {
			CRLog.i(TAG, "connectAddr:" + addr + " Exception:"+e.getClass().getName());
		}
		
		return prx;
	}
	
	// remove ice connection, must called on ice thread.
	private void disconnectServerSync() {	// realy disconnect ICE
		CRLog.d(TAG, "disconnectServerSync");
		// Zeroing the stamp makes any pending SendCmdCallback from the old proxy ignore its
		// result, and the next sendCmd reconnects because mCmdPrx is null.
		mCmdPrx = null;
		mCmdPrxTime = 0;
		IceCommunication.getInstance().resetCommunicator();
	}
	
	/**
	 * Returns null until createInstance has run.
	 */
	public static CmdImpl getInstanse() {
		return mInstanse;
	}

	// single instance CmdImpl
	public static synchronized CmdImpl createInstance(Context context) {
		// Synchronized so concurrent first calls build one instance; later calls ignore their
		// context.
		if (mInstanse == null) {
			mInstanse = new CmdImpl(context);
		}
		
		return mInstanse;
	}
	
	private void sendCmdRsp(MODULE_DEF module, CMD_DEF cmd,String rsp) {
		switch (module) {
		case login:
			Login.getInstance().sendCmdRsp(cmd, rsp);
			break;
		case call:
			Call.getInstance().sendCmdRsp(cmd, rsp);
			break;
		default:
			CRLog.w(TAG,"unknow module:"+module);
		}
	}
	
	private void sendCmdEx(MODULE_DEF module, CMD_DEF cmd,Exception ex) {
		// Transport exceptions are reported as NETWORK_ERR, and then the login module is marked
		// offline with the same code and asked to log in again.
		sendCmdEx(module, cmd, SVSDK_ERR_DEF.NETWORK_ERR, SVSDK_ERR_DEF.NETWORK_ERR.toString());
		
		// re-login
		Login.getInstance().lineOff(SVSDK_ERR_DEF.NETWORK_ERR);
		Login.getInstance().reLogin();
	}
	
	private void sendCmdEx(MODULE_DEF module, CMD_DEF cmd,SVSDK_ERR_DEF errCode, String errData) {
		CRLog.i(TAG, "sendCmdEx module:"+module+" cmd:"+cmd+" errCode:"+errCode);
		switch (module) {
		case login:
			Login.getInstance().sendCmdEx(cmd, errCode, errData);
			break;
		case call:
			Call.getInstance().sendCmdEx(cmd, errCode, errData);
			break;
		default:
			CRLog.w(TAG,"unknow module:"+module);
		}
	}

	private void analyzeSendCmdRsp(MODULE_DEF module, CMD_DEF cmd,String rslt) {
		try {
			JSONObject rsltJson = new JSONObject(rslt);
			int result_code = rsltJson.getInt("result");
			// A result equal to NOERR's ordinal counts as success; a reply with
			// ice_connect_refresh also schedules an adapter rebuild on the worker thread and is
			// still passed through; any other result hands the whole JSON text to sendCmdEx as
			// errData.
			if(result_code ==SVSDK_ERR_DEF.NOERR.ordinal()){
				//setCmdAdapter when ice no adapter
				if(rsltJson.has("ice_connect_refresh")){
					CRLog.w(TAG, "analyzeSendCmdRsp ice Connection has no adapter!");
					setCmdAdapterAsync();
				}
				
				sendCmdRsp(module, cmd,rslt);
			}else{
				sendCmdEx(module, cmd,SVSDK_ERR_DEF.NOERR, rslt);
			}			
		}catch (Exception e) {
			// JSON that cannot be parsed or a missing integer "result" ends as DATA_ERR.
			sendCmdEx(module, cmd,SVSDK_ERR_DEF.DATA_ERR, SVSDK_ERR_DEF.DATA_ERR.toString());
		}
	}
	
	public class CmdType {
		public CMD_DEF cmd;
		public MODULE_DEF module;
		
		private CmdType() {}
	}
	
	private CmdType decodeCmd(String para) {
		try {
			JSONObject jsonPara = new JSONObject(para);
			CmdType info = new CmdType();
			// valueOf throws for an unknown name, which lands in the catch and yields null.
			info.cmd = CMD_DEF.valueOf(jsonPara.getString("cmd"));
			info.module = MODULE_DEF.valueOf(jsonPara.getString("module"));
			return info;
		} catch (Exception e) {
		}

		return null;
	}
	
	/**
	 * 根据命令名称生成命令JSONObject
	 */
	public static JSONObject getCmdJson(CMD_DEF cmd,JSONObject dataJSON){
		JSONObject jsonPara = new JSONObject();
		try {
			jsonPara.put("cmd", cmd.toString());
			// cmdID joins the local IP address, '_' and the current millisecond time.
			String currentCmdId=AndroidTools.getIPAddress(true)+"_"+System.currentTimeMillis();
			jsonPara.put("cmdID",currentCmdId);
			return jsonPara;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 根据传入对象生成命令参数JSONObject
	 */
	public static JSONObject getJSONObjectParam(String key,Object value){
		JSONObject para = new JSONObject();
		
		try {
			// Returns a one-entry object, or null when put rejects the pair, for example a NaN
			// double.
			para.put(key, value);
			return para;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
}
