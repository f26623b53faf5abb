/*
 * Fetches the remote service libraries for each selected project and refreshes the project after
 * each successful fetch. preprocess fills the project array and stops with an error dialog when it
 * is empty. run walks that array, appends one line-separated message per failure, and returns an
 * OK or ERROR status built from that text.
 */
package com.jalrezo.sdk.ui.internal.menu;

import com.jalrezo.sdk.common.constants.ILJumpCommonConstants;
import com.jalrezo.sdk.common.util.JalreZoCommonUtil;
import com.jalrezo.sdk.server.common.JalreZoStatusEnum;
import com.jalrezo.sdk.server.connection.ILJumpProject;
import com.jalrezo.sdk.server.connection.ILJumpServerConnection;
import com.jalrezo.sdk.server.connection.JalreZoServerConnectionFactory;
import com.jalrezo.sdk.server.exceptions.JalreZoServerException;
import com.jalrezo.sdk.ui.internal.JalreZoUIMessages;
import com.jalrezo.sdk.ui.internal.util.JalreZoUIUtil;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * <code>JalreZoRefreshLibraries</code> allows the user to fetch the remote service libraries.
 * 
 */
public class JalreZoRefreshLibraries extends JalreZoHandler {

	private SelectedProjects[] jalrezoProjects;

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		StringBuilder errors = new StringBuilder();
		try {
			// One work unit per project; each project ticks once, whether its fetch succeeded or
			// failed.
			monitor.beginTask(JalreZoUIMessages.FETCH_LIB_TASK_FETCH, jalrezoProjects.length);
			for (SelectedProjects selectedProject : jalrezoProjects) {
				ILJumpProject jalrezoProject = selectedProject.getProject();
				ILJumpServerConnection connection = JalreZoServerConnectionFactory.getConnection(jalrezoProject);
				try {
					monitor.setTaskName(JalreZoUIMessages.FETCH_LIB_TASK_FETCH);
					JalreZoStatusEnum status = connection.fetchLibraries();
					if (!JalreZoStatusEnum.SUCCESS.equals(status)) {
						// Each message is prefixed with a line separator, so two failures give two
						// lines.
						errors.append(JalreZoCommonUtil
								.concat(ILJumpCommonConstants.LINE_SEPARATOR, retrieveStatusError(status)));
					}
					else {
						monitor.setTaskName(JalreZoUIMessages.FETCH_LIB_TASK_REFRESH);
						// A project is refreshed only after its own fetch succeeded; failures for
						// other projects do not affect it.
						jalrezoProject.refresh();
					}
				}
				catch (JalreZoServerException e) {
					errors.append(JalreZoCommonUtil.concat(ILJumpCommonConstants.LINE_SEPARATOR,
						retrieveStatusError(e.getStatus())));
				}
				monitor.worked(1);
			}
		}
		finally {
			monitor.done();
		}
		return new Status(JalreZoCommonUtil.isEmptyOrNull(errors.toString()) ? IStatus.OK : IStatus.ERROR,
			"com.jalrezo.sdk.ui", JalreZoUIMessages.ERROR_COMMON, new Exception(errors.toString()));

	}

	@Override
	protected boolean preprocess() {
		jalrezoProjects = retrieveProjects(true);
		// Both null and an empty array count as no project found.
		if (jalrezoProjects == null || jalrezoProjects.length == 0) {
			// Can't locate any jalrezo project.
			JalreZoUIUtil.showMessage(MessageDialog.ERROR, JalreZoUIMessages.ERROR_FETCH_LIBS_TITLE,
				JalreZoUIMessages.ERROR_FETCH_LIB_CONTEXT);
			return false;
		}
		return true;
	}
}
