/*
 * A Bukkit plugin that lets players set their display nickname with /nick, clear it with /nickoff,
 * or set another player's with /nicko. Each change is stored in the plugin config under
 * "nicknames.<account name>" and saved to disk at once. A login listener reads that same key back,
 * so nicknames come back after a reconnect. onEnable registers this class as its own listener and
 * loads the config, and onDisable saves it once more.
 */
package me.valvino;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{
    public Logger logger = Logger.getLogger("minecraft");
    
    @Override
    public void onEnable() {
        logger.info("Nicknames: ENABLED");
        Bukkit.getPluginManager().registerEvents(this, this);
        loadConfig();
    }
    @Override
    public void onDisable() {
        logger.info("Nicknames: DISABLED");
        saveConfig();
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // The console is turned away before any branch runs, because every branch casts the sender
        // to Player and uses its account name.
        if (!(sender instanceof Player)) {
            sender.sendMessage("§9[§bNickname§9] §bOnly players can use this command.");
            return true;
        }
        Player player = (Player)sender;
        
        // Branches are picked by the label the sender typed, so an alias of a command would not
        // match any branch and the method just returns true.
        if (commandLabel.equalsIgnoreCase("nick")) {
            
            if (player.hasPermission("nickname.use") || player.hasPermission("nickname.global")) {
                if (args.length == 1) {
                    String nick = args[0];
                    // translate '&' color codes into section signs
                    String removeAnds = nick.replaceAll("&", "§");
                    // Appending §f resets the text after the name to white, so a colored nickname
                    // does not tint the rest of the chat line; "&cBob" becomes "§cBob§f".
                    player.setDisplayName(removeAnds + "§f");
                    // The key is the account name, not the display name, so renameOnLogin can find
                    // the entry again whatever nickname is set.
                    getConfig().set("nicknames." + player.getName(), removeAnds + "§f");
                    saveConfig();
                } else {
                    player.sendMessage("§9[§bNickname§9] §bToo little or too many arguments.");
                    player.sendMessage("§9[§bNickname§9] §bCorrect usage: §e/nick <nickName>");
                }
            } else {
                player.sendMessage("§9[§bNicknames§9] §bSorry, you don't have enough permissions.");
            }
            
        } else if (commandLabel.equalsIgnoreCase("nickoff")) {
            
            if (player.hasPermission("nickname.off") || player.hasPermission("nickname.global")) {
                if (args.length > 0) {
                    player.sendMessage("§9[§bNickname§9] §bToo many arguments.");
                } else {
                    player.setDisplayName(player.getName());
                    player.sendMessage("§9[§bNickname§9] §bYour nickname has been removed.");
                    // The plain name is stored instead of removing the key, so the next login
                    // restores the account name.
                    getConfig().set("nicknames." + player.getName(), player.getName());
                    saveConfig();
                }
            }
        
        }  else if (commandLabel.equalsIgnoreCase("nicko")) {
            
            if (player.hasPermission("nickname.use.other") || player.hasPermission("nickname.global")) {
                if (args.length == 2) {
                    //to change the nickname of the target and not only ours
                    Player target = Bukkit.getServer().getPlayer(args[0]);
                    if (target == null) {
                        player.sendMessage("§9[§bNickname§9] §bPlayer not found.");
                        // Unlike the other paths this returns false, which makes Bukkit also show
                        // the command's usage text.
                        return false;
                    }
                    String nick = args[1];
                    String removeAnds = nick.replaceAll("&", "§");
                    target.setDisplayName(removeAnds + "§f");
                    getConfig().set("nicknames." + target.getName(), removeAnds + "§f");
                    String nickChangedMessage = "§9[§bNicknames§9] §bNickname of §e " + target.getName() 
                            + "§b changed to " + "§e " + args[1];
                    // The raw args[1] is placed in the message, so its & codes are converted here
                    // as well and the reported nickname shows in its colors.
                    player.sendMessage(nickChangedMessage.replaceAll("&", "§"));
                    String targetPlayerMessage = "§9[§bNicknames§9] §bNickname has been changed to: §e " + args[1];
                    target.sendMessage(targetPlayerMessage.replaceAll("&", "§"));
                    saveConfig();
                } else {
                    player.sendMessage("§9[§bNickname§9] §bToo little or too many arguments.");
                    player.sendMessage("§9[§bNickname§9] §bCorrect usage: §e/nicko <playerName> <nickName>");
                }
            } else {
                player.sendMessage("§9[§bNicknames§9] §bSorry, you don't have enough permissions.");
            }
            
        }
        
        return true;
    }
    
    @EventHandler(priority=EventPriority.NORMAL)
    public void renameOnLogin(PlayerLoginEvent event) {
        Player player = event.getPlayer();
        // Reads back whatever /nick, /nickoff or /nicko last stored for this account name.
        player.setDisplayName(getConfig().getString("nicknames." + player.getName()));
    }
    
     /**
      * getConfig loads the config into memory, and saveConfig writes it back out, which creates
      * the file when none exists yet.
      */
     public void loadConfig() {
        getConfig();
        saveConfig();
    }
}
