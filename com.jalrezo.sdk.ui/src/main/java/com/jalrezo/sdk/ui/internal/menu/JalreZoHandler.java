/*
 * Base for menu commands that run a server operation as a background job. execute checks that
 * something is selected or open in an editor, calls the subclass's preprocess on the calling
 * thread, then schedules the job whose run the subclass supplies. Helpers turn the workbench
 * selection into editable resources, or into projects with a page or src scope. When the selection
 * is not structured or starts with a DOM node, the active editor's resource is used instead. Other
 * helpers let run collect error text and save each touched metadata object once. selectedResources
 * is the state handed from preprocess to run, so it must be filled before scheduling.
 */
package com.jalrezo.sdk.ui.internal.menu;

import com.jalrezo.sdk.common.constants.ILJumpCommonConstants;
import com.jalrezo.sdk.common.util.JalreZoCommonUtil;
import com.jalrezo.sdk.server.common.JalreZoStatusEnum;
import com.jalrezo.sdk.server.connection.ILJumpEditableResource;
import com.jalrezo.sdk.server.connection.ILJumpProject;
import com.jalrezo.sdk.ui.internal.JalreZoUIMessages;
import com.jalrezo.sdk.ui.internal.decorator.JalreZoResourceDecorator;
import com.jalrezo.sdk.ui.internal.resource.JalreZoMetadata;
import com.jalrezo.sdk.ui.internal.server.JalreZoProject;
import com.jalrezo.sdk.ui.internal.util.JalreZoResourceUtil;
import com.jalrezo.sdk.ui.internal.util.JalreZoUIUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Node;

public abstract class JalreZoHandler extends Job implements IHandler {

	/**
	 * Written by a subclass in preprocess and read by run on the job thread. Each execute that
	 * passes preprocess overwrites it.
	 */
	protected ILJumpEditableResource<?>[] selectedResources;

	public JalreZoHandler() {
		super(JalreZoUIMessages.SERVER_OPERATION);
	}

	@Override
	public void addHandlerListener(IHandlerListener handlerListener) {
	}

	@Override
	public void dispose() {
	}

	/**
	 * Enablement is not computed here: the handler reports itself enabled and handled in every
	 * state, and listener calls are ignored.
	 */
	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean isHandled() {
		return true;
	}

	@Override
	public void removeHandlerListener(IHandlerListener handlerListener) {
	}

	/**
	 * Reads the name reflectively by calling getName on the model. The cast assumes that getter
	 * returns a String.
	 */
	protected String retrieveResourceName(Object jaxbModel) {
		return (String) JalreZoCommonUtil.invokeGetMethod(jaxbModel, "getName");
	}

	/**
	 * Maps a server status to a user message, and a status not listed, such as SUCCESS, yields an
	 * empty string. A null status throws NullPointerException at the switch.
	 */
	protected String retrieveStatusError(JalreZoStatusEnum status) {
		String error = "";
		boolean appendDetailMessage = false;

		switch (status) {
		case NOT_FOUND:
			error = JalreZoUIMessages.ERROR_NOT_FOUND;
			break;
		case MISMATCH_VERSION:
			error = JalreZoUIMessages.ERROR_MISMATCH_VERSION;
			break;
		case BAD_REQUEST:
		case BAD_REQUEST2:
		case BAD_REQUEST3:
			error = JalreZoUIMessages.ERROR_BAD_REQUEST;
			appendDetailMessage = true;
			break;
		case UNAUTHORIZED:
		case UNAUTHORIZED2:
			error = JalreZoUIMessages.ERROR_UNAUTHORIZED;
			break;
		case INTERNAL_SERVER_ERROR:
		case INTERNAL_ERROR:
			error = JalreZoUIMessages.ERROR_INTERNAL_ERROR;
			appendDetailMessage = true;
			break;
		case BAD_URL:
			error = JalreZoUIMessages.ERROR_BAD_URL;
			break;
		default:
			break;
		}

		// Only bad-request and internal-error statuses append the detail text. For example,
		// BAD_REQUEST with detail x gives ERROR_BAD_REQUEST, COMMON_DETAIL_MESSAGE and x, while
		// NOT_FOUND ignores any detail.
		String detailMessage = status.getDetailMessage();
		if (appendDetailMessage && !JalreZoCommonUtil.isEmptyOrNull(detailMessage)) {
			error = JalreZoCommonUtil.concat(error, JalreZoUIMessages.COMMON_DETAIL_MESSAGE, detailMessage);
		}

		return error;
	}

	/**
	 * Expands each selected element through its JalreZo project's findMembers. With
	 * ignoreProjectSelection, whole projects and the page and src folders are skipped. Elements
	 * outside any JalreZo project add nothing. A CoreException shows an error dialog and returns
	 * what was gathered so far.
	 */
	protected ILJumpEditableResource<?>[] retrieveSelectedResources(boolean ignoreProjectSelection) {
		Object selectedObject = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService().getSelection();
		// The fallback wraps the active editor's resource as a one-item selection. If no editor
		// resource exists, the result is an empty array.
		if (!(selectedObject instanceof IStructuredSelection) || ((IStructuredSelection) selectedObject).getFirstElement() instanceof Node) {
			IResource resource = JalreZoUIUtil.getResourceFromActiveEditor();

			if (resource == null) {
				return new ILJumpEditableResource<?>[0];
			}
			selectedObject = new StructuredSelection(resource);
		}

		List<ILJumpEditableResource<?>> selectedResources = new ArrayList<ILJumpEditableResource<?>>();
		IContainer container = null;

		try {
			for (Iterator<?> iter = ((IStructuredSelection) selectedObject).iterator(); iter.hasNext();) {
				ILJumpEditableResource<?>[] members = null;
				Object selected = iter.next();

				// skip projects
				if (ignoreProjectSelection && (selected instanceof IJavaProject || selected instanceof IProject)) {
					continue;
				}

				// ignore resources from page and src folders
				container = findContainer(selected);
				if (ignoreProjectSelection && container != null) {
					ILJumpProject jalrezoProject = JalreZoResourceUtil.getProject(container.getProject().getName());
					// isCodeFolder returns -1 for other folders, so any value above SCOPE_ALL
					// means the page or src folder. A folder of another project is not one.
					if (jalrezoProject != null && isCodeFolder(container.getName(), jalrezoProject) > SelectedProjects.SCOPE_ALL) {
						continue;
					}
				}

				if (selected instanceof IJavaElement) {
					// Elements of a project that is not a JalreZo project have no members here.
					ILJumpProject jalrezoProject = JalreZoResourceUtil.getProject(((IJavaElement) selected).getJavaProject().getElementName());
					members = jalrezoProject == null ? null : jalrezoProject.findMembers((IJavaElement) selected);
				} else if (selected instanceof IResource) {
					ILJumpProject jalrezoProject = JalreZoResourceUtil.getProject(((IResource) selected).getProject().getName());
					members = jalrezoProject == null ? null : jalrezoProject.findMembers((IResource) selected);
				}
				if (members != null) {
					for (ILJumpEditableResource<?> member : members) {
						selectedResources.add(member);
					}
				}
			}
		} catch (CoreException e) {
			JalreZoUIUtil.showError(JalreZoUIMessages.ERROR_SELECTION_TITLE, JalreZoUIMessages.ERROR_SELECTION, e);
		}

		// Members are not deduplicated across selected elements.
		return selectedResources.toArray(new ILJumpEditableResource<?>[selectedResources.size()]);
	}

	// determine the projects of the selection
	protected SelectedProjects[] retrieveProjects(boolean derived) {
		ISelection selection = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService().getSelection();
		if (!(selection instanceof IStructuredSelection)) {
			return new SelectedProjects[0];
		}

		List<SelectedProjects> jalrezoProjects = new ArrayList<SelectedProjects>();
		Set<String> projects = new HashSet<String>();
		IContainer container = null;

		for (Iterator<?> iter = ((IStructuredSelection) selection).iterator(); iter.hasNext();) {
			Object selectedObject = iter.next();
			String projectName = null;
			String containerName = null;
			container = null;

			if (derived) {
				if (selectedObject instanceof IJavaElement) {
					projectName = ((IJavaElement) selectedObject).getJavaProject().getElementName();
				} else if (selectedObject instanceof IResource) {
					projectName = ((IResource) selectedObject).getProject().getName();
				}
			} else {
				if (selectedObject instanceof IJavaProject) {
					projectName = ((IJavaProject) selectedObject).getElementName();
				} else if (selectedObject instanceof IProject) {
					projectName = ((IProject) selectedObject).getName();
				} else if ((container = findContainer(selectedObject)) != null) {
					containerName = container.getName();
					projectName = container.getProject().getName();
				}
			}

			if (projectName != null && !projects.contains(projectName)) {
				ILJumpProject jalrezoProject = JalreZoResourceUtil.getProject(projectName);
				if (jalrezoProject != null) {
					if (containerName != null) {
						int scope = -1;
						// Only the folder's name is compared, so any folder with that name in the
						// project matches. For example, with a page attribute of web, a folder
						// named web yields SCOPE_PAGE (1), while a folder named lib yields -1 and
						// is dropped.
						if ((scope = isCodeFolder(containerName, jalrezoProject)) > SelectedProjects.SCOPE_ALL) {
							jalrezoProjects.add(new SelectedProjects(jalrezoProject, scope));
						}
					} else {
						jalrezoProjects.add(new SelectedProjects(jalrezoProject));
					}
				}
			}
		}

		return jalrezoProjects.toArray(new SelectedProjects[jalrezoProjects.size()]);
	}

	/**
	 * Returns the object itself if it is a container such as a folder or project, or else the
	 * container it adapts to. Files and non-adaptable objects give null.
	 */
	private IContainer findContainer(Object selected) {
		if (selected instanceof IContainer) {
			return (IContainer) selected;
		} else if (selected instanceof IAdaptable) {
			IResource selectedResource = ((IAdaptable) selected).getAdapter(IResource.class);
			return selectedResource instanceof IContainer ? (IContainer) selectedResource : null;
		}

		return null;
	}

	// returns the scope of a page or src folder, -1 for any other folder
	private int isCodeFolder(String containerName, ILJumpProject jalrezoProject) {
		// The cast requires the JalreZo project to be a JalreZoProject. If the page and src
		// attributes name the same folder, SCOPE_PAGE wins.
		JalreZoMetadata metadata = ((JalreZoProject) jalrezoProject).getMetadata();
		String pageFolder = metadata.getProjectAttribute("page");
		String srcFolder = metadata.getProjectAttribute("src");

		return containerName.equals(pageFolder) ? SelectedProjects.SCOPE_PAGE : containerName.equals(srcFolder) ? SelectedProjects.SCOPE_SRC : -1;
	}

	/**
	 * Each part is combined through concat with a line separator placed before it, in argument
	 * order.
	 */
	protected String formatMessage(String... messages) {
		String finalMessage = "";

		for (String message : messages) {
			finalMessage = JalreZoCommonUtil.concat(finalMessage, ILJumpCommonConstants.LINE_SEPARATOR, message);
		}

		return finalMessage;
	}

	/**
	 * Refreshes the resource's entry in its project metadata and records that metadata in the list
	 * once, for a later updateMetadata call. Nothing is saved to disk here.
	 */
	protected JalreZoMetadata updateResourceMetadata(List<JalreZoMetadata> metadatas, ILJumpEditableResource<?> resource) {
		JalreZoProject project = (JalreZoProject) resource.getProject();
		JalreZoMetadata metadata = project.getMetadata();
		JalreZoResourceUtil.updateMetadata(JalreZoResourceUtil.retrieveResource(resource), metadata, resource.getPath(), resource);

		if (!metadatas.contains(metadata)) {
			metadatas.add(metadata);
		}

		return metadata;
	}

	/**
	 * If errors already hold text, no metadata is saved. A save failure is appended to errors, so
	 * a status built afterwards from that text turns into ERROR.
	 */
	protected void updateMetadata(StringBuilder errors, List<JalreZoMetadata> metadatas) {
		if (JalreZoCommonUtil.isEmptyOrNull(errors.toString())) {
			for (JalreZoMetadata metadata : metadatas) {
				try {
					metadata.update();
				} catch (IOException e) {
					errors.append(formatMessage(JalreZoUIMessages.ERROR_METADATA, e.getMessage()));
				}
			}
		}
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		if (!isContextPresent()) {
			JalreZoUIUtil.showMessage(MessageDialog.INFORMATION, JalreZoUIMessages.MISSING_CONTEXT_TITLE, JalreZoUIMessages.MISSING_CONTEXT);
			return null;
		}

		if (!preprocess()) {
			return null;
		}

		setPriority(Job.SHORT);
		setUser(true);
		schedule();

		return null;
	}

	protected abstract boolean preprocess();

	/**
	 * The active-editor check matches the fallback in retrieveSelectedResources, so a command can
	 * run with only an editor open.
	 */
	protected boolean isContextPresent() {
		ISelection selection = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService().getSelection();
		if ((selection != null && !selection.isEmpty()) || JalreZoUIUtil.getResourceFromActiveEditor() != null) {
			return true;
		}
		return false;
	}

	/**
	 * If no decorator instance exists, the loop returns at the first resource and nothing is
	 * refreshed.
	 */
	protected void updateDecorator(IResource[] resources) {
		for (IResource resource : resources) {
			IResource[] ancestors = JalreZoResourceUtil.retrieveAncestors(resource);
			JalreZoResourceDecorator decorator = JalreZoResourceDecorator.getInstance();
			if (decorator == null) {
				return;
			}
			decorator.refresh(ancestors);
		}
	}

	/**
	 * Pairs a selected project with the part it covers: SCOPE_ALL for the whole project, or only
	 * its page or src folder. The one-argument constructor leaves scope at 0, which is SCOPE_ALL.
	 */
	public static class SelectedProjects {

		public final static int SCOPE_ALL = 0;
		public final static int SCOPE_PAGE = 1;
		public final static int SCOPE_SRC = 2;

		private ILJumpProject project;
		private int scope;

		public SelectedProjects(ILJumpProject project, int scope) {
			this.project = project;
			this.scope = scope;
		}

		public SelectedProjects(ILJumpProject project) {
			this.project = project;
		}

		public ILJumpProject getProject() {
			return project;
		}

		public void setProject(ILJumpProject project) {
			this.project = project;
		}

		public int getScope() {
			return scope;
		}

		public void setScope(int scope) {
			this.scope = scope;
		}
	}
}
