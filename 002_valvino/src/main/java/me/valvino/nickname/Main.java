/*
 * Lets players set display-name nicknames through commands and restores them when they join.
 * onEnable registers the join listener and loads two side files: one holds a blacklist, the other
 * holds options such as the length limit and an optional suffix. onCommand checks a requested
 * nickname against both, turns each & into §, applies the result with setDisplayName and records
 * it under nicknames.<real name> in the main config, which onPlayerJoinEvent reads back. The
 * records are written to disk by saveConfig in onDisable.
 */
package me.valvino.nickname;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	/**
	 * Both stay null until onEnable assigns them, and onCommand uses them without a null check, so
	 * commands depend on onEnable having run first.
	 */
	CConfig blacklistConfig = null;
	CConfig optionsConfig = null;
	
	public Logger logger = Logger.getLogger("minecraft");
	
	public void onEnable() {
		logger.info("Nicknames: ENABLED");
		
		// Registers this instance so that onPlayerJoinEvent receives join events.
		Bukkit.getPluginManager().registerEvents(this, this);
		getConfig().options().copyDefaults(false);
		
		blacklistConfig = new CConfig(this, "blacklist.yml");
		optionsConfig = new CConfig(this, "optionsConfig.yml");
		
		blacklistConfig.saveDefaultConfig();
		optionsConfig.saveDefaultConfig();
	}
	
	public void onDisable() {
		logger.info("Nicknames: DISABLED");
		saveConfig();
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(ErrorLibrary.onlyPlayers);
			return true;
		}
		Player player = (Player) sender;
		
		// /nick is matched on the command's registered name, while /nickoff and /nicko below
		// compare the label the player typed, so an alias reaches only this branch.
		if (cmd.getName().equalsIgnoreCase("nick")) {
			if (player.hasPermission(PermissionsLibrary.nickPermission)) {
				if (args.length == 1) {
					List<String> list = blacklistConfig.GetConfig().getStringList("blacklist");
					// Matched ignoring case and & color codes, so "&cAdmin" is refused like "admin".
					if (list.stream().anyMatch(args[0].replaceAll("&[0-9a-fk-orA-FK-OR]", "")::equalsIgnoreCase)) {
						player.sendMessage(ErrorLibrary.nicknameNotAllowed);
					} else if (args[0].length() > optionsConfig.GetConfig().getInt("nickname-character-limit")) {
						player.sendMessage(ErrorLibrary.overCharacterLimit);
					} else {
						String nickname;
						
						if (optionsConfig.GetConfig().getBoolean("use-nickname-indicator")) {
							// The indicator is appended after the name, and both parts have each &
							// turned into §, so "&aBob" with indicator "*" becomes "§aBob*".
							nickname = args[0].replaceAll("&", "§") + optionsConfig.GetConfig().getString("nickname-indicator").replaceAll("&", "§");
						} else {
							nickname = args[0].replaceAll("&", "§");
						}
						
						player.setDisplayName(nickname);
						
						// Changes only the in-memory config; the entry is keyed by the real name,
						// which is how onPlayerJoinEvent finds it.
						getConfig().set("nicknames." + player.getName() + ".nick", nickname);
						getConfig().set("nicknames." + player.getName() + ".real", player.getName());
					}
				} else {
					player.sendMessage(ErrorLibrary.notEnoughArguments);
					player.sendMessage(ErrorLibrary.nickCorrectUsage);
				}
			} else {
				player.sendMessage(ErrorLibrary.notEnoughPermissions);
			}
		} else if (commandLabel.equalsIgnoreCase("nickoff")) {
			if (player.hasPermission(PermissionsLibrary.nickoffPermission)) {
				// Takes no arguments, and any that are given are refused with the
				// notEnoughArguments message.
				if (args.length != 0) {
					player.sendMessage(ErrorLibrary.notEnoughArguments);
				} else {
					player.setDisplayName(player.getName());
					
					// The real name is stored as the nick rather than removing the entry, so later
					// joins set the display name back to the plain name.
					getConfig().set("nicknames." + player.getName() + ".nick", player.getName());
					getConfig().set("nicknames." + player.getName() + ".real", player.getName());
				}
			}
		} else if (commandLabel.equalsIgnoreCase("nicko")) {
			if (player.hasPermission(PermissionsLibrary.nickoPermission)) {
				// Expects exactly the target's name followed by the nickname.
				if (args.length != 2) {
					player.sendMessage(ErrorLibrary.notEnoughArguments);
				} else {
					List<String> list = blacklistConfig.GetConfig().getStringList("blacklist");
					
					if (list.stream().anyMatch(args[1].replaceAll("&[0-9a-fk-orA-FK-OR]", "")::equalsIgnoreCase)) {
						player.sendMessage(ErrorLibrary.nicknameNotAllowed);
					} else if (args[1].length() > optionsConfig.GetConfig().getInt("nickname-character-limit")) {
						player.sendMessage(ErrorLibrary.overCharacterLimit);
					} else {
						// The target is looked up only after validation, so a blacklisted or
						// too-long nickname is refused even when the target is offline.
						Player target = Bukkit.getServer().getPlayer(args[0]);
						// Target player is not online
						if (target == null) {
							return false;
						}
						String nickname;
						
						if (optionsConfig.GetConfig().getBoolean("use-nickname-indicator")) {
							nickname = args[1].replaceAll("&", "§") + optionsConfig.GetConfig().getString("nickname-indicator").replaceAll("&", "§");
						} else {
							nickname = args[1].replaceAll("&", "§");
						}
						
						target.setDisplayName(nickname);
						
						// The entry is recorded under the target's name, not the sender's.
						getConfig().set("nicknames." + target.getName() + ".nick", nickname);
						getConfig().set("nicknames." + target.getName() + ".real", target.getName());
					}
				}
			} else {
				player.sendMessage(ErrorLibrary.notEnoughPermissions);
			}
		}
		
		// Only an offline /nicko target returns false above, so Bukkit sends the usage text there alone.
		return true;
	}
	
	// Event handlers
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerJoinEvent(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		
		String nickname = getConfig().getString("nicknames." + player.getName() + ".nick");
		// Players without a stored nickname keep their name
		if (nickname == null) {
			return;
		}
		// Nicks stored by the commands already hold §, so this only changes & characters that
		// reached the file some other way.
		nickname = nickname.replaceAll("&", "§");
		player.setDisplayName(nickname);
	}
	
}
