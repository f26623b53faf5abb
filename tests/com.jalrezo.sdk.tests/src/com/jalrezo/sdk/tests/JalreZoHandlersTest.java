package com.jalrezo.sdk.tests;

import static com.jalrezo.sdk.tests.JalreZoUITestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrezo.sdk.common.classes.response.ClassType;
import com.jalrezo.sdk.common.pages.response.PageType;
import com.jalrezo.sdk.server.connection.ILJumpEditableResource;
import com.jalrezo.sdk.server.connection.impl.JalreZoClassResource;
import com.jalrezo.sdk.server.connection.impl.JalreZoPageResource;
import com.jalrezo.sdk.server.connection.impl.JalreZoResourceMetadata;
import com.jalrezo.sdk.ui.internal.JalreZoUIMessages;
import com.jalrezo.sdk.ui.internal.resource.JalreZoMetadata;
import com.jalrezo.sdk.ui.internal.server.JalreZoProject;
import com.jalrezo.sdk.ui.internal.util.JalreZoResourceUtil;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Save on Server, Refresh from Server, Delete from Server and Refresh Libraries, run as commands on
 * a selection in the Package Explorer.
 */
public class JalreZoHandlersTest {

	@BeforeAll
	public static void startStub() throws Exception {
		JalreZoStub.start();
	}

	private static JalreZoMetadata metadata(IProject project) {
		// Looks the project up by name and casts it to JalreZoProject; a project without the
		// JalreZo setup would fail the cast.
		return ((JalreZoProject) JalreZoResourceUtil.getProject(project.getName())).getMetadata();
	}

	private static ClassType serverClass(String id) throws Exception {
		// Only the id is set; fetchFromServer fills in the rest from the other client, and
		// getJAXBModel returns the filled model.
		ClassType clazz = new ClassType();
		clazz.setId(id);
		JalreZoClassResource resource = new JalreZoClassResource(otherClient(), clazz, new JalreZoResourceMetadata(false, 0L));
		resource.fetchFromServer();
		return resource.getJAXBModel();
	}

	private static String newClassSource(String name) {
		// For name "Foo" this gives "package <APP_PACKAGE>;\n\npublic class Foo {\n}\n"; the tests
		// rely on the "{\n}" text to splice edits in with replace.
		return "package " + APP_PACKAGE + ";\n\npublic class " + name + " {\n}\n";
	}

	@Test
	public void saveOnServerPostsANewClassThenPutsTheEditedOne() throws Exception {
		IProject project = createProject(unique("Save"));
		String name = unique("Fresh");
		// The dotted metadata key, matching the file at src/com/platform/test/app/<name>.java.
		String path = "src." + APP_PACKAGE + "." + name + ".java";
		IFile file = writeFile(project.getFile("src/com/platform/test/app/" + name + ".java"), newClassSource(name));

		select(file);
		IStatus status = runCommand("com.jalrezo.sdk.ui.saveOnServer", true);
		assertTrue(status.isOK(), errors(status));
		// The first save creates the class on the server, and the id the server returned is
		// recorded under objectid.
		String id = metadata(project).getResourceAttribute(path, "objectid");
		assertNotNull(id, "the id the server returned is stored");
		assertEquals(APP_PACKAGE, serverClass(id).getPackageName());
		// The recorded timestamp is the file's modification stamp written as a decimal string.
		assertEquals(String.valueOf(file.getModificationStamp()), metadata(project).getResourceAttribute(path, "localModifiedTimestamp"));

		// edited in an editor and left unsaved: the handler offers to save it first
		IEditorPart editor = IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file);
		IDocument document = ((ITextEditor) editor).getDocumentProvider().getDocument(editor.getEditorInput());
		// Only the editor's document changes, so the file on disk is older than the buffer and the
		// editor is dirty.
		document.set(document.get().replace("{\n}", "{\n\tint edited;\n}"));
		assertTrue(editor.isDirty());
		select(file);
		// The YES answer is queued before the command, which asks whether to save the dirty editor
		// first.
		List<String> asked = answerNextDialog(IDialogConstants.YES_LABEL);
		status = runCommand("com.jalrezo.sdk.ui.saveOnServer", true);
		assertTrue(status.isOK(), errors(status));
		assertEquals(List.of(JalreZoUIMessages.SAVE_DIRTY_RESOURCE_TITLE), asked);
		assertFalse(editor.isDirty());
		// The id is unchanged, so the second save updated the existing server object instead of
		// creating another.
		assertEquals(id, metadata(project).getResourceAttribute(path, "objectid"));
		assertTrue(serverClass(id).getCode().contains("int edited;"), "the edited class was PUT on the server");
		// Closing without saving leaves no open editors for the tests that follow.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
	}

	@Test
	public void saveSendsAPageWhoseCharacterCrossesTheReadBufferWhole() throws Exception {
		IProject project = createProject(unique("Wide"));
		// 1023 bytes, then a two-byte character across the 1024-byte read buffer
		String content = "<p>" + "a".repeat(1020) + "\u00e9t\u00e9</p>\n";
		IFile page = writeFile(project.getFolder("pages").getFile(unique("wide") + ".jsp"), content);
		select(page);
		IStatus status = runCommand("com.jalrezo.sdk.ui.saveOnServer", true);
		assertTrue(status.isOK(), errors(status));
		PageType onServer = new PageType();
		onServer.setId(metadata(project).getResourceAttribute("pages." + page.getName(), "objectid"));
		JalreZoPageResource resource = new JalreZoPageResource(otherClient(), onServer, new JalreZoResourceMetadata(false, 0L));
		resource.fetchFromServer();
		// The whole page must come back unchanged, which shows the character was not split or
		// replaced while it was read.
		assertEquals(content, resource.getJAXBModel().getCode());
	}

	@Test
	public void saveOnAFileOfAPlainProjectFindsNothingToSave() throws Exception {
		IProject plain = ResourcesPlugin.getWorkspace().getRoot().getProject(unique("Plain"));
		plain.create(null);
		plain.open(null);
		IFile file = writeFile(plain.getFile("notes.jsp"), "<p>notes</p>");
		select(file);
		// A file outside any JalreZo project gives an OK status; nothing is sent.
		IStatus status = runCommand("com.jalrezo.sdk.ui.saveOnServer", true);
		assertTrue(status.isOK(), errors(status));
	}

	@Test
	public void saveOfACopyOlderThanTheServersIsAVersionMismatch() throws Exception {
		ClassType shared = saveClass(unique("Shared"), APP_PACKAGE);
		IProject project = createProject(unique("Mismatch"));
		IFile file = project.getFile("src/com/platform/test/app/" + shared.getName() + ".java");

		// another client saves a newer version
		Thread.sleep(5);
		shared.setCode(newClassSource(shared.getName()).replace("{\n}", "{ /* theirs */ }"));
		new JalreZoClassResource(otherClient(), shared, new JalreZoResourceMetadata(false, 0L)).saveOnServer();

		writeFile(file, newClassSource(shared.getName()).replace("{\n}", "{ /* mine */ }"));
		select(file);
		IStatus status = runCommand("com.jalrezo.sdk.ui.saveOnServer", true);
		// The local copy is older than the server's, so the save fails with the mismatch message
		// and the server keeps "theirs".
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertTrue(errors(status).contains(JalreZoUIMessages.ERROR_MISMATCH_VERSION), errors(status));
		assertTrue(serverClass(shared.getId()).getCode().contains("theirs"));
	}

	@Test
	public void refreshRewritesTheProjectAndSingleFilesAndRefusesNeverSavedOnes() throws Exception {
		ClassType clazz = saveClass(unique("Kept"), APP_PACKAGE);
		PageType page = savePage(unique("kept") + ".jsp");
		IProject project = createProject(unique("Refresh"));
		IFile classFile = project.getFile("src/com/platform/test/app/" + clazz.getName() + ".java");
		IFile pageFile = project.getFolder("pages").getFile(page.getName());
		// Both files now differ from the server, so a refresh must overwrite them.
		writeFile(classFile, "local change");
		writeFile(pageFile, "local change");

		// the whole project
		select(project);
		// Refreshing the whole project asks for confirmation once, under REFRESH_TITLE, and then
		// rewrites both files from the server.
		List<String> asked = answerNextDialog(IDialogConstants.OK_LABEL);
		IStatus status = runCommand("com.jalrezo.sdk.ui.refreshFromServer", true);
		assertTrue(status.isOK(), errors(status));
		assertEquals(List.of(JalreZoUIMessages.REFRESH_TITLE), asked);
		assertEquals(clazz.getCode(), read(classFile));
		assertEquals(page.getCode(), read(pageFile));

		// one file
		writeFile(pageFile, "local change");
		select(pageFile);
		answerNextDialog(IDialogConstants.OK_LABEL);
		status = runCommand("com.jalrezo.sdk.ui.refreshFromServer", true);
		assertTrue(status.isOK(), errors(status));
		assertEquals(page.getCode(), read(pageFile));

		// a file that was never saved on the server
		String name = unique("Unsaved");
		IFile unsaved = writeFile(project.getFile("src/com/platform/test/app/" + name + ".java"), newClassSource(name));
		select(unsaved);
		answerNextDialog(IDialogConstants.OK_LABEL);
		status = runCommand("com.jalrezo.sdk.ui.refreshFromServer", true);
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertTrue(errors(status).contains(name + " was never saved on the server"), errors(status));
		assertEquals(newClassSource(name), read(unsaved));
	}

	@Test
	public void deleteFromServerRemovesTheClassItsEmptyPackageAndItsMetadata() throws Exception {
		// The doomed package holds only this class, so deleting it empties the package.
		ClassType clazz = saveClass(unique("Doomed"), APP_PACKAGE + ".doomed");
		IProject project = createProject(unique("Delete"));
		IFile file = project.getFile("src/com/platform/test/app/doomed/" + clazz.getName() + ".java");
		String path = "src." + APP_PACKAGE + ".doomed." + clazz.getName() + ".java";
		assertNotNull(metadata(project).getResourceAttribute(path, "objectid"));

		select(file);
		List<String> asked = answerNextDialog(IDialogConstants.OK_LABEL);
		IStatus status = runCommand("com.jalrezo.sdk.ui.deleteFromServer", true);
		assertTrue(status.isOK(), errors(status));
		assertEquals(List.of(JalreZoUIMessages.DELETE_TITLE), asked);
		// The file and its now-empty package folder are removed, but the parent package folder
		// stays.
		assertFalse(file.exists());
		assertFalse(project.getFolder("src/com/platform/test/app/doomed").exists());
		assertTrue(project.getFolder("src/com/platform/test/app").exists());
		// The metadata entry goes too, and the server's class list, read by the other client, no
		// longer holds the id.
		assertNull(metadata(project).getResourceAttribute(path, "objectid"));
		ILJumpEditableResource<ClassType>[] onServer = otherClient().fetchClasses().getModel();
		assertTrue(Arrays.stream(onServer).noneMatch(r -> clazz.getId().equals(r.getJAXBModel().getId())));
	}

	@Test
	public void refreshLibrariesRefetchesThemAndNeedsAJalreZoProject() throws Exception {
		IProject project = createProject(unique("Libraries"));
		IFile library = project.getFolder("lib").getFile("jalrezo-api.jar");
		// Deleting the jar first shows that the command extracts it again and refreshes the
		// project.
		library.delete(true, null);

		select(project);
		IStatus status = runCommand("com.jalrezo.sdk.ui.refreshLibraries", true);
		assertTrue(status.isOK(), errors(status));
		assertTrue(library.exists(), "extracted and the project refreshed");

		IProject plain = ResourcesPlugin.getWorkspace().getRoot().getProject(unique("Plain"));
		plain.create(null);
		plain.open(null);
		select(plain);
		List<String> shown = answerNextDialog(IDialogConstants.OK_LABEL);
		// On a plain project the command shows the ERROR_FETCH_LIBS_TITLE dialog, answered OK, and
		// runCommand returns null.
		assertNull(runCommand("com.jalrezo.sdk.ui.refreshLibraries", false));
		assertEquals(List.of(JalreZoUIMessages.ERROR_FETCH_LIBS_TITLE), shown);
	}
}
