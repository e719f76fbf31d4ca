/*
 * Checks a command code against two fixed tables, one of outgoing and one of incoming codes, by a
 * linear scan.
 */
package com.weltetia.jdpush_new.command;

/**
 * The commands of the gateway protocol: those the SDK sends and those it receives.
 */
public class CommandValidator {
	private static final short[] SEND = { 0, 2100, 2102, 2104, 2108, 2110, 2112, 2115, 2118, 2122 };
	private static final short[] RECEIVE = { 1, 2103, 2105, 2109, 2111, 2113, 2114, 2123 };

	public static boolean isSendCommand(short command) {
		return contains(SEND, command);
	}

	public static boolean isReceiveCommand(short command) {
		return contains(RECEIVE, command);
	}

	public static boolean isValidCommand(short command) {
		// A code found in neither table is rejected, and ReceivedCommandHandler logs such codes
		// instead of handling them.
		return isSendCommand(command) || isReceiveCommand(command);
	}

	private static boolean contains(short[] commands, short command) {
		for (short c : commands) {
			if (c == command) {
				return true;
			}
		}
		return false;
	}
}
