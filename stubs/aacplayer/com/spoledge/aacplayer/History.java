/*
 * Stand-in for the AAC player library's history of played URLs. The app only declares a field
 * of this type, so the stand-in is empty.
 */
package com.spoledge.aacplayer;

public class History {
}
