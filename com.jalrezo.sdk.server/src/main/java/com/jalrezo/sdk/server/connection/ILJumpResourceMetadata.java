package com.jalrezo.sdk.server.connection;

/**
 * Meta necessary for managing a resource
 */
public interface ILJumpResourceMetadata {

	/**
	 * Returns whether the resource is in pending state with the server.
	 */
	public boolean isNew();

	/**
	 * Cleared after the first successful save, so later saves use PUT on the resource's id instead
	 * of POST.
	 */
	public void setNew(boolean isNew);

	/**
	 * Returns the last modified date in milliseconds
	 */
	public long getLastModifiedDate();

	/**
	 * Updates the last modified date of the resource
	 */
	public void setLastModifiedDate(long lastModifiedDate);
}
