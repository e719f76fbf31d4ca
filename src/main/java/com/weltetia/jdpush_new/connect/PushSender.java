/*
 * Sends a message over its own short-lived connection instead of the shared one. Each send queues
 * a task on a single-thread executor, and tasks run one at a time in order. A task opens a new
 * socket to the gateway, writes the message through PushSocketHandler, and then hands the socket
 * to PushSocketHandler.handleConnection with the given mode and appId.
 */
package com.weltetia.jdpush_new.connect;

import android.content.Context;

import com.weltetia.jdpush_new.entity.MessagePage;
import com.weltetia.jdpush_new.log.Log;
import com.weltetia.jdpush_new.util.AppConfig;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PushSender {
	
		private static final String logTag = "PushSender";

		private static PushSender instance;

		public static PushSender getInstance() {
			if (instance == null)
				instance = new PushSender();
			return instance;
		}

		// Tasks Executor
		ExecutorService executor;
		/**
		 * Overwritten by every task, so it holds the most recent task's socket.
		 */
		private Socket socket;

		public PushSender() {
			executor = Executors.newSingleThreadExecutor();
		}

		/*
		 * @desc 发送消息前需要先建立一次连接
		 */
		public void send(Context context, MessagePage msg,int mode,String appId) {
			executor.execute(new ConnectTask(context, msg,mode,appId));
		}

		private class ConnectTask implements Runnable {
			private Context context;
			private MessagePage msg;
			private int mode;
			private String appId;

			public ConnectTask(Context context, MessagePage msg,int mode,String appId) {
				this.context = context;
				this.msg = msg;
				this.mode = mode;
				this.appId = appId;
			}

			/**
			 * The endpoint choice mirrors ConnectionManager.openSocket but uses a 10-second
			 * connect timeout. Any failure, including a non-numeric port, is logged and the
			 * message is dropped.
			 */
			public void run() {
				try {
					socket = new Socket();
					String v2_test = AppConfig.getTestFlag(context);
					
					if ("1".equals(v2_test)) {
						InetSocketAddress socketAddress = new InetSocketAddress("192.168.144.71",
								Integer.parseInt("17000"));
						Log.d(logTag, socketAddress.toString());
						socket.connect(socketAddress, 10000);
					}else{
						InetSocketAddress socketAddress = new InetSocketAddress(AppConfig.getGatewayHost(context),
								Integer.parseInt(AppConfig.getGatewayPort(context)));
						Log.d(logTag, socketAddress.toString());
						socket.connect(socketAddress, 10000);
					}


					// 发送消息
					PushSocketHandler.sendMessage(context, msg, socket);

					PushSocketHandler.handleConnection(context, socket, mode, appId);
				} catch (Exception e) {
					Log.e(logTag, " new Socket() exception :" + e.toString() + e.getMessage());
					e.printStackTrace();
				}
			}

		}
	}
