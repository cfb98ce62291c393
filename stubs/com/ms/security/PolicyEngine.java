// Stand-in for the policy engine of the Microsoft browser VM (com.ms.security), which no
// registry serves. No security manager runs here, so every permission asked for is granted.
package com.ms.security;

public class PolicyEngine
{
	public static void assertPermission(PermissionID id)
	{
	}
}
