package me.valvino.nickname;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A YAML file of its own in the plugin's data folder, first copied there from the bundled file of
 * the same name.
 */
public class CConfig {
	private final JavaPlugin plugin;
	private final String fileName;
	private FileConfiguration config = null;
	
	public CConfig(JavaPlugin plugin, String fileName) {
		this.plugin = plugin;
		this.fileName = fileName;
	}
	
	public void saveDefaultConfig() {
		if (!new File(plugin.getDataFolder(), fileName).exists()) {
			plugin.saveResource(fileName, false);
		}
	}
	
	// Loaded once; later calls give the same configuration.
	public FileConfiguration GetConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), fileName));
		}
		return config;
	}
}
