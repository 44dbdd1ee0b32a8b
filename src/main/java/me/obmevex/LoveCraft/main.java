/*
 * Sells rose bouquets through a Vault economy, lets a player hand them to another player by
 * right-clicking, and keeps a tally of roses each player has received. On enable the plugin
 * creates Lang.yml and Roses.yml, fills in any missing message texts, and disables itself if no
 * economy provider is registered. The LoveCraft command branches on its first argument: reload the
 * files, set the Price or Max config value, buy a bouquet, or list the roses received, four per
 * page. A bought bouquet is a red rose whose protection enchantment level holds the rose count and
 * whose lore line marks it. The two interact handlers spot it by those marks, block its normal
 * use, and on a right-click of a player add the count under Roses.<recipient>.<giver> in
 * Roses.yml.
 */
package me.obmevex.LoveCraft;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Serves as both the plugin main class and its own event listener, so onEnable registers this same
 * instance for events.
 */
public class main extends JavaPlugin implements Listener
{
	/**
	 * The file is read when the plugin instance is built, before onEnable runs; a missing file
	 * yields an empty configuration here, and onEnable then creates the file and fills in
	 * defaults.
	 */
	File langFile = new File ("plugins/LoveCraft/Lang.yml");
	YamlConfiguration langYaml = YamlConfiguration.loadConfiguration(langFile);
	/**
	 * Keeps one section per recipient, keyed by giver name and holding a rose count, e.g.
	 * Roses.Alice.Bob: 8; the gift handler writes it and the roses subcommand reads it.
	 */
	File rosesFile = new File("plugins/LoveCraft/Roses.yml");
	YamlConfiguration rosesYaml = YamlConfiguration.loadConfiguration(rosesFile);

	/**
	 * Prefixes that build YAML paths, so Message.Reloaded and Roses.<name> are formed by
	 * concatenation.
	 */
	String messagePath = "Message.";
	String rosesPath = "Roses.";
	
	
	
	/**
	 * Set by setupEconomy and used by the buy subcommand to withdraw the bouquet price.
	 */
	public static Economy econ = null;
	
	/**
	 * One shared item and meta reused for every purchase; each buy overwrites the name, lore and
	 * enchantment level before the item is added to an inventory.
	 */
	ItemStack bouquet = new ItemStack(Material.RED_ROSE,1);
	ItemMeta bouquetMeta = bouquet.getItemMeta();
	
	public ItemStack Rose = new ItemStack(Material.RED_ROSE);
	

	/**
	 * Writes both in-memory YAML files back to disk; an IOException is printed and otherwise
	 * ignored.
	 */
	public void saveYamls()
	{
		try
		{
			langYaml.save(langFile);
			rosesYaml.save(rosesFile);
		}catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	 /**
	  * Returns whether a Vault economy provider was found. Without one, onEnable disables the plugin.
	  */
	 private boolean setupEconomy() {
	        RegisteredServiceProvider<Economy> economyProvider =
	        getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
	        // With no registered provider, econ keeps its previous value, which starts as null.
	        if (economyProvider != null) {
	            econ = economyProvider.getProvider();
	        }
	        return (econ != null);
	    }

	/**
	 * Rereads both YAML files from disk into the existing configuration objects; any failure,
	 * including a missing file, is printed and the previous contents stay in use.
	 */
	public void loadYamls()
	{
		try
		{
			langYaml.load(langFile);
			rosesYaml.load(rosesFile);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Setup order matters: config defaults first, then the listener, then the YAML files and their
	 * defaults, and only then the economy check, so the language file exists even when the plugin
	 * then disables itself.
	 */
	public void onEnable()
	{


	// Copies any default keys missing from config.yml and writes it out; Prefix, Price and Max are
	// read from this config throughout the command and event code.
	getConfig().options().copyDefaults(true);
	saveConfig();
	// Registers both interact handlers below against this same instance.
	Bukkit.getServer().getPluginManager().registerEvents(this, this);
		try
		{
			if(!langFile.exists())
			{
				langFile.createNewFile();
			}
			if(!rosesFile.exists())
			{
				rosesFile.createNewFile();
				
			}
			// Makes sure the top-level Roses section exists even before any gift has been
			// recorded.
			if(rosesYaml.contains("Roses") == false)
			{
				rosesYaml.createSection("Roses");
				
			}
			// Each message default is written only when its key is absent, so texts edited in
			// Lang.yml survive a restart.
			if(langYaml.contains(messagePath+"Rose-bought") == false)
			{
				langYaml.set(messagePath+"Rose-bought", "You have bought {quantity} for {price}. Give the rose to a special person &4&l<3");
			}
			if(langYaml.contains(messagePath+"Rose-offered") == false)
			{
				langYaml.set(messagePath+"Rose-offered", "You have offered {roses} to {player}");
			}
			if(langYaml.contains(messagePath+"Rose-obtained") == false)
			{
				langYaml.set(messagePath+"Rose-obtained", "You got {roses} from {player}");
			}	
			if(langYaml.contains(messagePath+"Reloaded") == false)
			{
				langYaml.set(messagePath+"Reloaded", "Plugin was reloaded");
			}
			if(langYaml.contains(messagePath+"No-roses") == false)
			{
				langYaml.set(messagePath+"No-roses", "There aren't roses");
			}
			if(langYaml.contains(messagePath+"No-page") == false)
			{
				langYaml.set(messagePath+"No-page", "This page don't exist");
			}
			if(langYaml.contains(messagePath+"No-permissions") == false)
			{
				langYaml.set(messagePath+"No-permissions", "You dont have permissions to this");
			}
			if(langYaml.contains(messagePath+"Insufficient-money") == false)
			{
				langYaml.set(messagePath+"Insufficient-money", "You need {money} to buy the roses");
			}
			if(langYaml.contains(messagePath+"Invalid-number") == false)
			{
				langYaml.set(messagePath+"Invalid-number", "&4You used an invalid number. It must be between 1 and {max}");
			}
			if(langYaml.contains(messagePath+"Price-changed") == false)
			{
				langYaml.set(messagePath+"Price-changed", "You successfully changed the price");
			}
			if(langYaml.contains(messagePath+"Max-changed") == false)
			{
				langYaml.set(messagePath+"Max-changed", "You successfully changed the max");
			}
			if(langYaml.contains(messagePath+"Console-denied") == false)
			{
				langYaml.set(messagePath+"Console-denied", "Only players can use it");
			}
			// Persists the created section and any defaults added above before the economy check
			// can stop onEnable.
			rosesYaml.save(rosesFile);
			langYaml.save(langFile);

		}catch (IOException ev) 
		{
			ev.printStackTrace();
		}
		
		// Without an economy the buy subcommand could not withdraw money, so the plugin is turned
		// off and the rest of setup is skipped.
		if(!setupEconomy())
		{
			Bukkit.getServer().getLogger().severe("["+getDescription().getFullName()+"] No Vault economy was found, so the plugin is disabled");
			Bukkit.getServer().getPluginManager().disablePlugin(this);
			return;
		}
		// Rereads both files and writes them straight back, so what is on disk matches what is
		// held in memory.
		loadYamls();
		saveYamls();
		Bukkit.getServer().getLogger().info("["+getDescription().getFullName()+"] Loaded Succesfully");
		Bukkit.getServer().getLogger().info("["+getDescription().getFullName()+"] If you have ideas for the plugin, contact me");

	}

	/**
	 * Reports whether the string parses as a Java int; for example "12" and "-3" pass, while
	 * "1.5", "abc" and values beyond the int range fail.
	 */
	public static boolean isInt(String s)
	  {
	    try
	    {
	      Integer.parseInt(s);
	    }
	    catch (NumberFormatException nfe)
	    {
	      return false;
	    }
	    return true;
	  }

	/**
	 * Returns true once a LoveCraft subcommand has been handled; false is returned for other
	 * command names and for the two roses page errors, which lets Bukkit also print the command
	 * usage.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
	if (cmd.getName().equalsIgnoreCase("LoveCraft"))
	{
		// With no arguments, or an unknown first argument, the sender gets the same help listing.
		if (args.length >= 1) 
		{
			if(args[0].equalsIgnoreCase("reload")) 
			{
				if(sender.hasPermission("LoveCraft.Reload"))
				{
					// Reloads config.yml and both YAML files, so edited prices, limits and
					// messages take effect without a restart.
					reloadConfig();
					loadYamls();
					sender.sendMessage(ChatColor.RED + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&',langYaml.getString(messagePath+"Reloaded")));
				}
				else
				{
					sender.sendMessage(ChatColor.RED + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&',langYaml.getString(messagePath+"No-permissions")));
				}
			}
			else if(args[0].equalsIgnoreCase("set")) 
			{
				if(sender.hasPermission("LoveCraft.Set"))
				{
					// Needs exactly three arguments, e.g. "set price 5"; any other count only
					// prints the usage line.
					if(args.length == 3)
					{
						if(args[1].equalsIgnoreCase("price"))
						{
							if(isInt(args[2])==true) 
							{
								int price = Integer.parseInt(args[2]);
								// Only whole numbers are accepted here, although the buy path
								// reads Price back as a double.
								getConfig().set("Price", price);
								// Saving and then reloading makes the running config match the
								// file that was just written.
								saveConfig();
								reloadConfig();
								sender.sendMessage(ChatColor.RED + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&',langYaml.getString(messagePath+"Price-changed")));
							}
							else
							{
								sender.sendMessage(ChatColor.RED + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GREEN + "/LovePlug set (Price/Max) (Number)");
							}
						}
						else if(args[1].equalsIgnoreCase("max")) 
						{
							if(isInt(args[2])==true) 
							{
								int max = Integer.parseInt(args[2]);
								getConfig().set("Max", max);
								saveConfig();
								reloadConfig();
								sender.sendMessage(ChatColor.RED + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&',langYaml.getString(messagePath+"Max-changed")));

							}
							else 
							{
								sender.sendMessage(ChatColor.RED + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GREEN + "/LovePlug set (Price/Max) (Number)");
							}
						}
						else
						{
							sender.sendMessage(ChatColor.RED + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GREEN + "/LovePlug set (Price/Max) (Number)");
						}
					}
					else
					{
						sender.sendMessage(ChatColor.RED + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GREEN + "/LovePlug set (Price/Max) (Number)");
					}
				}
				else
				{
					sender.sendMessage(ChatColor.RED + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&',langYaml.getString(messagePath+"No-permissions")));
				}
			}
			else if(args[0].equalsIgnoreCase("buy"))
			{
				// Buying is limited to players because the bouquet goes into the sender's
				// inventory.
				if(sender instanceof Player)
				{
					if(sender.hasPermission("LoveCraft.Buy"))
					{
						Player p = (Player) sender;
						if(args.length == 2)
						{
							if(isInt(args[1]))
							{
								int quantity = Integer.parseInt(args[1]);
								// Accepts 1 through Max inclusive; with Max 10, 10 passes and 11
								// fails, and with no Max key getInt returns 0, so no quantity
								// passes.
								if(quantity > 0 && quantity < getConfig().getInt("Max")+1)
								{ 
									// The lore line is the marker that both interact handlers look
									// for to recognise a bouquet.
									bouquetMeta.setLore(Arrays.asList("Give it to someone"));
									// Total cost is the unit price times the quantity; a Price of
									// 2.5 and 4 roses cost 10.0, which the messages print as
									// "10.0".
									double Price = getConfig().getDouble("Price")*quantity;
									// Money is withdrawn before the item is built, and the bouquet
									// is given only when the economy reports success.
									EconomyResponse response = econ.withdrawPlayer(p.getName(), Price);
									if(response.transactionSuccess()) 
									{
										// Quantity 1 gets the singular name; other counts use the
										// raw argument text, so "05" is shown as "05 Roses" while
										// the stored count is 5.
										if(quantity == 1)
										{
											bouquetMeta.setDisplayName(ChatColor.RED + "1 Rose");											
										}
										else
										bouquetMeta.setDisplayName(ChatColor.RED + args[1] + " Roses");

										// the enchantment level carries the number of roses in the bouquet
										bouquetMeta.addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, Integer.parseInt(args[1]), true);

										// Puts the updated name, lore and enchantment onto the
										// shared item before it is handed out.
										bouquet.setItemMeta(bouquetMeta);
										// What the full inventory has no room for is dropped at the player's feet.
										for(ItemStack left : p.getInventory().addItem(bouquet).values())
										{
											p.getWorld().dropItem(p.getLocation(), left);
										}
										// Picks the singular or plural wording for the {quantity}
										// placeholder, matching the item name above.
										if(Integer.parseInt(args[1]) == 1)
										{
											sender.sendMessage(ChatColor.RED + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&',langYaml.getString(messagePath+"Rose-bought").replace("{quantity}", "1 rose").replace("{price}", Double.toString(Price))));
										}
										else
										{
											sender.sendMessage(ChatColor.RED + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&',langYaml.getString(messagePath+"Rose-bought").replace("{quantity}", args[1] + " roses").replace("{price}", Double.toString(Price))));
										}
									}
									else
									{
										sender.sendMessage(ChatColor.RED + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&',langYaml.getString(messagePath+"Insufficient-money").replace("{money}", Double.toString(Price)+"$")));
									}
								}
								else
								{
									// Shown for zero, negative or above-Max quantities, with {max}
									// filled from the config.
									sender.sendMessage(ChatColor.RED + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&',langYaml.getString(messagePath+"Invalid-number").replace("{max}", getConfig().getString("Max"))));
								}
							}
							else
							{
								sender.sendMessage(ChatColor.RED + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GREEN + "/LovePlug buy (1 - "+getConfig().getString("Max")+")");
							}
						}
						else
						{
							sender.sendMessage(ChatColor.RED + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GREEN + "/LovePlug buy (1 - "+getConfig().getString("Max")+")");
						}
					}
					else
					{
						sender.sendMessage(ChatColor.RED + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&',langYaml.getString(messagePath+"No-permissions")));
					}
				}
				else
				{
					sender.sendMessage(ChatColor.RED + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&',langYaml.getString(messagePath+"Console-denied")));
				}
			}
			else if(args[0].equalsIgnoreCase("roses")) 
			{
				if(sender.hasPermission("LoveCraft.roses"))
				{
					// Two maps built from the same loop share their 1-based keys: givers maps a
					// slot to a giver name and givenRoses maps it to that giver's count.
					HashMap<Integer, String> givers = new HashMap<Integer, String>();
					HashMap<Integer, Integer> givenRoses = new HashMap<Integer, Integer>();
					// Slots start at 1 so that page n shows slots 4(n-1)+1 through 4(n-1)+4.
					int num = 1;

					int page;
					// The listing is keyed by the sender's own name, since gifts are stored under
					// the recipient.
					if((rosesYaml.getString(rosesPath + sender.getName())) != null) 
					{
						// Only direct child keys are read, one per giver, in the order the YAML
						// section returns them.
						for(String giver : rosesYaml.getConfigurationSection(rosesPath + sender.getName()).getKeys(false)) 
						{
							givers.put(num, giver);
							givenRoses.put(num, rosesYaml.getInt(rosesPath + sender.getName() + "." + giver));
							num++;
						}
						// four entries per page, rounded up
						// Worked numbers: 5 entries give 1.25 + 0.99 = 2.24, cast to 2 pages; 4
						// entries give 1.99, so 1 page; 0 entries give 0.99, so 0 pages, which the
						// page check below reports as no roses.
						page = (int) (givers.size() / 4.0 + 0.99);

						// With no page number the first page is shown; slots past the last entry
						// are simply skipped.
						if(args.length == 1) 
						{
							// Page 0 means the section exists but holds no givers.
							if(page != 0) 
							{
								sender.sendMessage(ChatColor.GOLD + "<" + ChatColor.BLUE + "----------------1/" + page + "-----------------" + ChatColor.GOLD + ">");
								sender.sendMessage(ChatColor.BLUE + " |");
								if(givers.containsKey(1)) 
								{
									sender.sendMessage(ChatColor.BLUE + " |" + "    " + ChatColor.RED + "-" + ChatColor.GOLD + givers.get(1) + ": " + givenRoses.get(1));
								}
								if(givers.containsKey(2)) 
								{
									sender.sendMessage(ChatColor.BLUE + " |" + "    " + ChatColor.RED + "-" + ChatColor.GOLD + givers.get(2) + ": " + givenRoses.get(2));
								}
								if(givers.containsKey(3)) 
								{
									sender.sendMessage(ChatColor.BLUE + " |" + "    " + ChatColor.RED + "-" + ChatColor.GOLD + givers.get(3) + ": " + givenRoses.get(3));
								}
								if(givers.containsKey(4)) 
								{
									sender.sendMessage(ChatColor.BLUE + " |" + "    " + ChatColor.RED + "-" + ChatColor.GOLD + givers.get(4) + ": " + givenRoses.get(4));
								}
								sender.sendMessage(ChatColor.BLUE + " |");
								sender.sendMessage(ChatColor.GOLD + "<" + ChatColor.BLUE + "------------------------------------" + ChatColor.GOLD + ">");

							}
							else
							{
								sender.sendMessage(ChatColor.RED + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&',langYaml.getString(messagePath+"No-roses")));
							}
						}

						// Page numbers outside 1 through the page count get the No-page message.
						if(args.length == 2) 
						{
							if(isInt(args[1])) 
							{
								if(Integer.parseInt(args[1]) <= page && (Integer.parseInt(args[1])) > 0) 
								{
									sender.sendMessage(ChatColor.GOLD + "<" + ChatColor.BLUE + "----------------" + args[1] + "/" + page + "-----------------" + ChatColor.GOLD + ">");
									// Turns the page number into a slot offset; page 3 gives 4 × 2
									// = 8, so slots 9 to 12 are shown.
									int offset = 4 * ((Integer.parseInt(args[1])) - 1);
									sender.sendMessage(ChatColor.BLUE + " |");
									if(givers.containsKey(1 + offset)) 
									{
										sender.sendMessage(ChatColor.BLUE + " |" + "    " + ChatColor.RED + "-" + ChatColor.GOLD + givers.get(1 + offset) + ": " + givenRoses.get(1 + offset));
									}
									if(givers.containsKey(2 + offset)) 
									{
										sender.sendMessage(ChatColor.BLUE + " |" + "    " + ChatColor.RED + "-" + ChatColor.GOLD + givers.get(2 + offset) + ": " + givenRoses.get(2 + offset));
									}
									if(givers.containsKey(3 + offset)) 
									{
										sender.sendMessage(ChatColor.BLUE + " |" + "    " + ChatColor.RED + "-" + ChatColor.GOLD + givers.get(3 + offset) + ": " + givenRoses.get(3 + offset));
									}
									if(givers.containsKey(4 + offset)) 
									{
										sender.sendMessage(ChatColor.BLUE + " |" + "    " + ChatColor.RED + "-" + ChatColor.GOLD + givers.get(4 + offset) + ": " + givenRoses.get(4 + offset));
									}
									sender.sendMessage(ChatColor.BLUE + " |");
									sender.sendMessage(ChatColor.GOLD + "<" + ChatColor.BLUE + "------------------------------------" + ChatColor.GOLD + ">");
									

								}
								else 
								{
									sender.sendMessage(ChatColor.RED + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&',langYaml.getString(messagePath+"No-page")));
									// Returning false here makes Bukkit also send the command's
									// usage text after the message.
									return false;
								}
							}
							else 
							{
								sender.sendMessage(ChatColor.RED + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GREEN + "/LovePlug roses <page>");
								return false;
							}
							
						}
						else if(args.length > 2) 
						{
							sender.sendMessage(ChatColor.RED + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GREEN + "/LovePlug roses <page>");
						}
					}
					else 
					{
						sender.sendMessage(ChatColor.RED + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&',langYaml.getString(messagePath+"No-roses")));
						// A sender with no Roses entry gets No-roses and the command counts as
						// handled.
						return true;
					}
				}
				else
				{
					sender.sendMessage(ChatColor.RED + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&',langYaml.getString(messagePath+"No-permissions")));
				}
			}
			else
			{
				// Help header: the configured prefix followed by the plugin version in brackets.
				sender.sendMessage(
						ChatColor.GOLD + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + ChatColor.RED + " [" + ChatColor.GREEN + this.getDescription().getVersion() + ChatColor.RED + "]");
				sender.sendMessage(""+ChatColor.BLUE+"/"+ChatColor.GRAY+"LovePlug reload"+ChatColor.LIGHT_PURPLE+": Reload the plugin");
				sender.sendMessage(""+ChatColor.BLUE+"/"+ChatColor.GRAY+"LovePlug set (Price/Max) (Number)"+ChatColor.LIGHT_PURPLE+": Change the config");
				sender.sendMessage(""+ChatColor.BLUE+"/"+ChatColor.GRAY+"LovePlug buy (1 - "+getConfig().getString("Max")+")"+ChatColor.LIGHT_PURPLE+": Buy some roses");
				sender.sendMessage(""+ChatColor.BLUE+"/"+ChatColor.GRAY+"LovePlug roses"+ChatColor.LIGHT_PURPLE+": See your roses");

			}
		}
		else
		{
			// The no-argument case prints the same help block as an unknown subcommand.
			sender.sendMessage(
					ChatColor.GOLD + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + ChatColor.RED + " [" + ChatColor.GREEN + this.getDescription().getVersion() + ChatColor.RED + "]");
			sender.sendMessage(""+ChatColor.BLUE+"/"+ChatColor.GRAY+"LovePlug reload"+ChatColor.LIGHT_PURPLE+": Reload the plugin");
			sender.sendMessage(""+ChatColor.BLUE+"/"+ChatColor.GRAY+"LovePlug set (Price/Max) (Number)"+ChatColor.LIGHT_PURPLE+": Change the config");
			sender.sendMessage(""+ChatColor.BLUE+"/"+ChatColor.GRAY+"LovePlug buy (1 - "+getConfig().getString("Max")+")"+ChatColor.LIGHT_PURPLE+": Buy some roses");
			sender.sendMessage(""+ChatColor.BLUE+"/"+ChatColor.GRAY+"LovePlug roses"+ChatColor.LIGHT_PURPLE+": See your roses");
		}
		// Every LoveCraft path that reaches this point counts as handled.
		return true;
	}
	// Any other command name is left unhandled.
	return false;
	}

	/**
	 * Stops a bouquet from being used normally, for example placed as a flower, while plain roses
	 * still work.
	 */
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {

	  Action action = e.getAction();
	  ItemStack item = e.getItem();

		// Rewrites the lore on the shared bouquet item on every interaction, before any checks.
		bouquetMeta.setLore(Arrays.asList("Give it to someone"));
		bouquet.setItemMeta(bouquetMeta);
	  // Pressure-plate style physical actions and empty hands are ignored before the item is
	  // inspected.
	  if (action == Action.PHYSICAL || item == null || item.getType() == Material.AIR) {
	    return;
	  }
	  // 38 is the red rose item id
	  if (item.getData().getItemTypeId() == 38 && item.containsEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL) && item.getItemMeta().getLore().contains("Give it to someone")) {
		  // Cancelling makes the server drop the placement or use while leaving the item in the
		  // player's hand.
		  e.setCancelled(true);
	  }
	}
	
	/**
	 * Handles the hand-over: right-clicking another player with a bouquet records the gift, takes
	 * the item and tells both players.
	 */
	@EventHandler
	public void onPlayerInteract(PlayerInteractEntityEvent event) {

	  Entity rightclick = event.getRightClicked();

	  Player p = event.getPlayer();
	  // The held stack is what the checks, the count and the removal below all work on.
	  ItemStack heldItem = event.getPlayer().getItemInHand();
	  bouquetMeta.setLore(Arrays.asList("Give it to someone"));
	  bouquet.setItemMeta(bouquetMeta);
	  // A bouquet needs all three marks: the red rose type, the protection enchantment and the
	  // marker lore; right-clicks on non-player entities are ignored.
	  if (rightclick instanceof Player && heldItem.getData().getItemTypeId() == 38 && heldItem.containsEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL) && heldItem.getItemMeta().getLore().contains("Give it to someone")) 
	  {
		  if(heldItem.containsEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL)) 
		  {
			  // Stored as Roses.<recipient>.<giver>, the layout the roses subcommand reads back
			  // for the recipient.
			  String giftPath = rosesPath+rightclick.getName() + "." + p.getName();
			  // Counts add up per giver: an existing 3 plus a 5-rose bouquet stores 8, and a first
			  // gift stores the bouquet count as is.
			  if(rosesYaml.getString(giftPath) != null) 
			  {
				  rosesYaml.set(giftPath, rosesYaml.getInt(giftPath) + heldItem.getEnchantmentLevel(Enchantment.PROTECTION_ENVIRONMENTAL));
			  }
			  else 
			  {
				  rosesYaml.set(giftPath, heldItem.getEnchantmentLevel(Enchantment.PROTECTION_ENVIRONMENTAL));
			  }
			  // Only one bouquet leaves the stack per right-click; a stack of two keeps one.
			  ItemStack itemInHand = p.getInventory().getItemInHand();
			  if(itemInHand.getAmount() != 1) 
			  {
				  itemInHand.setAmount(itemInHand.getAmount() - 1);
			  }
			  else 
			  {
				  // A single bouquet leaves the inventory completely, since its amount cannot drop
				  // to zero.
				  p.getInventory().removeItem(itemInHand); 
			  }
			  
			  // The giver and the recipient each get a singular or plural message built from the
			  // enchantment level.
			  if(heldItem.getEnchantmentLevel(Enchantment.PROTECTION_ENVIRONMENTAL) == 1)
				  {
				  	p.sendMessage(ChatColor.RED + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&',langYaml.getString(messagePath+"Rose-offered").replace("{player}", rightclick.getName()).replace("{roses}", "1 rose")));
				  }
			  else
			  {
				  p.sendMessage(ChatColor.RED + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&',langYaml.getString(messagePath+"Rose-offered").replace("{player}", rightclick.getName()).replace("{roses}", heldItem.getEnchantmentLevel(Enchantment.PROTECTION_ENVIRONMENTAL)+" roses")));
			  }
			  if(heldItem.getEnchantmentLevel(Enchantment.PROTECTION_ENVIRONMENTAL) == 1)
			  {
				  rightclick.sendMessage(ChatColor.RED + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&',langYaml.getString(messagePath+"Rose-obtained").replace("{player}", p.getName()).replace("{roses}", "1 rose")));
			  }
			  else
			  {
				  rightclick.sendMessage(ChatColor.RED + "" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&',langYaml.getString(messagePath+"Rose-obtained").replace("{player}", p.getName()).replace("{roses}", heldItem.getEnchantmentLevel(Enchantment.PROTECTION_ENVIRONMENTAL)+" roses")));
			  }
			  
			  // Roses.yml is saved after every gift, so the tally on disk stays current without
			  // waiting for a reload.
			  try {
				  rosesYaml.save(rosesFile);
			  } catch (IOException e) {
				  e.printStackTrace();
			  }
			  
			  
		  }
	  }
	}
	
}
