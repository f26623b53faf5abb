/*
 * Saves the selected resources to the server. preprocess first looks through every open workbench
 * window for dirty editors whose file matches a selected resource and asks whether to save them.
 * After saving, it swaps in the resource object found for each saved file. run then saves each
 * resource in turn, counting both a created and an updated answer as success, gathers metadata and
 * changed files for a final update, and returns OK or ERROR from the collected message text.
 */
package com.jalrezo.sdk.ui.internal.menu;

import com.jalrezo.sdk.common.classes.response.ClassType;
import com.jalrezo.sdk.common.util.JalreZoCommonUtil;
import com.jalrezo.sdk.server.common.JalreZoStatusEnum;
import com.jalrezo.sdk.server.connection.ILJumpEditableResource;
import com.jalrezo.sdk.server.exceptions.JalreZoServerException;
import com.jalrezo.sdk.ui.LongJumpUIPlugin;
import com.jalrezo.sdk.ui.internal.JalreZoUIMessages;
import com.jalrezo.sdk.ui.internal.resource.JalreZoMetadata;
import com.jalrezo.sdk.ui.internal.server.JalreZoProject;
import com.jalrezo.sdk.ui.internal.util.JalreZoResourceUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * <code>JalreZoSaveOnServerHandler</code> allows the user to save the selected
 * elements to the remote server.
 * 
 */
public class JalreZoSaveOnServerHandler extends JalreZoHandler {

	/**
	 * Pairs a dirty editor with the index of the selected resource it matched, so that entry in
	 * selectedResources can be replaced after the editor is saved.
	 */
	public static class EditorPartWrapper {

		private IEditorPart editorPart;

		private int resourceInx;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		StringBuilder errors = new StringBuilder();
		try {
			// One work unit per selected resource.
			monitor.beginTask("", selectedResources.length); //$NON-NLS-1$
			List<JalreZoMetadata> metadatas = new ArrayList<JalreZoMetadata>();
			List<IResource> resources = new ArrayList<IResource>();

			for (ILJumpEditableResource<?> resource : selectedResources) {
				try {
					monitor.setTaskName(NLS.bind(JalreZoUIMessages.SAVE_TASK_NAME,
						retrieveResourceName(resource.getJAXBModel())));
					if (monitor.isCanceled()) {
						// Breaking out still reaches the metadata and decorator updates below for
						// resources saved before the cancel.
						break;
					}
					JalreZoStatusEnum status = resource.saveOnServer();
					// Both a newly created object on the server and an update of an existing one
					// count as success.
					if (JalreZoStatusEnum.CREATE_SUCCEEDED.equals(status) || JalreZoStatusEnum.SUCCESS.equals(status)) {
						updateResourceMetadata(metadatas, resource);
						resources.add(JalreZoResourceUtil.retrieveResource(resource));
					}
					else {
						errors.append(formatMessage(JalreZoUIMessages.ERROR_SAVING_RESOURCE
								+ retrieveResourceName(resource.getJAXBModel()), retrieveStatusError(status)));
					}
				}
				catch (JalreZoServerException e) {
					errors.append(formatMessage(JalreZoUIMessages.ERROR_SAVING_RESOURCE
							+ retrieveResourceName(resource.getJAXBModel()), retrieveStatusError(e.getStatus())));
				}
				// Counted for failures and exceptions too.
				monitor.worked(1);
			}
			updateMetadata(errors, metadatas);
			updateDecorator(resources.toArray(new IResource[resources.size()]));
		}
		finally {
			monitor.done();
		}
		return new Status(JalreZoCommonUtil.isEmptyOrNull(errors.toString()) ? IStatus.OK : IStatus.ERROR,
			"com.jalrezo.sdk.ui", JalreZoUIMessages.ERROR_COMMON, new Exception(errors.toString()));
	}

	@Override
	protected boolean preprocess() {

		// Read before the editor scan, since processDirtyResource matches editors against this
		// array.
		selectedResources = retrieveSelectedResources(false);

		//check dirty state of resources and prompt if necessary
		IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
		// Groups matched dirty editors by the page holding them, because saving goes through that
		// page's saveEditor.
		Map<IWorkbenchPage, List<EditorPartWrapper>> dirtyEditors = new Hashtable<IWorkbenchPage, List<EditorPartWrapper>>();

		for (int l = 0; l < windows.length; l++) {
			IWorkbenchPage[] pages = windows[l].getPages();
			for (int i = 0; i < pages.length; i++) {

				IEditorPart[] eparts = pages[i].getDirtyEditors();

				for (int j = 0; j < eparts.length; j++) {
					IResource resource = eparts[j].getEditorInput().getAdapter(IResource.class);
					// Editors not backed by a workspace resource are skipped
					if (resource != null) {
						processDirtyResource(dirtyEditors, pages[i], eparts[j], resource);
					}
				}
			}
		}

		// With no matching dirty editors no dialog appears and the save goes ahead.
		if (!dirtyEditors.isEmpty()) {
			MessageDialog dialog = new MessageDialog(Display.getCurrent().getActiveShell(),
				JalreZoUIMessages.SAVE_DIRTY_RESOURCE_TITLE, null, JalreZoUIMessages.SAVE_DIRTY_RESOURCE, MessageDialog.QUESTION_WITH_CANCEL, new String[] {
					IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL }, 0);

			// Button indexes: 0 = yes, 1 = no, 2 = cancel
			int response = dialog.open();
			// Cancel aborts the whole command; No continues with the resources as they are and
			// leaves the editors unsaved.
			if (response == 2)
				return false;

			if (response == 1)
				return true;

			Set<Map.Entry<IWorkbenchPage, List<EditorPartWrapper>>> entries = dirtyEditors.entrySet();

			for (Map.Entry<IWorkbenchPage, List<EditorPartWrapper>> entry : entries) {
				for (EditorPartWrapper editorPartWrapper : entry.getValue()) {
					// Passing false saves without asking the user to confirm.
					entry.getKey().saveEditor(editorPartWrapper.editorPart, false);
					IResource resource = editorPartWrapper.editorPart.getEditorInput().getAdapter(
						IResource.class);

					ILJumpEditableResource<?>[] resources = null;
					try {
						// Looks up the resource object for the just-saved file through the project
						// of the matched selection.
						resources = selectedResources[editorPartWrapper.resourceInx].getProject().findMembers(resource);
					}
					catch (CoreException e) {
						LongJumpUIPlugin.logError("Error finding resources", e);
						continue;
					}

					// The first match replaces the selected entry; with no match the earlier
					// object is kept.
					selectedResources[editorPartWrapper.resourceInx] = resources.length > 0 ? resources[0]
							: selectedResources[editorPartWrapper.resourceInx];
				}
			}
		}

		return true;
	}

	@SuppressWarnings("unused")
	private boolean checkPackageNames() {
		String expectedPackagePrefix = null;
		boolean showMessage = false;
		for (ILJumpEditableResource<?> resource : selectedResources) {
			Object jaxbObject = resource.getJAXBModel();
			if (jaxbObject instanceof ClassType) {
				ClassType classType = (ClassType) jaxbObject;
				String packageName = classType.getPackageName();
				String packagePrefix = ((JalreZoProject) resource.getProject()).getMetadata().getProjectAttribute(
					"packagePrefix");
				if (packagePrefix != null) {
					if (!packageName.startsWith(packagePrefix)) {
						expectedPackagePrefix = packagePrefix;
						showMessage = true;
						break;
					}
				}
			}
		}
		if (showMessage) {
			// Show dialog
			MessageDialog dialog = new MessageDialog(Display.getCurrent().getActiveShell(),
				JalreZoUIMessages.SAVE_PACKAGE_PREFIX_TITLE, null,
				NLS.bind(JalreZoUIMessages.SAVE_PACKAGE_PREFIX, expectedPackagePrefix), MessageDialog.WARNING,
				new String[] { IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL }, 0);
			if (dialog.open() == MessageDialog.OK) {
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Adds the editor to its page's list only if its file path contains the path derived from some
	 * selected resource; the first such resource wins.
	 */
	private void processDirtyResource(Map<IWorkbenchPage, List<EditorPartWrapper>> dirtyEditors, IWorkbenchPage page,
			IEditorPart editorPart, IResource resource) {
		EditorPartWrapper editorPartWrapper = null;

		for (int i = 0; i < selectedResources.length; i++) {
			ILJumpEditableResource<?> selectedResource = selectedResources[i];
			// Turn the dotted path into a file path, keeping the last period as the extension separator
			String path = selectedResource.getPath().replaceAll(
				JalreZoCommonUtil.concat("\\", "."),
				"/");
			// For a path of a.b.C.cls the replace gives a/b/C/cls and this step gives a/b/C.cls; a
			// path without periods has no slash and stays as it is.
			int lastPeriod = path.lastIndexOf("/");
			path = lastPeriod >= 0 ? JalreZoCommonUtil.concat(path.substring(0, lastPeriod), ".",
				path.substring(lastPeriod + 1)) : path;

			// Matching is a plain substring test on the workspace path, so the derived path may
			// sit anywhere inside it.
			if (resource.getFullPath().toString().contains(path)) {
				editorPartWrapper = new EditorPartWrapper();
				editorPartWrapper.editorPart = editorPart;
				editorPartWrapper.resourceInx = i;
				break;
			}
		}

		if (editorPartWrapper == null) {
			return;
		}

		// Each page's list is created the first time an editor on that page matches.
		List<EditorPartWrapper> editorParts = dirtyEditors.get(page);
		if (editorParts == null) {
			editorParts = new ArrayList<EditorPartWrapper>();
			dirtyEditors.put(page, editorParts);
		}

		editorParts.add(editorPartWrapper);
	}
}
