/*
 * Turns an outgoing command code and its optional data into a MessagePage through MessageFactory,
 * and passes that page to ConnectionManager for sending. buildMessagePage chooses the factory
 * method, and dispatchCommand sends only when a page was built.
 */
package com.weltetia.jdpush_new.datahandle;

import android.content.Context;

import com.weltetia.jdpush_new.connect.ConnectionManager;
import com.weltetia.jdpush_new.command.CommandValidator;
import com.weltetia.jdpush_new.entity.MessagePage;
import com.weltetia.jdpush_new.entity.dbEntity.PushMsg;
import com.weltetia.jdpush_new.log.Log;
import com.weltetia.jdpush_new.message.MessageFactory;

public class PushCommandHandler {
    private static PushCommandHandler instance = null;
    private static final String TAG = "PushCommandHandler";

    public static PushCommandHandler getInstance() {
        if (instance == null) {
            instance = new PushCommandHandler();
        }
        return instance;
    }

    /**
     * Nothing is sent when buildMessagePage returns null.
     */
    public void dispatchCommand(Context context, short command, String msgData) {
        MessagePage messagePage = buildMessagePage(context, command, msgData);
        if (messagePage != null) {
            ConnectionManager.getInstance().sendMessage(context, messagePage);
        }
    }

    /**
     * Returns null for a command the validator rejects as outgoing, and for an accepted command
     * that no branch names. 2104, 2108 and 2110 pass msgData through unchanged. 2112 and 2122
     * share a generic builder that also takes the command. 2115 and 2118 first convert msgData
     * with PushMsg.parseJson.
     */
    public MessagePage buildMessagePage(Context context, short command, String msgData) {
        if (CommandValidator.isSendCommand(command)) {
            // Commands 0, 2100 and 2102 are built without msgData.
            if (command == 0) {
                return MessageFactory.buildCommand0(context);
            } else if (command == 2100) {
                return MessageFactory.buildCommand2100(context);
            } else if (command == 2102) {
                return MessageFactory.buildCommand2102(context);
            } else if (command == 2104) {
                return MessageFactory.buildCommand2104(context, msgData);
            } else if (command == 2108) {
                return MessageFactory.buildCommand2108(context, msgData);
            } else if (command == 2110) {
                return MessageFactory.buildCommand2110(context, msgData);
            } else if (command == 2112 || command == 2122) {
                return MessageFactory.buildCommand(context, command, msgData);
            } else if (command == 2115) {
                return MessageFactory.buildCommand2115(context, PushMsg.parseJson(msgData));
            } else if (command == 2118) {
                return MessageFactory.buildCommand2118(context, PushMsg.parseJson(msgData));
            }
        } else {
            Log.e(TAG, " No such command : " + command);
        }
        return null;
    }
}
