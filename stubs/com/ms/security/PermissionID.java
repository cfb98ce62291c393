// Stand-in for the permission identifiers of the Microsoft browser VM (com.ms.security),
// which no registry serves; only the member that the installer uses.
package com.ms.security;

public class PermissionID
{
	public static final PermissionID SYSTEM = new PermissionID();
}
