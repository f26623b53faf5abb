package com.jalrezo.sdk.ui.internal.util;

import com.jalrezo.sdk.common.classes.response.ClassType;
import com.jalrezo.sdk.common.constants.ILJumpCommonConstants;
import com.jalrezo.sdk.common.pages.response.PageType;
import com.jalrezo.sdk.common.util.JalreZoCommonUtil;
import com.jalrezo.sdk.server.connection.ILJumpEditableResource;
import com.jalrezo.sdk.server.connection.ILJumpProject;
import com.jalrezo.sdk.ui.LongJumpUIPlugin;
import com.jalrezo.sdk.ui.internal.resource.JalreZoMetadata;
import com.jalrezo.sdk.ui.internal.server.JalreZoCompilationUnitResource;
import com.jalrezo.sdk.ui.internal.server.JalreZoFileResource;
import com.jalrezo.sdk.ui.internal.server.JalreZoProject;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubProgressMonitor;

/**
 * Represents various utility operations that can be performed on
 * persisted resources
 * 
 */
public class JalreZoResourceUtil {

	// Different types of folders
	private static final int FOLDER_SOURCE = 0;
	/**
	 * Only retrieveResourceFolder interprets these values, mapping them to the "src" and "page"
	 * project attributes; any other value yields a null folder.
	 */
	private static final int FOLDER_PAGE = 1;

	//Matches a package declaration
	private static final Pattern PACKAGE_DECLARATION_PATTERN = Pattern.compile("package .*;");

	//The set of JalreZoProjects created so far within the workspace. Used to cache the JalreZoProject for the next time it is accessed.
	private static Map<String, ILJumpProject> projects = new Hashtable<String, ILJumpProject>();

	/**
	 * For a given project name this will look for the corresponding project in
	 * the workspace and check to see if it is a long jump enabled project
	 * 
	 * @param projectName
	 *            (non-null)
	 * @return JalreZo project attached to the given project name; null if
	 *         arguments are not valid
	 */
	public static ILJumpProject getProject(String projectName) {

		// A cached project is returned without rechecking its nature, so it keeps resolving for as
		// long as its cache entry is present.
		ILJumpProject jalrezoProject = projects.get(projectName);
		if(jalrezoProject != null) {
			return jalrezoProject;
		}

		// The workspace root returns a handle even for a project that does not exist;
		// isNatureEnabled then throws CoreException, which is logged below and ends in null.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);

		try {

			//Check if this is a JalreZo project
			if (project != null && project.isNatureEnabled(ILJumpUIConstants.LJ_NATURE_ID)) {
				// Metadata is looked up by the project's location in the file system.
				JalreZoMetadata metadata = JalreZoMetadata.getInstance(project.getLocation().toString());
				jalrezoProject = new JalreZoProject(project, metadata);
				// Only nature-enabled projects are cached, so names of other projects repeat the
				// workspace lookup on every call.
				projects.put(projectName, jalrezoProject);
				return jalrezoProject;
			}
		} catch (CoreException e) {
			LongJumpUIPlugin.logError(JalreZoCommonUtil.concat(new String[]{"There was an error in finding long jump project: ", projectName}), e);
		} catch (URISyntaxException e) {
			LongJumpUIPlugin.logError(JalreZoCommonUtil.concat(new String[]{"There was an error in finding long jump project: ", projectName}), e);
		}

		return null;
	}

	/**
	 * Represents the code to be displayed to the user
	 * 
	 * @param classType
	 *            (non-null)
	 * @return code representing the class type
	 */
	public static String cleanseCode(ClassType classType) {
		return JalreZoCommonUtil.concat(new String[]{classType.getCode()});
	}

	/**
	 * Reads the given content line by line
	 * 
	 * @return String holding the content, each line ended by the line separator
	 * @throws IOException 
	 */
	public static String removePackageDeclaration(InputStream content) throws IOException {

		// Re-appending LINE_SEPARATOR after each readLine gives every line the same ending, and a
		// last line without one gains it; the platform default charset is used, and closing the
		// reader also closes the given stream.
		BufferedReader br = new BufferedReader(new InputStreamReader(content));

		String currentLine = null;
		StringBuilder finalCode = new StringBuilder();
		while((currentLine = br.readLine()) != null) {
			finalCode.append(currentLine).append(ILJumpCommonConstants.LINE_SEPARATOR);
		}

		br.close();

		return finalCode.toString();
	}

	/**
	 * Removes an extension from a given name
	 * 
	 * @param name
	 *            (non-null)
	 * @return name without extension; name value, if an extension does not
	 *         exist
	 */
	public static String removeExtension(String name) {

		// Cuts at the first dot, so "a.b.java" becomes "a"; a dot at index 0 counts as no
		// extension, so ".ljfiles" comes back unchanged.
		int inx = name.indexOf(".");

		return inx > 0 ? name.substring(0, inx) : name;
	}

	/**
	 * Updates the metadata store with the class attributes
	 * 
	 * @param wsResource
	 *            (non-null)
	 * @param metadata
	 *            JalreZo metadata (non-null)
	 * @param resourceName
	 *            contains the name representation that is used within metadata if the given resource 
	 *            name has an extension attached to it, then those will be appended to the name in the metadata store
	 * @param resource
	 *            (non-null)
	 */
	public static void updateMetadata(IResource wsResource, JalreZoMetadata metadata, String resourceName, ILJumpEditableResource<?> resource) {

		// Models that are neither classes nor pages still record objectid as null and
		// lastModifiedDate as "0".
		String objectId = null;
		long lastModifiedDate = 0;

		//Relevant attribute information
		Object jaxbModel = resource.getJAXBModel();
		if (jaxbModel instanceof ClassType) {

			ClassType classType = (ClassType)jaxbModel;
			//get the id and last modified date first
			objectId = classType.getId();
			lastModifiedDate = classType.getDateModified();
			//save the package name info as a resource attribute
			metadata.addResourceAttribute(resourceName, "packageName", classType.getPackageName());
			metadata.addResourceAttribute(resourceName, "isGlobal", String.valueOf(classType.isIsGlobalClass()));
		} else if(jaxbModel instanceof PageType) {
			PageType page = (PageType)jaxbModel;
			objectId = page.getId();
			lastModifiedDate = page.getDateModified();
		}
		//save the id and last modified date as resource attributes
		metadata.addResourceAttribute(resourceName, "objectid", objectId);
		metadata.addResourceAttribute(resourceName, "lastModifiedDate", String.valueOf(lastModifiedDate));

		//set the local modified timestamp
		long timestamp = wsResource.getModificationStamp();
		// NULL_STAMP means the resource does not exist or is not local; any earlier
		// localModifiedTimestamp attribute is then left as it was.
		if (timestamp != IResource.NULL_STAMP) {
			metadata.addResourceAttribute(resourceName, "localModifiedTimestamp", String.valueOf(timestamp));
		}
	}

	/**
	 * Converts a given resource to an IResource object
	 * 
	 * @param resource (non-null)
	 * @return IResource representation
	 */
	public static IResource retrieveResource(ILJumpEditableResource<?> resource) {

		//For editable and compilation unit resources
		if(resource instanceof JalreZoCompilationUnitResource) {
			return ((JalreZoCompilationUnitResource)resource).getFile();
		} 
		else if(resource instanceof JalreZoFileResource) {
			return ((JalreZoFileResource)resource).getFile();
		}

		return null;
	}

	/**
	 * Creates the local resources
	 * 
	 * @param jalrezoProject
	 *            (non-null)
	 * @param resources
	 *            (non-null) 
	 * @param monitor
	 */
	public static void createResources(final JalreZoProject jalrezoProject, final ILJumpEditableResource<?>[] resources, final IProgressMonitor monitor) {

		// One unit of the parent monitor per resource; each class spends its unit on package
		// creation.
		final IProgressMonitor resourceCreationMonitor = new SubProgressMonitor(monitor, resources.length);

		final JalreZoMetadata metadata = jalrezoProject.getMetadata();

		for(final ILJumpEditableResource<?> resource : resources) {

			//local variables for bundle of resource information
			String resourcePath = null, resourceContent = null, resourceName = null;

			// Bundle up all needed information for creating resources

			//Class resource related
			Object jaxbObject = resource.getJAXBModel();
			if(jaxbObject instanceof ClassType) {

				ClassType classType = (ClassType)jaxbObject;

				String className = classType.getName(), packageName = classType.getPackageName();

				// Package "com.acme" becomes the relative path "com/acme".
				String path = packageName.replaceAll("\\.", "/");

				//Don't create resources if the package creation failed
				boolean success = createPackage(jalrezoProject, path, new SubProgressMonitor(resourceCreationMonitor, 1));
				if(!success) {
					LongJumpUIPlugin.logError(new StringBuilder().append("Package creation failed for package: ").append(packageName)
							.append(".  Class '").append(className).append("' will be skipped.").toString(), null);
					// A skipped class gets neither a file nor metadata entries.
					continue;
				}

				String srcFolder = retrieveResourceFolder(jalrezoProject, FOLDER_SOURCE);

				resourceContent = cleanseCode(classType);
				// For src folder "src", package "com.acme" and class "Foo", this gives path
				// "/src/com/acme/Foo.java" and metadata name "src.com.acme.Foo.java", the same
				// name toJalreZoPath derives from the workspace path.
				resourcePath = JalreZoCommonUtil.concat(new String[]{"/", srcFolder, "/", path, "/", className, ILJumpUIConstants.EXTENSION_JAVA});
				resourceName = JalreZoCommonUtil.concat(new String[]{srcFolder, ".", packageName, ".", className, ILJumpUIConstants.EXTENSION_JAVA});
			} else if(jaxbObject instanceof PageType) {

				PageType pageType = (PageType)jaxbObject;

				String pageName = pageType.getName();

				String pageFolder = retrieveResourceFolder(jalrezoProject, FOLDER_PAGE);

				resourceContent = pageType.getCode();
				resourcePath = JalreZoCommonUtil.concat(new String[]{"/", pageFolder, "/", pageName});
				resourceName = JalreZoCommonUtil.concat(new String[]{pageFolder, ".", pageName});
			}

			// Models of any other type leave the path null and are ignored.
			if(resourcePath != null) {

				// Create a resource in the local workspace
				IFile file = createFile(jalrezoProject, resourcePath, resourceContent, resourceCreationMonitor);

				// Update local resource; a file that could not be written gets no metadata
				if(file != null) {
					updateMetadata(file, metadata, resourceName, resource);
				}
			}
		}
	}

	/**
	 * Creates the given file on the file-system based on the content.  If the file exists, then the content will be replaced.
	 * 
	 * @param jalrezoProject
	 *            (non-null)
	 * @param fileName
	 *            (non-null)
	 * @param content
	 *            (non-null)
	 * @param monitor
	 * @return created file; null, if there is an exception
	 */
	private static IFile createFile(JalreZoProject jalrezoProject, String fileName, String content, IProgressMonitor monitor) {

		IProject project = jalrezoProject.getProject();

		InputStream inStream = null;
		try {
			//Replace the contents if the file exists; otherwise create it
			IFile file = project.getFile(new Path(fileName));
			inStream = new ByteArrayInputStream(content.getBytes());
			// Both branches pass force, so a file that is out of sync with the file system does
			// not make the write fail; setContents also keeps the previous contents in local
			// history.
			if(file.exists()) {
				file.setContents(inStream, true, true, monitor);
			} else {
				file.create(inStream, true, null);
			}

			return file;
		} catch (CoreException e) {
			LongJumpUIPlugin.logError(JalreZoCommonUtil.concat(new String[]{"Failed to create file: ", fileName}), e);
		} finally {
			// Close failures are ignored, since the file has already been written or the error
			// logged.
			try {
				if (inStream != null) {
					inStream.close();
				}
			} catch (Exception e) {}
		}

		return null;
	}

	/**
	 * Retrieves the resources folder based on the given type
	 * 
	 * @param jalrezoProject
	 * @param type
	 * @return folder path; null, if an invalid type is specified
	 */
	private static String retrieveResourceFolder(JalreZoProject jalrezoProject, int type) {

		JalreZoMetadata metadata = jalrezoProject.getMetadata();

		return FOLDER_SOURCE == type ? metadata.getProjectAttribute("src") : 
			FOLDER_PAGE == type ? metadata.getProjectAttribute("page") : null;
	}

	/**
	 * Create the package given a partial path
	 * @param packageName (non-null)
	 * @param monitor
	 * @return true if the package creation succeeds; false, otherwise
	 */
	private static boolean createPackage(JalreZoProject jalrezoProject, String packageName, IProgressMonitor monitor) {

		String sourceFolderName = retrieveResourceFolder(jalrezoProject, FOLDER_SOURCE);

		IProject project = jalrezoProject.getProject();

		//A pre-condition for having a src folder
		IFolder srcFolder = project.getFolder(sourceFolderName);
		if (!srcFolder.exists()) {
			return false;
		}

		try {
			IFolder packageFolder = project.getFolder(JalreZoCommonUtil.concat(new String[]{sourceFolderName, "/", packageName}));
			// Each level is created in turn, because IFolder.create fails when the parent is
			// missing; "com/acme/util" creates com, then com/acme, then com/acme/util, skipping
			// levels that already exist.
			if (!packageFolder.exists()) {
				// Need to do some creation
				StringTokenizer st = new StringTokenizer(packageName, "/");

				// Need to tolerate cases where there are multiple forward slashes in a row in packageName; skip over them
				String subPackage = "";
				while (st.hasMoreTokens()) {
					// A slash is added only after the first segment, so the path never starts with
					// one.
					subPackage = JalreZoCommonUtil.concat(new String[]{subPackage, subPackage.equals("") ? "" : "/", st.nextToken()});
					packageFolder = project.getFolder(JalreZoCommonUtil.concat(new String[]{sourceFolderName, "/", subPackage}));
					if (!packageFolder.exists()) {
						packageFolder.create(false, true, monitor);
					}
				}
			}
		} catch (CoreException e) {
			LongJumpUIPlugin.logError(JalreZoCommonUtil.concat(new String[]{"Package creation failed: ", e.getMessage()}), e);

			return false;
		}

		return true;
	}

	/**
	 * Converts IPath representation to a JalreZo resource name
	 * 
	 * @param fullPath
	 * 			the IPath object
	 * @return long jump resource name; if invalid, then null will be returned
	 */
	public static String toJalreZoPath(IPath fullPath) {

		String[] segments = fullPath.segments();

		// Needs at least the project segment plus one more; the first segment, the project name,
		// is dropped.
		if(segments.length < 2) {
			return null;
		}

		//Convert /src/<package>/<filename> ---> src.<package>.<filename> OR /page/<filename> ---> page.<filename>
		StringBuilder resourceNameSB = new StringBuilder();
		for(int i=1;i < segments.length;i++) {

			resourceNameSB.append(segments[i]).append(".");
		}

		// For /MyProj/src/com/acme/Foo.java this gives src.com.acme.Foo.java, with the trailing
		// dot removed.
		return resourceNameSB.toString().substring(0, resourceNameSB.length() - 1);
	}

	/**
	 * Detects an invalid resource
	 * 
	 * @param resource
	 * @return true if the resource is unknown
	 */
	public static boolean isUnrecognizedResource(IResource resource) {

		String resourceName = resource.getName();

		// Folders and every other file name count as unrecognized as well; the match is case
		// sensitive.
		return !(resourceName.endsWith(ILJumpUIConstants.EXTENSION_JAVA) || resourceName.endsWith(ILJumpUIConstants.EXTENSION_JSP));
	}

	/**
	 * Recursively retrieves all the resources that are ancestors of the given resource
	 * 
	 * @param resource (non-null)
	 * @return all the ancestors for the specified resource
	 */
	public static IResource[] retrieveAncestors(IResource resource) {

		List<IResource> ancestors = new ArrayList<IResource>();
		retrieveAncestors(ancestors, resource);

		return ancestors.toArray(new IResource[ancestors.size()]);
	}

	/**
	 * Recursively retrieves all the resources that are ancestors of the given resource
	 * 
	 * @param ancestors (non-null)
	 * 			Will be used to accumulate all the ancestors to the given resource
	 * @param resource 
	 * 			May be null 
	 */
	private static void retrieveAncestors(List<IResource> ancestors, IResource resource) {

		if(resource == null) {
			return;
		}

		// The resource itself comes first, then each parent in turn; recursion ends after the
		// workspace root, whose parent is null.
		ancestors.add(resource);
		retrieveAncestors(ancestors, resource.getParent());
	}

	/**
	 * Deletes a local resource and attempts to delete all related resources up
	 * to the source folder or page folder
	 * 
	 * @param localResource
	 *            (non-null)
	 * @param resource
	 * @throws CoreException 
	 */
	public static void deleteLocalResource(IResource localResource, ILJumpEditableResource<?> resource) throws CoreException {

		if (localResource == null) {
			return;
		}

		IContainer container = localResource.getParent();

		// After the forced delete, the upward walk stops at the project and at any two-segment
		// folder path such as "/MyProj/src" (matched when both names are word characters), so the
		// source or page folder itself is kept.
		localResource.delete(true, new NullProgressMonitor());

		// Attempt to delete the parents too if they are empty
		if (container.getType() == IResource.FOLDER && !container.getFullPath().toString().matches("(/[\\w\\d]*){2}")) {

			IResource[] children = container.members();
			// Only class resources cascade, and only when the folder is left empty; deleting a
			// page never removes a folder.
			if ((children == null || children.length == 0) && resource.getJAXBModel() instanceof ClassType) {
				deleteLocalResource(container, resource);
			}
		}
	}
}
