/*
 * Enum of broadcast action names, which currently has only Start_Record.
 */
package com.belvitra.assistant.constant;

public enum BroadcastAction {
	Start_Record
}
