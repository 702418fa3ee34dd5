/*
 * Starts the plugin and handles the /eatwheat command. On enable it writes the default config if
 * none exists and registers a CropListener that holds this instance, so the listener reads the
 * same live config. The command has four forms. With no argument it prints help. With "reload" it
 * rereads the config from disk. With "config" it prints the current heal, feed, sound and message
 * settings. Any other argument gets a hint to type /eatwheat. The reload and config forms each
 * need their own permission node.
 */
package me.valvino;

import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	/**
	 * Set once in each onEnable, so the registered listener stays reachable from the plugin.
	 */
	public CropListener cropListener;

	public void onEnable() {
		getLogger().log(Level.INFO, "EatWheat");
		getConfig();
		// saveDefaultConfig writes the bundled config.yml only when no file exists yet, so
		// settings a server owner edited survive restarts.
		saveDefaultConfig();
		this.cropListener = new CropListener(this);
		// Registering under this plugin routes PlayerInteractEvents to CropListener's handler for
		// as long as the plugin is enabled.
		getServer().getPluginManager().registerEvents(this.cropListener, this);
	}

	public void onDisable() {
		
	}

	/**
	 * Returns true for every /eatwheat form so Bukkit shows no usage text. It returns false only
	 * when the command name is something else.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// If the Player types in /eatwheat a help message will show //
		if ((cmd.getName().equalsIgnoreCase("eatwheat")) && (args.length == 0)) {
			sender.sendMessage(ChatColor.GREEN+"EatWheat"+ChatColor.GRAY+" Version 1.0");
	        sender.sendMessage(ChatColor.GRAY+"Coded by examplecoder");
	        sender.sendMessage(ChatColor.GRAY+"Type "+ChatColor.GREEN+"/eatwheat reload"+ChatColor.GRAY+" to reload the plugin and config.");
	        sender.sendMessage(ChatColor.GRAY+"Type "+ChatColor.GREEN+"/eatwheat config"+ChatColor.GRAY+" to see the current config settings.");
			// Only player use is logged; console senders get the help text without a log line.
			if ((sender instanceof Player)) {
		        	getLogger().log(Level.INFO, sender.getName() + ": /eatwheat");
		        }
			return true;
		}
		
		// If the Player types in /eatwheat reload the plugin will reload //
		if ((cmd.getName().equalsIgnoreCase("eatwheat")) && (args.length == 1) && (args[0].equalsIgnoreCase("reload"))) {
			if (sender.hasPermission("eatwheat.reload")) {
				// reloadConfig drops the cached values. Later getConfig calls here and in
				// CropListener then see the new settings with no re-registration.
				reloadConfig();
				sender.sendMessage(ChatColor.GREEN+"EatWheat has been reloaded.");
				if ((sender instanceof Player)) {
		        	getLogger().log(Level.INFO, sender.getName() + ": /eatwheat reload");
		        }
			} else {
				sender.sendMessage(ChatColor.GRAY+"Sorry, you don't have enough permission to do that.");
			}
			return true;
		}
		
		// If the Player types in /eatwheat config, it will give information about the config //
		if ((cmd.getName().equalsIgnoreCase("eatwheat")) && (args.length == 1) && (args[0].equalsIgnoreCase("config"))) {
			if (sender.hasPermission("eatwheat.config")) {
				sender.sendMessage(ChatColor.YELLOW+"================="+"[ "+ChatColor.GREEN+"EatWheat Settings"+ChatColor.YELLOW+" ]===================");
				// A value of 0 is shown in red and 1 uses singular wording. Any other value is
				// printed as is, e.g. 4 gives "heal you 4 half-hearts".
				if(getConfig().getInt("Crop-Eat-Heal-Amount") == 0) {
					sender.sendMessage(ChatColor.GRAY+"Eating crops will heal you "+ChatColor.RED+"0"+ChatColor.GRAY+" half-hearts.");
				}
				else if(getConfig().getInt("Crop-Eat-Heal-Amount") == 1) {
					sender.sendMessage(ChatColor.GRAY+"Eating crops will heal you "+ChatColor.GREEN+"1"+ChatColor.GRAY+" half-heart.");
				}
				else {
					sender.sendMessage(ChatColor.GRAY+"Eating crops will heal you "+ChatColor.GREEN+getConfig().getInt("Crop-Eat-Heal-Amount")+ChatColor.GRAY+" half-hearts.");
				}
				if(getConfig().getInt("Crop-Eat-Feed-Amount") == 0) {
					sender.sendMessage(ChatColor.GRAY+"Eating crops will feed you "+ChatColor.RED+"0"+ChatColor.GRAY+" half-food levels.");
				}
				else if(getConfig().getInt("Crop-Eat-Feed-Amount") == 1) {
					sender.sendMessage(ChatColor.GRAY+"Eating crops will feed you "+ChatColor.GREEN+"1"+ChatColor.GRAY+" half-food level.");
				}
				else {
					sender.sendMessage(ChatColor.GRAY+"Eating crops will feed you "+ChatColor.GREEN+getConfig().getInt("Crop-Eat-Feed-Amount")+ChatColor.GRAY+" half-food levels.");
				}
				if (getConfig().getBoolean("Crop-Eat-Sounds")) {
					sender.sendMessage(ChatColor.GRAY+"Eating sounds are "+ChatColor.GREEN+"enabled"+ChatColor.GRAY+".");
				}
				else {
					sender.sendMessage(ChatColor.GRAY+"Eating sounds are "+ChatColor.RED+"disabled"+ChatColor.GRAY+".");
				}
				String stringCropEatMessage = this.getConfig().getString("Crop-Eat-Message");
				// An empty message makes CropListener return before sending anything, so it is
				// reported here as disabled.
				if (stringCropEatMessage.isEmpty()) {
					sender.sendMessage(ChatColor.GRAY+"Crop-eating messages are "+ChatColor.RED+"disabled"+ChatColor.GRAY+".");
		        }
				else {
					// Turns "&" plus a hex digit into a section-sign colour code, e.g. "&aYum"
					// becomes "§aYum". CropListener applies the same transform before sending.
					String messageToSend = stringCropEatMessage.replaceAll("(&([a-f0-9]))", "§$2");
					sender.sendMessage(ChatColor.GRAY+"The crop-eating message is: "+ChatColor.RESET+messageToSend);
				}
				if ((sender instanceof Player)) {
		        	getLogger().log(Level.INFO, sender.getName() + ": /eatwheat config");
		        }
			}
			else {
				sender.sendMessage(ChatColor.GRAY+"Sorry, you don't have enough permission to do that.");
			}
			return true;
		}
		
		// If the Player types a command but it wasn't understood, an error message is sent //
		if ((cmd.getName().equalsIgnoreCase("eatwheat")) && (args.length >= 1)) {
			if(!(args[0].equalsIgnoreCase("reload")) || !(args[0].equalsIgnoreCase("config"))){
				sender.sendMessage(ChatColor.YELLOW+"["+ChatColor.GREEN+"EW"+ChatColor.YELLOW+"]"+ChatColor.GRAY+" I didn't understand that! Type "+ChatColor.GREEN+"/eatwheat"+ChatColor.GRAY+" for help.");
			}
			return true;
		}
		return false;
	}
}
