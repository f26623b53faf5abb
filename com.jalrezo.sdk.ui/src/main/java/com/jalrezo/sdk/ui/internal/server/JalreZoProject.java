package com.jalrezo.sdk.ui.internal.server;

import com.jalrezo.sdk.common.classes.response.ClassType;
import com.jalrezo.sdk.common.classes.response.ObjectFactory;
import com.jalrezo.sdk.common.constants.ILJumpCommonConstants;
import com.jalrezo.sdk.common.pages.response.PageType;
import com.jalrezo.sdk.server.connection.ILJumpEditableResource;
import com.jalrezo.sdk.server.connection.ILJumpProject;
import com.jalrezo.sdk.server.connection.ILJumpResourceMetadata;
import com.jalrezo.sdk.server.connection.JalreZoServerConnectionFactory;
import com.jalrezo.sdk.server.connection.impl.JalreZoResourceMetadata;
import com.jalrezo.sdk.server.connection.impl.JalreZoServerConnection;
import com.jalrezo.sdk.ui.LongJumpUIPlugin;
import com.jalrezo.sdk.ui.internal.exceptions.JalreZoEncryptionException;
import com.jalrezo.sdk.ui.internal.resource.ILJumpMetadataAttributes;
import com.jalrezo.sdk.ui.internal.resource.JalreZoMetadata;
import com.jalrezo.sdk.ui.internal.util.ILJumpUIConstants;
import com.jalrezo.sdk.ui.internal.util.JalreZoEncryptionUtil;
import com.jalrezo.sdk.ui.internal.util.JalreZoResourceUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.ICompilationUnit;

/**
 * Wraps an Eclipse project and its JalreZo metadata. Finds .java and .jsp files and turns them into
 * editable resources.
 */
public class JalreZoProject implements ILJumpProject, ILJumpCommonConstants, ILJumpMetadataAttributes, ILJumpUIConstants {
	private static ObjectFactory classResponseFactory = new ObjectFactory();
	private static com.jalrezo.sdk.common.pages.response.ObjectFactory pageResponseFactory = new com.jalrezo.sdk.common.pages.response.ObjectFactory();
	private IProject project;
	private JalreZoMetadata metadata;
	private URI baseURI;
	
	public JalreZoProject(IProject project, JalreZoMetadata metadata) throws URISyntaxException
	{
		this.project = project;
		this.metadata = metadata;
		// A malformed baseuri value fails construction with URISyntaxException. A null value makes
		// the URI constructor throw NullPointerException.
		baseURI = new URI(metadata.getProjectAttribute("baseuri"));
	}
	
	public URI getBaseURI()
	{
		return baseURI;
	}

	public String getUsername() {
		return metadata.getProjectAttribute("username");
	}

	/**
	 * Decrypts the stored password; returns null if decryption fails
	 */
	public String getPassword() {
		String encrypted  = this.metadata.getProjectAttribute("password");
		String decrypted = null;
		try
		{
			decrypted = JalreZoEncryptionUtil.decrypt(encrypted, project);
		}
		catch(JalreZoEncryptionException e)
		{
			LongJumpUIPlugin.logError("There was an error decrypting the password", e);
		}
		return decrypted;
		
	}

	public IProject getEclipseProject() {
		return project;
	}
	
	public String getLibraryDestination() {
		return metadata.getProjectAttribute("lib");
	}
	
	@Override
	public void refresh(){
		try {
			// Refreshes the whole resource tree. A failure is only logged, so callers go on with
			// possibly stale workspace state.
			project.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
		} catch (CoreException e) {
			LongJumpUIPlugin.log(new Status(IStatus.ERROR, "com.jalrezo.sdk.ui", "Error while attempting to refresh the project locally", e));
		}
	}
	/**
	 * Any IOException from reading files is rethrown as CoreException. The array follows traversal
	 * order.
	 */
	@Override
	public ILJumpEditableResource<?>[] findMembers(Object resource) throws CoreException
	{
		try
		{
			List<ILJumpEditableResource<?>> discovered = new ArrayList<ILJumpEditableResource<?>>();
			findMembers(resource, discovered);
			return discovered.toArray(new ILJumpEditableResource<?>[discovered.size()]);
		}
		catch (IOException e)
		{
			throw new CoreException(new Status(IStatus.ERROR, "com.jalrezo.sdk.ui", "Error finding members of long jump project", e));
		}
	}
	
	private void findMembers(Object resourceObj, List<ILJumpEditableResource<?>> discovered) throws CoreException, IOException
	{
		// Takes a resource directly, or through its adapter. Anything else resolves to null and is
		// skipped without error.
		IResource resource = resourceObj instanceof IResource ? (IResource) resourceObj :
			resourceObj instanceof IAdaptable ? ((IAdaptable)resourceObj).getAdapter(IResource.class) :
				null;
		if(resource == null)
			return;
		// Files are processed and folders and projects are searched recursively. Other resource
		// types add nothing.
		switch(resource.getType())
		{
			case IResource.FILE:
			{
				// The original object is passed on so a compilation unit can supply its package
				// without parsing.
				processFile(resourceObj, resource, discovered);
				break;
			}
			case IResource.FOLDER:
			case IResource.PROJECT:
			{
				//recursively process files
				IResource[] resources = ((IContainer)resource).members();
				for(IResource child : resources)
				{
					findMembers(child, discovered);
				}
				break;
			}
		}
	}
	
	private void processFile(Object resourceObj, IResource resource, List<ILJumpEditableResource<?>> discovered) throws CoreException, IOException
	{
		String resourceName = JalreZoResourceUtil.toJalreZoPath(resource.getFullPath());
		// Files with no JalreZo path are ignored.
		if(resourceName == null)
			return;
		
		String objectId = metadata.getResourceAttribute(resourceName, "objectid");
		String lastModifiedDate = metadata.getResourceAttribute(resourceName, "lastModifiedDate");
		// A missing objectid marks the resource as new. A missing lastModifiedDate becomes 0. A
		// non-numeric date throws NumberFormatException.
		ILJumpResourceMetadata resourceMetadata = new JalreZoResourceMetadata(objectId == null, lastModifiedDate == null ? 0L : Long.parseLong(lastModifiedDate));
		
		// The extension check is case-sensitive, and other files are skipped.
		if(resourceName.endsWith(".java"))
			processClassFile(resourceObj, resourceMetadata, resourceName, objectId, discovered);
		else if(resourceName.endsWith(".jsp"))
			processPageFile(resource, resourceMetadata, resourceName, objectId, discovered);
	}
	
	private void processClassFile(Object resourceObj, ILJumpResourceMetadata resourceMetadata, String path, String objectId, List<ILJumpEditableResource<?>> discovered) throws IOException, CoreException
	{
		IFile file = null;
		if(resourceObj instanceof IFile)
			file = (IFile) resourceObj;
		else if(resourceObj instanceof IAdaptable)
		{
			IResource resource = ((IAdaptable)resourceObj).getAdapter(IResource.class);
			file = resource instanceof IFile ? (IFile)resource : null;
		}
		
		// Only a real IFile can be read and later written back.
		if(file == null)
			return;
		
		ClassType classType = classResponseFactory.createClassType();
		
		//determine the package name, read it from file if new otherwise read from meta-data
		String packageName = resourceMetadata.isNew() ? findPackageName(resourceObj, file) : metadata.getResourceAttribute(path, "packageName");
		
		//and configure the class model accordingly
		classType.setCode(JalreZoResourceUtil.removePackageDeclaration(file.getContents()));
		classType.setDateModified(resourceMetadata.getLastModifiedDate());
		classType.setId(objectId);
		classType.setName(JalreZoResourceUtil.removeExtension(file.getName()));
		classType.setPackageName(packageName);
		String isGlobal = metadata.getResourceAttribute(path, "isGlobal");
		// Only the exact string "true" marks a class as global. A missing attribute gives false.
		classType.setIsGlobalClass("true".equals(isGlobal));
		
		JalreZoCompilationUnitResource classResource = 
			new JalreZoCompilationUnitResource(file, (JalreZoServerConnection)JalreZoServerConnectionFactory.getConnection(this), classType, resourceMetadata);
		classResource.setProject(this);
		classResource.setPath(path);
		discovered.add(classResource);
	}
	
	/**
	 * Finds the first line that starts with the "package" keyword. It drops the text up to the
	 * keyword and from the first ';' on. For "package com.a; // x" the start is 7, the text up to
	 * the ';' is " com.a", and trimming gives "com.a".
	 */
	private String findPackageName(Object resourceObj, IFile file) throws CoreException, IOException
	{
		//if it is a compilation unit just get that asssoication
		if(resourceObj instanceof ICompilationUnit)
			return ((ICompilationUnit)resourceObj).getParent().getElementName();
		
		//otherwise read up to the first line containing the package keyword
		BufferedReader reader = new BufferedReader( new InputStreamReader(file.getContents()));
		String currentLine = null;
		String packageName = null;
		while((currentLine = reader.readLine()) != null)
		{
			final int index = currentLine.indexOf("package");
			if(!currentLine.trim().startsWith("package "))
				continue;
			int length = currentLine.length();
			final int startIndex = index + "package".length();
			// A line that ends right after the keyword leaves the result null.
			if(length > startIndex)
			{
				//get the package minus ending ; char and what follows it
				//is going to return something like this : " packageName"
				//need to remove the space
				packageName = currentLine.substring(startIndex).split(";")[0];
			}
			// The search stops at the first match, even if no name was taken from it.
			break;
		}
		reader.close();
		
		//remove space if needed; no declaration means the default package
		return packageName == null ? null : packageName.trim();
	}
	
	private void processPageFile(IResource resource, ILJumpResourceMetadata resourceMetadata, String path, String objectId, List<ILJumpEditableResource<?>> discovered) throws CoreException, IOException
	{
		//can only deal with files at this point
		if (!(resource instanceof IFile))
			return;
		PageType page = pageResponseFactory.createPageType();
		
		IFile file = (IFile)resource;
		// Pages are read whole into the model, with no package handling.
		page.setCode(readInputStream(file.getContents()));
		page.setDateModified(resourceMetadata.getLastModifiedDate());
		page.setId(objectId);
		page.setName(file.getName());
		
		JalreZoFileResource pageResource = new JalreZoFileResource(file, (JalreZoServerConnection)JalreZoServerConnectionFactory.getConnection(this), page, resourceMetadata);
		pageResource.setProject(this);
		pageResource.setPath(path);
		discovered.add(pageResource);
	}
	public JalreZoMetadata getMetadata()
	{
		return metadata;
	}

	/**
	 * Reads 1024-byte chunks until read returns -1 or 0. The bytes are decoded together with the
	 * platform default charset, so a character split between two chunks stays whole, and the
	 * stream is closed here.
	 */
	private String readInputStream(InputStream contents) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count = 0;
		while((count = contents.read(buffer, 0, 1024)) > 0)
		{
			bytes.write(buffer, 0, count);
		}
		contents.close();
		return bytes.toString();
	}
	
	public IProject getProject()
	{
		return project;
	}
	public void setProject(IProject project)
	{
		this.project = project;
	}
	@Override
	public boolean equals(Object obj) {
		if(obj == this)
			return true;
		if(obj instanceof JalreZoProject)
		{
			JalreZoProject other = (JalreZoProject) obj;
			// Two instances are equal when they wrap the same Eclipse project, whatever their
			// metadata.
			return other.getProject().equals(getProject());
		}
		// For other types this falls to Object.equals, which is false because identity was already
		// checked.
		return super.equals(obj);
	}

	/**
	 * Consistent with equals: instances wrapping the same Eclipse project share a hash code, so
	 * they find the same server connection.
	 */
	@Override
	public int hashCode() {
		return getProject().hashCode();
	}
}
