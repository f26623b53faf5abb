/*
 * Creates a workspace project for the SDK from the settings on a single wizard page, and can also
 * load that project's content from a server. performFinish copies the page values into
 * RunnableWithResult, which runs doFinish in a forked, non-cancelable progress dialog and hands
 * back its boolean result. doFinish first builds the local project: it sets the natures, creates
 * the folders, builds a classpath from the source folder and the default VM libraries, and writes
 * the metadata with an encrypted password. If a URL, user name and password were all given,
 * doFinish then connects to the server to get the package prefix, library jars, classes and pages,
 * and saves the metadata again. Some server failures go through displayError, which deletes the
 * project and leaves the wizard open with the message shown; others are only logged.
 */
package com.jalrezo.sdk.ui.internal.wizard;

import com.jalrezo.sdk.common.classes.response.ClassType;
import com.jalrezo.sdk.common.company.response.CompanyInfoType;
import com.jalrezo.sdk.common.pages.response.PageType;
import com.jalrezo.sdk.common.util.JalreZoCommonUtil;
import com.jalrezo.sdk.server.common.JalreZoStatusEnum;
import com.jalrezo.sdk.server.connection.ILJumpEditableResource;
import com.jalrezo.sdk.server.connection.ILJumpServerConnection;
import com.jalrezo.sdk.server.connection.JalreZoServerConnectionFactory;
import com.jalrezo.sdk.server.connection.JalreZoServerResponse;
import com.jalrezo.sdk.server.exceptions.JalreZoServerException;
import com.jalrezo.sdk.ui.LongJumpUIPlugin;
import com.jalrezo.sdk.ui.internal.JalreZoUIMessages;
import com.jalrezo.sdk.ui.internal.decorator.JalreZoResourceDecorator;
import com.jalrezo.sdk.ui.internal.exceptions.JalreZoEncryptionException;
import com.jalrezo.sdk.ui.internal.resource.JalreZoMetadata;
import com.jalrezo.sdk.ui.internal.server.JalreZoProject;
import com.jalrezo.sdk.ui.internal.util.JalreZoEncryptionUtil;
import com.jalrezo.sdk.ui.internal.util.JalreZoResourceUtil;
import com.jalrezo.sdk.ui.internal.util.JalreZoUIUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jdt.launching.LibraryLocation;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * 
 * This class provides the functionality for creating LongJump SDK projects.
 * 
 * 
 */
public class JalreZoProjectWizard extends Wizard implements INewWizard {
	/**
	 * The only page; created in addPages and read by performFinish, canFinish, deleteProject and
	 * displayError.
	 */
	private JalreZoProjectPageWizard m_ProjectPage;
	/**
	 * Stored by init so addPages can pass the workbench and selection to the page; init must
	 * therefore run before addPages.
	 */
	private IWorkbench m_Workbench;
	private IStructuredSelection m_Selection;

	public boolean performFinish() {

		String projectName = m_ProjectPage.getProjectName();
		String sourceFolderName = m_ProjectPage.getSourceFolderName();
		String customPagesFolder = m_ProjectPage.getCustomPagesFolder();
		String url = m_ProjectPage.getUrl();
		String username = m_ProjectPage.getUserName();
		String password = m_ProjectPage.getPassword();
		String libraryFolder = m_ProjectPage.getLibraryFolder();
		try {
			// The page values are read here, before the forked run starts, and carried into the
			// worker thread as fields of the runnable.
			RunnableWithResult run = new RunnableWithResult(projectName,
					sourceFolderName, customPagesFolder, libraryFolder, url,
					username, password);

			ProgressMonitorDialog monitor = new ProgressMonitorDialog(
					PlatformUI.getWorkbench().getDisplay().getActiveShell());
			// The first argument forks doFinish onto a worker thread and the second makes it
			// non-cancelable; run blocks until doFinish ends.
			monitor.run(true, false, run);
			

			// False when a server step reported an error through displayError, which keeps the
			// wizard open with the page showing the message.
			return run.getResult();
			
		} catch (InterruptedException e) {

			LongJumpUIPlugin
					.logError("Unable to create Project, unknown Error", e);
			return true;
		} catch (InvocationTargetException e) {

			// Reached when doFinish threw a CoreException, which RunnableWithResult wraps to get
			// it out of the dialog's run.
			LongJumpUIPlugin
					.logError("Unable to create Project, unknown Error", e);
			// The failure is shown on the page and the half-made project removed, as for a
			// server error; the wizard stays open.
			displayError(e.getTargetException().getMessage());
			return false;
		}

	}

	/**
	 * Runs on the progress dialog's worker thread. The steps must keep their order: the project
	 * must exist and be open before natures and folders are added, and the metadata must be
	 * written before JalreZoProject is built from it. The progress task is declared as 12 units of
	 * work.
	 */
	private boolean doFinish(String projectName, String sourceFolderName,
			String customPagesFolderName, String libraryFolder, String url,
			String userName, String password, IProgressMonitor monitor)
			throws CoreException {

		// Initialize for progressMonitor
		monitor.beginTask(JalreZoUIMessages.WIZARD_TASK_PROJECT_CREATE, 12);

		// Get and open the project
		IProject project = createProject(projectName, SubMonitor.convert(
				monitor, 1));

		monitor.subTask(JalreZoUIMessages.WIZARD_TASK_PROJECT_OPEN);
		project.open(SubMonitor.convert(monitor, 1));

		// Natures are set right after opening, because changing the description needs an open
		// project.
		addLJAndJavaNature(project);

		JalreZoUIUtil.createFolder(project, customPagesFolderName,
				SubMonitor.convert(monitor, 1));
		JalreZoUIUtil.createFolder(project, libraryFolder,
				SubMonitor.convert(monitor, 1));

		IJavaProject javaProject = JavaCore.create(project);
		List<IClasspathEntry> classpathList = new ArrayList<IClasspathEntry>();
		// Adding the JDK jars to the library classpath

		IVMInstall vmInstall = JavaRuntime.getDefaultVMInstall();
		// These are the default VM's system libraries; each becomes a library entry after the
		// source entry.
		LibraryLocation[] locations = JavaRuntime
				.getLibraryLocations(vmInstall);

		// Adding the src folder to the classpath
		monitor.subTask(JalreZoUIMessages.WIZARD_TASK_SOURCE);
		IFolder srcFolder = project.getFolder(sourceFolderName);
		// The source folder is made here with Eclipse IFolder.create, unlike the pages and library
		// folders, which use JalreZoUIUtil.createFolder.
		srcFolder.create(false, true, null);

		IPackageFragmentRoot root = javaProject
				.getPackageFragmentRoot(srcFolder);
		// The source entry goes in first, so the classpath order is source folder, then JDK
		// libraries, then any fetched jars.
		IClasspathEntry sourceEntry = JavaCore
				.newSourceEntry(root.getPath());

		// add the source entry
		classpathList.add(sourceEntry);
		monitor.worked(1);

		for (LibraryLocation element : locations) {
			classpathList.add(JavaCore.newLibraryEntry(
					element.getSystemLibraryPath(), null, null));
		}

		monitor.worked(1);
		// updating, adding meta data
		monitor.subTask(JalreZoUIMessages.WIZARD_TASK_METADATA);
		final String projectAbsolutePath = project.getLocation().toString();
		// Metadata is looked up by the project's file system location, not by its workspace name.
		final JalreZoMetadata metadata = JalreZoMetadata
				.getInstance(projectAbsolutePath);

		try {
			metadata.addProjectAttribute("baseuri", url);
			metadata.addProjectAttribute("username", userName);
			// Only the encrypted form of the password is stored; encryption takes the project as
			// an argument.
			metadata.addProjectAttribute("password",
					JalreZoEncryptionUtil.encrypt(password, project));
			metadata.addProjectAttribute(
					"lib",
					JalreZoCommonUtil.concat(new String[] { projectAbsolutePath,
							"/", libraryFolder }));
			metadata.addProjectAttribute("src", sourceFolderName);
			metadata.addProjectAttribute("page",
					customPagesFolderName);
			// This first save writes the settings before any server call, so JalreZoProject below
			// and the finished project both see them even if the server steps fail.
			metadata.update();
		} catch (IOException e) {
			LongJumpUIPlugin.logError("Error updating the project's meta-data",
					e);
			throw new CoreException(new Status(IStatus.ERROR,
					"com.jalrezo.sdk.ui",
					"Error updating the project's meta-data", e));
		} catch (JalreZoEncryptionException e) {
			LongJumpUIPlugin.logError("Error encrypting the password", e);
			throw new CoreException(new Status(IStatus.ERROR,
					"com.jalrezo.sdk.ui", "Error encrypting the password",
					e));
		}

		monitor.worked(1);
		// All three values must pass isStringValid; if any fails, the project is left local only.
		boolean serverInfoComplete = JalreZoUIUtil.isStringValid(url)
				&& JalreZoUIUtil.isStringValid(userName)
				&& JalreZoUIUtil.isStringValid(password);

		// Server info is not complete: just save the classpath and stop here
		if (!serverInfoComplete) {
			// Without a URL, user name and password, the classpath holds only the source folder
			// and the JDK libraries, and no server call is made. The project is made, so the
			// finish succeeds and the wizard closes.
			IClasspathEntry[] entries = classpathList.toArray(new IClasspathEntry[classpathList.size()]);
			javaProject.setRawClasspath(entries, null);
			return true;
		}

		JalreZoProject prj = null;
		try {
			// Built from the project and the metadata just saved; a URISyntaxException here
			// removes the project through displayError and returns false.
			prj = new JalreZoProject(project, metadata);
		} catch (URISyntaxException uriSyntaxException) {
			String errorMessage = "Supplied URL doesn't seem to use the correct syntax.";
			displayError(errorMessage);
			LongJumpUIPlugin.logError(errorMessage
					+ " Exception message (if any): "
					+ uriSyntaxException.getMessage(), uriSyntaxException);
			return false;
		}

		// One connection serves every server call that follows: company info, libraries, classes
		// and pages.
		ILJumpServerConnection serverConnection = JalreZoServerConnectionFactory
				.getConnection(prj);
		monitor.subTask(JalreZoUIMessages.WIZARD_TASK_COMPANY_INFO);
		JalreZoStatusEnum infoResponseStatus = null;
		try {
			// Retrieve company info
			JalreZoServerResponse<CompanyInfoType> infoResponse = serverConnection
					.retrieveCompanyInfo();
			infoResponseStatus = infoResponse.getStatus();
			// Only a SUCCESS status stores a prefix; the prefix is saved to disk by the
			// metadata.update call at the end of doFinish.
			if (JalreZoStatusEnum.SUCCESS.equals(infoResponseStatus)) {
				CompanyInfoType info = infoResponse.getModel();
				String packagePrefix = info.getGeneratedClassesPackageName();
				
				// Drops the last dotted segment: "a.b.c" has its last dot at index 3, giving
				// "a.b"; "abc" has no dot (-1) and stays "abc"; null stays null.
				int startingIndex = (packagePrefix == null) ? -1
						: packagePrefix.lastIndexOf(".");// allow for no
															// package name
				packagePrefix = startingIndex >= 0 ? packagePrefix.substring(0,
						startingIndex) : packagePrefix;
				// store the package prefix in the information collection
				metadata.addProjectAttribute("packagePrefix",
						packagePrefix);
			} else {
				// A non-null error status stops the wizard, while a null status is only logged and
				// creation goes on without a package prefix.
				if (infoResponseStatus != null) {// some error has occurred
	
					displayError(JalreZoUIUtil.retrieveErrorMessage(infoResponseStatus));
					return false;
				}
				logFetchError("company info", "");
			}
		} catch (JalreZoServerException jalreZoServerException) {
			displayError(JalreZoUIUtil.retrieveErrorMessage((jalreZoServerException
					.getStatus())));
			return false;
		} catch (Exception e) {
			String errorMessage = e.getMessage();
			if (JalreZoUIUtil.isStringValid(errorMessage)
					&& (errorMessage.contains("UnknownHostException") || errorMessage
							.contains("URI is not absolute"))) {
				errorMessage = "Specified URL: '" + url
						+ "' seems to be incorrect. Please recheck URL and try again.";
			} else if (JalreZoUIUtil.isStringValid(errorMessage)
					&& errorMessage.contains("SSLHandshakeException")) {
				errorMessage = JalreZoUIMessages.CERTIFICATE_CONFIRM;
			}
			displayError(errorMessage);
			return false;
		}
		monitor.subTask(JalreZoUIMessages.WIZARD_TASK_LIBRARIES);

		// Stays null if fetchLibraries throws; a library failure is only logged and creation goes
		// on without the jars.
		JalreZoStatusEnum status = null;
		try {
			// Retrieve libraries
			status = serverConnection.fetchLibraries();
		} catch (JalreZoServerException jalreZoServerException) {
			LongJumpUIPlugin
					.logError(
							"How embarrassing, an error occurred while fetching libraries.  "
									+ "Exception message (if any): "
									+ jalreZoServerException.getMessage(),
							jalreZoServerException);
		}

		// Refresh project so that lib folder got create by serverConnection's
		// fetchLibraries invocation appears on UI immediately.
		project.refreshLocal(IResource.DEPTH_INFINITE,
				SubMonitor.convert(monitor, 1));
		
		monitor.worked(1);
		monitor.subTask(JalreZoUIMessages.WIZARD_TASK_CLASSPATH);
		// Only on success are the files found in the library folder added to the classpath.
		if (status != null && status.equals(JalreZoStatusEnum.SUCCESS)) {
			
			IFolder libFolder = project.getFolder(libraryFolder);
			if (libFolder != null && libFolder.exists()) {
				IResource[] jarFiles = libFolder.members();
				// Only direct IFile members are added; subfolders are skipped and file extensions
				// are not checked.
				for (int i = 0; i < jarFiles.length; i++) {
					if (jarFiles[i] instanceof IFile) {
						IFile jarFile = (IFile) jarFiles[i];
						// add the libraries to classpath
						classpathList
								.add(JavaCore.newLibraryEntry(
										jarFile.getFullPath(), null, null));
					}
				}
			}
		} else {
			logFetchError("libraries", status == null ? "" : status.getDetailMessage());
		}

		IClasspathEntry[] entries = classpathList.toArray(new IClasspathEntry[classpathList.size()]);
		// The classpath is set whether or not the libraries were fetched; in the failure case it
		// holds the source and JDK entries only.
		javaProject.setRawClasspath(entries, null);
		monitor.worked(1);

		// Fetch classes and custom pages

		monitor.subTask(JalreZoUIMessages.WIZARD_TASK_FETCHING_CLASSES);
		// Classes and pages follow the same pattern: a thrown exception leaves the response null,
		// and a null or non-SUCCESS status is logged and skipped, so creation still finishes.
		JalreZoServerResponse<ILJumpEditableResource<ClassType>[]> classesResponse = null;
		try {
			classesResponse = serverConnection.fetchClasses();
		} catch (JalreZoServerException jalreZoServerException) {
			LongJumpUIPlugin
					.logError(
							"How embarrassing, an error occurred while fetching classes.  "
									+ "Exception message (if any): "
									+ jalreZoServerException.getMessage(),
							jalreZoServerException);
		}
		status = classesResponse == null ? null : classesResponse.getStatus();
		if (JalreZoStatusEnum.SUCCESS.equals(status)) {
			// Creates the fetched classes as project resources, reporting to the same monitor.
			JalreZoResourceUtil.createResources(prj,
					classesResponse.getModel(), monitor);
		} else {
			logFetchError("classes", status == null ? "" : status.getDetailMessage());
		}

		monitor.worked(1);
		monitor.subTask(JalreZoUIMessages.WIZARD_TASK_FETCHING_PAGES);
		JalreZoServerResponse<ILJumpEditableResource<PageType>[]> pageResponse = null;
		try {
			pageResponse = serverConnection.fetchPages();
		} catch (JalreZoServerException jalreZoServerException) {
			LongJumpUIPlugin
					.logError(
							"How embarrassing, an error occurred while fetching custom pages.  "
									+ "Exception message (if any): "
									+ jalreZoServerException.getMessage(),
							jalreZoServerException);
		}

		status = pageResponse == null ? null : pageResponse.getStatus();
		if (JalreZoStatusEnum.SUCCESS.equals(status)) {
			JalreZoResourceUtil.createResources(prj,
					pageResponse.getModel(), monitor);
		} else {
			logFetchError("custom pages", status == null ? "" : status.getDetailMessage());
		}

		try {
			// Second save, which also writes the packagePrefix attribute added after the first
			// save.
			metadata.update();
		} catch (IOException e) {
			LongJumpUIPlugin.logError("Error updating the project's meta-data",
					e);
			throw new CoreException(new Status(IStatus.ERROR,
					"com.jalrezo.sdk.ui",
					"Error updating the project's meta-data", e));
		}
		monitor.worked(1);
		JalreZoResourceDecorator decorator = JalreZoResourceDecorator.getInstance();
		// Refreshes the decorations of the new project so its labels show its state.
		decorator.refresh(new IResource[] { project });

		return true;
	}

	/**
	 * Builds a log entry such as "How embarrassing, an error occurred while fetching classes." and
	 * appends two spaces and the detail only when isStringValid accepts it. It is logged without
	 * an exception and shown nowhere in the UI.
	 */
	private void logFetchError(String fetchedItems, String detailedMessage) {
		String errorMessage;
		errorMessage = "How embarrassing, an error occurred while fetching "
				+ fetchedItems + ".";

		if (JalreZoUIUtil.isStringValid(detailedMessage)) {
			errorMessage += ("  " + detailedMessage);
		}
		LongJumpUIPlugin.logError(errorMessage, null);
	}

	/**
	 * Called upon Project Creation
	 * 
	 * @param project
	 */
	private void addLJAndJavaNature(IProject project) {

		// add JALREZO and Java natures to the project
		try {
			final IProjectDescription desc = project.getDescription();
			final String[] ids = desc.getNatureIds();
			// The existing natures are kept in their order, and the JalreZo and Java natures are
			// appended after them. The array grows by exactly two.
			final String[] newIds = new String[ids.length + 2];
			System.arraycopy(ids, 0, newIds, 0, ids.length);
			newIds[ids.length] = "com.jalrezo.sdk.ui.internal.JalreZoNature";
			newIds[ids.length + 1] = "org.eclipse.jdt.core.javanature";
			desc.setNatureIds(newIds);
			// getDescription gives a copy, so the new nature list takes effect only when the
			// description is set back on the project.
			project.setDescription(desc, null);

		} catch (CoreException e) {

		}
	}

	/**
	 * Returns the workspace handle for the name whether or not create succeeded; a failure is
	 * logged here, and the project.open call in doFinish then works on that handle.
	 */
	private IProject createProject(String projectName,
			IProgressMonitor progressMonitor) throws CoreException {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IProject prj = workspace.getRoot().getProject(projectName);
		try {
			// createProject
			IProjectDescription description = workspace
					.newProjectDescription(projectName);

			progressMonitor.subTask(JalreZoUIMessages.WIZARD_TASK_PROJECT_CREATE);
			// The description has only the name set, so the project is created at the default
			// location in the workspace.
			prj.create(description, progressMonitor);

		} catch (Exception e) {
			LongJumpUIPlugin.logError(
					"Unable to create Project, unknown Error", e);
		}
		// The null check guards this worked call only; subTask above is called on the monitor
		// without one.
		if (progressMonitor != null) {
			progressMonitor.worked(1);
		}
		return prj;

	}

	public void addPages() {

		m_ProjectPage = new JalreZoProjectPageWizard(m_Workbench, m_Selection);
		addPage(m_ProjectPage);
	}

	/**
	 * Called by the workbench before addPages; it stores what addPages needs and sets the window
	 * title and page image.
	 */
	public void init(IWorkbench workbench, IStructuredSelection currentSelection) {
		this.m_Workbench = workbench;
		this.m_Selection = currentSelection;
		setWindowTitle(JalreZoUIMessages.WIZARD_WINDOW_TITLE);
		setDefaultPageImageDescriptor(LongJumpUIPlugin
				.getBundledImageDescriptor("icons/longjump_wizard_icon.gif"));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#canFinish()
	 */
	@Override
	public boolean canFinish() {
		// The page's own check comes first; super.canFinish then applies the standard Wizard rule
		// that every page is complete.
		if (!this.m_ProjectPage.canFinish()) {
			return false;
		}
		return super.canFinish();

	}

	/**
	 * Carries the page values into the forked thread and keeps doFinish's boolean, which
	 * performFinish reads through getResult after run returns.
	 */
	class RunnableWithResult implements IRunnableWithProgress {
		/**
		 * Starts false and is set only by run, so it reads false if doFinish threw.
		 */
		private boolean fResult;

		private String fProjectName;
		private String fSrcFolderName;
		private String fPagesFolder;
		private String fLibraryFolder;
		private String fUrl;
		private String fUsername;
		private String fPassword;

		public RunnableWithResult(String projectName, String srcFolderName,
				String pagesFolder, String libraryFolder, String url,
				String username, String password) {
			fProjectName = projectName;
			fSrcFolderName = srcFolderName;
			fPagesFolder = pagesFolder;
			fLibraryFolder = libraryFolder;
			fUrl = url;
			fUsername = username;
			fPassword = password;

		}

		/**
		 * Called by ProgressMonitorDialog on the worker thread. IRunnableWithProgress.run may only
		 * throw InvocationTargetException and InterruptedException, so a CoreException is wrapped.
		 */
		public void run(IProgressMonitor monitor)
				throws InvocationTargetException {
			try {// return type of doFinish is boolean and declares to throw
					// CoreException. Hence using the try-CoreException

				fResult = doFinish(fProjectName, fSrcFolderName, fPagesFolder,
						fLibraryFolder, fUrl, fUsername, fPassword, monitor);
			} catch (CoreException e) {
				fResult = false;
				LongJumpUIPlugin.logError(
						"Unable to create Project, unknown Error", e);
				throw new InvocationTargetException(e);
			} finally {
				// The monitor is closed in finally, on both the success and the exception path.
				monitor.done();
			}
		}

		public boolean getResult() {
			return fResult;
		}
	}

	/**
	 * Removes the project named on the page, forcing the delete; a CoreException is ignored, so
	 * the error message is still shown afterwards.
	 */
	private void deleteProject() {
		String projectName = m_ProjectPage.getProjectName();
		try {
			if (JalreZoUIUtil.isStringValid(projectName)) {
				IWorkspace workspace = ResourcesPlugin.getWorkspace();
				IProject project = workspace.getRoot().getProject(projectName);
				if (project != null) {
					project.delete(true, new NullProgressMonitor());
				}
			}
		} catch (CoreException e) {
		}
	}

	private void displayError(final String errorMessage) {

		// doFinish calls this from the worker thread, so the page update and the delete are run on
		// the UI thread through syncExec, which also waits for them to finish; a call from
		// performFinish is already on the UI thread.
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

			@Override
			public void run() {
				// The delete comes first, so a failed creation leaves no project behind when the
				// user sees the message.
				deleteProject();
				m_ProjectPage.setErrorMessage(errorMessage);
				m_ProjectPage.setMessage(errorMessage);
				// Marks the page as unable to finish, so canFinish turns false and the Finish
				// button is disabled until the page allows it again.
				m_ProjectPage.setFinish(false);

			}
		});

	}

}
