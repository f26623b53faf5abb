package com.jalrezo.sdk.server.connection;

import java.net.URI;

import org.eclipse.core.runtime.CoreException;

/**
 * Provide access to an JalreZo project represents an actual server connection.
 */
public interface ILJumpProject {

	/**
	 * Base server URI against which all service URI's are resolved
	 */
	public URI getBaseURI();

	/**
	 * Returns the username of the project
	 */
	public String getUsername();

	/**
	 * Returns the password of the project
	 */
	public String getPassword();

	/**
	 * Returns the destination where the  libraries are located
	 */
	public String getLibraryDestination();

	/**
	 * Refreshes the hierarchy of the project.
	 */
	public void refresh();

	/**
	 * Finds all members which reside inside this project
	 *
	 * @param fullPathMember path of the full member whether inside or outside
	 * its package. Provide `null` to retrieve all members present in that
	 * package
	 * @return list of {@link ILJumpEditableResource}s
	 * @throws CoreException if the members cannot be retrieved
	 */
	public ILJumpEditableResource<?>[] findMembers(Object fullPathMember) throws CoreException;
}
