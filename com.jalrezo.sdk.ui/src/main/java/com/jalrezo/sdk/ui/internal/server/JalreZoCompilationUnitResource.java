/*
 * Ties a server class resource to a workspace file, so that once the superclass update completes,
 * the model's code is passed through JalreZoResourceUtil.cleanseCode and written over that file.
 */
package com.jalrezo.sdk.ui.internal.server;

import com.jalrezo.sdk.common.classes.response.ClassType;
import com.jalrezo.sdk.server.common.JalreZoStatusEnum;
import com.jalrezo.sdk.server.connection.ILJumpResourceMetadata;
import com.jalrezo.sdk.server.connection.impl.JalreZoClassResource;
import com.jalrezo.sdk.server.connection.impl.JalreZoServerConnection;
import com.jalrezo.sdk.server.exceptions.JalreZoServerException;
import com.jalrezo.sdk.ui.internal.util.JalreZoResourceUtil;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;

public class JalreZoCompilationUnitResource extends JalreZoClassResource {
	private IFile file;
	public JalreZoCompilationUnitResource(IFile file, JalreZoServerConnection serverConnection, ClassType jaxbModel, ILJumpResourceMetadata metadata) {
		super(serverConnection, jaxbModel, metadata);
		this.file = file;
	}
	
	@Override
	public void update() throws JalreZoServerException
	{
		// The superclass update runs first; if it throws, the file is left as it was.
		super.update();
		try
		{
			//then save the element
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream( JalreZoResourceUtil.cleanseCode( getJAXBModel()).getBytes());
			// With force set to true the write goes ahead even when the workspace is out of sync
			// with disk, and with keepHistory set to true the old contents stay in local history;
			// getBytes uses the platform default charset.
			file.setContents(byteArrayInputStream, true, true, new NullProgressMonitor());
		}
		catch (CoreException e)
		{
			// Callers see only JalreZoServerException, with the Eclipse failure as its cause.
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
