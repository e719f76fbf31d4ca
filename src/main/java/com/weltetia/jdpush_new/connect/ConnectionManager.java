/*
 * Keeps one long-lived push connection. A connect task on a single-thread executor opens the
 * socket, then blocks reading length-prefixed frames and forwards the valid ones to
 * JDPushEventHandler. It connects again as soon as the read loop ends, and backs off between
 * failed connects. Outgoing messages and stop requests go through a second single-thread executor
 * to MessageSender, which writes on the same static socket. startConnecting either wakes a backoff
 * wait or queues a new connect task, and the waiting flag, the shared lock and the connected and
 * running flags coordinate these threads.
 */
package com.weltetia.jdpush_new.connect;

import android.content.Context;

import com.weltetia.jdpush_new.command.CommandValidator;
import com.weltetia.jdpush_new.datahandle.JDPushEventHandler;
import com.weltetia.jdpush_new.entity.MessagePage;
import com.weltetia.jdpush_new.log.Log;
import com.weltetia.jdpush_new.util.AppConfig;
import com.weltetia.jdpush_new.util.ByteUtil;
import com.weltetia.jdpush_new.util.MessageCodec;
import com.weltetia.jdpush_new.util.NetworkUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConnectionManager {
	private static final String logTag = "ConnectionManager";

	private static ConnectionManager instance;

	public static ConnectionManager getInstance() {
		if (instance == null)
			instance = new ConnectionManager();
		return instance;
	}

	/**
	 * Static and shared: openSocket writes it on the connect thread, MessageSender reads it
	 * through getSocket, and stopConnecting closes it on the send thread.
	 */
	private static Socket socket;

	private ConnectThread connectThread;
	ExecutorService connectExecutor;
	ExecutorService sendExecutor;

	// waiting用于判断当线程是主动wait状态
	private boolean waiting;

	/**
	 * Monitor for the backoff wait; startConnecting notifies it to cut a wait short.
	 */
	String lock = "flag";
	/**
	 * Set by onConnected and cleared in receiveLoop's finally block, so a dropped connection makes
	 * handleSocket's loop connect again.
	 */
	private boolean connected = false;
	/**
	 * Cleared only by stopConnecting; handleSocket checks it before each attempt, so its loop ends
	 * once the current connection closes.
	 */
	private volatile boolean running;
	/**
	 * Index into waitBeforeRetry's delay table, reset to 0 on each successful connect.
	 */
	private static int retryCount = 0;

	public ConnectionManager() {
		connectExecutor = Executors.newSingleThreadExecutor();
		sendExecutor = Executors.newSingleThreadExecutor();
		this.waiting = false;
	}

	/**
	 * Reads the body whose size comes from the frame's length field, which counts the 4 header
	 * bytes, and returns null when there is no body or on any error. Example: a length of 14 gives
	 * 10 body bytes, decoded as UTF-8.
	 */
	private String readBody(InputStream in, byte[] bodyLenBuf) {
		String bodyStr = null;
		try {
			byte[] msgBody = null;
			// Read Body
			short lengthShort = ByteUtil.toShort(bodyLenBuf);

			short contentLength = (short) (lengthShort - 4); // bodyLen contains length
													// itself, total-length -
													// (itself:4bytes)
			if (contentLength <= 0) {
				// A length of exactly 4 means a header-only frame, so the body stays null.
				return bodyStr;
			}
			Log.d(logTag, "content length : " + contentLength);
			msgBody = new byte[contentLength];
			int writeIndex = 0;
			// read may return fewer bytes than asked for, so it repeats until the whole body is
			// in.
			do {
				writeIndex += in.read(msgBody, writeIndex, contentLength - writeIndex);
			} while (writeIndex < contentLength);
			Log.i(logTag, "in.read(msgBody, 0, contentLength);" + writeIndex);
			StringBuffer buf = new StringBuffer();
			buf.append(new String(msgBody, "UTF-8"));
			Log.i(logTag, "buf.append" + buf.toString());
			bodyStr = buf.toString();
		} catch (UnsupportedEncodingException e) {
			Log.e(logTag, "readData() exception : UnsupportedEncodingException:" + e.getMessage());
		} catch (Exception e) {
			Log.e(logTag, "readData() exception :" + e.toString() + "" + e.getMessage());
		}
		return bodyStr;
	}

	/**
	 * Reads the 2-byte command that follows the length field, returning -1 if the stream fails
	 * before both bytes arrive.
	 */
	private short readHeader(InputStream in) {
		byte[] commandBuf = new byte[2];
		try {
			// the two bytes may come in separate reads; a stream that ends first gives no command
			new DataInputStream(in).readFully(commandBuf);
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		return ByteUtil.toShort(commandBuf);
	}

	/**
	 * Runs on the connect thread and keeps connecting while running is set. Each connection is
	 * read until it drops, and then the loop connects again at once; only a failed connect
	 * triggers the backoff wait.
	 */
	private void handleSocket(Context context) {
		running = true;
		while (running && !connected) {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
				}
				socket = null;
			}

			try {
				int networkState = NetworkUtil.getNetworkType(context);
				// Network types 0 and 1 end the thread entirely, so a later startConnecting has to
				// queue a new connect task.
				if (networkState == 0 || networkState == 1) { // NetWork is not
																// Available
					Log.d(logTag, "handleSocket() NetWork is not available");
					break;
				}

				openSocket(context);
			} catch (Exception e) {
				Log.d(logTag, "handleSocket() is have exception " + e.toString());
				waitBeforeRetry();
				continue;
			}

			onConnected(context);

			receiveLoop(context);
		}
	}

	/**
	 * Waits on lock for a delay that grows with consecutive failures: 3 s, 10 s, 60 s, 180 s, 300
	 * s, 420 s, then 600 s for every later attempt, because case 6 no longer increments
	 * retryCount. startConnecting can wake it early with notifyAll.
	 */
	private void waitBeforeRetry() {
		int delayTime = 0;
		switch (retryCount) {
		case 0:
			delayTime = 3000;
			retryCount++;
			break;
		case 1:
			delayTime = 10000;
			retryCount++;
			break;
		case 2:
			delayTime = 60000;
			retryCount++;
			break;
		case 3:
			delayTime = 180000;
			retryCount++;
			break;
		case 4:
			delayTime = 300000;
			retryCount++;
			break;
		case 5:
			delayTime = 420000;
			retryCount++;
			break;
		case 6:
			delayTime = 600000;
			break;
		default:
			delayTime = 0;
		}

		try {
			Log.d(logTag, "thread wait delayTime ==" + delayTime);
			// Set before entering the monitor, so startConnecting knows to notify instead of
			// queueing another connect task.
			waiting = true;
			synchronized (lock) {
				lock.wait(delayTime);
			}
			waiting = false;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes any earlier socket, then connects with a 30-second timeout. A test flag of "1"
	 * selects a fixed endpoint; otherwise host and port come from AppConfig. Connect failures
	 * propagate to handleSocket.
	 */
	private void openSocket(Context context) throws IOException {
		if (socket != null) {
			socket.close();
		}
		socket = new Socket();
		
		String v2_test = AppConfig.getTestFlag(context);
		if ("1".equals(v2_test)) {
			InetSocketAddress socketAddress = new InetSocketAddress("192.168.144.71",
					Integer.parseInt("17000"));
			Log.d(logTag, socketAddress.toString());
			socket.connect(socketAddress, 30 * 1000);
		}else{
			InetSocketAddress socketAddress = new InetSocketAddress(AppConfig.getGatewayHost(context),
					Integer.parseInt(AppConfig.getGatewayPort(context)));
			Log.d(logTag, socketAddress.toString());
			socket.connect(socketAddress, 30 * 1000);
		}

		socket.setKeepAlive(false); // 设置是否自动发送检查帧以确保连接处于活动状态,当为true时,确定连接是否可用
	}

	/**
	 * Resets the backoff so the next failure starts again at 3 s, and reports the connection as
	 * event 2.
	 */
	private void onConnected(Context context) {
		ConnectionManager.retryCount = 0;
		connected = true;
		JDPushEventHandler.getInstance().sendJDMessage(2, context);
	}

	/**
	 * Blocks reading frames (2-byte length, 2-byte command, body) until the stream ends, the
	 * socket closes or an error is thrown. Each frame's body is decoded and, if its command is a
	 * receive command, passed on as event 1. The finally block clears connected so that
	 * handleSocket reconnects.
	 */
	private void receiveLoop(Context context) {
		InputStream in = null;
		try {
			Socket socket = getSocket();
			if (socket != null) {
				in = socket.getInputStream();
				byte[] bodyLenBuf = new byte[2]; // 前两个字节为消息总长度 后两个字节为指令
				while (true) {
					if (socket.isClosed()) {
						Log.e(logTag, "socket is closed,the while() will break");
						break;
					}
					Log.i(logTag, "waiting receive message.....");
					// End of stream means the server closed the connection.
					if (in.read(bodyLenBuf) == -1) {
						Log.e(logTag, "inputstream read len is -1 ");
						break;
					}
					MessagePage msg = new MessagePage();
					// 1.获取command
					short command = readHeader(in);
					msg.setCommand(command);
					// 2.获取body
					String bodyString = readBody(in, bodyLenBuf);
					// 3.解码
					bodyString = MessageCodec.decode(bodyString, context, ConnectionManager.socket);
					// 4.msg序列化
					msg.setMsgBody(bodyString);
					Log.i(logTag, "receive message :" + msg.toString());

					if (CommandValidator.isReceiveCommand(command)) {
						JDPushEventHandler.getInstance().sendJDMessage(1,
								command, msg.getMsgBody(), context);
					} else {
						Log.e(logTag, "Invalid Command!");
					}
				}
				Log.i(logTag, "inputstream will close");
			}
		} catch (IOException e1) {
			Log.e(logTag, "connect IOException:" + e1.getMessage());
			e1.printStackTrace();
		} catch (Throwable e) {
			Log.e(logTag, "connect Throwable:" + e.getMessage());
		} finally {
			Log.e(logTag, "connect finally");
			connected = false;
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * If the connect thread is in its backoff wait, wakes it so it retries now. Otherwise queues a
	 * new connect task, which runs only after any earlier one on the single connect executor has
	 * ended.
	 */
	public void startConnecting(Context context) {
		if (waiting) {
			synchronized (lock) {
				Log.d(logTag, "connect synchronized");
				lock.notifyAll();
			}
		} else {
			Log.d(logTag, "connect new ConncetThread");
			connectThread = new ConnectThread(context);
			connectExecutor.execute(connectThread);
		}
	}

	/**
	 * After the messages queued before it are sent, closes the socket and ends the receive loop, so
	 * that the next startConnecting opens a new connection.
	 */
	public void stopConnecting() {
		sendExecutor.execute(() -> {
			running = false;
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e) {
				Log.e(logTag, "stop: " + e.getMessage());
			}
		});
	}

	/**
	 * Sends run one at a time in the order queued, on the same executor as stopConnecting.
	 */
	public void sendMessage(Context context, MessagePage msg) {
		sendExecutor.execute(new SendMessageTask(context, msg));
	}

	public Socket getSocket() {
		return socket;
	}

	/**
	 * Submitted to connectExecutor as a Runnable rather than started as its own thread.
	 */
	class ConnectThread extends Thread {
		private Context context;

		public ConnectThread(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			handleSocket(context);
		}
	}

	class SendMessageTask implements Runnable {

		private Context context;
		private MessagePage msg;

		public SendMessageTask(Context context, MessagePage msg) {
			this.context = context;
			this.msg = msg;
		}

		@Override
		public void run() {
			MessageSender.getInstance().send(context, msg);
		}

	}
}
