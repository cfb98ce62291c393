// Stand-in for the privilege manager of the Netscape browser VM (netscape.security), which
// no registry serves. No security manager runs here, so every privilege asked for is granted.
package netscape.security;

public class PrivilegeManager
{
	public static void enablePrivilege(String privilege)
	{
	}
}
