/*
 * Opens the workbench property dialog on the Java element of a JalreZo project, edits its URL,
 * user and password fields, and presses buttons by firing Selection events at them. The first test
 * checks that OK stores and validates the settings, that a refused password keeps the dialog open,
 * and that Cancel writes the earlier values back. The second checks that project attributes
 * containing "=", backslashes and non-ASCII text survive two writes of a metadata file kept in a
 * folder whose name has a dot.
 */
package com.jalrezo.sdk.tests;

import static com.jalrezo.sdk.tests.JalreZoUITestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.jalrezo.sdk.server.connection.JalreZoServerConnectionFactory;
import com.jalrezo.sdk.server.connection.impl.JalreZoServerConnection;
import com.jalrezo.sdk.ui.internal.JalreZoUIMessages;
import com.jalrezo.sdk.ui.internal.property.JalreZoPropertyPage;
import com.jalrezo.sdk.ui.internal.resource.JalreZoMetadata;
import com.jalrezo.sdk.ui.internal.server.JalreZoProject;
import com.jalrezo.sdk.ui.internal.util.JalreZoEncryptionUtil;
import com.jalrezo.sdk.ui.internal.util.JalreZoResourceUtil;

import java.nio.file.Files;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The JalreZo property page of a Java project, opened in the workbench's property dialog.
 */
public class JalreZoPropertyPageTest {

	@BeforeAll
	public static void startStub() throws Exception {
		JalreZoStub.start();
	}

	private static PreferenceDialog open(IProject project) {
		String pageId = "com.jalrezo.sdk.ui.JalreZoPropertyPage";
		PreferenceDialog dialog = PreferencesUtil.createPropertyDialogOn(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				JavaCore.create(project), pageId, new String[] { pageId }, null);
		assertNotNull(dialog, "the page is registered for the Java project of a JalreZo project");
		// Non-blocking, so open returns and the test can work the dialog.
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	private static void press(PreferenceDialog dialog, int buttonId) {
		// JFace stores each button's id as its data, so the id picks the button; if none matches,
		// nothing is pressed.
		for (Button button : controls(dialog.getShell(), Button.class)) {
			if (Integer.valueOf(buttonId).equals(button.getData())) {
				button.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
	}

	private static JalreZoPropertyPage page(PreferenceDialog dialog) {
		return (JalreZoPropertyPage) dialog.getSelectedPage();
	}

	/** URL, user name and password. */
	private static List<Text> fields(PreferenceDialog dialog) {
		return controls(page(dialog).getControl(), Text.class);
	}

	private static String storedPassword(JalreZoMetadata metadata, IProject project) throws Exception {
		return JalreZoEncryptionUtil.decrypt(metadata.getProjectAttribute("password"), project);
	}

	@Test
	public void okStoresAndChecksTheSettingsAndCancelWritesBackTheOriginals() throws Exception {
		IProject project = createProject(unique("Properties"));
		JalreZoProject cached = (JalreZoProject) JalreZoResourceUtil.getProject(project.getName());
		JalreZoMetadata metadata = cached.getMetadata();

		PreferenceDialog dialog = open(project);
		List<Text> fields = fields(dialog);
		assertEquals(JalreZoStub.url(), fields.get(0).getText());
		assertEquals(JalreZoStub.USER, fields.get(1).getText());
		assertEquals(JalreZoStub.PASSWORD, fields.get(2).getText(), "the password is shown decrypted");
		fields.get(1).setText("");
		// An empty user name shows the message and the page refuses to be left.
		assertEquals(JalreZoUIMessages.ERROR_USERNAME_EMPTY, page(dialog).getErrorMessage());
		assertFalse(page(dialog).okToLeave());
		fields.get(1).setText(JalreZoStub.USER);

		// OK with another URL of the same server
		String url = JalreZoStub.url().replace("localhost", "127.0.0.1");
		fields.get(0).setText(url);
		press(dialog, IDialogConstants.OK_ID);
		assertNull(dialog.getShell(), "OK closes the dialog");
		assertEquals(url, metadata.getProjectAttribute("baseuri"));
		assertEquals(JalreZoStub.PASSWORD, storedPassword(metadata, project));
		assertEquals("com.platform.test", metadata.getProjectAttribute("packagePrefix"));
		// the handlers' project finds the connection the page made for the new URL
		JalreZoServerConnection connection = (JalreZoServerConnection) JalreZoServerConnectionFactory.getConnection(cached);
		// A JalreZoProject newly built on the same metadata gets the identical connection instance
		// as the cached project.
		assertSame(connection, JalreZoServerConnectionFactory.getConnection(new JalreZoProject(project, metadata)));
		// A session id on the connection shows that OK logged in with the new settings.
		assertNotNull(connection.getServiceClient().getSessionId(), "the page checked the settings on it");

		// a refused password stays on the page; Cancel writes the originals back
		dialog = open(project);
		fields = fields(dialog);
		fields.get(2).setText("wrong");
		press(dialog, IDialogConstants.OK_ID);
		assertNotNull(dialog.getShell(), "the dialog stays open");
		assertEquals(JalreZoUIMessages.ERROR_UNAUTHORIZED, page(dialog).getErrorMessage());
		// The refused password was already written to the metadata by OK, which is why Cancel must
		// restore the original.
		assertEquals("wrong", storedPassword(metadata, project));
		press(dialog, IDialogConstants.CANCEL_ID);
		assertNull(dialog.getShell());
		assertEquals(JalreZoStub.PASSWORD, storedPassword(metadata, project));
		assertEquals(url, metadata.getProjectAttribute("baseuri"));
	}

	@Test
	public void storedValuesComeBackWholeFromAFolderWithADot() throws Exception {
		// createTempDirectory adds a random suffix, but the folder name always contains the dot
		// from "jalrezo.metadata".
		JalreZoMetadata metadata = JalreZoMetadata.getInstance(Files.createTempDirectory("jalrezo.metadata").toString());
		metadata.addProjectAttribute("baseuri", "http://localhost:8080/app?tenant=a=b");
		metadata.addProjectAttribute("lib", "C:\\work\\lib");
		metadata.addProjectAttribute("username", "J\u00fcrgen");
		metadata.update();
		// a later update reads the file back and writes it anew
		metadata.addProjectAttribute("src", "src");
		metadata.update();
		assertEquals("http://localhost:8080/app?tenant=a=b", metadata.getProjectAttribute("baseuri"));
		assertEquals("C:\\work\\lib", metadata.getProjectAttribute("lib"));
		assertEquals("J\u00fcrgen", metadata.getProjectAttribute("username"));
		assertEquals("src", metadata.getProjectAttribute("src"));
	}
}
