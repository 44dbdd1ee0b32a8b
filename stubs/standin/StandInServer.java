// Stand-in for a Bukkit server with Vault and an economy plug-in: loads the plug-in that plugin.yml names and plays a script of player actions.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer extends Server
{
	private final PrintStream out;
	private final Map<String, Double> accounts = new HashMap<String, Double>();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final Map<String, Map<String, Object>> commands;
	private final JavaPlugin plugin;

	private final CommandSender console = new CommandSender()
	{
		public void sendMessage(String message)
		{
			out.println("[console] " + ChatColor.stripColor(message));
		}

		public boolean hasPermission(String name)
		{
			return true;
		}

		public String getName()
		{
			return "console";
		}
	};

	@SuppressWarnings("unchecked")
	public StandInServer(PrintStream out, boolean economy) throws ReflectiveOperationException
	{
		this.out = out;
		getLogger().setUseParentHandlers(false);
		getLogger().addHandler(new Handler()
		{
			public void publish(LogRecord record)
			{
				StandInServer.this.out.println("[" + record.getLevel() + "] " + record.getMessage());
			}

			public void flush()
			{
			}

			public void close()
			{
			}
		});
		// The economy that Vault hands out, when there is one: accounts by player name, kept in memory.
		if (economy)
		{
			getServicesManager().register(Economy.class, new Economy()
			{
				public EconomyResponse withdrawPlayer(String playerName, double amount)
				{
					double balance = balance(playerName);
					if (balance < amount)
					{
						return new EconomyResponse(false);
					}
					accounts.put(playerName, balance - amount);
					return new EconomyResponse(true);
				}
			});
		}
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		// The class comes from the same class loader each time, so its static fields outlive one
		// server, whereas Bukkit gives each plug-in load a class loader of its own.
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new PluginDescriptionFile((String) description.get("name"), String.valueOf(description.get("version"))));
		// Set anew by each construction; Bukkit's own setServer refuses a second server.
		Bukkit.setServer(this);
		plugin.setEnabled(true);
	}

	public double balance(String name)
	{
		Double balance = accounts.get(name);
		return balance == null ? 0 : balance;
	}

	public Player player(String name)
	{
		if (!players.containsKey(name))
		{
			players.put(name, new Player(name, out));
		}
		return players.get(name);
	}

	// Plays one line of the script.
	public void run(String line)
	{
		String[] words = line.trim().split("\\s+");
		String action = words.length > 1 ? words[1] : "";
		if (words[0].equals("money") && words.length == 3)
		{
			accounts.put(words[1], balance(words[1]) + Double.parseDouble(words[2]));
			out.println(words[1] + " has " + balance(words[1]));
		}
		else if (words[0].equals("perm") && words.length == 3)
		{
			player(words[1]).addPermission(words[2]);
		}
		else if (action.startsWith("/"))
		{
			command(words[0].equals("console") ? console : player(words[0]), action.substring(1), Arrays.copyOfRange(words, 2, words.length));
		}
		else if (action.equals("gives") && words.length == 3)
		{
			getPluginManager().callEvent(new PlayerInteractEntityEvent(player(words[0]), player(words[2])));
		}
		else if (action.equals("clicks"))
		{
			ItemStack hand = player(words[0]).getItemInHand();
			PlayerInteractEvent event = new PlayerInteractEvent(Action.RIGHT_CLICK_AIR, hand.getType() == Material.AIR ? null : hand);
			getPluginManager().callEvent(event);
			out.println(words[0] + "'s click cancelled: " + event.isCancelled());
		}
		else if (action.equals("inventory"))
		{
			for (ItemStack stack : player(words[0]).getInventory().getContents())
			{
				if (stack != null)
				{
					out.println(words[0] + " holds " + ChatColor.stripColor(stack.toString()));
				}
			}
		}
		else if (!line.trim().isEmpty())
		{
			out.println("Unknown action: " + line);
		}
	}

	@SuppressWarnings("unchecked")
	private void command(CommandSender sender, String label, String[] args)
	{
		for (Map.Entry<String, Map<String, Object>> command : commands.entrySet())
		{
			List<String> names = new ArrayList<String>((List<String>) command.getValue().get("aliases"));
			names.add(command.getKey());
			for (String name : names)
			{
				if (name.equalsIgnoreCase(label))
				{
					if (!plugin.isEnabled())
					{
						sender.sendMessage("An internal error occurred while attempting to perform this command");
					}
					else if (!plugin.onCommand(sender, new Command(command.getKey()), label, args))
					{
						sender.sendMessage(((String) command.getValue().get("usage")).replace("<command>", label));
					}
					return;
				}
			}
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
	}

	public static void main(String[] args) throws Exception
	{
		StandInServer server = new StandInServer(System.out, true);
		BufferedReader script = new BufferedReader(new InputStreamReader(System.in));
		for (String line = script.readLine(); line != null; line = script.readLine())
		{
			server.run(line);
		}
	}
}
