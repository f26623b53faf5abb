package com.jalrezo.sdk.ui.internal.util;

import com.jalrezo.sdk.common.util.JalreZoCommonUtil;
import com.jalrezo.sdk.server.common.JalreZoStatusEnum;
import com.jalrezo.sdk.ui.LongJumpUIPlugin;
import com.jalrezo.sdk.ui.internal.JalreZoUIMessages;

import java.util.Hashtable;
import java.util.Map;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Utilities related to UI operations
 * 
 */
public class JalreZoUIUtil {

	/**
	 * Given a project name this will determine if such a project exists in the
	 * workspace
	 * 
	 * @param projectName
	 *            (non-null)
	 * @return true, if the project exists or the name is not valid; false, otherwise
	 */
	public static boolean doesProjectExist(String projectName) {

		// Null or empty names report as existing, so a caller looking for an unused name rejects
		// them.
		if (!isStringValid(projectName)) {
			return true;
		}

		// Compares names exactly and case sensitively against every project in the workspace, open
		// or closed.
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (projectName.equals(project.getName())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Adds a folder to a provided project
	 * 
	 * @param project
	 *            to create the folder in (non-null)
	 * @param folder
	 *            the name of the folder to create (non-null)
	 * @param monitor
	 *            (non-null) Used for updating the UI
	 * @return true if the create process was successful, else false
	 */
	public static boolean createFolder(IProject project, String folder, IProgressMonitor monitor) {

		try {
			IFolder newFolder = project.getFolder(folder);
			monitor.subTask("Creating folder '" + folder + "'...");

			// An existing folder counts as success; any exception, including one from a null
			// project or monitor, is logged and returned as false.
			if (!newFolder.exists()) {
				newFolder.create(false, true, monitor);
			}

		} catch (Exception e) {
			LongJumpUIPlugin.logError("Failed to create folder " + folder, e);

			return false;
		}

		return true;
	}

	/**
	 * Determines if a string is valid
	 * 
	 * @param text
	 *            to validate
	 * @return true if the string is valid, else false
	 */
	public static boolean isStringValid(String text) {

		if (text == null || text.length() <= 0) {
			return false;
		}

		return true;
	}

	/**
	 * Displays a message dialog
	 * 
	 * @param type
	 *            determines what buttons, label icon to display
	 * @param title
	 *            (non-null)
	 * @param message
	 *            (non-null)
	 * @return returns true if the user clicks OK or YES
	 */
	public static boolean showMessage(final int type, final String title, final String message) {

		// syncExec blocks until the dialog closes; the map carries the answer out of the runnable,
		// because the local variable it captures must be final.
		final Map<String, Boolean> returnedValue = new Hashtable<String, Boolean>();

		Display.getDefault().syncExec(new Runnable() {

			public void run() {

				// Display.getCurrent is the UI thread's display here, since syncExec runs the
				// runnable on that thread.
				returnedValue.put("RETURNED_VALUE",
						MessageDialog.open(type, Display.getCurrent().getActiveShell(), title, message, SWT.NONE));
			}
		});

		return returnedValue.get("RETURNED_VALUE");
	}

	/**
	 * Displays an error dialog
	 * 
	 * @param title
	 *            (non-null)
	 * @param message
	 *            (non-null)
	 * @param details
	 *            can be null
	 * @param t
	 *            can be null
	 */
	public static void showError(final String title, final String message, final String details, final Throwable t) {

		// A null detail becomes an empty status message.
		final IStatus status = new Status(IStatus.ERROR, "com.jalrezo.sdk.ui", details == null ? "" : details, t);

		// Blocks the calling thread until the dialog is dismissed.
		Display.getDefault().syncExec(new Runnable() {

			public void run() {
				ErrorDialog.openError(Display.getDefault().getActiveShell(), title, message, status);
			}
		});
	}

	/**
	 * Displays an error dialog with details and no exception
	 * 
	 * @param title
	 *            (non-null)
	 * @param message
	 *            (non-null)
	 * @param details
	 *            (non-null)
	 */
	public static void showError(String title, String message, String details) {
		showError(title, message, details, null);
	}

	/**
	 * Displays an error dialog with an exception
	 * 
	 * @param title
	 *            (non-null)
	 * @param message
	 *            (non-null)
	 * @param t
	 *            (non-null)
	 */
	public static void showError(String title, String message, Throwable t) {
		showError(title, message, null, t);
	}

	/**
	 * Retrieves the resource of an active editor
	 * 
	 * @return IResource from active editor
	 */
	public static IResource getResourceFromActiveEditor() {

		IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

		IWorkbenchPage workbenchPage = activeWorkbenchWindow.getActivePage();

		IEditorPart editorPart = workbenchPage == null ? null : workbenchPage.getActiveEditor();

		IEditorInput editorInput = editorPart == null ? null : editorPart.getEditorInput();

		// Editors that are not backed by a workspace resource give a null adapter and end in null.
		IResource resource = editorInput == null ? null : editorInput.getAdapter(IResource.class);

		try {
			// Only resources in projects with the JalreZo nature are returned; a closed or missing
			// project throws CoreException, which is logged and gives null.
			return resource != null && resource.getProject().isNatureEnabled(ILJumpUIConstants.LJ_NATURE_ID) ? resource : null;
		} catch (CoreException e) {
			LongJumpUIPlugin.logError("Error while attempting to find the nature of a project", e);
		}

		return null;
	}

	/**
	 * Derives a human friendly error message string based on the JalreZoStatus
	 * object
	 * 
	 * @param status (non-null)
	 * @return detail message; empty message, if null
	 */
	public static String retrieveErrorMessage(JalreZoStatusEnum status) {

		if (status == null) {
			return "";
		}

		boolean appendDetailMessage = false;
		String error = "";

		// Only bad request and internal error statuses get the detail message appended; statuses
		// without a case return an empty string.
		switch (status) {
		case BAD_URL:
			error = JalreZoUIMessages.ERROR_BAD_URL;
			break;
		case BAD_REQUEST:
		case BAD_REQUEST2:
		case BAD_REQUEST3:
			appendDetailMessage = true;
			error = JalreZoUIMessages.ERROR_BAD_REQUEST;
			break;
		case INTERNAL_SERVER_ERROR:
		case INTERNAL_ERROR:
			error = JalreZoUIMessages.ERROR_INTERNAL_ERROR;
			appendDetailMessage = true;
			break;
		case UNAUTHORIZED:
		case UNAUTHORIZED2:
			error = JalreZoUIMessages.ERROR_UNAUTHORIZED;
			break;
		case MISMATCH_VERSION:
			error = JalreZoUIMessages.ERROR_MISMATCH_VERSION;
			break;
		case NOT_FOUND:
			error = JalreZoUIMessages.ERROR_NOT_FOUND;
			break;
		default:
			break;
		}

		String detailMessage = status.getDetailMessage();
		if(appendDetailMessage && !JalreZoCommonUtil.isEmptyOrNull(detailMessage)) {
			error = JalreZoCommonUtil.concat(new String[]{error, JalreZoUIMessages.COMMON_DETAIL_MESSAGE, detailMessage});
		}

		return error;
	}

	/**
	 * Determines if one of the characters contains in str
	 * 
	 * @param str
	 * @param chars
	 * @return true if there is a match
	 */
	public static boolean contains(final String str, final char[] chars) {

		if(str == null) {
			return false;
		}

		// Every character is checked against every candidate; an empty chars array always gives
		// false.
		for(int i=0;i < str.length();i++) {

			char c = str.charAt(i);
			for(char candidate : chars) {
				if(candidate == c) {
					return true;
				}
			}
		}

		return false;
	}
}
