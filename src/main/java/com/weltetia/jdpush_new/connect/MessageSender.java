/*
 * Writes one outgoing frame on the shared push socket held by ConnectionManager: a 2-byte total
 * length, a 2-byte command, then the encoded body. send is synchronized, so frames from different
 * threads do not interleave, and every result is passed to onSendResult. With no socket it asks
 * ConnectionManager to connect. On a write error it closes the socket, which ends the receive loop
 * and leads to a reconnect.
 */
package com.weltetia.jdpush_new.connect;

import android.content.Context;
import android.text.TextUtils;

import com.weltetia.jdpush_new.command.CommandValidator;
import com.weltetia.jdpush_new.entity.MessagePage;
import com.weltetia.jdpush_new.log.Log;
import com.weltetia.jdpush_new.util.ByteUtil;
import com.weltetia.jdpush_new.util.MessageCodec;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * 统一用于向服务端发送数据的连接
 */
public class MessageSender {

	private final String logTag = MessageSender.class.getSimpleName();
	private static MessageSender instance;
	
	public static MessageSender getInstance() {
		if (instance == null)
			instance = new MessageSender();
		return instance;
	}
	
	private MessageSender() {
	}
	
	
	/**
	 * Send a message over the shared push connection
	 * 
	 * @param context
	 *            The context used to reconnect when there is no socket
	 * @param msg
	 *            The message to be sent
	 * @return Return true if send successfully,otherwise false
	 */
	private synchronized boolean doSend(Context context, MessagePage msg) {
		if (context == null) {
			Log.d(logTag, "Send message to JMP: context = " + null);
			return false;
		}
		if (msg == null) {
			Log.d(logTag, "Send message to JMP: page = " + null);
			return false;
		}
		byte[] buffer = null;
		// Commands rejected by CommandValidator.isSendCommand are dropped before the socket is
		// touched.
		if (!CommandValidator.isSendCommand(msg.getCommand())) {
			Log.w(logTag, "No such command : " + msg.getCommand() + " to server request cancel!");
			return false;
		}
		Socket socket = ConnectionManager.getInstance().getSocket();
		OutputStream out = null;
		try {
			if (null != socket) {
				out = socket.getOutputStream();

				byte[] length;
				byte[] command;
				if (!TextUtils.isEmpty(msg.getMsgBody())) {
					// The length counts the 4 header bytes plus the encoded body in the platform
					// default charset. Example: a 10-byte encoded body gives a length of 14 and a
					// 14-byte buffer.
					length = ByteUtil.toBytes((short) (MessageCodec.encode(msg.getMsgBody()).getBytes().length + 4));
					command = ByteUtil.toBytes(msg.getCommand());
					byte[] body = MessageCodec.encode(msg.getMsgBody()).getBytes();

					buffer = new byte[body.length + 4];
					System.arraycopy(length, 0, buffer, 0, length.length);
					System.arraycopy(command, 0, buffer, 2, command.length);
					System.arraycopy(body, 0, buffer, 4, body.length);
				} else {
					length = ByteUtil.toBytes((short) 4);// 如果没有消息体，则长度最小为4字节
					command = ByteUtil.toBytes(msg.getCommand());

					buffer = new byte[4];
					System.arraycopy(length, 0, buffer, 0, length.length);
					System.arraycopy(command, 0, buffer, 2, command.length);
				}

				out.write(buffer);
				out.flush();
				Log.i(logTag, "Send message " + msg.toString());
				return true;
			} else {
				// The message is not kept for a retry; false is returned after the connect
				// request.
				Log.d(logTag, "Send message to JMP: socket = " + null);
				// 发送失败重新建立连接
				ConnectionManager.getInstance().startConnecting(context);
			}
		} catch (Exception e) {
			Log.e(logTag, e.toString());
			if (null != out)
				try {
					out.close();
				} catch (IOException ex) {
				}
			// Closing the shared socket makes the receive loop's blocking read fail, so the
			// connect thread reconnects.
			if (null != socket)
				try {
					socket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

		}

		return false;
	}


	/**
	 * On send result
	 */
	public void onSendResult(Context context, boolean result, MessagePage msg) {

	}
	
	/**
	 * Locks the same monitor as doSend, so onSendResult also runs under the lock.
	 */
	public synchronized boolean send(Context context, MessagePage msg) {
		boolean result = doSend(context, msg);
		onSendResult(context, result, msg);
		return result;
	}
	


}
