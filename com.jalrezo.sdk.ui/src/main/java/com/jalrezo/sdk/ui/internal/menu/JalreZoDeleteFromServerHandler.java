/*
 * Background job that deletes the selected editable resources from the server after the user
 * confirms, then drops each deleted one from its project's metadata and deletes it locally.
 * preprocess runs first on the calling thread and fills selectedResources, which run then walks
 * one by one. Each failure is collected as text and the loop moves on to the next resource.
 * Metadata is saved only when no error at all was collected. The returned status is ERROR whenever
 * any text was collected, including errors from saving metadata.
 */
package com.jalrezo.sdk.ui.internal.menu;

import com.jalrezo.sdk.common.util.JalreZoCommonUtil;
import com.jalrezo.sdk.server.common.JalreZoStatusEnum;
import com.jalrezo.sdk.server.connection.ILJumpEditableResource;
import com.jalrezo.sdk.server.exceptions.JalreZoServerException;
import com.jalrezo.sdk.ui.internal.JalreZoUIMessages;
import com.jalrezo.sdk.ui.internal.resource.JalreZoMetadata;
import com.jalrezo.sdk.ui.internal.server.JalreZoProject;
import com.jalrezo.sdk.ui.internal.util.JalreZoResourceUtil;
import com.jalrezo.sdk.ui.internal.util.JalreZoUIUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;

public class JalreZoDeleteFromServerHandler extends JalreZoHandler {

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		StringBuilder errors = new StringBuilder();

		try {
			// The total is the resource count, but only resources that reach the server call add a
			// unit, whether the status is success or failure. New resources and thrown errors
			// leave the bar short.
			monitor.beginTask("", selectedResources.length);
			List<JalreZoMetadata> metadatas = new ArrayList<>();

			for (ILJumpEditableResource<?> resource : selectedResources) {
				try {
					monitor.setTaskName(NLS.bind(JalreZoUIMessages.DELETE_TASK_SERVER, retrieveResourceName(resource.getJAXBModel())));
					// Cancelling stops the loop, but updateMetadata still runs below, so metadata
					// for resources already deleted is saved if no errors were collected.
					if (monitor.isCanceled()) {
						break;
					}

					// we cannot delete a new resource
					if (resource.getMetadata().isNew()) {
						errors.append(formatMessage(NLS.bind(JalreZoUIMessages.ERROR_DELETE_NEW, retrieveResourceName(resource.getJAXBModel()))));
					} else {
						JalreZoStatusEnum status = resource.deleteFromServer();
						if (!JalreZoStatusEnum.SUCCESS.equals(status)) {
							errors.append(formatMessage(JalreZoUIMessages.ERROR_REFRESH_RESOURCE + retrieveResourceName(resource.getJAXBModel()), retrieveStatusError(status)));
						} else {
							monitor.setTaskName(JalreZoUIMessages.DELETE_TASK_REMOVE);

							// Several resources can share one project metadata object, and the
							// list keeps each object once so it is saved a single time.
							JalreZoMetadata metadata = ((JalreZoProject) resource.getProject()).getMetadata();
							metadata.deleteResource(resource.getPath());
							if (!metadatas.contains(metadata)) {
								metadatas.add(metadata);
							}

							// delete local resource
							IResource localResource = JalreZoResourceUtil.retrieveResource(resource);
							JalreZoResourceUtil.deleteLocalResource(localResource, resource);
						}
						monitor.worked(1);
					}
				} catch (JalreZoServerException e) {
					errors.append(formatMessage(JalreZoUIMessages.ERROR_REFRESH_RESOURCE + retrieveResourceName(resource.getJAXBModel()), retrieveStatusError(e.getStatus())));
				} catch (CoreException e) {
					// Any CoreException raised while handling this resource is reported under the
					// local-deletion message, followed by the exception's own text.
					errors.append(formatMessage(NLS.bind(JalreZoUIMessages.ERROR_DELETE_LOCALLY, retrieveResourceName(resource.getJAXBModel())), e.getMessage()));
				}
			}

			// update metadata if no errors were encountered
			updateMetadata(errors, metadatas);
		} finally {
			monitor.done();
		}
		// An empty error text gives OK. The exception wrapping the text is attached in both cases.
		return new Status(JalreZoCommonUtil.isEmptyOrNull(errors.toString()) ? IStatus.OK : IStatus.ERROR, "com.jalrezo.sdk.ui", JalreZoUIMessages.ERROR_COMMON,
				new Exception(errors.toString()));
	}

	@Override
	protected boolean preprocess() {
		// Declining the confirmation returns false, so execute never schedules the job.
		if (!JalreZoUIUtil.showMessage(MessageDialog.CONFIRM, JalreZoUIMessages.DELETE_TITLE, JalreZoUIMessages.DELETE_CONFIRM)) {
			return false;
		}
		// Passing false keeps whole projects and page or src folders in the selection, so
		// selecting a project deletes whatever its findMembers returns.
		selectedResources = retrieveSelectedResources(false);

		return true;
	}
}
