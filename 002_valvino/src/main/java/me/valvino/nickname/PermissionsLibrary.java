/*
 * Holds the permission node strings checked in Main; /nick and /nickoff share one node, and /nicko
 * needs its own.
 */
package me.valvino.nickname;

public class PermissionsLibrary {
	public static String globalPerm = "nickname.*";
	public static String nickPermission = "nickname.use";
	public static String nickoffPermission = "nickname.use";
	public static String nickoPermission = "nickname.use.other";
	public static String nickreloadPermission = "nickname.reload";
}
