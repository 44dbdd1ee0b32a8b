// Stand-in for Vault's net.milkbowl.vault.economy.Economy: the service an economy plug-in provides.
package net.milkbowl.vault.economy;

public interface Economy
{
	EconomyResponse withdrawPlayer(String playerName, double amount);
}
