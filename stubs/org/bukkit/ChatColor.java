// Stand-in for the Bukkit API's org.bukkit.ChatColor: the colours main uses, as '§' and their code.
package org.bukkit;

public enum ChatColor
{
	BLUE('9'), GRAY('7'), GREEN('a'), GOLD('6'), LIGHT_PURPLE('d'), RED('c');

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	@Override
	public String toString()
	{
		return "\u00A7" + code;
	}

	public static String translateAlternateColorCodes(char alt, String text)
	{
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length - 1; i++)
		{
			if (chars[i] == alt && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(chars[i + 1])) >= 0)
			{
				chars[i] = '\u00A7';
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}

	public static String stripColor(String text)
	{
		// Removes § with whatever character follows, unlike Bukkit, which strips only valid colour
		// codes.
		return text.replaceAll("\u00A7.", "");
	}
}
