/*
 * Bridges the push SDK's events. The sendJDMessage overloads and sentCustomerEvent wrap their
 * arguments in tasks on one single-thread executor. The EventBus subscribers handle MessageEvent
 * and CustomerEvent actions on background threads. For a MessageEvent, action 1 handles a received
 * command, 4 sends one, 2 queues command 2102 after a connection succeeds, and 5 reacts to a
 * network change. CustomerEvent action 6 initializes the SDK and starts connecting. register
 * subscribes the shared instance held in handler.
 */
package com.weltetia.jdpush_new.datahandle;

import android.content.Context;

import com.weltetia.jdpush_new.connect.ConnectionManager;
import com.weltetia.jdpush_new.entity.CustomerEvent;
import com.weltetia.jdpush_new.entity.MessageEvent;
import com.weltetia.jdpush_new.log.Log;
import com.weltetia.jdpush_new.util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JDPushEventHandler {
	private static final String TAG = "JDPushEventHandler";
	private static JDPushEventHandler handler;
    /**
     * The single thread runs queued tasks one at a time in submission order.
     */
    ExecutorService mPostMsgPool = Executors.newSingleThreadExecutor();

    public static JDPushEventHandler getInstance(){
		if (handler == null) {
			handler = new JDPushEventHandler();
		}
		return handler;
	}
	
	public void sendJDMessage(int action, short command, String msgData, Context context) {
        mPostMsgPool.execute(new FullCommandTask(this, action, command, msgData, context));
	}

    public void sendJDMessage(int action, short command, Context context) {
        mPostMsgPool.execute(new ShortCommandTask(this, action, command, context));
    }

    public void sendJDMessage(int action, Context context) {
        mPostMsgPool.execute(new ActionTask(this, action, context));
    }

    public void sendJDMessage(int action, String msgData, Context context) {
        mPostMsgPool.execute(new StringCommandTask(this, action, msgData, context));
    }

	public void sentCustomerEvent(int action, Context context) {
        mPostMsgPool.execute(new CustomerEventTask(this, action, context));
	}
	
	public void register() {
		// EventBus rejects registering the same subscriber twice, so this check makes repeated
		// calls harmless.
		if (!EventBus.getDefault().isRegistered(handler)) {
            EventBus.getDefault().register(handler);
        }
	}
	
	public void unregister() {
        EventBus.getDefault().unregister(handler);
	}

	/**
	 * ASYNC delivers each event on a background thread apart from the poster, so the handlers can
	 * block on network or database work.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(MessageEvent event) {
		Log.i(TAG, " MessageEvent ");
        int action = event.getAction();
		short command = event.getCommand();
		String msgData = event.getMsgData();
		Context context = event.getConetxt();
		// Action 1 goes to ReceivedCommandHandler and action 4 to PushCommandHandler. Unlisted
		// actions are ignored.
		switch (action) {
		case 1:
			ReceivedCommandHandler.getInstance().dispatchCommand(context, command, msgData);
			break;
		case 4:
			PushCommandHandler.getInstance().dispatchCommand(context, command, msgData);
			break;
        case 2:
            connectSuccess(context);
            break;
		case 5:
			netWorkChanged(context);
			break;
		default:
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(CustomerEvent event) {
		Log.i(TAG, " CustomerEvent ");
        int action = event.getAction();
		Context context = event.getConetxt();
		// Only action 6 is handled; other actions are ignored.
		switch (action) {
		case 6:
			initService(context);
			break;
		}
	}


    /**
     * Queues action 4 with command 2102 and no body; action 4 is the code that onEventAsync hands
     * to PushCommandHandler.
     */
    private void connectSuccess(Context context) {
        getInstance().sendJDMessage(4, (short) 2102, null, context);
    }
	
	/**
	 * initSdk runs first, so the stored AppInfo record is refreshed before connecting starts.
	 */
	private void initService(Context context) {
		AppInitializer.initSdk(context);
		ConnectionManager.getInstance().startConnecting(context);
	}
	
	private void netWorkChanged(Context context) {
		int networkType = NetworkUtil.getNetworkType(context);
		Log.d(TAG, "NetWork type is : " + networkType + "netWorkChanged");
		// Network types 0 and 1 stop the heartbeat; every other type starts a new connection
		// attempt.
		if (networkType != 0 && networkType != 1) {
			ConnectionManager.getInstance().startConnecting(context);
		} else {
			Log.d(TAG, "NetWork type is : " + networkType);
			HeartBeatManager.openOrCloseHeartBeat(context, false);
		}
	}
}
