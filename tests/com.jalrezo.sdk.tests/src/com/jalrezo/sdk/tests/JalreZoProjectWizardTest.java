/*
 * Tests the new-project wizard. createProject finishes it, and the test checks the natures, the
 * folders, the .ljfiles properties, the Java classpath, and the classes and pages downloaded from
 * the stub server. A second test changes the page's text fields one by one to show which check
 * reports first. A third presses Finish with settings that fail at different stages and checks
 * that the page shows the message and that no project is left behind.
 */
package com.jalrezo.sdk.tests;

import static com.jalrezo.sdk.tests.JalreZoUITestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrezo.sdk.common.classes.response.ClassType;
import com.jalrezo.sdk.common.pages.response.PageType;
import com.jalrezo.sdk.server.connection.impl.JalreZoPageResource;
import com.jalrezo.sdk.server.connection.impl.JalreZoResourceMetadata;
import com.jalrezo.sdk.ui.internal.JalreZoUIMessages;
import com.jalrezo.sdk.ui.internal.util.JalreZoEncryptionUtil;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The new JalreZo project wizard, registered in Eclipse and finished through a WizardDialog.
 */
public class JalreZoProjectWizardTest {

	@BeforeAll
	public static void startStub() throws Exception {
		JalreZoStub.start();
	}

	@Test
	public void finishCreatesTheProjectWithTheServersClassesPagesAndLibraries() throws Exception {
		ClassType first = saveClass(unique("Alpha"), APP_PACKAGE);
		ClassType second = saveClass(unique("Beta"), APP_PACKAGE + ".sub");
		// a page the workspace cannot hold (its folder does not exist) is skipped, not the rest
		PageType unwritable = savePage("missing/" + unique("lost") + ".jsp");
		PageType page1 = savePage(unique("one") + ".jsp");
		PageType page2 = savePage(unique("two") + ".jsp");

		String name = unique("Wizard");
		IProject project = createProject(name);

		assertTrue(project.hasNature(NATURE));
		assertTrue(project.hasNature(JavaCore.NATURE_ID));
		assertTrue(project.getFolder("src").exists() && project.getFolder("pages").exists() && project.getFolder("lib").exists());

		Properties ljfiles = new Properties();
		// .ljfiles is read straight from the project's location on disk as a Properties file.
		try (FileInputStream in = new FileInputStream(project.getLocation().append(".ljfiles").toFile())) {
			ljfiles.load(in);
		}
		assertEquals(JalreZoStub.url(), ljfiles.getProperty("project.baseuri"));
		assertEquals(JalreZoStub.USER, ljfiles.getProperty("project.username"));
		String password = ljfiles.getProperty("project.password");
		// The password is stored encrypted and decrypts only with this project passed to decrypt.
		assertNotEquals(JalreZoStub.PASSWORD, password);
		assertEquals(JalreZoStub.PASSWORD, JalreZoEncryptionUtil.decrypt(password, project));
		// project.lib is an absolute file-system path, while project.src and project.page are
		// relative folder names.
		assertEquals(project.getLocation() + "/lib", ljfiles.getProperty("project.lib"));
		assertEquals("src", ljfiles.getProperty("project.src"));
		assertEquals("pages", ljfiles.getProperty("project.page"));
		assertEquals("com.platform.test", ljfiles.getProperty("project.packagePrefix"));

		// Raw classpath entries are workspace paths such as "/<name>/lib/jalrezo-api.jar".
		List<String> classpath = Arrays.stream(JavaCore.create(project).getRawClasspath()).map(IClasspathEntry::getPath)
				.map(Object::toString).toList();
		assertTrue(classpath.contains("/" + name + "/lib/jalrezo-api.jar") && classpath.contains("/" + name + "/lib/jalrezo-util.jar"), classpath.toString());
		assertTrue(classpath.contains("/" + name + "/src"));

		String firstPath = "src/com/platform/test/app/" + first.getName() + ".java";
		assertEquals(first.getCode(), read(project.getFile(firstPath)));
		assertTrue(project.getFile("src/com/platform/test/app/sub/" + second.getName() + ".java").exists());
		assertEquals(page1.getCode(), read(project.getFolder("pages").getFile(page1.getName())));
		assertTrue(project.getFolder("pages").getFile(page2.getName()).exists());
		// Resource keys are "resource." plus the dotted path plus the attribute, for example
		// "resource.src.<package>.<Name>.java.objectid".
		assertEquals(first.getId(), ljfiles.getProperty("resource.src." + APP_PACKAGE + "." + first.getName() + ".java.objectid"));
		assertEquals(String.valueOf(first.getDateModified()),
				ljfiles.getProperty("resource.src." + APP_PACKAGE + "." + first.getName() + ".java.lastModifiedDate"));
		assertEquals(page2.getId(), ljfiles.getProperty("resource.pages." + page2.getName() + ".objectid"));
		new JalreZoPageResource(otherClient(), unwritable, new JalreZoResourceMetadata(false, 0L)).deleteFromServer();
	}

	@Test
	public void pageChecksShowTheFirstFailure() throws Exception {
		TestWizardDialog dialog = openWizard();
		try {
			// Field indices as this test uses them: 0 project name, 1 source folder, 4 URL, 5 user
			// name, 6 password.
			List<Text> fields = fields(dialog);
			assertEquals(JalreZoUIMessages.ERROR_EMPTY_PROJECT, dialog.getCurrentPage().getErrorMessage());
			fields.get(0).setText(unique("Checked"));
			fields.get(1).setText("");
			assertEquals(JalreZoUIMessages.ERROR_EMPTY_SOURCE, dialog.getCurrentPage().getErrorMessage());
			fields.get(1).setText("src");
			// The ftp URL is not reported while the password is empty, so the password check comes
			// before the URL check and only the first failure shows.
			fields.get(4).setText("ftp://localhost");
			fields.get(5).setText(JalreZoStub.USER);
			assertEquals(JalreZoUIMessages.ERROR_PASSWORD_EMPTY, dialog.getCurrentPage().getErrorMessage());
			fields.get(6).setText(JalreZoStub.PASSWORD);
			assertEquals(JalreZoUIMessages.ERROR_URL_INVALID, dialog.getCurrentPage().getErrorMessage());
			fields.get(4).setText(JalreZoStub.url());
			// A dot in the project name is rejected, and while any message shows the wizard cannot
			// finish.
			fields.get(0).setText("bad.name");
			assertEquals(JalreZoUIMessages.ERROR_PROJECT_NAME_INVALID, dialog.getCurrentPage().getErrorMessage());
			assertFalse(dialog.getCurrentPage().getWizard().canFinish());
			fields.get(0).setText(unique("Checked"));
			// With every field valid, the message clears and Finish is enabled.
			assertEquals(null, dialog.getCurrentPage().getErrorMessage());
			assertTrue(dialog.getCurrentPage().getWizard().canFinish());
		}
		finally {
			dialog.close();
		}
	}

	@Test
	public void failedFinishIsShownOnThePageAndTheHalfMadeProjectRemoved() throws Exception {
		// wrong password; a URL the page admits but that is no URI; the source folder made twice
		assertFinishFails(unique("Refused"), JalreZoStub.url(), "wrong", "src", JalreZoUIMessages.ERROR_UNAUTHORIZED);
		assertFinishFails(unique("Refused"), "http://local host", JalreZoStub.PASSWORD, "src", "Supplied URL doesn't seem to use the correct syntax.");
		String name = unique("Refused");
		assertFinishFails(name, JalreZoStub.url(), JalreZoStub.PASSWORD, "pages", "Resource '/" + name + "/pages' already exists.");
	}

	private static void assertFinishFails(String name, String url, String password, String sourceFolder, String message) throws Exception {
		TestWizardDialog dialog = openWizard();
		try {
			List<Text> fields = fields(dialog);
			fields.get(0).setText(name);
			fields.get(1).setText(sourceFolder);
			fields.get(4).setText(url);
			fields.get(5).setText(JalreZoStub.USER);
			fields.get(6).setText(password);
			dialog.pressFinish();
			// A non-null shell means Finish left the dialog open; the project made before the
			// failure must no longer exist.
			assertNotNull(dialog.getShell(), "the wizard stays open");
			assertEquals(message, dialog.getCurrentPage().getErrorMessage());
			assertFalse(ResourcesPlugin.getWorkspace().getRoot().getProject(name).exists());
		}
		finally {
			dialog.close();
		}
	}
}
