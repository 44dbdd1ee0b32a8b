/*
 * Tests the LoveCraft plug-in end to end by playing text lines into a StandInServer and comparing
 * what it prints. Each test deletes the three YAML files and boots a server that enables the
 * plug-in, so the defaults are written afresh. play clears the shared buffer, runs its lines in
 * order and returns only their output. Balances come from the server and load reads the saved
 * files back. edit rewrites a file on disk before a reload or a second server, to check what is
 * read again.
 */
package me.obmevex.LoveCraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

// Drives the plug-in through the stand-in server, as the README's start does.
class LoveCraftTest
{
	/**
	 * The label the sender typed replaces <command> in the usage, so each test puts "/LovePlug" or
	 * "/lovecraft" in front of this tail.
	 */
	private static final String USAGE = " [reload | set <price|max> <number> | buy <number> | roses [page]]\n";
	/**
	 * Inventory line for one three-rose bouquet: amount 1, type, display name, lore, then an
	 * enchantment whose level equals the rose count.
	 */
	private static final String HOLDS_THREE = "Ann holds 1 RED_ROSE 3 Roses [Give it to someone] {PROTECTION_ENVIRONMENTAL=3}\n";
	/**
	 * One buffer takes everything every server instance prints, log records included, so what the
	 * constructor printed stays readable until the first play.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;

	@BeforeEach
	void start() throws Exception
	{
		// Deleting first makes each test begin from the files the plug-in writes on enable; delete
		// just returns false when a file is absent.
		for (String name : new String[] {"config.yml", "Lang.yml", "Roses.yml"})
		{
			new File("plugins/LoveCraft", name).delete();
		}
		// true registers the in-memory economy, so buy can withdraw money.
		server = new StandInServer(new PrintStream(out, true), true);
	}

	private String play(String... lines)
	{
		out.reset();
		for (String line : lines)
		{
			server.run(line);
		}
		return out.toString();
	}

	private void buy(String player, int roses)
	{
		// Funds exactly the cost at the default price of 10 a rose, grants the buy node and buys,
		// discarding the output; roses must stay within the configured max.
		play("money " + player + " " + 10 * roses, "perm " + player + " LoveCraft.Buy", player + " /LovePlug buy " + roses);
	}

	private static YamlConfiguration load(String name)
	{
		// Reads from disk each call, so it sees what the plug-in last saved.
		return YamlConfiguration.loadConfiguration(new File("plugins/LoveCraft", name));
	}

	private static void edit(String name, String from, String to) throws IOException
	{
		Path path = Paths.get("plugins/LoveCraft", name);
		// Plain text substitution on the UTF-8 contents; if from does not occur literally, the
		// file is rewritten unchanged.
		Files.write(path, new String(Files.readAllBytes(path), "UTF-8").replace(from, to).getBytes("UTF-8"));
	}

	@Test
	void enableWritesTheFilesAndAnEditedMessageSurvivesARestart() throws Exception
	{
		// The enable log line was printed by the constructor in start, before any play reset the
		// buffer.
		assertTrue(out.toString().startsWith("[INFO] [LoveCraft v1.0] Loaded Succesfully\n"));
		YamlConfiguration config = load("config.yml");
		assertEquals("&4[&cLoveCraft&4]", config.getString("Prefix"));
		assertEquals(10, config.getInt("Price"));
		assertEquals(10, config.getInt("Max"));
		assertEquals(12, load("Lang.yml").getConfigurationSection("Message").getKeys(false).size());
		assertTrue(load("Roses.yml").contains("Roses"));
		edit("Lang.yml", "Plugin was reloaded", "Read again");
		// A second server on the same files must keep the edited message rather than rewrite
		// Lang.yml.
		server = new StandInServer(new PrintStream(out, true), true);
		assertEquals("Read again", load("Lang.yml").getString("Message.Reloaded"));
	}

	@Test
	void helpShowsTheVersionAndTheFourCommands()
	{
		String help = "[console] [LoveCraft] [1.0]\n[console] /LovePlug reload: Reload the plugin\n"
				+ "[console] /LovePlug set (Price/Max) (Number): Change the config\n"
				+ "[console] /LovePlug buy (1 - 10): Buy some roses\n[console] /LovePlug roses: See your roses\n";
		assertEquals(help, play("console /LovePlug"));
		// The alias with an unknown subcommand gives the same help as no subcommand.
		assertEquals(help, play("console /LoveCraft what"));
	}

	@Test
	void reloadReadsTheThreeFilesAgain() throws Exception
	{
		edit("Lang.yml", "Plugin was reloaded", "Read again");
		edit("config.yml", "Max: 10", "Max: 7");
		edit("Roses.yml", "Roses: {}", "Roses: {Bob: {Ann: 4}}");
		assertEquals("[console] [LoveCraft] Read again\n", play("console /LovePlug reload"));
		// The help shows the max as the buy range, so "(1 - 7)" proves Max was read again.
		assertTrue(play("console /LovePlug").contains("(1 - 7)"));
		assertTrue(play("perm Bob LoveCraft.roses", "Bob /LovePlug roses").contains("[Bob]  |    -Ann: 4\n"));
	}

	@Test
	void setStoresPriceAndMaxForLaterBuys()
	{
		assertEquals("[console] [LoveCraft] You successfully changed the price\n[console] [LoveCraft] You successfully changed the max\n",
				play("console /LovePlug set price 3", "console /LovePlug set max 5"));
		assertEquals(3, load("config.yml").getInt("Price"));
		assertEquals(5, load("config.yml").getInt("Max"));
		// At price 3, five roses cost 15.0; six is above the new max of 5.
		assertEquals("Ann has 100.0\n[Ann] [LoveCraft] You have bought 5 roses for 15.0. Give the rose to a special person <3\n"
				+ "[Ann] [LoveCraft] You used an invalid number. It must be between 1 and 5\n",
				play("money Ann 100", "perm Ann LoveCraft.Buy", "Ann /LovePlug buy 5", "Ann /LovePlug buy 6"));
	}

	@Test
	void setRefusesWrongWords()
	{
		String usage = "[console] [LoveCraft] /LovePlug set (Price/Max) (Number)\n";
		assertEquals(usage + usage + usage + usage,
				play("console /LovePlug set price x", "console /LovePlug set max x", "console /LovePlug set cost 3", "console /LovePlug set price"));
		// None of the refused sets changed Price from its default.
		assertEquals(10, load("config.yml").getInt("Price"));
	}

	@Test
	void buyTakesThePriceAndGivesAMarkedBouquet() throws Exception
	{
		assertEquals("Ann has 100.0\n[Ann] [LoveCraft] You have bought 3 roses for 30.0. Give the rose to a special person <3\n" + HOLDS_THREE,
				play("money Ann 100", "perm Ann LoveCraft.Buy", "Ann /LovePlug buy 3", "Ann inventory"));
		// 100 minus 3 roses at 10 leaves 70.
		assertEquals(70, server.balance("Ann"));
		play("console /LovePlug set max 40");
		// Each bouquet's display name differs with its count, so no two stack: buys of 4 to 38
		// fill the 35 slots left after the 3-rose one, and each round adds exactly its cost.
		for (int i = 4; i <= 38; i++)
		{
			play("money Ann " + 10 * i, "Ann /LovePlug buy " + i);
		}
		// With all 36 slots taken, the 39-rose bouquet is dropped; 70 left plus 390 prints 460.0.
		assertTrue(play("money Ann 390", "Ann /LovePlug buy 39").startsWith("Ann has 460.0\nDropped on the ground: 1 RED_ROSE 39 Roses [Give it to someone]"));
		main.econ = null; // as a server loads the plug-in's classes anew
		// false registers no economy, so enabling is expected to log SEVERE and leave the plug-in
		// disabled.
		server = new StandInServer(new PrintStream(out, true), false);
		assertTrue(out.toString().contains("[SEVERE] [LoveCraft v1.0] No Vault economy was found, so the plugin is disabled\n"));
		// The new server has fresh players, so the node is granted again; the disabled plug-in's
		// command gives the server's internal-error text.
		assertEquals("[Ann] An internal error occurred while attempting to perform this command\n", play("perm Ann LoveCraft.Buy", "Ann /LovePlug buy 1"));
	}

	@Test
	void buyAcceptsOneToMaxOnly()
	{
		play("money Ann 200", "perm Ann LoveCraft.Buy");
		String invalid = "[Ann] [LoveCraft] You used an invalid number. It must be between 1 and 10\n";
		String usage = "[Ann] [LoveCraft] /LovePlug buy (1 - 10)\n";
		// 0 and 11 are numbers outside 1 to 10; a word or no number gives the usage instead.
		assertEquals(invalid + invalid + usage + usage, play("Ann /LovePlug buy 0", "Ann /LovePlug buy 11", "Ann /LovePlug buy many", "Ann /LovePlug buy"));
		assertEquals("[Ann] [LoveCraft] You have bought 1 rose for 10.0. Give the rose to a special person <3\n"
				+ "[Ann] [LoveCraft] You have bought 10 roses for 100.0. Give the rose to a special person <3\n"
				+ "Ann holds 1 RED_ROSE 1 Rose [Give it to someone] {PROTECTION_ENVIRONMENTAL=1}\n"
				+ "Ann holds 1 RED_ROSE 10 Roses [Give it to someone] {PROTECTION_ENVIRONMENTAL=10}\n",
				play("Ann /LovePlug buy 1", "Ann /LovePlug buy 10", "Ann inventory"));
		// 200 minus 10 and 100 leaves 90.
		assertEquals(90, server.balance("Ann"));
	}

	@Test
	void buyWithTooLittleMoneyGivesAndTakesNothing()
	{
		// 29 is one short of 30, so neither the balance nor the inventory changes and inventory
		// prints nothing.
		assertEquals("Ann has 29.0\n[Ann] [LoveCraft] You need 30.0$ to buy the roses\n",
				play("money Ann 29", "perm Ann LoveCraft.Buy", "Ann /LovePlug buy 3", "Ann inventory"));
		assertEquals(29, server.balance("Ann"));
	}

	@Test
	void commandsRefuseSendersWithoutTheirPermissionAndBuyRefusesTheConsole()
	{
		String denied = "[Ann] [LoveCraft] You dont have permissions to this\n";
		// Each subcommand needs its own node; the console has every node but buy needs a player.
		assertEquals(denied + denied + denied + denied + "[console] [LoveCraft] Only players can use it\n",
				play("Ann /LovePlug reload", "Ann /LovePlug set max 3", "Ann /LovePlug buy 1", "Ann /LovePlug roses", "console /LovePlug buy 1"));
		assertEquals(10, load("config.yml").getInt("Max"));
	}

	@Test
	void giveCountsTheBouquetAndSpendsOneItem()
	{
		// Two identical 3-rose bouquets stack into one slot of amount 2.
		buy("Ann", 3);
		buy("Ann", 3);
		assertEquals("[Ann] [LoveCraft] You have offered 3 roses to Bob\n[Bob] [LoveCraft] You got 3 roses from Ann\n" + HOLDS_THREE,
				play("Ann gives Bob", "Ann inventory"));
		assertEquals(3, load("Roses.yml").getInt("Roses.Bob.Ann"));
		// The regex drops each message line, which starts with a bracket; an inventory line would
		// leave the text before its lore bracket, so an empty result proves the last bouquet is
		// gone, and the count adds up to 6.
		assertEquals("", play("Ann gives Bob", "Ann inventory").replaceAll("\\[.*\n", ""));
		assertEquals(6, load("Roses.yml").getInt("Roses.Bob.Ann"));
	}

	@Test
	void rosesListsTheGiversFourToAPage()
	{
		String gifts = "";
		for (int i = 1; i <= 5; i++)
		{
			// Giver Gi buys and gives i roses, so Bob's counts are 1 to 5 in that order.
			buy("G" + i, i);
			gifts += play("G" + i + " gives Bob");
		}
		assertTrue(gifts.startsWith("[G1] [LoveCraft] You have offered 1 rose to Bob\n[Bob] [LoveCraft] You got 1 rose from G1\n"));
		String end = "[Bob]  |\n[Bob] <------------------------------------>\n";
		// The first four givers fill page 1; G5 is alone on page 2 of 2.
		assertEquals("[Bob] <----------------1/2----------------->\n[Bob]  |\n[Bob]  |    -G1: 1\n[Bob]  |    -G2: 2\n"
				+ "[Bob]  |    -G3: 3\n[Bob]  |    -G4: 4\n" + end, play("perm Bob LoveCraft.roses", "Bob /LovePlug roses"));
		assertEquals("[Bob] <----------------2/2----------------->\n[Bob]  |\n[Bob]  |    -G5: 5\n" + end, play("Bob /LovePlug roses 2"));
	}

	@Test
	void rosesAnswersNoRosesAndRefusesOtherPages()
	{
		assertEquals("[Bob] [LoveCraft] There aren't roses\n", play("perm Bob LoveCraft.roses", "Bob /LovePlug roses"));
		buy("Ann", 1);
		play("Ann gives Bob");
		String noPage = "[Bob] [LoveCraft] This page don't exist\n[Bob] /LovePlug" + USAGE;
		// With one giver only page 1 exists, so pages 2 and 0 are both refused, each followed by
		// the usage.
		assertEquals(noPage + noPage, play("Bob /LovePlug roses 2", "Bob /LovePlug roses 0"));
		// A page that is not a number gets the plug-in's hint, then the usage with the label as
		// typed.
		assertEquals("[Bob] [LoveCraft] /LovePlug roses <page>\n[Bob] /lovecraft" + USAGE, play("Bob /lovecraft roses x"));
	}

	@Test
	void aBoughtRoseCannotBeUsed()
	{
		buy("Ann", 3);
		assertEquals("Ann's click cancelled: true\n", play("Ann clicks"));
	}

	@Test
	void anOrdinaryRoseAnEmptyHandOrAPhysicalActionIsLeftAlone()
	{
		// A plain rose, without the bouquet's name, lore or enchantment.
		server.player("Ann").getInventory().addItem(new ItemStack(Material.RED_ROSE));
		// Giving a plain rose, or an empty hand as Cid does, records nothing, and neither click is
		// cancelled; the plain rose prints null name and lore.
		assertEquals("Ann's click cancelled: false\nAnn holds 1 RED_ROSE null null {}\nCid's click cancelled: false\n",
				play("Ann gives Bob", "Ann clicks", "Ann inventory", "Cid gives Bob", "Cid clicks"));
		assertFalse(load("Roses.yml").contains("Roses.Bob"));
		buy("Dan", 1);
		// Built by hand because the script only makes right-click events; a physical action must
		// not cancel even with a bouquet in hand.
		PlayerInteractEvent step = new PlayerInteractEvent(Action.PHYSICAL, server.player("Dan").getItemInHand());
		server.getPluginManager().callEvent(step);
		assertFalse(step.isCancelled());
	}
}
