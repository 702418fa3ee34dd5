package me.valvino;

import org.bukkit.Bukkit;
import org.bukkit.CropState;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.material.Crops;

/**
 * Handles right-clicking ripe crops: the crop is removed and the player gets food and health from
 * the config amounts.
 */
public class CropListener implements Listener {
	public Main plugin;

	public CropListener(Main plugin) {
		this.plugin = plugin;
	}

	/**
	 * Fires a BlockBreakEvent so other plugins can veto the removal. Returns true only when it is
	 * not cancelled and the block is outside the spawn radius, or the player is op. On true the
	 * block is already AIR.
	 */
	public boolean onRightClickBlock(Player player, Block block) {
		BlockBreakEvent event = new BlockBreakEvent(block, player);
		Bukkit.getPluginManager().callEvent(event);

		if (event.isCancelled()) {
			return false;
		}
		// Compares squared distances, so radius 16 gives 256.
		if (block.getLocation().distanceSquared(block.getWorld().getSpawnLocation()) < Math.pow(player.getServer().getSpawnRadius(), 2) && !player.isOp()) {
			return false;
		}
		event.getBlock().setType(Material.AIR);
		return true;
	}

	/**
	 * LOWEST priority, so this handler runs before the others on the same event.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerInteract(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		if (!player.hasPermission("eatwheat.eatcrops")) {
			return;
		}
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (event.getClickedBlock().getType() == Material.CROPS) {
				// The cast holds because the block type was just checked as CROPS.
				@SuppressWarnings("deprecation")
				Crops crops = (Crops) event.getClickedBlock().getState().getData();
				if (crops.getState() == CropState.RIPE) {
					
					// Setting up variables //
					boolean canUse = true;
					boolean useFood = true;
					boolean useHealth = true;
					
					// Checking if the player is FULL and HEALED, in that case the crop can't be eaten //
					if ((player.getFoodLevel() >= 20) && (player.getHealth() == 20)){
						canUse = false;
					}
					
					// If feeding is disabled in the config (amount 0), food is skipped //
					if (plugin.getConfig().getInt("Crop-Eat-Feed-Amount") == 0){
						useFood = false;
						// Then it checks if the player is HEALED or not, disallowing eating if he is //
						if (player.getHealth() == 20){
							canUse = false;
						}
					}
					if (plugin.getConfig().getInt("Crop-Eat-Heal-Amount") == 0){
						useHealth = false;
						// Then it checks if the player is FED or not, disallowing eating if he is //
						if (player.getFoodLevel() >= 20){
							canUse = false;
						}
					}
					
					// Checking if canUse is true or false, if it's true it can use the plugin //
					if (canUse == true){
						// Checking if the block may be broken (break event not cancelled, outside spawn protection) //
						if (onRightClickBlock(player, event.getClickedBlock()) == true){
							// Removing the Block //
							event.getClickedBlock().setType(Material.AIR);
						}else{
							return;
						}
					}else{
						return;
					}
					
					// If feeding is enabled, give the player food //
					if (useFood == true){
						// Adding food to food level //
						int currentHunger = player.getFoodLevel();
						int addHunger = plugin.getConfig().getInt("Crop-Eat-Feed-Amount");
					
						// Food is capped at 20: 18 + 5 = 23, so 20 is stored.
						if(currentHunger + addHunger <= 20) {
							player.setFoodLevel(currentHunger + addHunger);
						}
						if(currentHunger + addHunger > 20) {
							player.setFoodLevel(20);
						}
					}
					// If healing is enabled, give the player health //
					if (useHealth == true){
						// Adding health to health level //
						double currentHealth = player.getHealth();
						int addHealth = plugin.getConfig().getInt("Crop-Eat-Heal-Amount");
					
						// Health is capped at 20: 17.5 + 4 = 21.5, so 20 is stored.
						if(currentHealth + addHealth <= 20) {
							player.setHealth(currentHealth + addHealth);
						}
						if(currentHealth + addHealth > 20) {
							player.setHealth(20);
						}
					}

					// Playing the Eating Sound using a boolean as a condition //
					if (plugin.getConfig().getBoolean("Crop-Eat-Sounds")) {
						Location pLoc = player.getLocation();
						player.getWorld().playSound(pLoc, Sound.EAT, 1.0F, 0);
					}

					// Sending the player a message //
					String stringCropEatMessage = this.plugin.getConfig().getString("Crop-Eat-Message");

					// If the eating message is blank, the method will return nothing and the user won't see any message //
					if (stringCropEatMessage.isEmpty()) {
						return;
					}

					// Converts &0-&9 and &a-&f into § colour codes, so "&aYum" becomes "§aYum".
					// Uppercase and other letters stay as typed.
					String messageToSend = stringCropEatMessage.replaceAll("(&([a-f0-9]))", "§$2");

					player.sendMessage(messageToSend);
				}
			}
		}
	}
}
