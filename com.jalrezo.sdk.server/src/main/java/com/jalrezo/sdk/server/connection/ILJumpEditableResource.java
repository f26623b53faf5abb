package com.jalrezo.sdk.server.connection;

import com.jalrezo.sdk.server.common.JalreZoStatusEnum;
import com.jalrezo.sdk.server.exceptions.JalreZoServerException;

/**
 * Resource which represents an editable library's resource (eg: page,
 * table, enum, etc.).
 *
 * <p>Editable resources means the following operations are supported:</P>
 * <ul>
 * <li>{@link #saveOnServer()}</li>
 * <li>{@link #fetchFromServer()}</li>
 * <li>{@link #deleteFromServer()}</li>
 * </ul>
 *
 * <p> Editable resources also have other key features in common like:</P>
 * <ul>
 * <li>{@link #getMetadata()}</li>
 * <li>{@link #getJAXBModel()}</li>
 * <li>{@link #getProject()}</li>
 * <li>{@link #getPath()}</li>
 * </ul>
 *
 * @param <RESOURCE> editable resource like page, enum, etc.
 *
 */
public interface ILJumpEditableResource<RESOURCE> {

	/**
	 * Saves the resource on the server
	 *
	 * @return server status
	 * @throws JalreZoServerException if an exception occurs during save
	 */
	public JalreZoStatusEnum saveOnServer() throws JalreZoServerException;

	/**
	 * Fetch resource from the server
	 *
	 * @return server status
	 * @throws JalreZoServerException if an exception occurs during fetch
	 */
	public JalreZoStatusEnum fetchFromServer() throws JalreZoServerException;

	/**
	 * Delete resource from the server
	 *
	 * @return server status
	 * @throws JalreZoServerException if an exception occurs during delete
	 */
	public JalreZoStatusEnum deleteFromServer() throws JalreZoServerException;

	/**
	 * Updates the local copy from the local file or the remote server
	 *
	 * @throws JalreZoServerException if an exception occurs during update
	 */
	public void update() throws JalreZoServerException;

	/**
	 * Returns the actual JAXB representation of the resource (model).
	 */
	public RESOURCE getJAXBModel();

	/**
	 * Sets the JAXB model to remote resource
	 *
	 * @param resourceModel model of the resource
	 */
	public void setJAXBModel(RESOURCE resourceModel);

	/**
	 * Returns the associated project with resource
	 *
	 * @return JalreZoProject - associated project with the resource
	 */
	public ILJumpProject getProject();

	/**
	 * Sets the project for the editable resource.
	 *
	 * @param project - project to attach with the resource
	 */
	public void setProject(ILJumpProject project);

	/**
	 * Returns the path of an editable resource
	 *
	 * @return path of an editable resource
	 */
	public String getPath();

	/**
	 * Sets the path for an editable resource
	 *
	 * @param path path of an editable resource
	 */
	public void setPath(String path);

	/**
	 * Returns meta required to maintain a resource
	 *
	 * @return metadata of a resource
	 */
	public ILJumpResourceMetadata getMetadata();

	/**
	 * Sets metadata for a resource
	 *
	 * @param metadata metadata of a resource
	 */
	public void setMetadata(ILJumpResourceMetadata metadata);
}
