/*
 * Frames push messages over a socket in both directions. Each frame is a 2-byte length that
 * includes the 4 header bytes, then a 2-byte command, then an optional encoded text body.
 * sendMessage builds one frame and writes it to the socket's output stream. handleConnection reads
 * exactly one frame from a socket, calling readCommand and then readMessageBody after the length,
 * decodes the body and routes the command to ReceivedCommandHandler. It then closes the socket
 * whatever happened.
 */
package com.weltetia.jdpush_new.connect;

import android.content.Context;
import android.text.TextUtils;

import com.weltetia.jdpush_new.command.CommandValidator;
import com.weltetia.jdpush_new.datahandle.ReceivedCommandHandler;
import com.weltetia.jdpush_new.entity.MessagePage;
import com.weltetia.jdpush_new.log.Log;
import com.weltetia.jdpush_new.util.ByteUtil;
import com.weltetia.jdpush_new.util.MessageCodec;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

public class PushSocketHandler {
	private static final String TAG = "PushSocketHandler";

    /**
     * Reads exactly the number of body bytes the length field announces and returns them as a
     * UTF-8 string. It returns null for a zero or negative body length, an early end of stream or
     * any other exception. For a length field of 10 the body is 6 bytes. The loop keeps reading
     * because one read may return fewer bytes than asked.
     */
    private static String readMessageBody(InputStream in, byte[] lenByte) {
        try {
            // the length field counts the 4 header bytes as well
            short contentLength = (short) (ByteUtil.toShort(lenByte) - 4);
            if (contentLength <= 0) {
                return null;
            }
            Log.d(TAG, "content length : " + contentLength);
            byte[] msgBody = new byte[contentLength];
            int len = 0;
            while(len < contentLength) {
                int read = in.read(msgBody, len, contentLength - len);
                if (read == -1) {
                    throw new EOFException();
                }
                len += read;
            }
            Log.i(TAG, "in.read(msgBody, 0, contentLength);" + len);
            StringBuffer result = new StringBuffer().append(new String(msgBody, "UTF-8"));
            return result.toString();
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "readData() exception : UnsupportedEncodingException:" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "readData() exception :" + e.toString() + "" + e.getMessage());
        }
        return null;
    }
	
	/**
	 * Returns the 2-byte command that follows the length field, or -1 when reading the two bytes
	 * throws.
	 */
	private static short readCommand(InputStream in) {
		byte[] buffer = new byte[2];

        try {
            // the two bytes may come in separate reads; a stream that ends first gives no command
            new DataInputStream(in).readFully(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
		return ByteUtil.toShort(buffer);
	}
	
	/**
	 * Writes one frame for messagePage and flushes it. A null context or page returns without
	 * writing. If the output stream cannot be obtained, the frame is still built but nothing is
	 * written.
	 */
	public static void sendMessage(Context context, MessagePage messagePage, Socket socket) throws IOException {
		if (context == null) {
			Log.d(TAG, "Send message to JMP: context = " + context);
			return;
		}
		if (messagePage == null) {
			Log.d(TAG, "Send message to JMP: MessagePage = " + null);
			return;
		}

		OutputStream out = null;
        try {
            out = socket.getOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }

		// frame: 2-byte length (body + 4), 2-byte command, encoded body
		byte[] commandMsg = null;
		if (!TextUtils.isEmpty(messagePage.getMsgBody())) {
			// The length counts the bytes of the encoded body, not the characters of the raw
			// string. A body that encodes to 6 bytes gives a length of 10 and a 10-byte frame.
			byte[] length = ByteUtil.toBytes((short) (MessageCodec.encode(messagePage.getMsgBody()).getBytes().length + 4));
			byte[] command = ByteUtil.toBytes(messagePage.getCommand());
			byte[] msgBody = MessageCodec.encode(messagePage.getMsgBody()).getBytes();
			commandMsg = new byte[msgBody.length + 4];
			System.arraycopy(length, 0, commandMsg, 0, length.length);
			System.arraycopy(command, 0, commandMsg, 2, command.length);
			System.arraycopy(msgBody, 0, commandMsg, 4, msgBody.length);
		} else {
			// With no body the frame is only the header, so the length field is 4 and the array
			// holds 4 bytes.
			byte[] length = ByteUtil.toBytes((short) 4);
			byte[] command = ByteUtil.toBytes(messagePage.getCommand());
			commandMsg = new byte[4];
			System.arraycopy(length, 0, commandMsg, 0, length.length);
			System.arraycopy(command, 0, commandMsg, 2, command.length);
		}

        if (out != null) {
            out.write(commandMsg);
            out.flush();
        }
	}
	
	/**
	 * Handles a single frame per call and closes the socket in the finally block on every path.
	 * mode and appId are only passed through to the response handlers.
	 */
	public static void handleConnection(Context context, Socket socketClient, int mode, String appId) {
        try {
			if (socketClient != null) {
                InputStream in =socketClient.getInputStream();
                byte[] lenByte = new byte[2];	
				Log.i(TAG, "waiting receive message.....");

                // A -1 here means the stream ended before any length bytes arrived, so no frame is
                // parsed.
                if (in.read(lenByte, 0, 2) != -1) {
					MessagePage messagePage = new MessagePage();
					// The command has to be read before the body because both come from the same
					// stream in frame order.
					messagePage.setCommand(readCommand(in));
					messagePage.setMsgBody(MessageCodec.decode(readMessageBody(in, lenByte)));
					Log.i(TAG, "receive message :" + messagePage.toString());

					// Only commands the validator accepts as incoming reach the branches. An
					// accepted command outside the branches below is logged above and otherwise
					// dropped.
					if (CommandValidator.isReceiveCommand(messagePage.getCommand())) {
                        short command = messagePage.getCommand();
						if (command == 2105) {
							ReceivedCommandHandler.getInstance().handleRegistDtRsp(context, mode, messagePage.getMsgBody(), appId);
						} else if (command == 2109) {
							ReceivedCommandHandler.getInstance().handleBindRsp(context, mode, messagePage.getMsgBody(), appId);
						} else if (command == 2111) {
							ReceivedCommandHandler.getInstance().handleUnBindRsp(context, mode, messagePage.getMsgBody(), appId);
						} else if (command == 2113 || command == 2123) {
							ReceivedCommandHandler.getInstance().handleOpenMessageRsp(context, mode, messagePage.getMsgBody(), appId);
						}
					} else {
						Log.e(TAG,"Invalid Command!");
					}
					Log.i(TAG, "inputstream will close");
				} else {
					Log.e(TAG,"inputstream read len is -1");
				}
			}

		} catch (IOException e1) {
			Log.e(TAG,"connect IOException:" + e1.getMessage());
			e1.printStackTrace();
		} catch (Throwable t) {
			Log.e(TAG,"connect Throwable:"+t.getMessage());
		} finally {
			try {
				if (socketClient != null) {
					socketClient.close();
                    Log.i(TAG, "socketClient" + socketClient);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
