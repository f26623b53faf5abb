/*
 * Ties a server page resource to a workspace file: each update first runs the superclass update,
 * then writes the page model's code into the file as it stands, without the cleansing that the
 * class resource applies.
 */
package com.jalrezo.sdk.ui.internal.server;

import com.jalrezo.sdk.common.pages.response.PageType;
import com.jalrezo.sdk.server.common.JalreZoStatusEnum;
import com.jalrezo.sdk.server.connection.ILJumpResourceMetadata;
import com.jalrezo.sdk.server.connection.impl.JalreZoPageResource;
import com.jalrezo.sdk.server.connection.impl.JalreZoServerConnection;
import com.jalrezo.sdk.server.exceptions.JalreZoServerException;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;

public class JalreZoFileResource extends JalreZoPageResource {
	/**
	 * update writes to whatever file is set at the time of the call, so setFile redirects later
	 * saves.
	 */
	private IFile file;

	public JalreZoFileResource(IFile file, JalreZoServerConnection serverConnection, PageType jaxbModel, ILJumpResourceMetadata metadata) {
		super(serverConnection, jaxbModel, metadata);
		this.file = file;
	}
	
	@Override
	public void update() throws JalreZoServerException {
		super.update();
		try
		{
			//then save the element
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(getJAXBModel().getCode().getBytes());
			// Overwrites the file even if it is out of sync with disk, keeping the previous
			// contents in local history.
			file.setContents(byteArrayInputStream, true, true, new NullProgressMonitor());
		}
		catch (CoreException e)
		{
			// The workspace failure reaches callers as a JalreZoServerException.
			throw new JalreZoServerException(JalreZoStatusEnum.INTERNAL_ERROR, e);
		}
	}
	public IFile getFile()
	{
		return file;
	}
	public void setFile(IFile file)
	{
		this.file = file;
	}
}
