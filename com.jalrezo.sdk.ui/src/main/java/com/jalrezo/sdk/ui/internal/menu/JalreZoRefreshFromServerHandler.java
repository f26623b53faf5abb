/*
 * Refreshes chosen projects and resources from the server after the user confirms. preprocess
 * stores the selection, and run then handles whole projects first by fetching classes and/or pages
 * into the workspace and marking their metadata expired. It then handles single resources,
 * fetching each one and rewriting its files. Both phases share one error buffer and fill shared
 * lists of projects, metadata and changed resources. Projects are refreshed only if no error was
 * recorded, while metadata and decorators are updated either way; preprocess must run before run,
 * since run reads the arrays it fills.
 */
package com.jalrezo.sdk.ui.internal.menu;

import com.jalrezo.sdk.common.classes.response.ClassType;
import com.jalrezo.sdk.common.pages.response.PageType;
import com.jalrezo.sdk.common.util.JalreZoCommonUtil;
import com.jalrezo.sdk.server.common.JalreZoStatusEnum;
import com.jalrezo.sdk.server.connection.ILJumpEditableResource;
import com.jalrezo.sdk.server.connection.ILJumpProject;
import com.jalrezo.sdk.server.connection.ILJumpServerConnection;
import com.jalrezo.sdk.server.connection.JalreZoServerConnectionFactory;
import com.jalrezo.sdk.server.connection.JalreZoServerResponse;
import com.jalrezo.sdk.server.exceptions.JalreZoServerException;
import com.jalrezo.sdk.ui.LongJumpUIPlugin;
import com.jalrezo.sdk.ui.internal.JalreZoUIMessages;
import com.jalrezo.sdk.ui.internal.decorator.JalreZoResourceDecorator;
import com.jalrezo.sdk.ui.internal.resource.JalreZoMetadata;
import com.jalrezo.sdk.ui.internal.server.JalreZoProject;
import com.jalrezo.sdk.ui.internal.util.JalreZoResourceUtil;
import com.jalrezo.sdk.ui.internal.util.JalreZoUIUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;

/**
 * <code>JalreZoRefreshFromServerHandler</code> allows the user to refresh
 * resources and projects from the server.
 * 
 */
public class JalreZoRefreshFromServerHandler extends JalreZoHandler {

	/**
	 * Filled by preprocess and read by run; each entry pairs a project with the scope of what to
	 * fetch for it.
	 */
	private SelectedProjects[] selectedProjects;

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		StringBuilder errors = new StringBuilder();
		try {
			List<ILJumpProject> projects = new ArrayList<ILJumpProject>();
			List<JalreZoMetadata> metadatas = new ArrayList<JalreZoMetadata>();
			List<IResource> resources = new ArrayList<IResource>();
			// One work unit per selected project plus one per selected resource, so 2 projects and
			// 3 resources give a total of 5.
			monitor.beginTask("", selectedProjects.length + selectedResources.length);
			handleProjectsSelected(projects, metadatas, monitor, errors);
			handleResourcesSelected(projects, resources, metadatas, monitor, errors);
			// Any error from either phase, even for a single resource, skips refreshing every
			// collected project; a cancel that returned early without an error still leads to the
			// refresh of the projects gathered so far.
			if (JalreZoCommonUtil.isEmptyOrNull(errors.toString())) {
				monitor.setTaskName(JalreZoUIMessages.REFRESH_TASK_PROJECT);
				for (ILJumpProject project : projects) {
					project.refresh();
				}
			}
			// Runs whether or not errors were recorded, receiving the metadata gathered by both
			// phases together with the error buffer.
			updateMetadata(errors, metadatas);
			// Only resources refreshed one by one are listed here; the decorators of whole
			// projects were already refreshed inside handleProjectsSelected.
			updateDecorator(resources.toArray(new IResource[resources.size()]));
		}
		finally {
			monitor.done();
		}
		// Severity is OK when the buffer is empty and ERROR otherwise; the exception always
		// carries the collected text, which is empty on success.
		return new Status(
			JalreZoCommonUtil.isEmptyOrNull(errors.toString()) ? IStatus.OK : IStatus.ERROR, "com.jalrezo.sdk.ui",
			JalreZoUIMessages.ERROR_COMMON, new Exception(errors.toString()));
	}

	/**
	 * A fetch that answers with a non-success status only adds a message, so the project is still
	 * expired and listed. Only an JalreZoServerException skips the remaining steps for that project,
	 * including its work unit.
	 */
	private void handleProjectsSelected(List<ILJumpProject> projects, List<JalreZoMetadata> metadatas,
			IProgressMonitor monitor, StringBuilder errors) {
		for (SelectedProjects selectedProject : selectedProjects) {
			try {
				// A cancel ends the project phase at once; projects already handled stay in the
				// lists, and the resource phase still starts but checks the same flag.
				if (monitor.isCanceled()) {
					return;
				}
				// The selection must hold JalreZoProject instances; any other type throws
				// ClassCastException, which this loop does not catch.
				JalreZoProject jalrezoProject = (JalreZoProject) selectedProject.getProject();
				// Scope: SCOPE_ALL = classes and pages, SCOPE_PAGE = pages, SCOPE_SRC = classes
				int scope = selectedProject.getScope();
				ILJumpServerConnection connection = JalreZoServerConnectionFactory.getConnection(jalrezoProject);
				// The two fetches are independent, so with SCOPE_ALL a failed class fetch still
				// lets the page fetch run.
				if (scope == SelectedProjects.SCOPE_ALL || scope == SelectedProjects.SCOPE_SRC) {
					monitor.setTaskName(JalreZoUIMessages.REFRESH_TASK_FETCH_CLASS);
					JalreZoServerResponse<ILJumpEditableResource<ClassType>[]> fetchClasses = connection.fetchClasses();
					handleResponse(jalrezoProject, fetchClasses, errors, JalreZoUIMessages.ERROR_REFRESH_PROJECT_CLASSES);
				}
				if (scope == SelectedProjects.SCOPE_ALL || scope == SelectedProjects.SCOPE_PAGE) {
					monitor.setTaskName(JalreZoUIMessages.REFRESH_TASK_FETCH_PAGE);
					JalreZoServerResponse<ILJumpEditableResource<PageType>[]> fetchPages = connection.fetchPages();
					handleResponse(jalrezoProject, fetchPages, errors, JalreZoUIMessages.ERROR_REFRESH_PROJECT_PAGES);
				}

				JalreZoMetadata metadata = jalrezoProject.getMetadata();
				// SCOPE_ALL expires all resource data. SCOPE_PAGE and SCOPE_SRC expire only the kind
				// named by the project's "page" or "src" attribute. Any other value fetches nothing
				// and expires nothing, yet the project is still listed and refreshed.
				switch (scope) {
					case SelectedProjects.SCOPE_ALL:
						metadata.setExpireResourceData(true);
						break;
					case SelectedProjects.SCOPE_PAGE:
						metadata.setExpiredResourceKind(metadata.getProjectAttribute("page"));
						break;
					case SelectedProjects.SCOPE_SRC:
						metadata.setExpiredResourceKind(metadata.getProjectAttribute("src"));
						break;
				}
				// The project and its metadata go in at matching positions, and the project's
				// decorators are refreshed here rather than through updateDecorator at the end of
				// run.
				projects.add(jalrezoProject);
				metadatas.add(metadata);
				refreshDecorators(jalrezoProject);
				monitor.worked(1);
			}
			catch (JalreZoServerException e) {
				errors.append(formatMessage(JalreZoUIMessages.ERROR_REFRESH_PROJECT, retrieveStatusError(e.getStatus())));
			}
		}
	}

	/**
	 * Refreshes the decorator for the project and every resource under it in a single call; does
	 * nothing when no decorator instance exists.
	 */
	private void refreshDecorators(JalreZoProject jalrezoProject) {
		JalreZoResourceDecorator decorator = JalreZoResourceDecorator.getInstance();
		if (decorator == null) {
			return;
		}
		IProject project = jalrezoProject.getProject();
		List<IResource> resources = new ArrayList<IResource>();
		retrieveResource(project, resources);
		decorator.refresh(resources.toArray(new IResource[resources.size()]));
	}

	/**
	 * Collects a resource and, for folders and projects, all descendants depth first, with each
	 * container listed before its members: a project P holding folder F with file a yields P, F,
	 * a. Other resource types add nothing. A CoreException while listing members is logged and
	 * ends only that branch, keeping what was already collected.
	 */
	private void retrieveResource(IResource resource, List<IResource> resources) {
		try {
			switch (resource.getType()) {
				case IResource.FILE: {
					resources.add(resource);
					break;
				}
				case IResource.FOLDER:
				case IResource.PROJECT: {
					resources.add(resource);
					IContainer container = (IContainer) resource;
					IResource[] members = container.members();
					for (IResource member : members) {
						retrieveResource(member, resources);
					}
					break;
				}
			}
		}
		catch (CoreException e) {
			LongJumpUIPlugin.logError("An error occurred while attempting to refresh the decorators", e);
		}
	}

	/**
	 * Creates workspace resources from a successful fetch's model; any other status only appends
	 * the given message with the status text, so nothing is written for that kind.
	 */
	private void handleResponse(JalreZoProject jalrezoProject, JalreZoServerResponse<?> response, StringBuilder errors,
			String message) {
		JalreZoStatusEnum status = response.getStatus();
		if (!JalreZoStatusEnum.SUCCESS.equals(status)) {
			errors.append(formatMessage(message, retrieveStatusError(status)));
		}
		else {
			@SuppressWarnings("unchecked")
			ILJumpEditableResource<?>[] responseModel = (ILJumpEditableResource<?>[]) response.getModel();
			// A NullProgressMonitor keeps resource creation from reporting into the job's monitor.
			JalreZoResourceUtil.createResources(jalrezoProject, responseModel, new NullProgressMonitor());
		}
	}

	private void handleResourcesSelected(List<ILJumpProject> projects, List<IResource> resources,
			List<JalreZoMetadata> metadatas, IProgressMonitor monitor, StringBuilder errors) {
		for (ILJumpEditableResource<?> resource : selectedResources) {
			try {
				// The task name is set before the cancel check, so a cancelled run shows the name
				// of the resource it stopped at.
				monitor.setTaskName(NLS.bind(JalreZoUIMessages.REFRESH_TASK_FETCHING,
					retrieveResourceName(resource.getJAXBModel())));
				if (monitor.isCanceled()) {
					return;
				}
				if (resource.getMetadata().isNew()) {
					// You can not do anything with a class that was never created remotely
					errors.append(formatMessage(NLS.bind(JalreZoUIMessages.ERROR_REFRESH_NEW,
						retrieveResourceName(resource.getJAXBModel()))));
					continue;
				}
				else {
					// Retrieve the updated version from the server
					JalreZoStatusEnum status = resource.fetchFromServer();
					// A failed fetch leaves the local files untouched, and the resource's project
					// is not added for refresh.
					if (!JalreZoStatusEnum.SUCCESS.equals(status)) {
						errors.append(formatMessage(JalreZoUIMessages.ERROR_REFRESH_RESOURCE
								+ retrieveResourceName(resource.getJAXBModel()), retrieveStatusError(status)));
					}
					else {
						// Update filesystem files
						resource.update();
						// Files are rewritten before the metadata is recorded and before the
						// resource is queued for the decorator refresh.
						updateResourceMetadata(metadatas, resource);
						monitor.setTaskName(JalreZoUIMessages.REFRESH_TASK_UPDATING);
						resources.add(JalreZoResourceUtil.retrieveResource(resource));
						// A project with several refreshed resources is listed once, by equals, so
						// it is refreshed only one time.
						if (!projects.contains(resource.getProject())) {
							projects.add(resource.getProject());
						}
					}
				}
			}
			catch (JalreZoServerException e) {
				errors.append(formatMessage(JalreZoUIMessages.ERROR_REFRESH_RESOURCE
						+ retrieveResourceName(resource.getJAXBModel()), retrieveStatusError(e.getStatus())));
			}
			// Reached after a failed fetch or a caught exception as well as on success.
			monitor.worked(1);
		}
	}

	@Override
	protected boolean preprocess() {
		// Show the confirmation window
		if (!JalreZoUIUtil.showMessage(
			MessageDialog.WARNING + MessageDialog.CANCEL, JalreZoUIMessages.REFRESH_TITLE, JalreZoUIMessages.REFRESH_CONFIRM)) {
			// Declining the confirmation returns false before any selection is read, leaving both
			// arrays as they were.
			return false;
		}
		selectedProjects = retrieveProjects(false);
		selectedResources = retrieveSelectedResources(true);
		return true;
	}
}
