/*
 * Holds command names as shared static strings, including the two-word reload entry.
 */
package me.valvino.nickname;

public class CommandLibrary {
	public static String nick = "nick";
	public static String nickoff = "nickoff";
	public static String nicko = "nicko";
	public static String nickreload = "nick reload";
}
