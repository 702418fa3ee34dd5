/*
 * Holds the player-facing error messages, each beginning with the same plugin tag written with §
 * formatting codes, which sendMessage passes to the client as they stand.
 */
package me.valvino.nickname;

public class ErrorLibrary {
	public static String notEnoughPermissions = "§b[§eNicknames§b] Not enough permissions!";
	public static String notEnoughArguments = "§b[§eNicknames§b] Not enough arguments!";
	public static String nicknameNotAllowed = "§b[§eNicknames§b] Nickname not allowed!";
	public static String overCharacterLimit = "§b[§eNicknames§b] Nickname is too long!";
	public static String onlyPlayers = "§b[§eNicknames§b] Only players can use this command!";
	public static String nickCorrectUsage = "§b[§eNicknames§b] §bCorrect usage: §e/nick <nickname>";
}
